/*
 * Parses the SDK's own settings out of a URL and opens the page the way they ask. openWebView
 * looks for a query parameter named sdkUrlConfigParams, gets its value from getSdkUrlConfigParams,
 * and cuts that parameter off the URL. It then reads the value as JSON into a WebEntity and picks
 * X5SdkHelper.openUrl, WebHelper.openLink or WebHelper.openH5Url. A missing, empty or unreadable
 * value falls back to openH5Url. One shared instance is handed out through getInstance.
 */
package com.q1.sdk.common.webview;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.WebViewCallback;
import com.q1.sdk.common.helper.WebHelper;
import com.q1.sdk.common.helper.X5SdkHelper;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.WebEntity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: sdk 内部控制网页的类
 */
public class WebRouter {
    /**
     * Each method first calls PatchProxy.proxy with this field; when the result reports
     * isSupported, that result is used and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int OPEN_LINK_TYPE = 1;//使用普通浏览器打开
    public static final int OPEN_H5URL_TYPE = 2;//使用Webview打开

    /**
     * Created lazily by getInstance and then shared.
     */
    public static WebRouter sInstance;

    public static WebRouter getInstance() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2763, new Class[0], WebRouter.class);
        if (dispatch.isSupported) {
            return (WebRouter) dispatch.result;
        }
        // Double-checked: only the first callers take the lock on Q1Sdk.class, and the inner check
        // stops two threads that both saw null from making two instances.
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new WebRouter();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Returns the raw value of the first sdkUrlConfigParams pair, or "" when there is no '?',
     * nothing follows it, or no pair has that key. For example, "h?a=1&sdkUrlConfigParams={...}"
     * gives "{...}".
     */
    private String getSdkUrlConfigParams(String url) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2765, new Class[]{String.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        int queryStart = url.indexOf('?');
        if (queryStart == -1) {
            Q1LogUtils.i(Q1Tag.Q1_OTHER, "URL 中无查询参数" + url);
            return "";
        } else if (url.length() <= queryStart + 1) {
            Q1LogUtils.i(Q1Tag.Q1_OTHER, "URL length 小于目标长度，或者?后面没有拼接字符" + url);
            return "";
        } else {
            String configParams = "";
            for (String pair : StringUtil.substring(queryStart + 1, url).split("&")) {
                int equalsIndex = pair.indexOf('=');
                if (equalsIndex != -1) {
                    String key = pair.substring(0, equalsIndex);
                    // The value is everything after the first '=' and is not decoded, so a value
                    // may itself contain '='.
                    String value = pair.substring(equalsIndex + 1);
                    if ("sdkUrlConfigParams".equals(key)) {
                        configParams = value;
                        break;
                    }
                }
            }
            Q1LogUtils.i(Q1Tag.Q1_OTHER, "sdkUrlConfigParams 的值：" + configParams);
            return configParams;
        }
    }
    
    public void openWebView(String url, WebViewCallback webViewCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, webViewCallback}, this, changeQuickRedirect, false, 2764, new Class[]{String.class, WebViewCallback.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Q1LogUtils.i(Q1Tag.Q1_OTHER, "openWebView url为空");
        } else if (!url.contains("sdkUrlConfigParams")) {
            Q1LogUtils.i(Q1Tag.Q1_OTHER, "openWebView url 的 sdkUrlConfigParams 为空, 直接默认使用openH5Url 打开");
            WebHelper.openH5Url(url, false, 2, 1, webViewCallback);
        } else {
            int lastIndexOf = url.lastIndexOf("sdkUrlConfigParams");
            if (lastIndexOf == -1) {
                WebHelper.openH5Url(url, false, 2, 1, webViewCallback);
                return;
            }
            // Parsed from the whole URL, before the parameter is cut off below.
            String sdkUrlConfigParams = getSdkUrlConfigParams(url);
            int endIndex = lastIndexOf - 1;
            // If the key starts the string, endIndex is -1 and substring throws. The URL is then kept
            // whole.
            try {
                url = url.substring(0, endIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Q1LogUtils.i(Q1Tag.Q1_OTHER, "openWebView 的 configParams = " + sdkUrlConfigParams);
            Q1LogUtils.i(Q1Tag.Q1_OTHER, "openWebView 的 url = " + url);
            if (TextUtils.isEmpty(sdkUrlConfigParams)) {
                WebHelper.openH5Url(url, false, 2, 1, webViewCallback);
                return;
            }
            WebEntity webEntity = GsonUtils.toBean(sdkUrlConfigParams, WebEntity.class);
            // JSON that cannot be read gives null here, and the method goes on with a default
            // entity instead of stopping.
            if (webEntity == null) {
                webEntity = new WebEntity();
            }
            // Open type 1, the value of OPEN_LINK_TYPE, opens the page outside the in-app WebView:
            // through X5SdkHelper for H5 games, or else through WebHelper.openLink. Neither path
            // gets webViewCallback.
            if (webEntity.getSdk_openType() == 1) {
                if (webEntity.isSdk_isH5Games()) {
                    X5SdkHelper.openUrl(url, webEntity.isSdk_closeable(), webEntity.isSdk_backup(), webEntity.getSdk_screenType(), webEntity.getSdk_requestCode(), webEntity.isSdk_isH5Games());
                } else {
                    WebHelper.openLink(url, webEntity.isSdk_closeable(), webEntity.getSdk_screenType());
                }
            } else {
                // Any other open type opens the page in the WebView with the entity's own
                // full-screen, screen and window settings.
                WebHelper.openH5Url(url, webEntity.isSdk_isFullScreen(), webEntity.getSdk_screenType(), webEntity.getSdk_windowType(), webViewCallback);
            }
        }
    }
}
