/*
 * Web client built on the WVJBWebViewClient JavaScript bridge that adds load callbacks, error
 * logging and link routing. When a page finishes it notifies the optional WebLoadingCallback and
 * then calls the page's bridgeMounted handler. Links with an http or https prefix are reloaded
 * inside the same WebView with a Referer header from getRefererData; any other scheme is handed to
 * the system as a VIEW Intent, and the parent class decides only when that launch fails. Each
 * error callback passes the event to the parent first and then logs it.
 */
package com.q1.sdk.common.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.biz.WebLoadingCallback;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BcWebViewClient extends WVJBWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context that starts the VIEW Intent for non-web links; any exception from that launch is
     * caught in shouldOverrideUrlLoading.
     */
    private Context mContext;
    /**
     * Null when the two-argument constructor is used, which makes getRefererData fall back to the
     * configured host.
     */
    private String mReferer;
    private String mUrl;
    /**
     * Only the four-argument constructor sets this; otherwise it stays null and onPageFinished
     * skips it.
     */
    private WebLoadingCallback webLoadingCallback;

    public BcWebViewClient(Context context, WebView webView) {
        super(webView);
        this.mContext = context;
    }

    public BcWebViewClient(Context context, WebView webView, String referer) {
        super(webView);
        this.mContext = context;
        this.mReferer = referer;
    }

    public BcWebViewClient(Context context, WebView webView, String referer, WebLoadingCallback webLoadingCallback) {
        super(webView);
        this.mContext = context;
        this.mReferer = referer;
        this.webLoadingCallback = webLoadingCallback;
    }

    /**
     * Builds a new one-entry map on each call. Example: with mReferer null or "" TextUtils.isEmpty
     * is true and the value is Router.getHost(Router.Cmd.FREE); with mReferer set, that string is
     * used as is. The host is looked up even when mReferer wins.
     */
    public Map<String, String> getRefererData() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2583, new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String host = Router.getHost(Router.Cmd.FREE);
        if (TextUtils.isEmpty(this.mReferer)) {
            Q1LogUtils.d(Q1Tag.Q1_PAY, "Referer为空，使用配置的host: " + host);
            hashMap.put("Referer", host);
        } else {
            Q1LogUtils.d(Q1Tag.Q1_PAY, "Referer: " + this.mReferer);
            hashMap.put("Referer", this.mReferer);
        }
        return hashMap;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 2581, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bridge base class handles the event before this class adds its own steps.
        super.onPageFinished(webView, url);
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "加载完成 url::" + url);
        if (this.webLoadingCallback != null) {
            this.webLoadingCallback.onPageFinished();
        }
        // Runs on every onPageFinished, so each finished navigation calls bridgeMounted again; the
        // handler given here passes whatever data it receives straight to its response callback.
        callHandler("bridgeMounted", new WVJBWebViewClient.WVJBHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback wVJBResponseCallback) {
                if (PatchProxy.proxy(new Object[]{data, wVJBResponseCallback}, this, changeQuickRedirect, false, 2588, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                wVJBResponseCallback.callback(data);
            }
        });
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (PatchProxy.proxy(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 2586, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Deprecated overload delivered by older WebView versions; here it only logs after the
        // parent has handled it.
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "onReceivedError errorCode: " + errorCode + "; description: " + description + "; failingUrl: " + failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (PatchProxy.proxy(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 2585, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Request-based overload, which WebView can also report for sub-resources such as images
        // or scripts, not only the main page.
        Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "onReceivedError ErrorCode:" + webResourceError.getErrorCode() + "; description: " + webResourceError.getDescription() + "; url: " + webResourceRequest.getUrl());
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (PatchProxy.proxy(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 2587, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Reports HTTP status errors such as 404 or 500 for any request that received a response.
        Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "onReceivedHttpError StatusCode:" + webResourceResponse.getStatusCode() + "; url: " + webResourceRequest.getUrl());
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (PatchProxy.proxy(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 2584, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
            return;
        }
        // The proceed-or-cancel choice on sslErrorHandler is left to the parent class; this
        // override only adds a log line.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "onReceivedError Error:" + sslError.toString() + "; url: " + sslError.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 2582, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "shouldOverrideUrlLoading:" + url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                this.mContext.startActivity(intent);
            } catch (Exception e) {
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "shouldOverrideUrlLoading1:");
                Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "跳转失败:" + e.getMessage());
                e.printStackTrace();
                // Only when the external launch throws does the parent decide, and its answer is
                // returned instead of true.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        } else {
            // Loading through loadUrl keeps navigation in this WebView and adds the Referer
            // header; the true returned below stops WebView from also loading the URL on its own.
            webView.loadUrl(url, getRefererData());
        }
        return true;
    }
}
