/*
 * Copies the order fields of PayParams into a new HashMap that PayStartUseCase attaches as the ext
 * of its payBegin report.
 */
package com.q1.sdk.pay.web;

import com.q1.sdk.entity.PayParams;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayReportParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, Object> buildReportMap(PayParams params) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 386, new Class[]{PayParams.class}, Map.class);
        if (patchResult.isSupported) {
            return (Map<String, Object>) patchResult.result;
        }
        // A new map is made on each call; params must not be null, because its fields are read
        // without a check.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", params.orderNo);
        map.put("orderItem", params.orderItem);
        map.put("orderSign", params.orderSign);
        map.put("currencyType", params.currencyType);
        // Holds the payload as it is at call time; PayStartUseCase calls this after encoding, so
        // the encoded value is reported.
        map.put("developerPayload", params.developerPayload);
        map.put("serverId", params.serverId);
        map.put("money", params.money);
        return map;
    }
}
