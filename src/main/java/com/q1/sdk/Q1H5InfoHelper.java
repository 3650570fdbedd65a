/*
 * Exposes SDK parameter lookups and a toast alert to JavaScript running in a WebView, through
 * @JavascriptInterface methods on one shared instance. Lookups go through the cached
 * ParamsValueForKeyUseCase. The three-argument form adds a same-host check before delegating to
 * the one-argument lookup.
 */
package com.q1.sdk;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ParamsValueForKeyUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Q1H5InfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile, so the double-checked creation in sharedInstance publishes a fully built object to
     * other threads.
     */
    private static volatile Q1H5InfoHelper sInstance = null;

    public static Q1H5InfoHelper sharedInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22, new Class[0], Q1H5InfoHelper.class);
        if (patchResult.isSupported)
            return (Q1H5InfoHelper)patchResult.result;
        if (sInstance == null) {
            synchronized (Q1H5InfoHelper.class) {
                if (sInstance == null)
                    sInstance = new Q1H5InfoHelper();
            }
        }
        return sInstance;
    }

    @JavascriptInterface
    public String getParamValueForKey(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { key }, this, changeQuickRedirect, false, 23, new Class[] { String.class }, String.class);
        if (patchResult.isSupported)
            return (String)patchResult.result;
        return CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getParamValueForKey(key);
    }

    /**
     * The value for the key, given only to a page (pageUrl) on the host of the page its web view
     * opened (openedUrl); a page on another host gets null.
     */
    public String getParamValueForKey(String key, String openedUrl, String pageUrl) {
        // Example: if both URLs have the same host, the value is returned. A pageUrl with a
        // different host or no host gives null. A null pageUrl becomes the text "null" through
        // String.valueOf, which parses to no host, so it also gives null. This method has no
        // @JavascriptInterface, so page scripts cannot call it.
        String host = Uri.parse(openedUrl).getHost();
        return host != null && host.equals(Uri.parse(String.valueOf(pageUrl)).getHost()) ? getParamValueForKey(key) : null;
    }

    @JavascriptInterface
    public void showAlert(String message) {
        if (PatchProxy.proxy(new Object[] { message }, this, changeQuickRedirect, false, 24, new Class[] { String.class }, void.class).isSupported)
            return;
        // Shows the toast on whatever activity the context repository holds at call time.
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
