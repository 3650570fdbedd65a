/*
 * Shows a web page inside a user-center dialog, sent with the logged-in session token as a request
 * header. init() wires the back button and picks its padding from whether the device is an
 * emulator and whether the current activity is in portrait, then calls initWebView().
 * initWebView() configures the WebView, installs a client that keeps http(s) links in the view and
 * hands every other scheme to the system, clears cookies, and loads the URL given to the
 * constructor. Each method first offers the call to PatchProxy and returns early if it reports the
 * call as handled.
 */
package com.q1.sdk.user.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.base.UserCenterDialog;
import com.q1.sdk.utils.DimensionUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UserCenterWebViewDialog extends UserCenterDialog {
    // Set when a hot-fix patch replaces methods of this class
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "UserCenterWebViewDialog";

    /**
     * Created in init() from the dialog layout; initWebView() relies on init() having found it
     * first.
     */
    private WebView webView;
    private ImageView backButton;
    /**
     * Page passed to the constructor; it is loaded once with the session header and is also what
     * the link handler logs.
     */
    private String url;
    /**
     * Pixel size of the back button's top, right and bottom padding, chosen in init().
     */
    private int padding;

    public UserCenterWebViewDialog(String url) {
        this.url = url;
    }

    @Override
    public void init() {
        // Skip the original body when a patch has handled the call
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], void.class).isSupported) {
            return;
        }
        initDialog();
        // The layout from getLayoutResId() must be in place by now, or both lookups come back
        // empty.
        webView = findViewById(R.id.webview);
        backButton = findViewById(R.id.iv_back);
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // Orientation is read from the repository's current activity rather than from this
        // dialog's context. That activity must not be null here.
        Boolean isPortraitScreen = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // Dimension names by case: emulator uses q1_dp_18 in portrait and q1_dp_12 in landscape; a
        // real device uses q1_dp_15 in portrait and q1_dp_12 in landscape.
        if (CacheFactory.obtainRepository(DeviceRepository.class).isEmulator()) {
            if (isPortraitScreen) {
                padding = (int) getContext().getResources().getDimension(
                        DimensionUtils.getResourceId("q1_dp_18"));
            } else {
                padding = (int) getContext().getResources().getDimension(
                        DimensionUtils.getResourceId("q1_dp_12"));
            }
        } else {
            if (isPortraitScreen) {
                padding = (int) getContext().getResources().getDimension(
                        DimensionUtils.getResourceId("q1_dp_15"));
            } else {
                padding = (int) getContext().getResources().getDimension(
                        DimensionUtils.getResourceId("q1_dp_12"));
            }
        }
        onClickBackPressed();
        // Left padding is always q1_dp_12; only the other three sides follow the orientation. On a
        // portrait phone that gives left q1_dp_12 with q1_dp_15 on the other sides.
        backButton.setPadding((int) getContext().getResources().getDimension(
                DimensionUtils.getResourceId("q1_dp_12")), padding, padding, padding);
        backButton.setImageResource(com.q1.sdk.R.mipmap.bc_common_icon_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1267,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                back();
            }
        });
        initWebView();
    }

    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], void.class).isSupported) {
            return;
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A fully transparent color, then alpha 0 on the background drawable, lets the dialog's
        // own background show through the page.
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.getBackground().setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Appends the host app's package to the stock agent. A default agent "X" in package a.b.c
        // becomes "X;Q1SDK/a.b.c".
        String source = webView.getSettings().getUserAgentString() + ";Q1SDK/" + getContext().getPackageName();
        webView.getSettings().setUserAgentString(source);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setSupportMultipleWindows(true);
        Map headers = new HashMap();
        webView.setWebChromeClient(new WebChromeClient());
        // The header map goes only to the first load below; pages opened later through
        // view.loadUrl(url) are requested without it.
        headers.put("q1-passport-session", CacheFactory.obtainRepository(LoginRepository.class).getAccessToken());
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "UserCenterWebViewDialog url:" + url);
        webView.setWebViewClient(new WebViewClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false,
                        1268, new Class[]{WebView.class, String.class}, boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Any non-http(s) scheme goes to the system; if no app handles it, startActivity
                // throws ActivityNotFoundException, which is caught and logged.
                if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "no activity for url:" + url);
                    }
                } else {
                    Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "setWebViewClient url:" + UserCenterWebViewDialog.this.url);
                    view.loadUrl(url);
                }
                // Returning true means the WebView does not load the URL itself. That covers both
                // branches: the http(s) branch already loaded it with view.loadUrl.
                return true;
            }
        });
        // Cookies are removed before the first request, so that load relies on the header for the
        // session.
        clearCookies();
        webView.loadUrl(url, headers);
    }

    public void clearCookies() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], void.class).isSupported) {
            return;
        }
        // CookieSyncManager.createInstance must have been called before CookieManager is used on
        // older Android releases.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public String getPageId() {
        // Returns no page id, so any caller that keys on the id gets null for this dialog.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_webview;
    }

}
