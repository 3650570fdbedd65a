/*
 * Caches and persists device identifiers and device properties for the SDK. Values come from
 * memory fields, from preferences through savePreferencesDeviceData and getPreferencesDeviceData
 * (strings stored Base64-encoded), or from DeviceUtils helpers, and most getters fill their field
 * lazily on the first non-empty result. The OAID and the ZXID entity are fetched asynchronously
 * and written back by callbacks on other threads, so callers get "" or null until those finish.
 * getUuid chooses the device UUID from memory, preferences, a name-based UUID of the Android ID,
 * or the random ID from getOldUuid, and skips values listed in an exclusion map built from the
 * init config. getOaid and getCarrier return "" while the privacy policy still has to be agreed.
 */
package com.q1.sdk.common.repository;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.ZXIDEntity;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Base64Util;
import com.q1.sdk.common.utils.DeviceUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.ZXIDUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;

import java.util.HashMap;
import java.util.UUID;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * Each method first offers the call to PatchProxy. When the result reports isSupported, that
 * result is returned and the rest of the body is skipped.
 */
public class DeviceRepository extends AbsRepository {
    /**
     * Static hook handed to every PatchProxy.proxy call made by this class's own methods; each
     * anonymous callback below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The four string keys are written through savePreferencesDeviceData, so their values are
     * stored Base64-encoded.
     */
    private static final String SP_KEY_OAID = "DeviceRepository_OAID";
    private static final String SP_KEY_DEVICE_ID = "DeviceRepository_DeviceId";
    private static final String SP_KEY_OLD_DEVICE_ID = "DeviceRepository_OldDeviceId";   // Random Id
    private static final String SP_KEY_IMEI = "DeviceRepository_IMEI";
    /**
     * The two boolean keys are written directly through Q1CacheUtils, without the Base64 step.
     */
    private static final String SP_KEY_IS_EMULATOR = "DeviceRepository_Emulator";
    private static final String SP_KEY_IS_LARGE_WINDOW = "DeviceRepository_LARGE_WINDOW ";
    private static final String KEY_PRE = "DeviceRepository_";
    /**
     * Volatile because the OAID callback writes it from a pool thread while getOaid reads it on
     * the caller's thread.
     */
    private volatile String oaid;
    /**
     * Set by the first getOaid call that finds nothing stored. The shown code never clears it, so
     * each instance starts at most one background OAID request.
     */
    private volatile boolean hasRequest = false;

    /**
     * Filled lazily by getAndroidId; stays empty, and is fetched again on the next call, while
     * DeviceUtils returns an empty value.
     */
    private String mAndroidId;
    private String mImei;
    /**
     * Current device UUID, chosen by getUuid or overwritten by setUuidInCloud.
     */
    private String mUUid;

    /**
     * Random fallback ID managed by getOldUuid; isExcludeUuid also writes an excluded UUID here
     * when it detects one.
     */
    private String mOldUuid;

    // 判断是否需要变更UUID
    private boolean isChangeUuid = false;
    private String drmId;

    private String phoneBrand = "";
    private String phoneManufacturer = "";
    private String deviceType = "";
    private String systemLanguage = "";
    private String zoneOffset = "";
    private String carrier = "";
    private String screenResolution = "";
    /**
     * The RAM, disk and battery values are refetched at most once per 60000 ms. Each *GetTime
     * field holds the millisecond timestamp of the last fetch and starts at 0, so the first call
     * always fetches.
     */
    private String ram;
    private long ramGetTime;
    private String disk;
    private long diskGetTime;
    private long batteryLevel;
    private long batteryLevelGetTime;

    /**
     * Built once by getExcludeUuidMap. Keys are excluded Android IDs and values are the name-based
     * UUIDs derived from them.
     */
    private HashMap<String, String> mExcludeUuidMap;

    /**
     * Returns null until the success callback registered by initZXID has run with a non-null
     * result.
     */
    public ZXIDEntity getZXIDEntity() {
        return mZXIDEntity;
    }

    private ZXIDEntity mZXIDEntity;

    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1158, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1DeviceObject.getTag();
    }

    public String getOaid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Until the privacy policy is agreed, the OAID is neither read nor requested, and the
        // result is "".
        if (CacheFactory.obtainRepository(PrivacyRepository.class).shouldAgreePrivacyPolicy()) {
            Q1LogUtils.w(getTag(), "Privacy not agreed,get phone info for getOaid is null");
            return "";
        }
        if (!TextUtils.isEmpty(this.oaid)) {
            return this.oaid;
        }
        // The stored value is returned but not copied into the field, so later calls read
        // preferences again until the async callback sets the field.
        String preferencesDeviceData = getPreferencesDeviceData(SP_KEY_OAID);
        if (TextUtils.isEmpty(preferencesDeviceData)) {
            // Only the first call that finds nothing stored starts the request. That call, and any
            // call made before the result arrives, gets "" and must ask again later.
            if (!this.hasRequest) {
                this.hasRequest = true;
                getOaidAsync();
            }
        } else {
            return preferencesDeviceData;
        }
        return "";
    }

    private void getOaidAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), "----------- getOaidAsync -----------");
        // Runs on the IO pool so the caller is not blocked by the delay or the lookup.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1161, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Waits one second before asking. If the wait is interrupted, the stack trace
                    // is printed and the request still goes ahead.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getOaidAsycInternal();
            }
        });
    }

    private void getOaidAsycInternal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeviceUtils.getOaidAsyc(new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.q1.sdk.callback.InnerCallback
            public void onSuccess(String value, String msg) {
                if (PatchProxy.proxy(new Object[]{value, msg}, this, changeQuickRedirect, false, 1162, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                } else if (!TextUtils.isEmpty(value)) {
                    // Only a value that differs from the one in memory is persisted, assigned and
                    // reported, so a repeated identical OAID does not produce a second "adCheck"
                    // event.
                    if (!StringUtil.equals(DeviceRepository.this.oaid, value)) {
                        Q1LogUtils.d(DeviceRepository.this.getTag(), "get oaid succeed: " + value);
                        // Persisted before the field is assigned, so a value already visible
                        // through getOaid is also in preferences.
                        DeviceRepository.this.savePreferencesDeviceData(DeviceRepository.SP_KEY_OAID, value);
                        DeviceRepository.this.oaid = value;
                        Q1LogUtils.d(DeviceRepository.this.getTag(), "get phone info for oaid:" + DeviceRepository.this.oaid);
                        Q1Logger.builder(ReportFrom.FROM_SDK, DeviceRepository.this.getTag()).action("adCheck").target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_START).track();
                    }
                }
            }

            @Override // com.q1.sdk.callback.InnerCallback
            public void onFailure(int code, String msg) {
            }
        });
    }

    public String getAndroidId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1132, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Q1LogUtils.d(getTag(), "get phone info for AndroidId nc:" + this.mAndroidId);
        // Cached only in memory. An empty lookup result leaves the field empty, and the lookup
        // runs again on the next call.
        if (TextUtils.isEmpty(this.mAndroidId)) {
            String androidId = DeviceUtils.getAndroidId();
            this.mAndroidId = androidId;
            Q1LogUtils.d(getTag(), "get phone info for AndroidId for loc:" + this.mAndroidId);
        }
        return this.mAndroidId;
    }

    public String getImei() {
        return "";
    }

    public String getOldUuid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1138, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Locked on the instance so that two concurrent first calls cannot each generate and store
        // a different random ID.
        synchronized (this) {
            // A value in memory counts as usable only if it is non-empty and has no "@". A usable
            // value is written back to preferences on every call.
            if (!TextUtils.isEmpty(this.mOldUuid) && !this.mOldUuid.contains("@")) {
                savePreferencesDeviceData(SP_KEY_OLD_DEVICE_ID, this.mOldUuid);
                Q1LogUtils.d(getTag(), "memory getOldUUID  = " + this.mOldUuid);
                return this.mOldUuid;
            }
            // Otherwise the stored value is loaded. An empty stored value, or one with "@", is
            // replaced by a fresh random UUID that is persisted, so later calls and later runs
            // reuse it.
            this.mOldUuid = getPreferencesDeviceData(SP_KEY_OLD_DEVICE_ID);
            if (TextUtils.isEmpty(this.mOldUuid) || this.mOldUuid.contains("@")) {
                this.mOldUuid = UUID.randomUUID().toString();
                Q1LogUtils.d(getTag(), "randomUUID getOldUUID  = " + this.mOldUuid);
                savePreferencesDeviceData(SP_KEY_OLD_DEVICE_ID, this.mOldUuid);
            } else {
                Q1LogUtils.d(getTag(), "cache getOldUUID  = " + this.mOldUuid);
                return this.mOldUuid;
            }
            Q1LogUtils.d(getTag(), "randomUUID return getOldUUID  = " + this.mOldUuid);
            return this.mOldUuid;
        }
    }

    public void setEmulator(boolean emulator) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(emulator ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1140, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            Q1CacheUtils.setSPreferencesData(SP_KEY_IS_EMULATOR, emulator);
        }
    }

    public boolean isEmulator() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1141, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // A missing entry comes back as null and reads as false, so the result is true only after
        // setEmulator(true).
        Boolean sPreferencesData = Q1CacheUtils.getSPreferencesData(SP_KEY_IS_EMULATOR, Boolean.class);
        if (sPreferencesData == null || !sPreferencesData.booleanValue()) {
            return false;
        }
        return true;
    }

    public String getDrmId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1142, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Cached after the first non-empty result. An empty result is fetched again on the next
        // call.
        if (!TextUtils.isEmpty(this.drmId)) {
            return this.drmId;
        }
        this.drmId = com.q1.common.util.DeviceUtils.getDrmId();
        return this.drmId;
    }

    public void initZXID() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The helper is initialised with the application context before the request is made. The
        // permission dialog is turned off, so this request does not prompt the user.
        ZXIDUtils.sharedInstance().init(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext());
        ZXIDUtils.sharedInstance().allowPermissionDialog(false);
        ZXIDUtils.sharedInstance().getZXID(new ZXIDListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(ZXID zxid) {
                if (PatchProxy.proxy(new Object[]{zxid}, this, changeQuickRedirect, false, 1164, new Class[]{ZXID.class}, Void.TYPE).isSupported) {
                    return;
                } else if (zxid == null) {
                    Q1LogUtils.e(DeviceRepository.this.getTag(), "获取ZID失败，onSuccess ZXID is null");
                } else {
                    // Each success builds a new entity that replaces the previous one as a whole.
                    DeviceRepository.this.mZXIDEntity = new ZXIDEntity();
                    DeviceRepository.this.mZXIDEntity.setZxid(zxid.getValue());
                    DeviceRepository.this.mZXIDEntity.setOaid(zxid.getOpenid());
                    DeviceRepository.this.mZXIDEntity.setExpiredTime(zxid.getExpiredTime());
                    // The aids object is optional. When it is present, optString gives "" for a
                    // missing key, so the app and vendor IDs are never null in that case.
                    JSONObject aids = zxid.getAids();
                    if (aids != null) {
                        DeviceRepository.this.mZXIDEntity.setAaid(aids.optString("appAid"));
                        DeviceRepository.this.mZXIDEntity.setVaid(aids.optString("venderAid"));
                    }
                }
            }

            public void onFailed(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 1165, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure is only logged. mZXIDEntity keeps its previous value, which is null if
                // no success has happened.
                Q1LogUtils.e(DeviceRepository.this.getTag(), "获取ZID失败：" + msg);
            }
        });
    }

    @Override
    public void doMigrate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copies each value kept by Q1SpUtils into this repository's key and skips empty ones. A
        // non-empty value overwrites anything already stored under the new key.
        String oaid = Q1SpUtils.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            savePreferencesDeviceData(SP_KEY_OAID, oaid);
        }
        String deviceId = Q1SpUtils.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            savePreferencesDeviceData(SP_KEY_DEVICE_ID, deviceId);
        }
        String oldDeviceId = Q1SpUtils.getOldDeviceId();
        if (!TextUtils.isEmpty(oldDeviceId)) {
            savePreferencesDeviceData(SP_KEY_OLD_DEVICE_ID, oldDeviceId);
        }
        String imei = Q1SpUtils.getImei();
        if (!TextUtils.isEmpty(imei)) {
            savePreferencesDeviceData(SP_KEY_IMEI, imei);
        }
    }

    @Override
    public void doPreRead() {
    }

    /**
     * Empty keys and empty values are refused with an info log, so "" is never stored. A stored
     * string always holds the Base64 form of the value.
     */
    private void savePreferencesDeviceData(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (TextUtils.isEmpty(key)) {
            Q1LogUtils.i(getTag(), "savePreferencesData failed, key is empty.");
        } else if (TextUtils.isEmpty(value)) {
            Q1LogUtils.i(getTag(), "savePreferencesData failed, value is empty.");
        } else {
            Q1CacheUtils.setSPreferencesData(key, Base64Util.encode(value));
        }
    }

    /**
     * Reverses savePreferencesDeviceData. It returns "" for an empty key or a missing entry, and
     * otherwise returns the decoded value.
     */
    private String getPreferencesDeviceData(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1145, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (TextUtils.isEmpty(key)) {
            Q1LogUtils.i(getTag(), "savePreferencesData failed, key is empty.");
            return "";
        } else {
            String sPreferencesData = Q1CacheUtils.getSPreferencesData(key, String.class);
            if (TextUtils.isEmpty(sPreferencesData)) {
                Q1LogUtils.i(getTag(), "savePreferencesData failed, getSPreferencesData is empty.");
                return "";
            }
            return Base64Util.decode(sPreferencesData);
        }
    }

    public String getPhoneBrand() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1146, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // These string fields start as "", so the first call queries DeviceUtils. A helper that
        // returns "" is queried again on every call.
        if (TextUtils.isEmpty(this.phoneBrand)) {
            this.phoneBrand = com.q1.sdk.common.utils.DeviceUtils.getPhoneBrand();
        }
        return this.phoneBrand;
    }

    public String getPhoneManufacturer() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1147, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(this.phoneManufacturer)) {
            this.phoneManufacturer = com.q1.sdk.common.utils.DeviceUtils.getPhoneManufacturer();
        }
        return this.phoneManufacturer;
    }

    public String getDeviceType() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1148, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(this.deviceType)) {
            // The device type, carrier and screen resolution are read through the Application
            // object obtained from ContextRepository.
            this.deviceType = com.q1.sdk.common.utils.DeviceUtils.getDeviceType(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
        }
        return this.deviceType;
    }

    public String getSystemLanguage() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1149, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(this.systemLanguage)) {
            this.systemLanguage = com.q1.sdk.common.utils.DeviceUtils.getSystemLanguage();
        }
        return this.systemLanguage;
    }

    public String getZoneOffset() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(this.zoneOffset)) {
            // String.valueOf of the offset is never empty, so after the first call the value stays
            // fixed for the life of the instance.
            this.zoneOffset = String.valueOf(com.q1.sdk.common.utils.DeviceUtils.getZoneOffset());
        }
        return this.zoneOffset;
    }

    public String getCarrier() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1151, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (CacheFactory.obtainRepository(PrivacyRepository.class).shouldAgreePrivacyPolicy()) {
            Q1LogUtils.w(getTag(), "Privacy policy not agreed, returning empty carrier");
            return "";
        } else {
            if (TextUtils.isEmpty(this.carrier)) {
                this.carrier = com.q1.sdk.common.utils.DeviceUtils.getCarrier(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
            }
            return this.carrier;
        }
    }

    public String getScreenResolution() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1152, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(this.screenResolution)) {
            this.screenResolution = com.q1.sdk.common.utils.DeviceUtils.getScreenResolution(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
        }
        return this.screenResolution;
    }

    public Object getRam() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1154, new Class[0], Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with a fetch at t=100000, a call at t=150000 (difference 50000) returns the
        // cached value, and a call at t=170001 fetches again.
        if (currentTimeMillis - this.ramGetTime <= 60000) {
            return this.ram;
        }
        this.ram = com.q1.sdk.common.utils.DeviceUtils.getRam(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
        this.ramGetTime = currentTimeMillis;
        return this.ram;
    }

    public Object getDisk() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1155, new Class[0], Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Uses the same 60000 ms window as getRam, with its own timestamp, so the disk and RAM
        // values refresh independently.
        if (currentTimeMillis - this.diskGetTime <= 60000) {
            return this.disk;
        }
        this.disk = com.q1.sdk.common.utils.DeviceUtils.getDisk(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
        this.diskGetTime = currentTimeMillis;
        return this.disk;
    }

    public long getBatteryLevel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1153, new Class[0], Long.TYPE);
        if (patchResult.isSupported) {
            return ((Long) patchResult.result).longValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Cached like RAM and disk. Before the first fetch the field is 0, but the first call
        // always fetches because batteryLevelGetTime is 0.
        if (currentTimeMillis - this.batteryLevelGetTime <= 60000) {
            return this.batteryLevel;
        }
        this.batteryLevel = com.q1.sdk.common.utils.DeviceUtils.getBatteryLevel(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
        this.batteryLevelGetTime = currentTimeMillis;
        return this.batteryLevel;
    }

    public boolean getDeviceLargeWindow() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1157, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // As with isEmulator, a missing entry reads as false.
        Boolean sPreferencesData = Q1CacheUtils.getSPreferencesData(SP_KEY_IS_LARGE_WINDOW, Boolean.class);
        if (sPreferencesData == null || !sPreferencesData.booleanValue()) {
            return false;
        }
        return true;
    }

    public void setDeviceLargeWindow(boolean largeWindow) {
        if (PatchProxy.proxy(new Object[]{new Byte(largeWindow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1156, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            // Stored as a raw boolean under its own key, not Base64-encoded.
            Q1CacheUtils.setSPreferencesData(SP_KEY_IS_LARGE_WINDOW, largeWindow);
        }
    }

    /**
     * Resolves the UUID in order: a usable value in memory, then a usable stored value, then
     * getOldUuid in a cloud-game environment, then the Android ID's name-based UUID, then a random
     * UUID if an excluded value was seen, and otherwise getOldUuid.
     */
    public String getUuid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1133, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Runs first, so a change flagged by an earlier call is reported before this call can flag
        // another.
        trackChangeUuid();
        // isExcludeUuid returns true for a usable value: non-empty, without "@", and not one of
        // the excluded UUIDs. A usable value in memory is persisted again and returned.
        if (isExcludeUuid(this.mUUid)) {
            savePreferencesDeviceData(SP_KEY_DEVICE_ID, this.mUUid);
            return this.mUUid;
        }
        // The stored value is loaded into mUUid even when it is unusable, so mUUid is overwritten
        // before the fallbacks run.
        String preferencesDeviceData = getPreferencesDeviceData(SP_KEY_DEVICE_ID);
        this.mUUid = preferencesDeviceData;
        if (isExcludeUuid(preferencesDeviceData)) {
            return this.mUUid;
        }
        // In a cloud-game environment the UUID is never derived from the Android ID; the random ID
        // from getOldUuid is returned and is not stored under SP_KEY_DEVICE_ID.
        if (isExcludeUuid(this.mUUid) || CacheFactory.obtainRepository(CloudGameRepository.class).isCloudGameEnv()) {
            return getOldUuid();
        }
        String androidId = getAndroidId();
        // A usable Android ID always maps to the same name-based (MD5, version 3) UUID of its
        // bytes, so the result is stable for that Android ID.
        if (isUseAndroidId(androidId)) {
            this.mUUid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            Q1LogUtils.i(getTag(), "正确生成了uuid");
        } else if (this.isChangeUuid) {
            this.mUUid = UUID.randomUUID().toString();
            Q1LogUtils.i(getTag(), "命中后重新随机生成了uuid");
        } else {
            // Example: with nothing stored, an empty Android ID and no excluded match, the random
            // ID from getOldUuid is returned without being stored under SP_KEY_DEVICE_ID.
            return getOldUuid();
        }
        savePreferencesDeviceData(SP_KEY_DEVICE_ID, this.mUUid);
        return this.mUUid;
    }

    public void setUuidInCloud(String uuid) {
        if (PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 1139, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(getTag(), "云游戏 更新了uuid：" + uuid + "; 现有mUUid：" + this.mUUid);
        // Takes the value as given, with no usability check. An empty uuid still replaces the
        // field, but savePreferencesDeviceData refuses to store it.
        this.mUUid = uuid;
        savePreferencesDeviceData(SP_KEY_DEVICE_ID, this.mUUid);
    }

    private boolean isExcludeUuid(String uuid) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 1134, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        } else if (TextUtils.isEmpty(uuid) || uuid.contains("@")) {
            Q1LogUtils.i(getTag(), "uuid为空");
            return false;
        } else if (getExcludeUuidMap().containsValue(uuid)) {
            this.mOldUuid = uuid;
            this.isChangeUuid = true;
            Q1LogUtils.i(getTag(), "uuid命中了需要排除的");
            return false;
        } else {
            return true;
        }
    }

    private boolean isUseAndroidId(String androidId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{androidId}, this, changeQuickRedirect, false, 1135, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        } else if (TextUtils.isEmpty(androidId)) {
            Q1LogUtils.i(getTag(), "androidid为空");
            return false;
        } else if (getExcludeUuidMap().containsKey(androidId)) {
            return false;
        } else {
            Q1LogUtils.i(getTag(), "androidid不为空，也没有命中");
            return true;
        }
    }

    private HashMap<String, String> getExcludeUuidMap() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1136, new Class[0], HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap) patchResult.result;
        } else if (this.mExcludeUuidMap == null) {
            this.mExcludeUuidMap = new HashMap<>();
            String ruleOutAndroidIds = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRuleOutAndroidIds();
            if (!TextUtils.isEmpty(ruleOutAndroidIds)) {
                // Example: the config "a,b" gives two entries, each Android ID mapped to its
                // name-based UUID. isUseAndroidId checks the keys and isExcludeUuid checks the
                // values.
                String[] ids = ruleOutAndroidIds.split(",");
                if (ids != null && ids.length > 0) {
                    for (String id : ids) {
                        this.mExcludeUuidMap.put(id, UUID.nameUUIDFromBytes(id.getBytes()).toString());
                    }
                }
            }
        }
        return this.mExcludeUuidMap;
    }

    private void trackChangeUuid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1137, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (this.isChangeUuid) {
            // The flag is cleared before getUuid is called below, so the nested getUuid's own
            // trackChangeUuid sees false and the call does not recurse again.
            this.isChangeUuid = false;
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("onChangeUuid").target(ReportTarget.BC_START).target(ReportTarget.THINKING_SDK).track();
            // The posted value is whatever the nested getUuid resolves, normally the UUID replaced
            // or stored by the previous call.
            LiveDataBus.get().with(BusForeverConstant.Device.uuid, String.class).postValue(getUuid());
        }
    }
}
