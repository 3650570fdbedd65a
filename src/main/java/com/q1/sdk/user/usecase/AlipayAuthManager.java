/*
 * Starts an Alipay account-authorization flow and maps its result onto an InnerCallback that
 * carries the auth code. auth checks by reflection that the Alipay SDK is present, then stores the
 * callback. It builds the authorization URL from a stored app id and runs OpenAuthTask on the
 * activity held by ContextRepository. onResult then reports success with the auth_code extra, or
 * failure with the raw code and message. isAppInstalled only asks AppUtils, and onActivityResult
 * does nothing, since results arrive through the OpenAuthTask callback.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IPayAuth;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Starts an Alipay account authorization through OpenAuthTask and passes the result to the
 * callback given to that auth call. Each method first asks PatchProxy, and a handled result
 * replaces the body.
 */
public class AlipayAuthManager implements IPayAuth, IUseCase {

    public static final String logTag = "AlipayAuthManager";
    /**
     * The latest callback passed to auth. It is null until auth first gets past the SDK check, and
     * is replaced on every later call.
     */
    private InnerCallback<String> callback;

    /**
     * Returns the callback that the latest auth stored.
     */
    public static InnerCallback getCallback(AlipayAuthManager manager) {
        // Static read access to the private field. It returns whatever the latest auth stored,
        // which may be null.
        return manager.callback;
    }

    @Override
    public void auth(InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[] { callback }, this, changeQuickRedirect, false, 2433, new Class[] { InnerCallback.class }, Void.TYPE).isSupported) {
            return;
        }
        // Class.forName probes for the Alipay SDK, so a build without it logs a warning and
        // returns before reaching OpenAuthTask. The callback is not called in that case, and the
        // stored one is left unchanged.
        try {
            Class.forName("com.alipay.sdk.app.OpenAuthTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Q1LogUtils.w(Q1Tag.Q1_PAY, "未集成 alipay SDK");
            return;
        }
        // Stored on the instance and also captured, so each result goes to the callback of its own auth.
        this.callback = callback;

        Map<String, String> targetUrl = new HashMap<>();
        // The app id comes from SpUtils under q1_alipayapp_id. When it is empty or missing, the
        // fixed literal below goes into the URL instead.
        String appId = SpUtils.getString("q1_alipayapp_id");
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_ALIPAY_APP_ID";
        }
        Q1LogUtils.d(Q1Tag.Q1_PAY, "appId:" + appId);
        // The map carries a single url entry built from the app id, with scope auth_user and state
        // init.
        targetUrl.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + appId + "&scope=auth_user&state=init");

        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        OpenAuthTask authTask = new OpenAuthTask(activity);
        authTask.execute("__q1sdk_alipay_auth__", OpenAuthTask.BizType.AccountAuth, targetUrl, new OpenAuthTask.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResult(int code, String msg, Bundle extra) {
                if (PatchProxy.proxy(new Object[] { new Integer(code), msg, extra }, this, changeQuickRedirect, false, 2434, new Class[] { Integer.TYPE, String.class, Bundle.class }, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_PAY, "alipayAuth onResult code:" + code + ",msg:" + msg + ",bundle:" + extra);

                // A result without extras is handled as an empty bundle.
                if (extra == null)
                    extra = Bundle.EMPTY;

                // With no callback, the result is only logged above and then dropped.
                if (callback == null)
                    return;

                // 9000 表示授权成功
                if (code == 9000) {
                    // Bundle.getString returns null when auth_code is absent, so success can
                    // deliver a null code. The Bundle.EMPTY fallback above keeps this line from
                    // throwing.
                    String authCode = extra.getString("auth_code");
                    callback.onSuccess(authCode, msg);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        }, false);
    }

    /**
     * Does nothing; this class receives results only through the OpenAuthTask callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isAppInstalled() {//有支付宝返回true
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2432, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return AppUtils.isAlipayInstalled();
    }

    /**
     * Passed to every PatchProxy call here. The anonymous callback declares its own field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
