/*
 * Shows a dialog fragment that loads a web page in a BcWebView and exposes the shared
 * WebAppInterface to page script under the name "Android". init clears the finish flag and runs
 * initView, which reads the arguments first, then builds the web view, applies the requested
 * orientation and sets the close button. The page can load another URL or close the dialog through
 * the interface callback, and both the button and the script close through dismiss. Whichever of
 * onDismiss or onDestroy runs first reports onFinish to the registered H5Callback. The static
 * launch helpers start GamesWebActivity instead.
 */
package com.q1.sdk.common.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.callback.OtherCallbackManager;
import com.q1.sdk.common.listener.BcWebDownloadListener;
import com.q1.sdk.common.ui.base.BaseDialogFragment;
import com.q1.sdk.common.ui.weight.BcWebView;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class GamesWebFragment extends BaseDialogFragment {
    /**
     * Each method first passes its arguments to PatchProxy with this field and a fixed method
     * number. When the returned result reports isSupported, the method returns that result, or
     * simply returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    BcWebView mWebView;
    private String mUrl;

    private boolean mCloseable;

    private int requestCode;


    private boolean mBackup;

    /**
     * Both onDismiss and onDestroy can run for the same fragment, so this flag keeps onFinish to
     * one call. init sets it back to false, so each initialisation can report once.
     */
    private boolean mFinishNotified;

    /**
     * 横竖屏 0-横 1-竖
     */
    private int direction;

    @Override
    public int getLayoutResId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2607, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // The layout is looked up by the name activity_games_web. initView then expects it to hold
        // views with the ids iv_close and web_content.
        return ResUtils.getLayout("activity_games_web");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2605, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        mFinishNotified = false;
        initView();
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2606, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The button is fetched now but shown or hidden only after initData has read mCloseable.
        // If the layout has no iv_close view, this is null and both branches below would throw.
        View imageButton = findViewById(ResUtils.getId("iv_close"));

        // initData must run before initWebView, which loads mUrl, and before the direction and
        // mCloseable checks below.
        initData();

        initWebView();

        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "GamesWebActivity direction:" + direction);
        // Only 0 (landscape) and 1 (portrait) change the host activity's orientation. The default
        // of 2 from initData, or any other value, leaves the orientation as it is.
        if (direction == 0) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (direction == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // mCloseable defaults to true when a bundle lacks the key, so the button shows unless the
        // caller passes false. A click dismisses the dialog, which then reports onFinish through
        // onDismiss.
        if (mCloseable) {
            imageButton.setVisibility(View.VISIBLE);

            imageButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2615, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                }
            });
        } else {
            imageButton.setVisibility(View.GONE);
        }

    }


    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        // With no arguments at all, every field keeps its Java default: mUrl is null, mCloseable
        // is false (button hidden), direction is 0 (landscape) and requestCode is 0. The defaults
        // passed to the getters below apply only when a bundle exists but lacks the key.
        if (bundle == null) {
            return;
        }
        mUrl = bundle.getString("url");
        mCloseable = bundle.getBoolean("closeable", true);
        mBackup = bundle.getBoolean("backup", false);

        direction = bundle.getInt("direction", 2);
        requestCode = bundle.getInt("requestCode", -1);
    }

    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2609, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView = findViewById(ResUtils.getId("web_content"));
        // The shared instance gets this fragment's activity and load/close callback before it is
        // exposed to the page at addJavascriptInterface below.
        WebAppInterface webAppInterface = WebAppInterface.getInstance();
        webAppInterface.setActivity(getActivity());
        webAppInterface.setCallback(new WebAppInterface.WebLoadUrlCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadJsUrl(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2616, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // JavaScript interface calls arrive on a background thread, so loadUrl is posted
                // to the web view's thread. If mWebView is still null, the request is dropped.
                View view = mWebView;
                if (view != null) {
                    view.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2618, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mWebView.loadUrl(url);
                        }
                    });
                }
            }

            @Override
            public void close() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2617, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A close requested by script takes the same dismiss path as the close button, so
                // onFinish is still reported once through onDismiss.
                dismiss();
            }
        });
        // Page script reaches webAppInterface as window.Android.
        mWebView.addJavascriptInterface(webAppInterface, "Android");
        mWebView.setWebViewClient(new BcWebViewClient(getActivity(), mWebView) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, 2619,
                        new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // BcWebViewClient handles the error first. Only failures of the main document are
                // then logged as h5LoadingFail; errors for sub-resources such as images or scripts
                // return early.
                super.onReceivedError(view, request, error);
                if (!(request.isForMainFrame())) {
                    return;
                }
                Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_JS_BRIDGE)
                        .action("h5LoadingFail")
                        .target(ReportTarget.THINKING_SDK)
                        .target(ReportTarget.BC_START)
                        .track();
            }
        });

        mWebView.setDownloadListener(new BcWebDownloadListener(getActivity(), mWebView));
        mWebView.setWebChromeClient(new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 2620,
                        new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Replaces the page's alert with a native dialog showing the message. Returning
                // true tells the WebView the alert is handled. Because the dialog cannot be
                // cancelled, the script stays blocked until OK calls result.confirm().
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Android&JavaScript");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2621,
                                        new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });
        // Passes false to setAllowUniversalAccessFromFileURLs through reflection. Any reflection
        // failure is only printed, and the page still loads below.
        Method m = null;
        try {
            m = mWebView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
            if (m != null) {
                m.invoke(mWebView.getSettings(), new Object[]{false});
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Loads the URL that initData read; if there were no arguments, this is null.
        mWebView.loadUrl(mUrl);
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "WebFragment loadUrl = " + mUrl);
    }

    public static void launch(Activity activity, String url, boolean closeable) {
        if (PatchProxy.proxy(new Object[]{activity, url, Byte.valueOf(closeable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2610,
                new Class[]{Activity.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Starts GamesWebActivity rather than showing this fragment. The url and closeable values
        // go under the same keys that initData reads from fragment arguments.
        Intent intent = new Intent(activity, GamesWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        activity.startActivity(intent);
    }

    /**
     * @param direction 横竖屏 0-横 1-竖
     */
    public static void launch(Activity activity, String url, boolean closeable, int direction) {
        if (PatchProxy.proxy(new Object[]{activity, url, Byte.valueOf(closeable ? (byte) 1 : (byte) 0), Integer.valueOf(direction)}, null,
                changeQuickRedirect, true, 2611, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, GamesWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        // Only 0 (landscape) and 1 (portrait) are meaningful, matching the checks in initView.
        intent.putExtra("direction", direction);
        activity.startActivity(intent);
    }

    /**
     * @param direction 横竖屏 0-横 1-竖
     */
    public static void launch(Activity activity, String url, boolean closeable, boolean backup, int direction, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, url, Byte.valueOf(closeable ? (byte) 1 : (byte) 0), Byte.valueOf(backup ? (byte) 1 : (byte) 0),
                        Integer.valueOf(direction), Integer.valueOf(requestCode)}, null, changeQuickRedirect, true, 2612,
                new Class[]{Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, GamesWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("backup", backup);
        intent.putExtra("direction", direction);
        intent.putExtra("requestCode", requestCode);
        // Uses startActivityForResult so the caller's onActivityResult receives the result under
        // requestCode. A negative code such as -1 makes Android treat this as a plain start with
        // no result.
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        H5Callback h5Callback = OtherCallbackManager.getInstance().getH5Callback();
        // Covers destruction without a prior dismiss. Because the flag is shared with onDismiss,
        // the callback still fires only once.
        if (h5Callback != null && !mFinishNotified) {
            mFinishNotified = true;
            h5Callback.onFinish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 2613, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // The callback is fetched when the dialog closes rather than stored earlier, so whichever
        // callback is registered at that moment is notified. If none is registered, the flag stays
        // false and onDestroy can try again.
        H5Callback h5Callback = OtherCallbackManager.getInstance().getH5Callback();
        if (h5Callback != null && !mFinishNotified) {
            mFinishNotified = true;
            h5Callback.onFinish();
        }
    }
}
