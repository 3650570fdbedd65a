package com.q1.sdk.common.report;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.core.ReportCall;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.ParamsHelper;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, Object> decomposeExtra(String extInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extInfo}, null, changeQuickRedirect, true, 886, new Class[]{String.class}, Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        extInfo = handleExtinfo(extInfo);
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(extInfo)) {
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "decomposeExtra" + " 扩展参数extraInfo为空，不进行解析");
            return params;
        }
        String[] extra = extInfo.split(";");
        for (String s : extra) {
            if (TextUtils.isEmpty(s)) {
                Q1LogUtils.w(Q1Tag.Q1_REPORT, "decomposeExtra" + " 扩展参数解析，存在空值；extraInfo：" + extInfo);
                continue;
            }
            String[] split = s.split("=");
            if (split.length == 2) {
                String key = split[0];
                String value = split[1];
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    Q1LogUtils.e(Q1Tag.Q1_REPORT, "decomposeExtra" + " 扩展参数解析，存在空值；key:" + key + "; value" + value + "extraInfo：" + extInfo);
                    continue;
                }

                if (value.startsWith("{") && value.endsWith("}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        params.put(key, jsonObject);
                        continue;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Q1LogUtils.e(Q1Tag.Q1_REPORT, "decomposeExtra" + " 扩展参数解析，JSONObject不符合预定格式；key:" + key + "; value" + value + "extraInfo：" + extInfo);
                    }
                } else if (value.startsWith("[") && value.endsWith("]")) {
                    try {
                        JSONArray jsonObject = new JSONArray(value);
                        params.put(key, jsonObject);
                        continue;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Q1LogUtils.e(Q1Tag.Q1_REPORT, "decomposeExtra" + " 扩展参数解析，JSONArray不符合预定格式；key:" + key + "; value" + value + "extraInfo：" + extInfo);
                    }
                }
                params.put(key, value);
            }
        }

        return params;
    }

    public static Map<String, Object> createParams(String key, Object value) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 888, new Class[]{String.class, Object.class}, Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        return new ParamsHelper.Builder().put(key, value).build();
    }

    private static String handleExtinfo(String extInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extInfo}, null, changeQuickRedirect, true, 887, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(extInfo)) {
            return extInfo;
        }
        return extInfo.replace("\\u0000","");
    }

    /**
     * 补填字段
     */
    public static HashMap<String, Object> getPropertiesMap(String msg, int resultCode) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{msg, Integer.valueOf(resultCode)}, null, changeQuickRedirect, true, 890, new Class[]{String.class, Integer.TYPE}, HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap) patchResult.result;
        }
        HashMap<String, Object> extInfo = new HashMap<>();
        extInfo.put(ReportConstants.MSG, msg);
        extInfo.put("result_code", resultCode);
        return extInfo;
    }

    public static void retryReport(ReportCall call) {
        if (PatchProxy.proxy(new Object[]{call}, null, changeQuickRedirect, true, 889, new Class[]{ReportCall.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CacheFactory.obtainRepository(GameConfigRepository.class).isSdkInit()) {
            call.track();
        } else {
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 891, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    int runCount = 0;
                    // 等待 SDK 初始化完成，超时后放弃上报
                    while (!CacheFactory.obtainRepository(GameConfigRepository.class).isSdkInit()) {
                        if (runCount > 120) {
                            return;
                        }
                        runCount++;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                    call.track();
                }
            });
        }
    }

}
