/*
 * Shows one URL full-screen in a WebView, as its own activity. One of the launch overloads packs
 * the URL and options into Intent extras. onCreate sets up the window, applies the settings map
 * through QbSdk, reads the extras back with defaults, and loads the page. It then sets the
 * orientation and the close button. The fields filled by initData drive the rest: closeActivity
 * reports requestCode to the caller, and onKeyDown uses mBackup to decide whether the back key is
 * swallowed.
 */
package com.q1.sdk.common.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class X5WebActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found in the layout by initWebView, so it is null until onCreate has run that step.
     */
    WebView mWebView;

    private String mUrl;
    private boolean mCloseable;
    private boolean mBackup;
    /**
     * 0 forces landscape and 1 forces portrait; the default of 2, or any other value, leaves the
     * orientation alone.
     */
    private int direction;

    /**
     * -1, the default, means no caller waits for a result.
     */
    private int requestCode;

    /**
     * Defaults for missing extras: closeable true, backup false, direction 2, requestCode -1, url
     * null. With no Intent the fields keep Java defaults, so closeable and backup are false and
     * the direction and request code are 0.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2769, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        this.mUrl = intent.getStringExtra("url");
        this.mCloseable = intent.getBooleanExtra("closeable", true);
        this.mBackup = intent.getBooleanExtra("backup", false);
        this.direction = intent.getIntExtra("direction", 2);
        this.requestCode = intent.getIntExtra("requestCode", -1);
    }

    /**
     * Gives QbSdk.initTbsSettings two loader options set to true; onCreate calls it before any
     * page loads.
     */
    private void initTbsSettion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("use_speedy_classloader", Boolean.TRUE);
        hashMap.put("use_dexloader_service", Boolean.TRUE);
        QbSdk.initTbsSettings(hashMap);
    }

    /**
     * Needs setContentView to have run, since the view is looked up by the resource id
     * "web_content".
     */
    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2767, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WebView webView = findViewById(ResUtils.getId("web_content"));
        this.mWebView = webView;
        webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 2776, new Class[]{WebView.class, String.class}, Boolean.TYPE);
                if (dispatch.isSupported) {
                    return ((Boolean) dispatch.result).booleanValue();
                }
                // http and https links load in this same view, so the page never leaves the
                // activity.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    // Non-http schemes are handed to an external app; none may be installed for it
                    try {
                        X5WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true for every URL means the WebView never handles a navigation
                // itself; this method does.
                return true;
            }
        });
        // Lets images load together with the page.
        this.mWebView.getSettings().setLoadsImagesAutomatically(true);
        this.mWebView.getSettings().setBlockNetworkImage(false);
        this.mWebView.loadUrl(this.mUrl);
    }

    /**
     * Opens the page with only a close setting; the direction stays at 2, backup is false, and
     * requestCode is -1, so no result comes back.
     */
    public static void launch(Activity activity, String url, boolean closeable) {
        if (PatchProxy.proxy(new Object[]{activity, url, new Byte(closeable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2771, new Class[]{Activity.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, X5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        activity.startActivity(intent);
    }

    /**
     * Like the overload above, but also fixes the orientation from direction.
     */
    public static void launch(Activity activity, String url, boolean closeable, int direction) {
        if (PatchProxy.proxy(new Object[]{activity, url, new Byte(closeable ? (byte) 1 : (byte) 0), Integer.valueOf(direction)}, null, changeQuickRedirect, true, 2772, new Class[]{Activity.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, X5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("direction", direction);
        activity.startActivity(intent);
    }

    /**
     * The one overload that sets every option and opens the activity for a result.
     */
    public static void launch(Activity activity, String url, boolean closeable, boolean backup, int direction, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, url, new Byte(closeable ? (byte) 1 : (byte) 0), new Byte(backup ? (byte) 1 : (byte) 0), Integer.valueOf(direction), Integer.valueOf(requestCode)}, null, changeQuickRedirect, true, 2773, new Class[]{Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, X5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("backup", backup);
        intent.putExtra("direction", direction);
        intent.putExtra("requestCode", requestCode);
        // startActivityForResult with a negative requestCode behaves like startActivity. closeActivity then
        // sets no result for -1.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Called from the close button.
     */
    public void closeActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2768, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.requestCode != -1) {
            Intent intent = new Intent();
            // The stored requestCode is passed as the result code, so the caller gets the same
            // number it sent.
            setResult(this.requestCode, intent);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2766, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // The window flags and the no-title feature come before setContentView, which is when
        // Android expects window features to be requested.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(18);
        setContentView(ResUtils.getLayout("activity_x5_web"));
        // Order matters: QbSdk gets its settings before the page loads, and initData fills mUrl
        // before initWebView loads it.
        initTbsSettion();
        initData();
        initWebView();
        if (this.direction == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (this.direction == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View closeView = findViewById(ResUtils.getId("iv_close"));
        // When closeable is false the button is hidden; the page can then be left only by the back
        // key, unless mBackup blocks that too.
        if (this.mCloseable) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2775, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    X5WebActivity.this.closeActivity();
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }
        Q1LogUtils.v(Q1Tag.Q1_JS_BRIDGE, "X5WebActivity open");
    }

    /**
     * With mBackup set, back is swallowed and the activity stays open; other keys, and back when
     * mBackup is false, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), keyEvent}, this, changeQuickRedirect, false, 2770, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mBackup) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
