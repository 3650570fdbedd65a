/*
 * Answers string lookups by key from two sources. getParam and the cached getParamValueForKey
 * resolve app, device, user, role and ad-platform values from repositories, Build fields and
 * helper classes, while getConfigValueForKey reads top-level fields of the init config held by
 * ConfigRepository. getParamValueForKey checks the per-instance paramMaps cache but reuses a
 * stored value only for keys on the no-refresh list, and otherwise calls getParam; getHardwareInfo
 * runs a start-report key list through that same path to build a map. Config lookups are refused
 * until ConfigRepository reports a successful fetch, after which the config is turned into a
 * JSON-element map once and kept in sMaps. Keys with no matching branch, and failed config
 * lookups, yield an empty string.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.device.DeviceHelper;
import com.q1.sdk.common.utils.device.root.RootHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Both caches below belong to the instance, so values stored by one instance are not seen by
 * another, while the static getParam caches nothing.
 */
public class ParamsValueForKeyUseCase implements IUseCase {
    // Hot-patch hook: when a patch is installed, calls are redirected through it.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Top-level entries of the init config as JSON elements, keyed by field name; null until
     * getConfigMap succeeds, and rebuilt on each config lookup for as long as it stays null.
     */
    private HashMap<String, JsonElement> sMaps;
    /**
     * Keys whose value, once fetched non-empty, is reused for the life of this instance; filled on
     * first use by getParamValueForKey.
     */
    private List<String> mNoRefreshList;
    /**
     * Last value getParam returned for each key looked up through getParamValueForKey; entries for
     * keys outside the no-refresh list are overwritten on every lookup.
     */
    private HashMap<String, String> paramMaps = new HashMap<>();

    /**
     * Log tag for this class's warnings and errors, taken from the init object.
     */
    private Q1Tag getTag() {
        // Every method first offers its call to PatchProxy; when the result is marked
        // supported, that result is returned and the body below is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * Serializes the cached init config entity back to JSON and parses it into sMaps, so that a
     * field can be looked up by its JSON name. sMaps is assigned only after the parse returns, so
     * any exception is logged and leaves sMaps unchanged, letting the next getConfigValueForKey
     * call try again.
     */
    private void getConfigMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String configJson = GsonUtils.toJson(CacheFactory.obtainRepository
                (ConfigRepository.class).getInitConfigEntity());
        try {
            // The parse asks for HashMap<String, JsonElement>, so each config value is kept as a
            // raw JSON element and converted to text only when it is read.
            sMaps = (HashMap<String, JsonElement>) new GsonBuilder().registerTypeAdapter(
                    new TypeToken<HashMap<String, Object>>() {
                    }.getType(), new JsonDeserializer<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
                                context) throws JsonParseException {
                            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, 1894, new Class[]{JsonElement.class, Type.class,
                                    JsonDeserializationContext.class}, Object.class);
                            if (patchResult.isSupported) {
                                return patchResult.result;
                            }
                            return deserializeMap(json, typeOfT, context);
                        }

                        // Copies every member of the JSON object into a new map, keeping each
                        // value as its JsonElement; getAsJsonObject throws IllegalStateException
                        // when the input is not an object.
                        public HashMap<String, Object> deserializeMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, 1893, new Class[]{JsonElement.class, Type.class,
                                    JsonDeserializationContext.class}, HashMap.class);
                            if (patchResult.isSupported) {
                                return (HashMap<String, Object>) patchResult.result;
                            }
                            HashMap<String, Object> map = new HashMap<>();
                            JsonObject jsonObject = json.getAsJsonObject();
                            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                            // JsonObject member names are unique, so no entry overwrites another,
                            // but the HashMap does not keep the JSON member order.
                            for (Map.Entry<String, JsonElement> entry : entrySet) {
                                map.put(entry.getKey(), entry.getValue());
                            }
                            return map;
                        }
                    }).create().fromJson(configJson, new TypeToken<HashMap<String, JsonElement>>() {
            }.getType());
        } catch (Exception e) {
            // The stack trace is printed as well, since the log line carries no exception detail.
            Q1LogUtils.e(getTag(), "Q1ConfigValueUtils：getConfigMap, sMaps is exception.");
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh list on each call. These are the keys for which getParamValueForKey may
     * return a stored value instead of fetching again; cpuUsage and gyroscopeMotion are listed but
     * always resolve to an empty string, so they are never served from the cache.
     */
    private List<String> getNoRefreshList() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1886, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        } else {
            List<String> noRefreshList = new ArrayList<>();
            noRefreshList.add("appName");
            noRefreshList.add("appVersion");
            noRefreshList.add("SDKVersion");
            noRefreshList.add("userPhoneName");
            noRefreshList.add("systemName");
            noRefreshList.add("systemVersion");
            noRefreshList.add("deviceModel");
            noRefreshList.add("packageName");
            noRefreshList.add("appid");
            noRefreshList.add("sdkType");
            noRefreshList.add("toutiao_id");
            noRefreshList.add("kuaishou_id");
            noRefreshList.add("kuaishou_name");
            noRefreshList.add("gdt_id");
            noRefreshList.add("gdt_secret");
            noRefreshList.add("baidu_id");
            noRefreshList.add("baidu_secret");
            noRefreshList.add("uc_id");
            noRefreshList.add("uc_name");
            noRefreshList.add("installtime");
            noRefreshList.add("cpuArchitecture");
            noRefreshList.add("cpuCore");
            noRefreshList.add("cpuUsage");
            noRefreshList.add("rom");
            noRefreshList.add("screenResolution");
            noRefreshList.add("gyroscopeMotion");
            noRefreshList.add("root");
            noRefreshList.add("xposedApp");
            noRefreshList.add("densityDpi");
            noRefreshList.add("statusBarHeight");
            noRefreshList.add("navigationBarHeight");
            noRefreshList.add("ua");
            noRefreshList.add("carrier");
            noRefreshList.add("system_language");
            noRefreshList.add("os");
            return noRefreshList;
        }
    }

    /**
     * Resolves a key by walking an equals chain in order and returning the first match, reading
     * its source anew on every call. The application and activity are fetched before the key is
     * checked, for the device-helper branches further down.
     */
    public static String getParam(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1887, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            Application application = CacheFactory.obtainRepository(ContextRepository.class).getApplication();
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            // An empty or null key returns the literal text "key is null" rather than an empty
            // string, so a caller cannot detect a bad key by testing for emptiness.
            if (TextUtils.isEmpty(key)) {
                return "key is null";
            } else if (key.equals("appName")) {
                return Q1Utils.getAppName();
            } else if (key.equals("appVersion")) {
                return Q1Utils.getAppVer();
            } else if (key.equals("SDKVersion")) {
                return AppUtils.getVersion();
            } else if (key.equals("userPhoneName")) {
                // userPhoneName and deviceModel both answer with the same Build.MODEL value.
                return android.os.Build.MODEL;
            } else if (key.equals("systemName")) {
                return "Android";
            } else if (key.equals("systemVersion")) {
                return android.os.Build.VERSION.RELEASE;
            } else if (key.equals("deviceModel")) {
                return android.os.Build.MODEL;
            } else if (key.equals("packageName")) {
                return Q1Utils.getPackName();
            } else if (key.equals("appid")) {
                return Q1Utils.getAppId();
            } else if (key.equals("pid")) {
                return Q1Utils.getPid();
            } else if (key.equals("ip")) {
                return Q1Utils.getIpAddress(true);
            } else if (key.equals("uuid")) {
                return CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid();
            } else if (key.equals("radid")) {
                return CacheFactory.obtainRepository(AdInfoRepository.class).getRadid();
            } else if (key.equals("rsid")) {
                return CacheFactory.obtainRepository(AdInfoRepository.class).getRsid();
            } else if (key.equals("startNum")) {
                // The "" + prefix turns the getter's result into text; if the result were a null
                // reference, this would give the text "null" rather than an empty string.
                return "" + CacheFactory.obtainRepository(AppRepository.class).getStartAppTimes();
            } else if (key.equals("environment")) {
                return "" + CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment();
            } else if (key.equals("userid")) {
                return UserData.getInstance().getUserIdOrEmpty();
            } else if (key.equals("actorid")) {
                return GameDataManager.getInstance().getRoleId();
            } else if (key.equals("serverid")) {
                return "" + GameDataManager.getInstance().getServerId();
            } else if (key.equals("actorlevel")) {
                return "" + GameDataManager.getInstance().getRoleLevel();
            } else if (key.equals("actorname")) {
                return "" + GameDataManager.getInstance().getRoleName();
            } else if (key.equals("actorinfo")) {
                // Role name and id are joined with no separator, so a name "Hero" and id "42" give
                // "Hero42".
                return GameDataManager.getInstance().getRoleName() + GameDataManager.getInstance().getRoleId();
            } else if (key.equals("token")) {
                return UserData.getInstance().getUserInfo().getSession();
            } else if (key.equals("imei")) {
                return CacheFactory.obtainUseCase(DeviceUseCase.class).getImei();
            } else if (key.equals("oaid")) {
                return CacheFactory.obtainUseCase(DeviceUseCase.class).getOaidSync();
            } else if (key.equals("android_adid")) {
                // This key, like cpuUsage, appRam and gyroscopeMotion below, always resolves to an
                // empty string.
                return "";
            } else if (key.equals("sdkType")) {
                return "main";
            } else if (key.equals("hostType")) {
                return "" + CacheFactory.obtainRepository(ConfigRepository.class).getHostType();
            } else if (key.equals("hostUrl")) {
                return CacheFactory.obtainRepository(ConfigRepository.class).getDomain();
            } else if (key.equals("toutiao_id")) {
                return Q1MetaUtils.toutiaoAppId();
            } else if (key.equals("kuaishou_id")) {
                return Q1MetaUtils.getKuaishouAppId();
            } else if (key.equals("kuaishou_name")) {
                return Q1MetaUtils.getKuaishouAppName();
            } else if (key.equals("gdt_id")) {
                return Q1MetaUtils.getTencentUserActionSetId();
            } else if (key.equals("gdt_secret")) {
                return Q1MetaUtils.getTencentAppSecret();
            } else if (key.equals("baidu_id")) {
                return "" + Q1MetaUtils.getBaiduUserActionSetId();
            } else if (key.equals("baidu_secret")) {
                return Q1MetaUtils.getBaiduAppSecret();
            } else if (key.equals("uc_id")) {
                return Q1MetaUtils.getUcAppId();
            } else if (key.equals("uc_name")) {
                return Q1MetaUtils.getUcAppName();
            } else if (key.equals("installtime")) {
                return String.valueOf(Q1Utils.getPackageFirstInstallTime());
            } else if (key.equals("isSimulator")) {
                return "" + CacheFactory.obtainRepository(DeviceRepository.class).isEmulator();
            } else if (key.equals("cpuArchitecture")) {
                return DeviceHelper.getCpuAbi();
            } else if (key.equals("cpuCore")) {
                return DeviceHelper.getCpuCores();
            } else if (key.equals("cpuUsage")) {
                return "";
            } else if (key.equals("ram")) {
                // ram and freeRam are answered by the SD card memory helpers, while rom and
                // freeRom use the ROM memory helpers.
                return DeviceHelper.getSdCardMemoryTotal(application);
            } else if (key.equals("freeRam")) {
                return DeviceHelper.getSdCardMemoryAvailable(application);
            } else if (key.equals("appRam")) {
                return "";
            } else if (key.equals("rom")) {
                return DeviceHelper.getRomMemoryTotal(application);
            } else if (key.equals("freeRom")) {
                return DeviceHelper.getRomMemoryAvailable(application);
            } else if (key.equals("screenResolution")) {
                // Screen metrics and the user agent are read from the current activity, while the
                // other device helpers take the application.
                return DeviceHelper.getScreenResolution(activity);
            } else if (key.equals("screenOrientation")) {
                return DeviceHelper.getScreenOrientation(application);
            } else if (key.equals("gyroscopeMotion")) {
                return "";
            } else if (key.equals("batteryLevel")) {
                return DeviceHelper.getProperty(application);
            } else if (key.equals("appUpdateDate")) {
                return DeviceHelper.getPackageLaseInstallTime(application);
            } else if (key.equals("root")) {
                return "" + RootHelper.mobileRoot(application);
            } else if (key.equals("xposedApp")) {
                return "" + DeviceHelper.getXposedApp(application);
            } else if (key.equals("densityDpi")) {
                return DeviceHelper.getDensityDpi(activity);
            } else if (key.equals("statusBarHeight")) {
                return DeviceHelper.getStatusBarHeight(activity);
            } else if (key.equals("navigationBarHeight")) {
                return DeviceHelper.getNavigationBarHeight(activity);
            } else if (key.equals("ua")) {
                return DeviceHelper.getDefaultUserAgent(activity);
            } else if (key.equals("power")) {
                return DeviceHelper.getBatteryCapacity(application);
            } else if (key.equals("carrier")) {
                return CacheFactory.obtainRepository(DeviceRepository.class).getCarrier();
            } else if (key.equals("system_language")) {
                return CacheFactory.obtainRepository(DeviceRepository.class).getSystemLanguage();
            } else if (key.equals("os")) {
                return "Android";
            } else {
                // Any key without a branch, such as screenOffTimeout or model from the
                // start-report list, gets an empty string.
                return "";
            }
        }
    }

    /**
     * Builds a new list of hardware and environment keys on each call; getHardwareInfo walks
     * Q1Utils.getStartReportList instead of this method.
     */
    public List<String> getStartReportList() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<String>) patchResult.result;
        } else {
            List<String> startReportList = new ArrayList<>();
            startReportList.add("installtime");
            startReportList.add("isSimulator");
            startReportList.add("cpuArchitecture");
            startReportList.add("cpuCore");
            startReportList.add("cpuUsage");
            startReportList.add("ram");
            startReportList.add("freeRam");
            startReportList.add("appRam");
            startReportList.add("rom");
            startReportList.add("freeRom");
            startReportList.add("screenResolution");
            startReportList.add("screenOrientation");
            startReportList.add("gyroscopeMotion");
            startReportList.add("batteryLevel");
            startReportList.add("appUpdateDate");
            startReportList.add("root");
            startReportList.add("xposedApp");
            startReportList.add("screenOffTimeout");
            startReportList.add("densityDpi");
            startReportList.add("statusBarHeight");
            startReportList.add("navigationBarHeight");
            startReportList.add("ua");
            startReportList.add("model");
            startReportList.add("power");
            return startReportList;
        }
    }

    /**
     * Maps each key of Q1Utils.getStartReportList to the value getParamValueForKey returns for it,
     * so keys on the no-refresh list come from this instance's cache and the rest are fetched
     * anew.
     */
    public HashMap<String, Object> getHardwareInfo() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1888, new Class[0], HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap<String, Object>) patchResult.result;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            List<String> startReportList = Q1Utils.getStartReportList();
            for (String s : startReportList) {
                // "model" is reported under its own key but read from "userPhoneName"
                String lookupKey = s.equals("model") ? "userPhoneName" : s;
                // The power reading is stored under power_value but still looked up as power,
                // because lookupKey was taken before this rename.
                if (s.equals("power")) {
                    s = "power_value";
                }
                // Duplicate keys in the list simply overwrite the earlier entry with the same
                // freshly looked-up value.
                params.put(s, getParamValueForKey(lookupKey));
            }
            return params;
        }
    }

    /**
     * Returns a cached value only when it is non-empty and the key is on the no-refresh list;
     * every other call goes to getParam and overwrites the cache. For example, a second appName
     * lookup returns the stored name, while ip is fetched every time, and a no-refresh key whose
     * earlier value was empty is fetched again.
     */
    public String getParamValueForKey(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1885, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            // The list is built lazily on the first lookup and then kept for the instance.
            if (mNoRefreshList == null) {
                mNoRefreshList = getNoRefreshList();
            }

            String value = paramMaps.get(key);

            if (!TextUtils.isEmpty(value) && mNoRefreshList.contains(key)) {
                return value;
            }
            value = getParam(key);
            // The value is stored even for keys that are always refetched; the cache is only ever
            // read back for no-refresh keys.
            paramMaps.put(key, value);
            return value;
        }
    }

    /**
     * Reads one top-level field of the init config as text. Until ConfigRepository reports a
     * successful config fetch it returns a fixed message string instead of a value, so callers
     * must wait for the onGetConfigCallback named in that message before reading config.
     */
    public String getConfigValueForKey(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1892, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            try {
                if (!CacheFactory.obtainRepository(ConfigRepository.class).getConfigSuc()) {
                    return "获取Value失败，请检查接入流程，需要收到onGetConfigCallback回调后，才能获取Value";
                }

                if (TextUtils.isEmpty(key)) {
                    Q1LogUtils.w(getTag(), "Q1ConfigValueUtils：getConfigValueForKey, key is null.");
                    return "";
                }
                // The map is built on the first lookup; if building fails it stays null and the
                // next call tries again.
                if (sMaps == null) {
                    getConfigMap();
                    if (sMaps == null) {
                        Q1LogUtils.w(getTag(), "Q1ConfigValueUtils：getConfigValueForKey, sMaps is null.");
                        return "";
                    }
                }
                // A missing field and an unparsed config both give an empty string, distinguished
                // only by their log lines.
                if (sMaps.get(key) == null) {
                    Q1LogUtils.w(getTag(), "Q1ConfigValueUtils：getConfigValueForKey, sMaps.getKey is null.");
                    return "";
                }
                // getAsString works for JSON primitives; for an object value it throws, and the
                // catch below turns that into an empty string.
                return sMaps.get(key).getAsString();
            } catch (Exception e) {
                Q1LogUtils.e(getTag(), "Q1ConfigValueUtils：getConfigValueForKey exception！");
                e.printStackTrace();
            }
            // Reached only after an exception, so every failure path ends with an empty string.
            return "";
        }
    }
}
