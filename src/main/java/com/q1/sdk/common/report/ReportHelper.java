/*
 * Builds parameter maps for report events and sends user-property updates through ReportManager's
 * thinking attribute builder, each with THINKING_SDK added as target.
 */
package com.q1.sdk.common.report;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.helper.ParamsHelper;

import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * description : 提供上报事件的参数
 */
public class ReportHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取【上报json字符串】所需的参数map
     * @param msg 消息
     * @param resultCode 返回的状态码
     */
    @SuppressWarnings("unchecked")
    public static Map<String,Object> getPropertiesMap(String msg, int resultCode){
        // The result holds the message under ReportConstants.MSG and the code under the literal
        // key "result_code". ("timeout", -1) gives those two entries.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{msg, Integer.valueOf(resultCode)}, null,
                changeQuickRedirect, true, 864, new Class[]{String.class, int.class}, Map.class);
        if (patchResult.isSupported) {
            // The patch result arrives as Object, hence the unchecked cast covered by the
            // annotation.
            return (Map<String, Object>) patchResult.result;
        }
        return ParamsHelper.createParams()
                .put(ReportConstants.MSG,msg)
                .put("result_code",resultCode)
                .build();
    }

    /**
     * 【仅TA使用】
     * 直接上报用户标签
     * @param profileSet 用户标签json
     */
    public static void profileSet(String profileSet) {
        if (PatchProxy.proxy(new Object[]{profileSet}, null, changeQuickRedirect, true, 866,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The whole JSON string is handed over as one value; userSet below sends a single key and
        // value instead. Both end by calling userSet() on the builder, which performs the send.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSetJson(profileSet)
                .addThinking(ReportTarget.THINKING_SDK)
                .userSet();
    }

    /**
     * 【仅TA使用】
     * 上报用户某个key的标签
     * @param key 用户标签key
     * @param value 需要修改的值
     */
    public static void userSet(String key, Object value){
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 865,
                new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet(key,value)
                .addThinking(ReportTarget.THINKING_SDK)
                .userSet();
    }
}
