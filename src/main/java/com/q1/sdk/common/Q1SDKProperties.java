/*
 * Implements ISDKProperties, the plugin layer's source of SDK settings. The app ID and channel
 * come from Q1Utils as strings and are parsed to ints. The app key comes from Q1MetaUtils, the
 * auth flag from the cached ConfigUseCase, and both version getters from AppUtils. Every other
 * member returns a fixed 0, false or empty string, or does nothing. Each method that reads real
 * data first offers the call to the robust PatchProxy and returns the patched result when one is
 * supported.
 */
package com.q1.sdk.common;

import android.app.Activity;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.entity.U8UserExtraData;
import com.q1.sdk.plugin.interf.ISDKProperties;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Q1SDKProperties implements ISDKProperties {

    /**
     * Static hook read by PatchProxy; while it stays null no patch applies and each method runs
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getAppID() {
        // When a patch claims this call, isSupported is true and its boxed Integer is unboxed and
        // returned instead of the parsed ID.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 258, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // A lookup or parse failure yields 0, the same value stringToInt is given as its fallback,
        // so callers see 0 for "no app ID" in every failure case.
        try {
            return ParseUtils.stringToInt(Q1Utils.getAppId(), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getAppKey() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Unlike the int getters, this has no try/catch, so whatever Q1MetaUtils returns or throws
        // reaches the caller unchanged.
        return Q1MetaUtils.appKey();
    }

    @Override
    public int getCurrChannel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 257, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // The channel is the pid string from Q1Utils parsed to an int; for example "12" gives 12,
        // and any exception gives 0.
        try {
            return ParseUtils.stringToInt(Q1Utils.getPid(), 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sub-channel is fixed at 0 and, like the other constant getters here, bypasses the patch
     * proxy entirely.
     */
    @Override
    public int getSubChannel() {
        return 0;
    }

    @Override
    public boolean isFromGameCenter(Activity activity) {
        return false;
    }

    @Override
    public boolean isGetOrder() {
        return false;
    }

    @Override
    public boolean isAuth() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // The auth requirement is not stored here but read on each call from the ConfigUseCase
        // held by CacheFactory, so it follows whatever config that use case last holds.
        return CacheFactory.obtainUseCase(ConfigUseCase.class).needAuth();
    }

    @Override
    public boolean isSingleGame() {
        return false;
    }

    @Override
    public boolean isSDKShowSplash() {
        return false;
    }

    @Override
    public boolean isUseU8Analytics() {
        return false;
    }

    @Override
    public String getSDKVersionCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Version code and version name both return the same AppUtils.getVersion() string, so
        // callers cannot tell them apart.
        return AppUtils.getVersion();
    }

    @Override
    public String getSDKVersionName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 262, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return AppUtils.getVersion();
    }

    @Override
    public String getPayPrivateKey() {
        // All key and URL getters below return an empty string, so the U8 server, auth, pay and
        // analytics endpoints are never supplied from this class.
        return "";
    }

    @Override
    public String getU8ServerURL() {
        return "";
    }

    @Override
    public String getAuthURL() {
        return "";
    }

    @Override
    public String getPayCompleteURL() {
        return "";
    }

    @Override
    public String getAnalyticsURL() {
        return "";
    }

    @Override
    public String getOrderURL() {
        return "";
    }

    @Override
    public String getPayCheckURL() {
        return "";
    }

    /**
     * The event, feature and extra-data hooks are no-ops; calls are accepted and dropped.
     */
    @Override
    public void customEvent(String identifier, Map<String, Object> params) {

    }

    @Override
    public void performFeature(Activity activity, String serverId) {

    }

    @Override
    public void submitExtraData(U8UserExtraData data) {

    }
}
