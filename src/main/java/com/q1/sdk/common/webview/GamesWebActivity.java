/*
 * Full-screen activity that shows a web page in the layout's BcWebView and lets the page call
 * native code through the WebAppInterface singleton, which scripts reach as window.Android.
 * Callers start it through a launch overload that stores url, closeable, backup, direction and
 * requestCode as extras. onCreate sets up the window and layout, reads the extras, builds the
 * WebView and starts loading, then applies the orientation and the close button. A main-frame load
 * error reports an h5LoadingFail event and ends the screen through closeActivity, which hands
 * requestCode back as the result code when one was given.
 */
package com.q1.sdk.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.listener.BcWebDownloadListener;
import com.q1.sdk.common.ui.weight.BcWebView;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class GamesWebActivity extends Activity implements WebAppInterface.WebLoadUrlCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 forces landscape, 1 portrait, and any other value, including the default 2, leaves
     * orientation alone.
     */
    private int direction;
    /**
     * When true the back key is consumed in onKeyDown; default false.
     */
    private boolean mBackup;
    private boolean mCloseable;
    private String mUrl;
    /**
     * Null until initWebView runs, which loadJsUrl checks before posting.
     */
    BcWebView mWebView;
    /**
     * -1 means no request code was supplied, and closeActivity then sets no result.
     */
    private int requestCode;

    /**
     * The body runs only when PatchProxy does not report the call as supported. With no Intent the
     * fields keep their Java defaults (direction 0, requestCode 0, mCloseable false) rather than
     * the extra defaults.
     */
    private void initData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2592, new Class[0], Void.TYPE).isSupported) {
            Intent intent = getIntent();
            if (intent != null) {
                this.mUrl = intent.getStringExtra("url");
                this.mCloseable = intent.getBooleanExtra("closeable", true);
                this.mBackup = intent.getBooleanExtra("backup", false);
                this.direction = intent.getIntExtra("direction", 2);
                this.requestCode = intent.getIntExtra("requestCode", -1);
            }
        }
    }

    private void initWebView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2593, new Class[0], Void.TYPE).isSupported) {
            // The id is looked up by the name "web_content", so the inflated layout must hold a
            // BcWebView under that name.
            this.mWebView = findViewById(ResUtils.getId("web_content"));
            // The shared instance is given this activity and this callback before being exposed
            // under the name Android.
            WebAppInterface instance = WebAppInterface.getInstance();
            instance.setActivity(this);
            instance.setCallback(this);
            this.mWebView.addJavascriptInterface(instance, "Android");
            // Uses the two-argument constructor, so links get the configured host as Referer and
            // no loading callback runs.
            this.mWebView.setWebViewClient(new BcWebViewClient(this, this.mWebView) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @RequiresApi(api = 21)
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (!PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, 2601, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
                        super.onReceivedError(view, request, error);
                        // Only a failure of the page itself closes the screen; a failed
                        // sub-resource is just logged by the parent.
                        if (request.isForMainFrame()) {
                            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_JS_BRIDGE).action("h5LoadingFail").target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_START).track();
                            GamesWebActivity.this.closeActivity();
                        }
                    }
                }
            });
            this.mWebView.setDownloadListener(new BcWebDownloadListener(this, this.mWebView));
            this.mWebView.setWebChromeClient(new WebChromeClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    // Replaces the default alert with a dialog; returning true tells WebView the
                    // alert is handled, and the page's script waits until result.confirm() is
                    // called.
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 2602, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
                    if (patchResult.isSupported) {
                        return ((Boolean) patchResult.result).booleanValue();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(GamesWebActivity.this);
                    builder.setTitle("Android&JavaScript");
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2603, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                result.confirm();
                            }
                        }
                    });
                    // Not cancelable, so back or an outside tap cannot dismiss the dialog and
                    // leave the JsResult unanswered.
                    builder.setCancelable(false);
                    builder.create().show();
                    return true;
                }
            });
            try {
                // Looks the setter up by name and calls it with false, so pages loaded from file
                // URLs cannot read content from other origins; a failed lookup or call is printed
                // and loading still goes ahead.
                Method setAllowUniversalAccessFromFileURLs = this.mWebView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (setAllowUniversalAccessFromFileURLs != null) {
                    setAllowUniversalAccessFromFileURLs.invoke(this.mWebView.getSettings(), new Object[]{false});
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
            // mUrl must already be set, which is why onCreate calls initData first.
            this.mWebView.loadUrl(this.mUrl);
        }
    }

    /**
     * No direction or requestCode extras are written, so the screen keeps its orientation and sets
     * no result on close.
     */
    public static void launch(Activity activity, String url, boolean closeable) {
        if (!PatchProxy.proxy(new Object[]{activity, url, new Byte(closeable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2595, new Class[]{Activity.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity, GamesWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("closeable", closeable);
            activity.startActivity(intent);
        }
    }

    public static void launch(Activity activity, String url, boolean closeable, int defaultDirection) {
        if (PatchProxy.proxy(new Object[]{activity, url, new Byte(closeable ? (byte) 1 : (byte) 0), new Integer(defaultDirection)}, null, changeQuickRedirect, true, 2596, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, GamesWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("direction", defaultDirection);
        activity.startActivity(intent);
    }

    /**
     * Uses the same number as request code and later, through closeActivity, as result code.
     * Example: defaultRequestCode 100 gives the caller onActivityResult(100, 100, data); a
     * negative code makes startActivityForResult behave like startActivity.
     */
    public static void launch(Activity activity, String url, boolean closeable, boolean backup, int defaultDirection, int defaultRequestCode) {
        if (PatchProxy.proxy(new Object[]{activity, url, new Byte(closeable ? (byte) 1 : (byte) 0), new Byte(backup ? (byte) 1 : (byte) 0), new Integer(defaultDirection), new Integer(defaultRequestCode)}, null, changeQuickRedirect, true, 2597, new Class[]{Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, GamesWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("backup", backup);
        intent.putExtra("direction", defaultDirection);
        intent.putExtra("requestCode", defaultRequestCode);
        activity.startActivityForResult(intent, defaultRequestCode);
    }

    /**
     * The page's closeWeb: closes this page as closeActivity does.
     */
    @Override
    public void close() {
        closeActivity();
    }

    /**
     * The body runs only when PatchProxy does not report the call as supported; the result Intent
     * carries no extras.
     */
    public void closeActivity() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2598, new Class[0], Void.TYPE).isSupported) {
            if (this.requestCode != -1) {
                setResult(this.requestCode, new Intent());
            }
            finish();
        }
    }

    /**
     * post defers the load to the UI thread, which WebView methods require, so callers on other
     * threads can use it; a "javascript:" URL runs script in the current page.
     */
    public void loadJsUrl(final String jsUrl) {
        if (!PatchProxy.proxy(new Object[]{jsUrl}, this, changeQuickRedirect, false, 2599, new Class[]{String.class}, Void.TYPE).isSupported && this.mWebView != null) {
            this.mWebView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2604, new Class[0], Void.TYPE).isSupported) {
                        GamesWebActivity.this.mWebView.loadUrl(jsUrl);
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "SourceLockedOrientationActivity"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2591, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // Hides the status bar for the whole window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Has to precede setContentView, otherwise Android throws when the feature is
            // requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(ResUtils.getLayout("activity_games_web"));
            View closeView = findViewById(ResUtils.getId("iv_close"));
            // initData has to run before initWebView because the page load reads mUrl, and before
            // the orientation and close-button checks that read the other fields.
            initData();
            initWebView();
            Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "GamesWebActivity direction:" + this.direction);
            if (this.direction == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (this.direction == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (this.mCloseable) {
                closeView.setVisibility(View.VISIBLE);
                // The button ends the screen with finish() alone, so unlike closeActivity it sets
                // no result.
                closeView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2600, new Class[]{View.class}, Void.TYPE).isSupported) {
                            GamesWebActivity.this.finish();
                        }
                    }
                });
            } else {
                closeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2594, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // Key code 4 is KeyEvent.KEYCODE_BACK; any other key, or back while mBackup is false, goes
        // to the default handling, and back with mBackup true is swallowed by returning true.
        if (keyCode != 4 || !this.mBackup) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
