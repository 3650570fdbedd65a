package com.q1.sdk.user.service.impl;

import android.text.TextUtils;

import com.q1.sdk.user.service.LegacyStore;

import java.util.ArrayList;
import java.util.List;

import l0.a_2;
import l0.f_2;
import l0.g_2;

/**
 * Holds a list of non-empty strings in one shared instance, created on the first getInstance call.
 */
@Deprecated
public class LegacyStringCache implements LegacyStore {
    public static a_2 patchRedirect;
    private static LegacyStore instance;
    private List<String> values;

    public static LegacyStore getInstance() {
        g_2 patchResult = f_2.h(new Object[0], null, patchRedirect, true, 1059, new Class[0], LegacyStore.class);
        if (patchResult.a) {
            return (LegacyStore) patchResult.b;
        }
        if (instance == null) {
            instance = new LegacyStringCache();
        }
        return instance;
    }

    private List<String> getValues() {
        g_2 patchResult = f_2.h(new Object[0], this, patchRedirect, false, 1060, new Class[0], List.class);
        if (patchResult.a) {
            return (List) patchResult.b;
        }
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    @Override
    public void put(String str) {
        g_2 patchResult = f_2.h(new Object[]{str}, this, patchRedirect, false, 1062, new Class[]{String.class}, void.class);
        if (patchResult.a) {
            return;
        } else if (!TextUtils.isEmpty(str)) {
            getValues().add(str);
        }
    }

    @Override
    public boolean has(String str) {
        g_2 patchResult = f_2.h(new Object[]{str}, this, patchRedirect, false, 1061, new Class[]{String.class}, boolean.class);
        if (patchResult.a) {
            return ((Boolean) patchResult.b).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only checks membership; nothing is removed.
        return getValues().contains(str);
    }

    @Override
    public boolean remove(String str) {
        g_2 patchResult = f_2.h(new Object[]{str}, this, patchRedirect, false, 1063, new Class[]{String.class}, boolean.class);
        if (patchResult.a) {
            return ((Boolean) patchResult.b).booleanValue();
        }
        if (!TextUtils.isEmpty(str)) {
            // Removes the first matching entry and reports whether one was found, so a string put
            // twice needs two calls.
            return getValues().remove(str);
        }
        return false;
    }

    @Override
    public void clearAll() {
        g_2 patchResult = f_2.h(new Object[0], this, patchRedirect, false, 1064, new Class[0], void.class);
        if (patchResult.a) {
            return;
        }
        getValues().clear();
        // Dropping the list makes the next access start with a fresh empty one.
        values = null;
    }
}
