/*
 * Converts objects to and from JSON with Gson. toJson serializes any object and returns an empty
 * string if serialization throws. toSubItemsList re-types a loosely typed list by serializing it
 * and parsing the JSON back as SubItemsBean entries.
 */
package com.q1.sdk.user.args;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.user.entity.UserCenterMenuEntity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toJson(Object object) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 2770, new Class[]{Object.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Stays empty if serialization throws, so callers get "" instead of an exception.
        String json = "";
        try {
            json = GsonUtils.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 把一个list《？》 转为SubItemsBean列表
     * @param entryBeans
     * @return
     */
    public static List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> toSubItemsList(List<?> entryBeans) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{entryBeans}, null, changeQuickRedirect, true, 2771, new Class[]{List.class}, List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        // A null input, or an empty serialized string, leaves the result null rather than an empty
        // list.
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItemsBeans = null;
        if(entryBeans != null) {
            // The round trip through JSON lets elements of any shape, such as maps, become
            // SubItemsBean objects whose fields are matched by JSON name.
            String entryBeansStr = GsonUtils.toJson(entryBeans);
            if(!TextUtils.isEmpty(entryBeansStr)) {
                // The anonymous TypeToken keeps the generic element type, which a plain List.class
                // would lose to erasure.
                subItemsBeans = new Gson().fromJson(entryBeansStr, new TypeToken<List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean>>(){}.getType());
            }
        }
        return subItemsBeans;
    }
}
