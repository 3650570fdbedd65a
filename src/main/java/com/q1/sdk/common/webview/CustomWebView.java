/*
 * Applies one fixed configuration from every constructor: JavaScript and DOM storage on, a
 * transparent background, no scroll bars, pinch zoom without on-screen buttons, a wide viewport
 * fitted to the screen, and a user agent extended with the app's package name. Downloads are not
 * handled in-app; their URL is offered to an outside app through a browsable VIEW Intent.
 */
package com.q1.sdk.common.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class CustomWebView extends WebView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomWebView(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Platform constructor with a privateBrowsing flag, deprecated in the WebView API; it still
     * runs the same init.
     */
    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setSupportZoom(true);
        getSettings().setJavaScriptEnabled(true);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY, so any scroll bar draws over the content without
        // taking padding.
        setScrollBarStyle(0);
        setBackgroundColor(0);
        // setBackgroundColor installs a ColorDrawable, so getBackground() is non-null here; zero
        // alpha lets the views behind the WebView show through.
        getBackground().setAlpha(0);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Together with overview mode the page uses its viewport meta width and starts zoomed out
        // to fit the view.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        // Example: for package com.example.app the agent becomes the default string followed by
        // ";Q1SDK/com.example.app".
        String userAgent = getSettings().getUserAgentString() + ";Q1SDK/" + getContext().getPackageName();
        getSettings().setUserAgentString(userAgent);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setDatabaseEnabled(false);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setDomStorageEnabled(true);
        setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 2590, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The BROWSABLE category limits handlers to apps that accept links from a browser.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));
                Context context = CustomWebView.this.getContext();
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
