/*
 * Implements the platform's account-authenticator callbacks. AccountAuthenticatorService builds
 * one in onCreate and returns its getIBinder() from onBind, which is how the framework reaches
 * these overrides. Every override, and the private getTag, checks PatchProxy with the static
 * changeQuickRedirect before running its own body. Log lines take their tag from getTag, which
 * falls back to Q1Object.Q1LoginObject. getAuthTokenLabel is the only override whose fallback
 * returns data: the application name.
 */
package com.q1.sdk.user.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.AppUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Each override tries PatchProxy first and returns its result when supported. Otherwise it
 * only logs, and the Bundle-returning methods give an empty Bundle, so no account operation
 * produces an intent, token or account data here.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Static, so one value governs the PatchProxy checks of every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by AccountAuthenticatorService.onCreate with the application context.
     */
    public AccountAuthenticator(Context context) {
        super(context);
        // getTag runs from the constructor. It reads the static changeQuickRedirect, which needs no instance
        // state.
        CommLogUtils.d(getTag(), "Authenticator create~~~!!!");
    }

    /**
     * The tag is resolved again on every call, never cached; a patched result takes precedence
     * over Q1LoginObject's tag.
     */
    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1010, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * The empty Bundle returned below sets none of the keys that AccountManager reads from an
     * addAccount result.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] requiredFeatures, Bundle bundle) {
        // The Class array lists the parameter types in declared order, including String[].class
        // for requiredFeatures.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountAuthenticatorResponse, accountType, authTokenType, requiredFeatures, bundle}, this, changeQuickRedirect, false, 1017, new Class[]{AccountAuthenticatorResponse.class, String.class, String.class, String[].class, Bundle.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        CommLogUtils.d(getTag(), "addAccount");
        return new Bundle();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        // A supported patch result is cast to Bundle, so the patch must supply a Bundle or null.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountAuthenticatorResponse, account, bundle}, this, changeQuickRedirect, false, 1012, new Class[]{AccountAuthenticatorResponse.class, Account.class, Bundle.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        CommLogUtils.d(getTag(), "confirmCredentials");
        return new Bundle();
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType) {
        // Same proxy-then-empty-Bundle pattern as addAccount, with the two editProperties
        // arguments.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountAuthenticatorResponse, accountType}, this, changeQuickRedirect, false, 1016, new Class[]{AccountAuthenticatorResponse.class, String.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        CommLogUtils.d(getTag(), "editProperties");
        return new Bundle();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        // The authTokenType is passed on to the proxy but not used by the fallback.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountAuthenticatorResponse, account, authTokenType, bundle}, this, changeQuickRedirect, false, 1014, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        CommLogUtils.d(getTag(), "getAuthToken");
        return new Bundle();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{authTokenType}, this, changeQuickRedirect, false, 1011, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        CommLogUtils.d(getTag(), "getAuthTokenLabel");
        // The label is the application name, read via AppUtils from the Application held by
        // ContextRepository.
        return AppUtils.getApplicationName(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] features) {
        // The features array is handed to the proxy as is; the fallback ignores it.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountAuthenticatorResponse, account, features}, this, changeQuickRedirect, false, 1015, new Class[]{AccountAuthenticatorResponse.class, Account.class, String[].class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        CommLogUtils.d(getTag(), "hasFeatures");
        return new Bundle();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        // Same pattern for credential updates: on fallback the method logs and returns an empty
        // Bundle.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{accountAuthenticatorResponse, account, authTokenType, bundle}, this, changeQuickRedirect, false, 1013, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        CommLogUtils.d(getTag(), "updateCredentials");
        return new Bundle();
    }
}
