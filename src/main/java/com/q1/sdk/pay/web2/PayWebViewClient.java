package com.q1.sdk.pay.web2;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * WebViewClient for the pay web view. Each override offers its call to PatchProxy first and
 * skips the body when that reports handled.
 */
public class PayWebViewClient extends WebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLoadResource(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 408, new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 406, new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 405, new Class[]{WebView.class, String.class, Bitmap.class}, void.class).isSupported) {
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 407, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // escape the url so it cannot break out of the href attribute
        String safeUrl = failingUrl == null ? null : failingUrl.replace("&", "&amp;").replace("'", "&#39;")
                .replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
        // "&" is replaced first so the entities added by later replacements are not escaped again;
        // for example a'b becomes a&#39;b. A null URL is concatenated as the text "null".
        String errHtml = "<br><br><br><br><center><h2><a href='" + safeUrl + "'>你的网络不给力啊，轻击重试！</a></h2></center>";
        // With a null base URL, this error page replaces the failed content. Tapping its link
        // requests the failing URL again.
        view.loadDataWithBaseURL(null, errHtml, "text/html", "UTF-8", null);
    }
}
