/*
 * Base for beans that carry a JSON object, with helpers that turn a missing value into the text
 * "unknown" before it is stored.
 */
package com.q1.sdk.common.utils.device;

import android.text.TextUtils;

import java.io.Serializable;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONObject;

public class BaseBean implements Serializable {
    // Hook through which a hot-fix patch may replace the methods below
    public  static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Subclasses fill this object, and toJSONObject returns this same instance, so a caller's
     * edits show up in the bean.
     */
    protected JSONObject jsonObject = new JSONObject();

    /**
     * Only null maps to "unknown"; an empty sequence comes back as an empty string.
     */
    public String isEmpty(CharSequence charSequence) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{charSequence}, this, changeQuickRedirect, false, 2373, new Class[]{CharSequence.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (charSequence == null) {
            return "unknown";
        }
        return charSequence.toString();
    }

    /**
     * A String argument binds to this overload, where null and "" both give "unknown".
     */
    public String isEmpty(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 2372, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(str)) {
            return "unknown";
        }
        return str;
    }

    public JSONObject toJSONObject() {
        return this.jsonObject;
    }
}
