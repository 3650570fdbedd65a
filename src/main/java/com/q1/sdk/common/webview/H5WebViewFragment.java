/*
 * Shows an H5 page in a BcWebView under a top bar with close, refresh and an optional back button,
 * and exposes native handlers that page script can call over a WebViewJavascriptBridge-style
 * client. init builds the views first, then reads the fragment arguments to set the bar's
 * visibility, load the URL, register the bridge handlers and watch the soft keyboard. The
 * webViewClient field is shared state: it is created only when a URL is present, and the close
 * button and the event-forwarding hook both use it. Activity results are passed on to the share
 * use cases and the chrome client, orientation changes switch the window's fullscreen flags, and
 * onDestroy tears the WebView down.
 */
package com.q1.sdk.common.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import com.q1.common.image.ImageLoaderManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.Q1H5InfoHelper;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.listener.BcWebDownloadListener;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.weight.BcWebView;
import com.q1.sdk.common.usecase.QqShareUseCase;
import com.q1.sdk.common.usecase.WeChatOpenCommunityUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.device.DeviceHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.biz.JSBizHelper;
import com.q1.sdk.common.webview.biz.JSInterface;
import com.q1.sdk.common.webview.biz.WebLoadingCallback;
import com.q1.sdk.core.R;
import com.q1.sdk.helper.KeyboardListenerHelp;

import org.json.JSONObject;

/**
 * Passed as the loading callback to BcWebViewClient, which is how onPageFinished gets to hide the
 * loading animation.
 */
public class H5WebViewFragment extends BaseFragment implements WebLoadingCallback {

    public static String TAG = "H5WebViewFragment";
    private BcWebView mWebView;
    /**
     * Initial page address. Refresh, the reload handler and paramValueForKey all read it, so they
     * work from this address rather than from wherever the page has since navigated.
     */
    private String mUrl = "";
    /**
     * Empty unless the arguments carry a "referer"; it is handed to BcWebViewClient as given.
     */
    private String mReferer = "";
    private ImageView ivLoading;
    private ImageView ivBack;
    private ImageView ivReflash;
    private ImageView ivClose;
    private MyWebChromeClient mWebChromeClient;
    private LinearLayout mLinearLayout;
    private RelativeLayout rlBar;

    /**
     * Closes the whole fragment through H5FragmentHelper instead of stepping back through page
     * history; the hardware back key also ends up here.
     */
    @Override
    public void back() {
        H5FragmentHelper.getInstance().closeH5Fragment();
    }

    @Override
    public int getLayoutResId() {
        return ResUtils.getLayout("h5_webview");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        shouldShowBack(true);
        shouldShowClose(false);
        // Must run before initData, which reads rlBar, mWebView and mLinearLayout.
        initView();
        initData();
        DeviceHelper.hideNavigationBar(getActivity());
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent; the isEmpty check below treats null
            // and "" the same.
            mUrl = bundle.getString("url");
            boolean isFullScreen = bundle.getBoolean("isFullScreen", false);
            mReferer = bundle.getString("referer", "");
            Q1LogUtils.i(Q1Tag.Q1_JS_BRIDGE, "H5WebViewFragment isFullScreen 是否全屏显示：" + isFullScreen);
            // Full screen removes the bar completely. The page can still change this later through
            // shouldShowNavigationBar.
            if (isFullScreen) {
                rlBar.setVisibility(View.GONE);
            } else {
                rlBar.setVisibility(View.VISIBLE);
            }
        }
        // With no URL the WebView is hidden and nothing else is set up: no client, no handlers and
        // no keyboard listener, so webViewClient stays null.
        if (TextUtils.isEmpty(mUrl)) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "H5WebViewFragment mUrl is null");
            mWebView.setVisibility(View.GONE);
            return;
        }
        // The client is created only after the URL check and receives the referer and this
        // fragment as its loading callback.
        webViewClient = new BcWebViewClient(getActivity(), mWebView, mReferer, this);
        webViewClient.enableLogging();
        mWebView.setWebViewClient(webViewClient);

        mWebView.loadUrl(mUrl);

        // Registration needs the client that was just created, so it has to follow the
        // setWebViewClient call.
        registerWebClient();

        // Resizes the container mLinearLayout: each reported height becomes its height, and on
        // hide it returns to the root view's height. For example, with a root of 1920 and a report
        // of 1100, the container becomes 1100, then returns to 1920 when the keyboard hides.
        new KeyboardListenerHelp().addListener(getActivity(), new KeyboardListenerHelp.OnSoftKeyboardChangeListener() {

            @Override
            public void onKeyBoardShow() {

            }

            @Override
            public void onKeyBoardHide() {
                Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "H5WebViewFragment onKeyBoardHide");
                ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
                layoutParams.height = mWebView.getRootView().getHeight();
                mLinearLayout.setLayoutParams(layoutParams);

            }

            @Override
            public void onKeyBoardHeight(int height) {
                Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "H5WebViewFragment onKeyBoardShow height = " + height);
                ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
                layoutParams.height = height;
                mLinearLayout.setLayoutParams(layoutParams);
            }
        });
    }

    private void initView() {
        mWebView = findViewById(R.id.webview);
        ivLoading = findViewById(R.id.iv_loading);
        ivBack = findViewById(R.id.iv_back);
        ivReflash = findViewById(R.id.iv_reflash);
        ivClose = findViewById(R.id.iv_close);
        rlBar = findViewById(R.id.rl_bar);
        // Starting state: close is shown, back is hidden, and the loading GIF is shown until
        // onPageFinished hides it.
        ivClose.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        mLinearLayout = findViewById(R.id.webview_ll);
        ImageLoaderManager.getInstance().displayImageGif(ivLoading, R.mipmap.web_loading);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a "close" event to the page before removing the fragment, so the page is
                // told first.
                JSBizHelper.getInstance().triggerJSEvent(webViewClient, "close", "关闭webview");
                H5FragmentHelper.getInstance().closeH5Fragment();
            }
        });
        ivReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the original mUrl, not the page currently shown.
                mWebView.loadUrl(mUrl);
            }
        });
        // Checked only once, while the views are being built; nothing in this class changes the
        // back button's visibility afterwards.
        if (mWebView.canGoBack()) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.goBack();
                }
            });
        }
        initWebView();
    }

    private void initWebView() {
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP means one press triggers back once rather than on
                // both the down and up events; returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)//表示按返回键
                {
                    back();
                    return true;
                }
                return false;
            }
        });

        mWebView.setDownloadListener(new BcWebDownloadListener(getActivity(), mWebView));
        // Kept in a field because onActivityResult forwards results to it.
        mWebChromeClient = new MyWebChromeClient(this);
        mWebView.setWebChromeClient(mWebChromeClient);


    }

    /**
     * Package-private. It is set in initData and read by the close button and by sendJsEvent.
     */
    WVJBWebViewClient webViewClient;

    private void registerWebClient() {
        // One helper is shared by all handlers; isJsCallbackNull guards every reply so handlers
        // still act when the page sent no callback.
        final JSBizHelper jsBizHelper = new JSBizHelper();

        webViewClient.registerHandler("paramValueForKey", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                // Treats data as a String key and answers with Q1H5InfoHelper's value for it,
                // passing both the initial and the current URL.
                String result = Q1H5InfoHelper.sharedInstance().getParamValueForKey((String) data, mUrl, mWebView.getUrl());
                jsCallback.callback(result);
            }
        });

        webViewClient.registerHandler("reload", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // The reload happens whether or not there is a callback; the payload is then
                // echoed back unchanged.
                mWebView.loadUrl(mUrl);
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                jsCallback.callback(data);
            }
        });

        // 当前界面是否显示顶部条
        webViewClient.registerHandler("shouldShowNavigationBar", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "shouldShowNavigationBar:" + data);
                try {
                    // Expects JSON with a boolean "show": {"show":false} hides the bar and replies
                    // false. A non-JSON payload, a missing key or null data lands in the catch,
                    // which only logs, so the page gets no reply.
                    JSONObject json = new JSONObject(data.toString());
                    boolean show = json.getBoolean("show");
                    Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "shouldShowNavigationBar show:" + show);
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
                // Closes first and echoes data afterwards.
                H5FragmentHelper.getInstance().closeH5Fragment();
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                jsCallback.callback(data);
            }
        });
        webViewClient.registerHandler("goBack", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // Steps back only when history exists; the payload is echoed in either case.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                if (jsBizHelper.isJsCallbackNull(jsCallback)) {
                    return;
                }
                jsCallback.callback(data);
            }
        });
        webViewClient.registerHandler("triggerNativeEvent", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "triggerNativeEvent data:" + data);
                // Null data is logged and dropped without calling jsCallback.
                if (data == null) {
                    Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "triggerNativeEvent data is null:");
                    return;
                }
                // JSBizHelper does the event handling; this JSInterface gives it three ways back
                // into the fragment: closing, pushing an event to the page, and showing the
                // keyboard.
                jsBizHelper.triggerNativeEvent(getActivity(), data, jsCallback, new JSInterface() {
                    @Override
                    public void finishPage() {
                        H5FragmentHelper.getInstance().closeH5Fragment();
                    }

                    @Override
                    public void sendJsEvent(JSONObject jsonObject) {
                        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sendJsEvent registerHandler:" + jsonObject);
                        // Pushes the object to the page's "triggerJSEvent" handler; the page's
                        // reply is ignored.
                        webViewClient.callHandler("triggerJSEvent", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
                            @Override
                            public void callback(Object arg0) {

                            }
                        });
                    }

                    @Override
                    public void showKeyboard() {
                        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sendJsEvent showKeyboard:");
                        // Runs the focus on the UI thread, aimed at the EditText ed_view in this
                        // layout.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jsBizHelper.showSoftInputFromWindow(((EditText) findViewById(R.id.ed_view)));
                            }
                        });


                    }
                });

            }
        });


    }

    @Override
    public void onPageFinished() {
        ivLoading.setVisibility(View.GONE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "h5-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Every result goes to all three receivers; this method does no filtering by request code.
        CacheFactory.obtainUseCase(QqShareUseCase.class).onActivityResult(requestCode, resultCode, data);
        CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).onActivityResult(requestCode, resultCode, data);
        mWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears FLAG_FULLSCREEN and adds FLAG_FORCE_NOT_FULLSCREEN, and landscape does
        // the reverse. Each case clears one flag before adding the other so both are never set
        // together. Other orientation values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏设置

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is null if init never ran. The WebView is detached from its parent before
        // destroy(), and clearCache(true) also removes disk files.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }
}
