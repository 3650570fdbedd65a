/*
 * A WebView that applies one fixed configuration from every constructor. The configuration enables
 * JavaScript and DOM storage, uses wide-viewport overview layout and pinch zoom without on-screen
 * controls, and hides the scrollbars. It also tags the user agent with the app's package name so
 * pages can tell they run inside this view.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BcWebView extends WebView {
    public BcWebView(Context context) {
        super(context);
        init(context);
    }

    public BcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BcWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BcWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The context is used only to read the package name for the user-agent suffix.
     */
    private void init(Context context){
        getSettings().setDefaultTextEncodingName("utf-8");// 默认的编码格式

        // 用于设置webview放大
        getSettings().setSupportZoom(true); // 支持缩放
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        getSettings().setJavaScriptEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);// 水平不显示滚动
        setVerticalScrollBarEnabled(false);// 垂直不显示滚动条
        // 打开页面时， 自适应屏幕
        getSettings().setUseWideViewPort(true);

        getSettings().setLoadWithOverviewMode(true);

        // The suffix is appended to the platform's default string. For example, "…Mobile
        // Safari/537.36" in package com.example.app becomes "…Mobile
        // Safari/537.36;Q1SDK/com.example.app".
        String ua = getSettings().getUserAgentString();
        getSettings().setUserAgentString(ua + ";Q1SDK/"+context.getPackageName());

        getSettings().setSupportZoom(true);         //支持缩放
        // Built-in zoom is what allows pinch-zoom gestures. The following line hides the overlay
        // buttons while keeping the gestures.
        getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        getSettings().setDisplayZoomControls(false); // 隐藏原生的缩放控件

        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //NARROW_COLUMNS：可能的话使所有列的宽度不超过屏幕宽度
        //设置WebView中的文字排版算法，取值如下：
        //NORMAL正常；SINGLE_COLUMN将所有文本放到一列显示；NARROW_COLUMNS可能的话使所有列的宽度不超过屏幕宽度；TEXT_AUTOSIZING提高WebView中文本显示的缩放比例
        getSettings().setDatabaseEnabled(false);            //关闭数据库缓存
        // Because database storage is off and DOM storage is on, pages can still use localStorage
        // and sessionStorage.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据
        getSettings().setDomStorageEnabled(true); //开启dom存储
    }
}
