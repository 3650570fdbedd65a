/*
 * Handles browser-level callbacks for a payment page WebView that belongs to one Activity. The
 * alert, confirm and prompt handlers log the message. If the activity is finishing, they cancel
 * the JS result at once; otherwise they show a non-cancelable AlertDialog whose buttons settle the
 * result. The remaining overrides only pass the call on to WebChromeClient after the PatchProxy
 * check. The activity is the context for every dialog and the source of the finishing check.
 */
package com.q1.sdk.pay.web2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * WebChromeClient for the pay web view. Every override first hands its arguments to
 * PatchProxy. When the returned result reports handled, that result is returned (nothing, for
 * void methods) and the body is skipped. The JS dialog handlers always return true, so the WebView
 * never shows its own dialog and each JsResult is settled here.
 */
public class PayWebChromeClient extends WebChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity every dialog is built on. The client holds it for as long as the client lives.
     */
    private final Activity activity;

    public PayWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true once the activity is finishing. The JS handlers then cancel the result instead
     * of building a dialog on an activity that is going away.
     */
    private boolean isActivityFinishing() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 399, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return activity.isFinishing();
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 389, new Class[]{WebView.class}, void.class).isSupported) {
            return;
        }
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The two booleans are passed as Byte 1 or 0, while clsArr declares them as Boolean.TYPE.
        // That same Boolean.TYPE is also passed as the return type.
        final Object[] objArr = {view, new Byte(isDialog ? (byte) 1 : (byte) 0), new Byte(isUserGesture ? (byte) 1 : (byte) 0), resultMsg};
        final Class[] clsArr = new Class[4];
        clsArr[0] = WebView.class;
        final Class cls = Boolean.TYPE;
        clsArr[1] = cls;
        clsArr[2] = cls;
        clsArr[3] = Message.class;
        final PatchProxyResult patchResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 390, clsArr, cls);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // The base WebChromeClient returns false, so no new window is created.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 391, new Class[]{WebView.class, String.class, String.class, JsResult.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        Q1LogUtils.d(Q1Tag.Q1_PAY, "onJsAlert: " + message);
        // A finishing activity gets no dialog. Cancelling settles the alert, so the page's script
        // is not left blocked.
        if (isActivityFinishing()) {
            result.cancel();
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The OK button has a null listener, so it only dismisses the dialog.
        builder.setTitle("提示").setMessage(message).setPositiveButton(android.R.string.ok, null);
        // Returning true for every key, back included, consumes it. Together with
        // setCancelable(false), this means OK is the only way to close the alert.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        builder.setCancelable(false);
        builder.create().show();
        // The alert is confirmed right after show, not when OK is pressed, so the script resumes
        // while the dialog is still visible.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 392, new Class[]{WebView.class, String.class, String.class, JsResult.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // No custom handling here. The base class returns false, which leaves the beforeunload
        // prompt to the WebView.
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 393, new Class[]{WebView.class, String.class, String.class, JsResult.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        Q1LogUtils.d(Q1Tag.Q1_PAY, "onJsConfirm: " + message);
        // As in onJsAlert, a finishing activity cancels the result, so the script's confirm() sees
        // false.
        if (isActivityFinishing()) {
            result.cancel();
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // OK confirms and Cancel cancels, so the script's confirm() returns true or false
        // depending on which button was pressed.
        builder.setTitle("提示").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 401, new Class[]{DialogInterface.class, Integer.TYPE}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                result.confirm();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 400, new Class[]{DialogInterface.class, Integer.TYPE}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                result.cancel();
            }
        });
        // Any cancel of the dialog also settles the result as cancelled, so the JsResult is not
        // left pending.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCancel(DialogInterface dialog) {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 402, new Class[]{DialogInterface.class}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                result.cancel();
            }
        });
        // Swallows every key, as in onJsAlert, so the two buttons are the only way to close the
        // dialog.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, final String defaultValue, final JsPromptResult result) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 394, new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        Q1LogUtils.d(Q1Tag.Q1_PAY, "onJsPrompt: " + message);
        // A finishing activity cancels the prompt before the EditText or the dialog is built.
        if (isActivityFinishing()) {
            result.cancel();
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        // Single-line field prefilled with defaultValue. OK returns its current text, or an empty
        // string if the user cleared it.
        final EditText editText = new EditText(activity);
        editText.setSingleLine();
        editText.setText(defaultValue);
        builder.setView(editText).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 404, new Class[]{DialogInterface.class, Integer.TYPE}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                result.confirm(editText.getText().toString());
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 403, new Class[]{DialogInterface.class, Integer.TYPE}, void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // Cancel makes the script's prompt() return null.
                result.cancel();
            }
        });
        // Swallowing the back key keeps it from dismissing the prompt; other keys reach the text
        // field, and the buttons settle the result.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 395, new Class[]{WebView.class, Integer.TYPE}, void.class).isSupported) {
            return;
        }
        // Progress is not shown by this client; the call only reaches the base class.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (PatchProxy.proxy(new Object[]{view, icon}, this, changeQuickRedirect, false, 396, new Class[]{WebView.class, Bitmap.class}, void.class).isSupported) {
            return;
        }
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 397, new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 398, new Class[]{WebView.class}, void.class).isSupported) {
            return;
        }
        super.onRequestFocus(view);
    }
}
