/*
 * Keeps an in-memory list of non-empty string tokens behind one lazily created shared instance,
 * which callers reach through getInstance and use through the LegacyStore methods. put, has and
 * remove all ignore null or empty tokens. Every list access goes through getValues, so the list is
 * created on first use and again after clearAll drops it. Each method first calls PatchProxy.proxy
 * and, when the result is marked supported, returns that result instead of running its own body.
 */
package com.q1.sdk.user.service.impl;

import android.text.TextUtils;

import com.q1.sdk.user.service.LegacyStore;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

@Deprecated
public class LegacyStringCache implements LegacyStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static LegacyStore instance;
    /**
     * Null until first use and again after clearAll; it is read only through getValues.
     */
    private List<String> values;

    public static LegacyStore getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1059, new Class[0], LegacyStore.class);
        if (patchResult.isSupported) {
            return (LegacyStore) patchResult.result;
        }
        if (instance == null) {
            instance = new LegacyStringCache();
        }
        return instance;
    }

    private List<String> getValues() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1060, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    @Override
    public void put(String token) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 1062, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) {
            return;
        } else if (!TextUtils.isEmpty(token)) {
            // The list accepts duplicates, so putting "a" twice stores two entries, and after one
            // remove("a") has("a") is still true.
            getValues().add(token);
        }
    }

    @Override
    public boolean has(String token) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 1061, new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return getValues().contains(token);
    }

    @Override
    public boolean remove(String token) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 1063, new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (!TextUtils.isEmpty(token)) {
            // List.remove(Object) drops only the first equal entry and returns whether one was
            // found.
            return getValues().remove(token);
        }
        return false;
    }

    @Override
    public void clearAll() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1064, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        getValues().clear();
        // Setting the field to null after clearing lets the next getValues call allocate a fresh
        // list.
        values = null;
    }
}
