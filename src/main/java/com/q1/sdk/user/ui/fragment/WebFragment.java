/*
 * Shows a web page in the user center inside a BcWebView and lets the page call native code
 * through a JavaScript bridge. init builds the views first, then the chrome client, download
 * listener and request headers carrying the cached access token. It then reads the fragment
 * arguments to choose a URL, registers the bridge handlers, and either loads the page or shows an
 * empty view. The close icon, back() and a closeWebFragment event on LiveDataBus all go through
 * releaseWebView, and onDestroy removes the forever observer.
 */
package com.q1.sdk.user.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.Q1H5InfoHelper;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.ui.weight.BcWebView;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.BcWebViewClient;
import com.q1.sdk.common.webview.MyWebChromeClient;
import com.q1.sdk.common.webview.WVJBWebViewClient;
import com.q1.sdk.common.webview.biz.JSBizHelper;
import com.q1.sdk.common.webview.biz.JSInterface;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserCenterMenuUtils;

import java.util.HashMap;

import org.json.JSONObject;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WebFragment extends BaseFragment {
    // Hot-fix redirect token; when a patch handles a call, the method returns early.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument key; when false the whole title bar is hidden and the "back" and "title" arguments
     * are ignored.
     */
    private static final String SHOW_TITLE_BAR_KEY = "showTitleBar";

    private BcWebView webView;
    private TextView emptyView;

    /**
     * Set in initFromArguments, not initViews, so it stays null until the arguments have been
     * read; getBridgeClient exposes it to the anonymous handlers.
     */
    private WVJBWebViewClient bridgeClient;
    private MyWebChromeClient chromeClient;
    private String itemId;

    /**
     * Built once in initWebClients with the session token and sent with every loadUrl, including
     * bridge-triggered reloads.
     */
    private HashMap<String, String> headers;

    /**
     * Kept so onDestroy can unregister it, because observeForever has no lifecycle owner to remove
     * it automatically.
     */
    private Observer<Object> closeObserver;

    /**
     * Stays -1 when the arguments are missing or have no "index" entry.
     */
    private int index = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_web;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1593, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The order matters: initViews must run first because initFromArguments uses webView,
        // emptyView and the headers built by initWebClients.
        shouldShowBack(true);
        shouldShowClose(true);
        initViews();
        initFromArguments();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1595, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView = (BcWebView) findViewById(R.id.web_view);
        emptyView = (TextView) findViewById(R.id.tv_null);
        Q1LogUtils.i(Q1Tag.Q1_JS_BRIDGE, "打开了 webFragment:" + System.currentTimeMillis());
        getCloseIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1617, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                closeWebFragment(WebFragment.this);
            }
        });
        // Every live WebFragment registers its own observer, so one closeWebFragment event
        // releases the web view of each instance that is still observing.
        LiveDataBus.get().with(BusForeverConstant.User.closeWebFragment)
                .observeForever(closeObserver = new Observer<Object>() {
                    @Override
                    public void onChanged(Object value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 1618, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        closeWebFragment(WebFragment.this);
                    }
    });
        // Runs last because it needs webView, which findViewById assigned above.
        initWebClients();
    }

    /**
     * Static so the anonymous listeners and the bus observer can release the outer fragment.
     */
    public static void closeWebFragment(WebFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 1606, new Class[]{WebFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        fragment.releaseWebView();
    }

    /**
     * Idempotent in effect: after removeView the view has no parent, so later calls (and the same
     * check in onDestroy) skip a second destroy. closeUserCenter is posted only on the first,
     * attached release.
     */
    private void releaseWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (webView != null && webView.getParent() != null) {
            Q1LogUtils.i(Q1Tag.Q1_JS_BRIDGE, "关闭了 webFragment，需要释放空间：" + System.currentTimeMillis());
            ((ViewGroup) webView.getParent()).removeView(webView);
            // Clearing history and cache before destroy keeps the next page opened in this view
            // from seeing stale pages.
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            LiveDataBus.get().with(BusForeverConstant.User.closeUserCenter).setValue(true);
        }
    }

    private void initWebClients() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1597, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        headers = new HashMap<>();
        // The token is read once here, so a token that changes later is not picked up by reloads
        // from this fragment.
        final String accessToken = CacheFactory.obtainRepository(LoginRepository.class).getAccessToken();
        headers.put("q1-passport-session", accessToken);
        chromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // Downloads are not handled in the WebView. The URL is handed to any browsable app through
        // an ACTION_VIEW intent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 1619, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }


    /**
     * Static accessor used by the bridge handlers to reach the outer fragment's view.
     */
    public static BcWebView getWebView(WebFragment webFragment) {
        return webFragment.webView;
    }

    private void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1598, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        webView.loadUrl(url, headers);
    }

    /**
     * The URL comes from the "url" argument unless "itemId" names a menu entry, whose URL then
     * replaces it. Example: arguments null gives url "" and the empty view; an itemId whose entry
     * has an empty URL also ends at the empty view.
     */
    private void initFromArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        String url = "";
        if (arguments != null) {
            index = arguments.getInt("index", -1);
            url = arguments.getString("url");
            itemId = arguments.getString("itemId", "");
            String title = arguments.getString("title", "");
            boolean shouldShowBack = arguments.getBoolean("back", true);
            boolean shouldShowTitleBar = arguments.getBoolean(SHOW_TITLE_BAR_KEY, true);
            // With the title bar shown, the back button follows the "back" argument, overriding
            // the true set in init.
            if (!shouldShowTitleBar) {
                getTitleRl().setVisibility(View.GONE);
            } else {
                shouldShowBack(shouldShowBack);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
            Q1LogUtils.v(Q1Tag.Q1_JS_BRIDGE, "index = " + index);
        }
        // The lookup runs only when arguments supplied a non-empty itemId; if no entry is found,
        // the "url" argument stays in use.
        if (!TextUtils.isEmpty(itemId)) {
            UserCenterMenuEntity.MenuEntryBean menuEntryBean = UserCenterMenuUtils.findMenuEntry(itemId);
            if (menuEntryBean != null) {
                url = menuEntryBean.getUrl();
                // Only a URL containing ':' is passed through StringUtil.substring and
                // splitParams; any other URL is used unchanged.
                if (!TextUtils.isEmpty(url) && url.contains(":")) {
                    url = StringUtil.substring(':', url);
                    url = StringUtil.splitParams(url);
                }
            }
        }
        // Captured for the handlers: "reload" reloads this initially resolved URL, not the page
        // currently shown.
        final String reloadUrl = url;
        // The bridge client is installed even when no URL will be loaded.
        bridgeClient = new BcWebViewClient(getActivity(), webView);
        bridgeClient.enableLogging();
        webView.setWebViewClient(bridgeClient);
        final JSBizHelper helper = new JSBizHelper();
        bridgeClient.registerHandler("paramValueForKey", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (PatchProxy.proxy(new Object[]{data, jsCallback}, this, changeQuickRedirect, false, 1607, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The page receives a value looked up from its key, the initial URL and the
                // WebView's current URL, which may differ after navigation.
                jsCallback.callback(Q1H5InfoHelper.sharedInstance().getParamValueForKey((String) data, reloadUrl, webView.getUrl()));
            }
        });

        bridgeClient.registerHandler("reload", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (PatchProxy.proxy(new Object[]{data, jsCallback}, this, changeQuickRedirect, false, 1608, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "registerHandler reload:");
                // Loads with the same session headers as the first load, then echoes the request
                // data back to the page.
                getWebView(WebFragment.this).loadUrl(reloadUrl, headers);
                jsCallback.callback(data);
            }
        });
        bridgeClient.registerHandler("shouldShowNavigationBar", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (PatchProxy.proxy(new Object[]{data, jsCallback}, this, changeQuickRedirect, false, 1609, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1Tag tag = Q1Tag.Q1_JS_BRIDGE;
                Q1LogUtils.d(tag, "shouldShowNavigationBar:" + data);
                try {
                    // The page must send JSON with a boolean "show". The value is only echoed
                    // back, and the title bar is not changed here. Non-JSON, missing key or null
                    // data lands in the catch, which reports the error and sends no callback.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    boolean show = jsonObject.getBoolean("show");
                    Q1LogUtils.d(tag, "shouldShowNavigationBar show:" + show);
                    jsCallback.callback(show);
                } catch (Exception e) {
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.SERVER, "shouldShowNavigationBar data exception:" + e.getMessage());
                }
            }
        });

        bridgeClient.registerHandler("close", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (PatchProxy.proxy(new Object[]{data, jsCallback}, this, changeQuickRedirect, false, 1610, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "registerHandler close:");
                // Hides the whole floating user center rather than only this fragment, then echoes
                // the data.
                UserCenterFloatManager.getInstance().hide();
                jsCallback.callback(data);
            }
        });

        bridgeClient.registerHandler("goBack", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (PatchProxy.proxy(new Object[]{data, jsCallback}, this, changeQuickRedirect, false, 1611, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "registerHandler goBack:");
                // With no history this does nothing, but the callback is still sent so the page is
                // not left waiting.
                if (getWebView(WebFragment.this).canGoBack()) {
                    getWebView(WebFragment.this).goBack();
                }
                jsCallback.callback(data);
            }
        });
        bridgeClient.registerHandler("triggerNativeEvent", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                if (PatchProxy.proxy(new Object[]{data, jsCallback}, this, changeQuickRedirect, false, 1612, new Class[]{Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1Tag tag = Q1Tag.Q1_JS_BRIDGE;
                Q1LogUtils.d(tag, "triggerNativeEvent data:" + data);
                // Null data returns without calling jsCallback, so the page gets no reply.
                if (data == null) {
                    Q1LogUtils.w(tag, "triggerNativeEvent data is null:");
                    return;
                }
                // The helper performs the native event. The JSInterface lets it push events back
                // to the page, open the keyboard or close the user center.
                helper.triggerNativeEvent(getActivity(), data, jsCallback, new JSInterface() {
                    @Override
                    public void sendJsEvent(JSONObject jsonObject) {
                        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1613, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sendJsEvent registerHandler:" + jsonObject);
                        // Sends a page-side "triggerJSEvent" call and ignores the page's reply.
                        getBridgeClient(WebFragment.this).callHandler("triggerJSEvent", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
                            @Override
                            public void callback(Object data) {
                            }
                        });
                    }

                    @Override
                    public void showKeyboard() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1615, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sendJsEvent showKeyboard:");
                        // The view work is posted to the UI thread because the bridge callback's
                        // thread is not guaranteed here; it assumes the fragment is still attached
                        // to an activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1616, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                helper.showSoftInputFromWindow((EditText) findViewById(R.id.ed_view));
                            }
                        });
                    }

                    @Override
                    public void finishPage() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1614, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "sendJsEvent finishPage:");

                        // Closing the page means hiding the floating user center, the same as the
                        // "close" handler.
                        UserCenterFloatManager.getInstance().hide();
                    }
                });
            }
        });
        // TextUtils.isEmpty treats both null and "" as empty, so a missing URL swaps the web view
        // for the empty-state text.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1600, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Null until initWebClients has run. Results are forwarded to the chrome client, which was
        // built with this fragment.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static WVJBWebViewClient getBridgeClient(WebFragment webFragment) {
        return webFragment.bridgeClient;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1599, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen and portrait forces non-fullscreen. Each branch clears the
        // opposite flag so both flags are never set together; other orientation values leave the
        // window unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        Q1LogUtils.i(Q1Tag.Q1_JS_BRIDGE, "onPause");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must be removed here: the forever observer would otherwise keep this fragment reachable
        // and fire on future close events.
        if (closeObserver != null) {
            LiveDataBus.get().with(BusForeverConstant.User.closeWebFragment).removeObserver(closeObserver);
        }
        // This is skipped if releaseWebView already ran, because the view was detached then.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void back() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        releaseWebView();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        Q1LogUtils.i(Q1Tag.Q1_JS_BRIDGE, "onDestroyView");
    }

    /**
     * The null check allows a call before the layout provides a title bar.
     */
    public void hideTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View titleRl = getTitleRl();
        if (titleRl != null) {
            titleRl.setVisibility(View.GONE);
        }
    }
}
