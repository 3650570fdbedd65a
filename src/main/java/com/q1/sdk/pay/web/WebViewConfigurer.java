/*
 * Prepares a WebView for loading pages. configureWebView turns on JavaScript, DOM storage and file
 * access, disables caching, sets zoom and viewport options, and then calls appendUserAgent to tag
 * the user-agent string.
 */
package com.q1.sdk.pay.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WebViewConfigurer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void configureWebView(WebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, null, changeQuickRedirect, true, 387, new Class[]{WebView.class}, void.class).isSupported) {
            return;
        }
        // A null view is ignored here; appendUserAgent has no such check and needs a non-null
        // view.
        if (webView == null) {
            return;
        }

        WebSettings settings = webView.getSettings();
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 允许JavaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置缓存模式为不缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用DOM存储API
        settings.setDomStorageEnabled(true);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        // 允许文件访问
        settings.setAllowFileAccess(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        // 设置缩放时的布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置是否使用广泛的ViewPort
        settings.setUseWideViewPort(true);
        // 在User-Agent中添加访问Q1SDK的标记
        appendUserAgent(webView);
        // 设置不保存密码
        settings.setSavePassword(false);
    }


    /**
     * 在 User-Agent 字符串中添加自定义标记
     *
     * @param webView 目标 WebView
     */
    public static void appendUserAgent(WebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, null, changeQuickRedirect, true, 388, new Class[]{WebView.class}, void.class).isSupported) {
            return;
        }

        // 获取当前的 User-Agent 字符串
        String currentUserAgent = webView.getSettings().getUserAgentString();
        // 添加自定义标记，例如添加一个标识符来表示请求来自应用内
        String newUserAgent = currentUserAgent + "; Q1SDK/3.22.0.2508";
        // 设置新的 User-Agent
        webView.getSettings().setUserAgentString(newUserAgent);
    }

}
