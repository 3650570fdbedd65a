/*
 * Shows a web payment page in a WebView and closes itself when the page, an external payment app
 * or an order-status check says the payment step is over. launch packs the URL, order number and
 * FreeBo into an Intent. initData unpacks them, and loadFreeUrl wires the WebView clients, the
 * "android" JS bridge and the loading dialog before loading. Non-http links from the page are
 * handed to other apps with startActivityForResult, which sets paymentHasStarted. The return lands
 * in onActivityResult, which sets paymentActionFinished and asks the presenter for the order
 * status, while each closing path calls finish and then reports a page action code.
 */
package com.q1.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.ui.base.BaseMvpActivity;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.free.DefaultJsObject;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.entity.FreeBo;
import com.q1.sdk.pay.presenter.FreePayPresenter;
import com.q1.sdk.pay.web.WebViewConfigurer;
import com.q1.sdk.pay.web2.PayWebChromeClient;
import com.q1.sdk.pay.web2.PayWebViewClient;
import com.q1.sdk.utils.Q1MetaUtils;

/**
 * 通过WebView加载URL的充值界面
 */
public class FreeActivity extends BaseMvpActivity {

    /**
     * 请求码：用于接收由外部页面启动后返回的结果
     */
    private static final int REQUEST_CODE = 4132;

    /**
     * 页面标识
     */
    private static final String PAGE_ID = "FPY";

    /**
     * 关闭窗口操作标识
     */
    private static final String ACTION_CODE_CLOSE_WINDOW = "02";

    /**
     * mclient操作标识
     */
    private static final String ACTION_CODE_MCLIENT = "03";

    /**
     * JS关闭操作标识
     */
    private static final String ACTION_CODE_JS_CLOSE = "04";

    /**
     * UPPAY操作标识
     */
    private static final String ACTION_CODE_UPPAY = "05";

    /**
     * SDK支付操作标识
     */
    private static final String ACTION_CODE_SDK_PAY = "06";

    /**
     * Assigned in initView; used by loadFreeUrl, by the clients below and by onActivityResult.
     */
    private WebView webView;
    /**
     * Shown just before the first load and dismissed at 100% progress, on page finish and in
     * finish(), so dismiss may run several times for one page.
     */
    private PayLoadingDialog loadingDialog;

    private boolean closeOnLoad;

    /**
     * Game order number from the launch Intent, passed to queryOrderStatus after the user returns
     * from the external payment app.
     */
    private String orderNo;

    //  本地支付回调标识:描述 “支付....... 返回" 等与支付相关的操作结束
    private boolean paymentActionFinished = false;

    // 本地支付回调标识: 描述 启动了相关支付项目
    private boolean paymentHasStarted = false;

    /**
     * Starts as an empty FreeBo so dispatchPayResult always gets an object; initData replaces it
     * only when the Intent extra really is a FreeBo.
     */
    private FreeBo freeBo = new FreeBo();

    /**
     * Chrome client bound to this activity: it closes the screen when the page closes its window,
     * hides the loader at full progress and re-injects device values each time a page title
     * arrives.
     */
    private final PayWebChromeClient chromeClient = new PayWebChromeClient(FreeActivity.this)
    {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Q1LogUtils.d(buildLogTag(), "onCloseWindow() called with: window = [" + window + "]");
            finish();
            // Records FPY plus 02, i.e. FPY02, for a window close started by the page.
            reportActivityAction(ACTION_CODE_CLOSE_WINDOW);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only progress 100 hides the dialog here; onPageFinished also dismisses it, whichever
            // comes first.
            if (newProgress == 100) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title arrives once the document is loading, so the javascript: URL can define
            // uuid, appid, pid, radid and rsid as page globals; it runs again for every new title.
            webView.loadUrl(buildInjectScript());
        }
    };

    private final PayWebViewClient webViewClient = new PayWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Q1LogUtils.i(buildLogTag(), "url:" + url + ",mPaymentHasStart: " + paymentHasStarted);
            // Any scheme other than http or https, such as an app link, is opened outside the
            // WebView with ACTION_VIEW.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // Once one external app has been started, later non-http links are swallowed so
                // the user is not sent out a second time.
                if (paymentHasStarted) return true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // Starts only when some activity can handle the URI; if none can,
                    // paymentHasStarted stays false and a later link may still be tried.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_CODE);
                        paymentHasStarted = true;
                    }
                } catch (Exception e) {
                    // Errors while starting the external app go to the SDK exception listener
                    // instead of propagating into the WebView callback.
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.PAY,  "shouldOverrideUrlLoading() : " + e.toString());
                }
            } else {
                if (paymentHasStarted) {
                    /**
                     * 拦截返回mclient的url
                     */
                    if (url.startsWith("https://mclient")) {
                        finish();
                        reportActivityAction(ACTION_CODE_MCLIENT);
                    }
                }
                // Every http(s) navigation is loaded by hand with the presenter's extra headers,
                // which is why the method returns true in all cases.
                view.loadUrl(url, ((FreePayPresenter) mPresenter).buildParams());
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Q1LogUtils.i(buildLogTag(), "onPageFinished:" + url);
            // Hides the loader even when progress never reports 100, for example on a failed or
            // partial load.
            loadingDialog.dismiss();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView drop any page with a certificate error instead of
            // showing it.
            handler.cancel();
        }
    };

    /**
     * Exposed to page scripts as the "android" object by configureWebView.
     */
    private final DefaultJsObject jsObject = new DefaultJsObject() {
        @Override
        @JavascriptInterface
        public void close() {
            Q1LogUtils.i(buildLogTag(), "Q1RechargeView webView close ...................................mPaymentActionFinished:" + paymentActionFinished);
            // The page's close call does nothing until onActivityResult has set
            // paymentActionFinished, so the page cannot close this screen before the user has come
            // back from the payment app.
            if (paymentActionFinished) {
                finish();
                reportActivityAction(ACTION_CODE_JS_CLOSE);
            }
        }

        @Override
        @JavascriptInterface
        public int uppay(String result) {
            // Dispatches success with codes 0 and -100, then closes and returns 1 to the page; the
            // dispatched values do not depend on the result string, which is only logged.
            Q1LogUtils.i(buildLogTag(), "Q1RechargeView webView uppay ...................................result:" + result);
            ((FreePayPresenter) mPresenter).dispatchPayResult(freeBo, 0, -100, "支付成功");
            finish();
            reportActivityAction(ACTION_CODE_UPPAY);
            return 1;
        }

        @Override
        public void sdkEvent(String event, String data) {
            // Only the "pay" event closes the screen, reported as FPY06; any other event name is
            // ignored.
            if ("pay".equals(event)) {
                finish();
                reportActivityAction(ACTION_CODE_SDK_PAY);
            }
        }
    };


    /**
     * 启动
     *
     * @param url url
     */
    public static void launch(String url, FreeBo freeBo, String orderNo) {
        // Starts from whichever activity ContextRepository currently holds, so the payment page
        // opens on top of that activity.
        Activity mActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        Intent intent = new Intent(mActivity, FreeActivity.class);
        Q1LogUtils.i(buildLogTag(), "url: " + url);
        intent.putExtra("q1_free_url", url);
        intent.putExtra("orderNo", orderNo);
        // Read back in initData through getExtras().get and used only when it comes back as a
        // FreeBo.
        intent.putExtra("q1_free_bo", freeBo);
        mActivity.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return PAGE_ID;
    }

    /**
     * mPresenter is cast to FreePayPresenter throughout this class, which holds because initInject
     * returns what this method builds.
     */
    public FreePayPresenter createPayPresenter() {
        return new FreePayPresenter();
    }

    @Override
    public BasePresenter initInject() {
        return createPayPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_free;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_free);
        loadingDialog = new PayLoadingDialog(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("q1_free_url");
        orderNo = intent.getStringExtra("orderNo");
        // A missing extras bundle or a value of another type leaves the default empty FreeBo in
        // place.
        Object bo = intent.getExtras() != null ? intent.getExtras().get("q1_free_bo") : null;
        if (bo instanceof FreeBo) {
            freeBo = (FreeBo) bo;
        }
        if (url != null && url.contains("close=1")) {
            closeOnLoad = true;
        }
        loadFreeUrl(webView, url);
    }


    /**
     * Every closing path comes through here, so the loading dialog is dismissed before the window
     * goes; the null check covers a finish before initView has created it.
     */
    @Override
    public void finish() {
        Q1LogUtils.i(buildLogTag(), "FreeActivity finish()");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    private void loadFreeUrl(WebView webView, String url) {
        // Clients, the JS bridge and the dialog are all set up before loadUrl, so the first page's
        // progress, finish and title callbacks can hide the dialog and inject the script.
        WebViewConfigurer.configureWebView(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        loadingDialog.show();
        configureWebView(webView);
        Q1LogUtils.i(buildLogTag(), "loadWithSys url:" + url);
        webView.loadUrl(url);
    }

    /**
     * Builds a javascript: URL that assigns five global strings taken from the device, meta-data,
     * game config and ad info repositories, each inside single quotes, for example var
     * appid=('...');. The values are read fresh on every call.
     */
    private String buildInjectScript() {
        return "javascript:var uuid=('" +
                CacheFactory.obtainRepository(DeviceRepository.class).getUuid() +
                "');var appid=('" +
                Q1MetaUtils.appId() +
                "');var pid=('" +
                CacheFactory.obtainRepository(GameConfigRepository.class).getPid() +
                "');var radid=('" +
                CacheFactory.obtainRepository(AdInfoRepository.class).getRadid() +
                "');var rsid=('" +
                CacheFactory.obtainRepository(AdInfoRepository.class).getRsid() +
                "');";
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Drops the searchBoxJavaBridge_ object that some older Android WebViews add on their own,
        // leaving "android" as the page's bridge.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.addJavascriptInterface(jsObject, "android");
    }

    /**
     * 上报页面操作
     *
     * @param action 操作码
     */
    private void reportActivityAction(String action) {
        // The recorded action is the page id plus the code, e.g. FPY plus 04 gives FPY04; pending
        // actions are then uploaded under USER_ACTION_CODE.
        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(PAGE_ID + action);
        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.USER_ACTION_CODE);
    }

    private static Q1Tag buildLogTag() {
        // Static so that launch and all the callbacks log under the same pay tag.
        return Q1Object.Q1PayObject.getTag();
    }

    /**
     * requestCode and resultCode are only logged; the outcome comes from the server order status,
     * not from the returned Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从外部支付页面返回后，查询订单状态
        paymentActionFinished = true;
        // Visibility is set back to VISIBLE whenever control returns from another activity.
        webView.setVisibility(View.VISIBLE);

        Q1LogUtils.d(buildLogTag(), "onActivityResult() : requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        ((FreePayPresenter) mPresenter).queryOrderStatus(CacheFactory.obtainRepository(GameConfigRepository.class).getAppId(), orderNo, new InnerCallback() {
            @Override
            public void onSuccess(Object data, String tips) {
                // data is cast to Integer as the order status and passed on with the tip.
                handleQueryResult((Integer) data, tips);
            }

            // 查询订单状态
            public void handleQueryResult(Integer status, String tip) {
                Q1LogUtils.i(Q1Tag.Q1_PAY, "查询订单状态:" + status);
                // 0 表示支付成功
                if (status.intValue() == 0) {
                    Q1LogUtils.i(Q1Tag.Q1_PAY, "查询订单状态: 订单支付成功");
                    ((FreePayPresenter) mPresenter).dispatchPayResult(freeBo, 0, -100, ResUtils.getString(R.string.q1_pay_success));
                }
                // The screen closes after any successful query, paid or not; only status 0 also
                // dispatches a success result.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed query only logs and leaves the page open; the page can still close it,
                // because paymentActionFinished is now true.
                Q1LogUtils.i(buildLogTag(), "查询订单状态: errorCode=" + errorCode + ",msg=" + errorMsg);
            }

        });
        super.onActivityResult(requestCode, resultCode, data);
    }

}
