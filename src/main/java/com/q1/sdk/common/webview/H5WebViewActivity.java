/*
 * Shows a web page in a BcWebView inside its own Activity. launch stores the callback in a static
 * slot and passes the url, referer, title bar and orientation choices as Intent extras. onCreate
 * reads them back, creates a BcWebViewClient and registers the page's bridge handlers on it. Those
 * handlers let the page read parameters, reload, show or hide the bar, go back, close the screen
 * and raise native events, and finish is the one point that tells the stored callback the page has
 * closed.
 */
package com.q1.sdk.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.Q1H5InfoHelper;
import com.q1.sdk.callback.WebViewCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.listener.BcWebDownloadListener;
import com.q1.sdk.common.ui.weight.BcWebView;
import com.q1.sdk.common.usecase.QqShareUseCase;
import com.q1.sdk.common.usecase.WeChatOpenCommunityUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.biz.JSBizHelper;
import com.q1.sdk.common.webview.biz.WebLoadingCallback;
import com.q1.sdk.core.R;

import org.json.JSONObject;

/**
 * The H5 page as an Activity: the same page and WVJB handlers as H5WebViewFragment, closed by
 * finishing the Activity. The WebViewCallback given to launch hears when it closes.
 */
public class H5WebViewActivity extends Activity implements WebLoadingCallback {

    /**
     * One slot shared by all instances: a second launch before the first page closes replaces the
     * first caller's callback, and finish clears the slot so onClose fires at most once per stored
     * callback.
     */
    private static WebViewCallback sWebViewCallback;

    private BcWebView mWebView;
    /**
     * Defaults only; initData replaces both with the Intent extras, which may be null, and
     * TextUtils.isEmpty covers that case for the url.
     */
    private String mUrl = "";
    private String mReferer = "";
    private ImageView ivLoading;
    private RelativeLayout rlBar;

    /**
     * Package-visible for TriggerNativeEventHandler. Null when there is no url to load.
     */
    WVJBWebViewClient webViewClient;

    public static void launch(Activity activity, String url) {
        launch(activity, url, "");
    }

    public static void launch(Activity activity, String url, String referer) {
        // Defaults: the title bar is shown and direction is 2, which keeps the current
        // orientation.
        launch(activity, url, false, 2, referer, null);
    }

    public static void launch(Activity activity, String url, boolean isFullScreen, int direction) {
        launch(activity, url, isFullScreen, direction, "", null);
    }

    /**
     * @param isFullScreen true hides the title bar
     * @param direction    0 landscape, 1 portrait, anything else keeps the current orientation
     */
    public static void launch(Activity activity, String url, boolean isFullScreen, int direction, String referer,
                              WebViewCallback callback) {
        if (activity == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "H5WebViewActivity launch, activity is null");
            return;
        }
        // Stored before startActivity, so the callback is in place by the time the new Activity
        // can finish.
        sWebViewCallback = callback;
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isFullScreen", isFullScreen);
        intent.putExtra("direction", direction);
        intent.putExtra("referer", referer);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtils.getLayout("h5_webview"));
        // initView runs first because initData uses the rlBar and mWebView views that it looks up.
        initView();
        initData();
    }

    private void initView() {
        mWebView = findViewById(R.id.webview);
        ivLoading = findViewById(R.id.iv_loading);
        rlBar = findViewById(R.id.rl_bar);
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivReflash = findViewById(R.id.iv_reflash);
        ImageView ivClose = findViewById(R.id.iv_close);
        // The spinner stays up until onPageFinished hides it; the back arrow is never shown, and
        // the hardware back key does that job through onKeyDown.
        ivLoading.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the page hears "close" before it goes
                JSBizHelper.getInstance().triggerJSEvent(webViewClient, "close", "关闭webview");
                finish();
            }
        });
        ivReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the launch url, not the page currently shown.
                mWebView.loadUrl(mUrl);
            }
        });
        mWebView.setDownloadListener(new BcWebDownloadListener(this, mWebView));
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    private void initData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mReferer = intent.getStringExtra("referer");
        boolean isFullScreen = intent.getBooleanExtra("isFullScreen", false);
        int direction = intent.getIntExtra("direction", 2);
        rlBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        if (direction == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (direction == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With no url, no client is created and no handlers are registered, so webViewClient stays
        // null.
        if (TextUtils.isEmpty(mUrl)) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "H5WebViewActivity mUrl is null");
            mWebView.setVisibility(View.GONE);
            return;
        }
        webViewClient = new BcWebViewClient(this, mWebView, mReferer, this);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);
        mWebView.loadUrl(mUrl);
        registerWebClient();
    }

    private void registerWebClient() {
        // One helper shared by every handler of this page, including TriggerNativeEventHandler.
        final JSBizHelper jsBizHelper = new JSBizHelper();

        webViewClient.registerHandler("paramValueForKey", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                // data is cast to String, so the page must send the key as text; the lookup gets
                // both the launch url and the url currently shown.
                jsCallback.callback(Q1H5InfoHelper.sharedInstance().getParamValueForKey((String) data, mUrl, mWebView.getUrl()));
            }
        });
        webViewClient.registerHandler("reload", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                mWebView.loadUrl(mUrl);
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                jsCallback.callback(data);
            }
        });
        webViewClient.registerHandler("shouldShowNavigationBar", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                try {
                    // data is JSON text such as {"show":false}, which hides the bar and replies
                    // false; bad JSON or a missing show key is only logged at debug, and no reply
                    // is sent.
                    boolean show = new JSONObject(data.toString()).getBoolean("show");
                    rlBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                        return;
                    }
                    jsCallback.callback(show);
                } catch (Exception e) {
                    Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "shouldShowNavigationBar Exception:" + e.getMessage());
                }
            }
        });
        webViewClient.registerHandler("close", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // finish runs first, so the reply to the page is sent while the Activity is
                // already finishing.
                finish();
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                jsCallback.callback(data);
            }
        });
        webViewClient.registerHandler("goBack", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // Goes back only when there is history, but replies with data either way.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                jsCallback.callback(data);
            }
        });
        webViewClient.registerHandler("triggerNativeEvent", new TriggerNativeEventHandler(this, jsBizHelper));
    }

    /**
     * Called back by BcWebViewClient, which received this Activity as its WebLoadingCallback.
     */
    @Override
    public void onPageFinished() {
        ivLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when no history is left does the default
        // handling close the Activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to both use cases in turn, whatever its requestCode.
        CacheFactory.obtainUseCase(QqShareUseCase.class).onActivityResult(requestCode, resultCode, data);
        CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Read and cleared before onClose, so a second finish, such as the close handler after the
        // close button, finds null and does not call the callback again.
        WebViewCallback callback = sWebViewCallback;
        sWebViewCallback = null;
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks for null, then clears the history and form data before destroy releases the
        // WebView.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.destroy();
        }
    }
}
