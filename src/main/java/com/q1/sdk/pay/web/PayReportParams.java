package com.q1.sdk.pay.web;

import com.q1.sdk.entity.PayParams;

import java.util.HashMap;
import java.util.Map;

import l0.a_2;
import l0.f_2;
import l0.g_2;

public class PayReportParams {

    public static a_2 changeRedirect;

    /**
     * Builds a new map of seven order fields, used as the payBegin ext. params must be non-null,
     * while field values may be null.
     */
    public static Map<String, Object> buildReportMap(PayParams params) {
        g_2 patchResult = f_2.h(new Object[]{params}, null, changeRedirect, true, 386, new Class[]{PayParams.class}, Map.class);
        if (patchResult.a) {
            return (Map<String, Object>) patchResult.b;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", params.orderNo);
        map.put("orderItem", params.orderItem);
        map.put("orderSign", params.orderSign);
        map.put("currencyType", params.currencyType);
        map.put("developerPayload", params.developerPayload);
        map.put("serverId", params.serverId);
        map.put("money", params.money);
        return map;
    }
}
