/*
 * Hosts a WebView inside a list row and loads pages with the signed-in user's access token sent as
 * a request header. The constructor configures the WebView once: JavaScript and DOM storage are
 * on, the background is transparent, scrollbars are hidden, and the page uses a wide viewport with
 * pinch zoom but no on-screen zoom buttons. The header map is filled at construction, so later
 * loadUrl calls send the token that was current then. Links with an http or https scheme stay in
 * the WebView; other schemes and downloads are passed to other apps through ACTION_VIEW intents.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.repository.LoginRepository;

import java.util.HashMap;

public class WebViewHolder extends RecyclerView.ViewHolder {

    WebView webView;
    /**
     * Sent with every loadUrl call. It holds one entry: the access token read from LoginRepository
     * when this holder was created.
     */
    private HashMap<String, String> extraHeaders;

    public WebViewHolder(@NonNull View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(@NonNull View itemView) {
        Context context = itemView.getContext();
        webView = itemView.findViewById(R.id.item_webview);
        initWebView(context);
    }


    private void initWebView(Context context) {

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置滚动条的样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Alpha 0 on the background, together with the transparent color, lets the row behind show
        // through pages that draw no background of their own.
        webView.getBackground().setAlpha(0);
        //滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        //缩放设置
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().getUserAgentString();

        // Text columns are narrowed to fit the screen. The web database is off, normal cache rules
        // apply, and DOM storage is on for pages that use localStorage.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.getSettings().setDomStorageEnabled(true);

        extraHeaders = new HashMap<>();
        extraHeaders.put("q1-passport-session", CacheFactory.obtainRepository(LoginRepository.class).getAccessToken());


        // Returning true means the WebView never follows a link on its own. http and https URLs
        // are loaded again in this WebView with view.loadUrl, which sends no extraHeaders. Any
        // other scheme, such as a mailto link, goes to an ACTION_VIEW intent.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "shouldOverrideUrlLoading:" + url);
                if (url.startsWith("http://") || url.startsWith("https://")) {// 使用WebView加载显示url
                    view.loadUrl(url);
                } else {// 使用浏览器加载显示url
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the scheme, the failure is only logged and the current
                        // page stays.
                        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "no activity for url:" + url);
                    }
                }
                return true;
            }
        });

        //点击下载回调
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in the app. The URL is opened as a browsable
                // ACTION_VIEW intent, and the user agent, disposition, type and length arguments
                // are ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Uses the header map built in the constructor, so the token sent is the one read when the
     * holder was created.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url, extraHeaders);
    }
}
