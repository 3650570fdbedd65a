/*
 * Keeps a per-phone, per-purpose cooldown for sending SMS codes, plus two small view helpers for
 * the login screens. recordSendTime stores the send moment in the static sendTimeMap under a key
 * from buildCodeKey and remembers the phone for login or bind use in SpUtils. canSendCode reads
 * the same map to allow a resend only after the cooldown. clearPhoneLoginRecords uses those
 * SpUtils entries to drop matching map entries.
 */
package com.q1.sdk.user.helper;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.usecase.DevelopConfigUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SmsCodeHelper {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PHONE_LOGIN_TYPE = 1;
    public static final int BIND_PHONE_TYPE = 2;
    /**
     * Static and in memory, so send times are shared by all callers within the process.
     */
    private static Map<String, Long> sendTimeMap = new HashMap<>();
    
    public static void clearPhoneLoginRecords() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 342, new Class[] {}, void.class);
        if (result.isSupported) {
            return;
        }
        if (sendTimeMap != null) {
            // Iterates over a copy so entries can be removed from sendTimeMap inside the loop
            // without a ConcurrentModificationException.
            Map<String, Long> oldMap = new HashMap<>(sendTimeMap);
            for (Map.Entry<String, Long> entry : oldMap.entrySet()) {
                String key = entry.getKey();
                // The empty check matters because every key contains the empty string. Each pref
                // is cleared on its first match. Example: both prefs hold 123, with keys
                // 123_getCode_1 and 123_getCode_2. The first key visited clears q1_phone_v, so the
                // second can then only match the bind branch, which clears q1_bind_phone_v.
                if (!"".equals(SpUtils.getString("q1_phone_v")) && key.contains(SpUtils.getString("q1_phone_v"))) {
                    Q1LogUtils.i(Q1Tag.Q1_LOGIN, "removePhoneLoginMapObj PHONE");
                    SpUtils.putString("q1_phone_v", "");
                    sendTimeMap.remove(key);
                } else if (!"".equals(SpUtils.getString("q1_bind_phone_v")) && key.contains(SpUtils.getString("q1_bind_phone_v"))) {
                    Q1LogUtils.i(Q1Tag.Q1_LOGIN, "removePhoneLoginMapObj BIND_PHONE");
                    SpUtils.putString("q1_bind_phone_v", "");
                    sendTimeMap.remove(key);
                }
            }
        }
    }
    
    public static void hideFeedbackIfClosed(View feedback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { feedback }, null, changeQuickRedirect, true, 343, new Class[] { View.class }, void.class);
        if (result.isSupported) {
            return;
        }
        // Leaves visibility untouched when feedback is enabled, so the view keeps whatever state
        // its layout gave it.
        if (!CacheFactory.obtainUseCase(DevelopConfigUseCase.class).isOpenServiceFeedback()) {
            feedback.setVisibility(View.GONE);
        }
    }
    
    public static void showDeviceInfo(TextView tvDeviceInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { tvDeviceInfo }, null, changeQuickRedirect, true, 344, new Class[] { TextView.class }, void.class);
        if (result.isSupported) {
            return;
        }
        // Builds an object with uuid from DeviceRepository and domain from ConfigRepository. On a
        // JSONException the text is not set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
            jsonObject.put("domain", CacheFactory.obtainRepository(ConfigRepository.class).getDomain());
            tvDeviceInfo.setText(jsonObject.toString());
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "android_id:" + CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static boolean canSendCode(String phone, int manner) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { phone, manner }, null, changeQuickRedirect, true, 339, new Class[] { String.class, int.class }, boolean.class);
        if (result.isSupported) {
            return (boolean)result.result;
        }
        long now = System.currentTimeMillis();
        String key = buildCodeKey(phone, manner);
        // 距上次发送超过60秒才可再次发送
        if (sendTimeMap.containsKey(key)) {
            // Worked example: sent at t=0 ms, a check at 60000 gives 60000 > 60000, which is
            // false; at 60001 it is true. A key with no recorded send is allowed.
            return now - sendTimeMap.get(key) > 60 * 1000;
        }
        return true;
    }
    
    public static void recordSendTime(String phone, int manner) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { phone, manner }, null, changeQuickRedirect, true, 340, new Class[] { String.class, int.class }, void.class);
        if (result.isSupported) {
            return;
        }
        // Only the two known manners remember the phone in SpUtils. Any other manner still gets a
        // send time, but clearPhoneLoginRecords matches keys only through a stored phone.
        if (PHONE_LOGIN_TYPE == manner) {
            SpUtils.putString("q1_phone_v", phone);
        } else if (BIND_PHONE_TYPE == manner) {
            SpUtils.putString("q1_bind_phone_v", phone);
        }
        sendTimeMap.put(buildCodeKey(phone, manner), System.currentTimeMillis());
    }
    
    private static String buildCodeKey(String phone, int manner) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { phone, manner }, null, changeQuickRedirect, true, 341, new Class[] { String.class, int.class }, String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        // Phone 123 with PHONE_LOGIN_TYPE gives 123_getCode_1, so login and bind codes for one
        // phone have separate cooldowns.
        return phone + "_getCode_" + manner;
    }
}
