/*
 * Loads the SDK's developer configuration from the server, caches it, and passes its logging part
 * to Q1ConfigRepository. getDeveloperConfigVersion runs first: it builds a version key from the
 * server version and the Q1SDK_VERSION meta-data and compares it with the cached key. On a match
 * with a usable cached entity, that entity is reapplied; otherwise doGetDevelopConfig downloads
 * the full config. A successful download flattens the custom params into a map, parses the
 * emulator and hotfix sections, caches entity and key, then calls setQ1Config. Without a network,
 * or on a failed download or unparseable params, setLocalQ1Config installs only the whitelist
 * bundled in assets.
 */
package com.q1.sdk.common.usecase;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.q1.common.Q1ConfigRepository;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.MetaUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.DevelopCustomEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.DeveloperConfigEntity;
import com.q1.sdk.common.entity.HotFixConfig;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.mender.BlackListHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.SDKAssetsTools;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.emulator.config.ConfigBean;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DevelopConfigUseCase implements IUseCase {
    private static final String TAG = "DevelopConfigUseCase.";
    private static final int RESULT_CODE = 0;
    /**
     * A custom switch counts as on only when its value is exactly this string; any other value, or
     * a null lookup, reads as off.
     */
    private static final String IS_OPEN = "1";
    /**
     * Sent with both the version request and the full config request.
     */
    private static final int SDK_TYPE = 1;

    /**
     * configVersion becomes the cached version key, but only on success. An empty key never equals
     * a built key such as "12_3.1.0", so the next version check downloads again.
     */
    public void doGetDevelopConfig (String configVersion) {
        // With no network only the local whitelist fallback is applied.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.INIT, ToastCode.CodeFrom.BC)) {
            setLocalQ1Config();

            return;
        }
        CommonApiRequest.getInstance().getDeveloperConfig(AppUtils.getVersion(), SDK_TYPE, new InnerCallback<DeveloperConfigEntity>() {

            @Override
            public void onSuccess(final DeveloperConfigEntity data, String msg) {
                Q1LogUtils.i(getTag(), "customParamsList  data.getCustomParams(): " + data.getCustomParams());
                // Custom params arrive as one JSON string holding a list of key/value objects; the
                // TypeToken keeps the element type for Gson. A null result installs the local
                // config and caches nothing.
                List<DeveloperConfigEntity.CustomParams> customParamsList = GsonUtils
                        .toBean(data.getCustomParams(), new TypeToken<List<DeveloperConfigEntity.CustomParams>>() {
                        }.getType());
                Map<String, Object> customParamsMap = new HashMap<>();
                if (customParamsList == null) {
                    setLocalQ1Config();
                    Q1LogUtils.w(getTag(), "customParamsList is null!");
                    return;
                }
                Q1LogUtils.i(getTag(), "customParamsList.size(): " + customParamsList.size());
                // Entries are copied in list order, so a duplicate key keeps the value of its last
                // entry.
                for (int i = 0; i < customParamsList.size(); i ++) {
                    customParamsMap.put(customParamsList.get(i).getKey(), customParamsList.get(i).getValue());
                    Q1LogUtils.i(getTag(), "customParamsList.get(i).getValue():" + customParamsList.get(i).getValue());
                }

                String sdkEventWhiteList = (String) customParamsMap.get("sdkEventWhiteList");
                // An empty or "{}" whitelist from the server is replaced by the bundled asset
                // text, so the log config still carries a whitelist.
                if (TextUtils.isEmpty(sdkEventWhiteList) || sdkEventWhiteList.equals("{}")) {
                    customParamsMap.put("sdkEventWhiteList",
                            SDKAssetsTools.getAssetConfigs(CacheFactory.obtainRepository(ContextRepository.class).getApplication(), "localSdkEventWhiteList.json"));
                }
                // The map is attached before the entity is cached, because the getters below read
                // values through the cached map.
                data.setCustomParamsMap(customParamsMap);
                // Both parsers run before anything is cached; handleHotfixConfig catches its own
                // parse errors, so a bad hotfix entry does not stop the caching below.
                handleEmulatorCheckData(customParamsMap);
                handleHotfixConfig(customParamsMap);
                Q1LogUtils.i(getTag(), "Q1SDK.getDeveloperConfig onSuccess" + data.toString());
                // setQ1Config reads the entity back from the repository, so both writes must come
                // before it.
                CacheFactory.obtainRepository(DeveloperConfigRepository.class).setDeveloperConfigVersion(configVersion);
                CacheFactory.obtainRepository(DeveloperConfigRepository.class).setDeveloperConfigEntity(data);
                setQ1Config();
                Q1Logger.builder(ReportFrom.FROM_GAME,getTag()).action("developerConfigSuc").target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_USER).track();
            }

            @Override
            public void onFailure(int code, String msg) {
                setLocalQ1Config();
                Q1LogUtils.i(getTag(), "Q1SDK.getDeveloperConfig onFailure" + msg);
                // A null extra leaves the isOpenCustomKeyboard key out of the report.
                setReport("request_get_deveploperconfig_failed",msg,code, null);
                Q1Logger.builder(ReportFrom.FROM_SDK,getTag()).action("developerConfigError").target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_USER).ext("message",msg).ext("errorCode",code).track();
            }
        });
    }

    // 仿真器检测
    private void handleEmulatorCheckData(Map<String, Object> customParamsMap) {
        Q1LogUtils.d(getTag(), "EmulatorCheck, handleEmulatorCheckData(), 开始解析获取到的数据");
        String value = (String) customParamsMap.get("EmulatorCheckConfig");
        Q1LogUtils.d(getTag(), "EmulatorCheck, handleEmulatorCheckData(), value: " + value);
        // There is no null check here: whatever GsonUtils.toBean yields for a missing or malformed
        // value goes straight to ConfigBean.setRemoteConfig.
        ConfigBean remoteConfigBean = GsonUtils.toBean(value, ConfigBean.class);
        ConfigBean.setRemoteConfig(remoteConfigBean);
        Q1LogUtils.d(getTag(), "EmulatorCheck, handleEmulatorCheckData(), setRemoteConfig完成 ");
    }

    private void handleHotfixConfig(Map<String, Object> customParamsMap) {
        Q1LogUtils.d(getTag(), "Q1Mender， handleHotfixConfig(), 开始解析获取到的数据");
        String value = (String) customParamsMap.get("HotfixConfig");
        if (TextUtils.isEmpty(value)) {
            Q1LogUtils.w(getTag(), "Q1Mender， handleHotfixConfig(), 配置数据为空");
            return;
        }
        Q1LogUtils.d(getTag(), "Q1Mender, handleHotfixConfig(), value: " + value);
        try {
            HotFixConfig hotFixConfig = GsonUtils.toBean(value, HotFixConfig.class);

            // 只需要设备黑名单配置是服务端配置的
            BlackListHelper.saveBlackList(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext(),
                    hotFixConfig.deviceBlackList);
        } catch (Exception e) {
            // Prefers the cause's message, which carries the Gson parse detail when the exception
            // wraps one.
            Q1LogUtils.e(getTag(), "Q1Mender, 序列化成HotFixConfig出异常：e: "
                    + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Builds the report properties from message and code; a non-null extra is always stored under
     * the isOpenCustomKeyboard key, whatever the action is.
     */
    private void setReport(String action, String message, int code, Object extra) {
        HashMap<String, Object> report = ReportUtils.getPropertiesMap(message, code);
        if (extra != null) {
            report.put("isOpenCustomKeyboard", extra);
        }
        Q1Logger.report(action, report, getTag());
    }

    /**
     * Entry point of the flow. Each path ends either in doGetDevelopConfig or in setQ1Config
     * applying the cached entity.
     */
    public void getDeveloperConfigVersion() {
        CommonApiRequest.getInstance().getDeveloperConfigVersion(AppUtils.getVersion(), SDK_TYPE, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                // An empty server version forces a download with an empty key, so this result is
                // never cached as a match.
                if (TextUtils.isEmpty(data)) {
                    Q1LogUtils.i(getTag(), DevelopConfigUseCase.TAG + "getDeveloperConfigVersion() onSuccess 版本号为null，需要请求接口");
                    doGetDevelopConfig("");
                    return;
                }
                // Example: server "12" and meta-data "3.1.0" give "12_3.1.0". A new SDK version
                // changes the key even when the server version stays the same, which forces a
                // fresh download.
                String credit = data + "_" + MetaUtils.getString("Q1SDK_VERSION");
                String localDeveloperConfigVersion = CacheFactory.obtainRepository(DeveloperConfigRepository.class).getDeveloperConfigVersion();
                Q1LogUtils.i(getTag(), DevelopConfigUseCase.TAG + "getDeveloperConfigVersion() onSuccess 获取到的版本号 " + credit + "; 本地的版本号: " + localDeveloperConfigVersion);

                if (StringUtil.equals(localDeveloperConfigVersion, credit)) {
                    Q1LogUtils.i(getTag(), DevelopConfigUseCase.TAG + "getDeveloperConfigVersion() onSuccess 版本号一致，不请求接口");
                    DeveloperConfigEntity configEntity = CacheFactory.obtainRepository(DeveloperConfigRepository.class).getDeveloperConfigEntity();
                    if (configEntity == null) {
                        Q1LogUtils.i(getTag(), DevelopConfigUseCase.TAG + "getDeveloperConfigVersion() onSuccess， 本地 configEntity 对象为空，需要请求接口");
                       doGetDevelopConfig(credit);
                    } else {
                        // 判断变量是否为空
                        if (configEntity.getId() == null || configEntity.getName() == null) {
                            Q1LogUtils.i(getTag(), DevelopConfigUseCase.TAG + "getDeveloperConfigVersion() onSuccess， 本地 configEntity 数据为空，需要请求接口");
                            doGetDevelopConfig(credit);
                        } else {
                            // Writes the cached entity back to the repository before setQ1Config
                            // reads it from there.
                            CacheFactory.obtainRepository(DeveloperConfigRepository.class).setDeveloperConfigEntity(configEntity);
                            Q1LogUtils.i(getTag(), DevelopConfigUseCase.TAG + "getDeveloperConfigVersion() 本地缓存的信息" + GsonUtils.toJson(configEntity));
                            setQ1Config();
                        }
                    }
                } else {
                    Q1LogUtils.i(getTag(), DevelopConfigUseCase.TAG + "getDeveloperConfigVersion() onSuccess 版本号不一致，请求接口");
                    doGetDevelopConfig(credit);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.w(getTag(), "Q1SDK.getDeveloperConfigVersion onFailure" + msg);
                // The version request failed, so the download runs with an empty key and the next
                // check will not count as a match.
                doGetDevelopConfig("");// 请求接口，不携带版本号
            }
        });
    }
    /**
     * Reads the cached custom params map; only the value "1" turns the custom keyboard on.
     */
    public boolean isOpenCustomKeyboard() {
        String isOpenCustomKeyboard = (String) CacheFactory.obtainRepository(DeveloperConfigRepository.class)
                .getCustomParamsMapByKey(DevelopCustomEnum.KEY_IS_OPEN_CUSTOM_KEYBOARD.getKey());
        return IS_OPEN.equals(isOpenCustomKeyboard);
    }

    public boolean isOpenServiceFeedback() {
        String isOpenServiceFeedback = (String) CacheFactory.obtainRepository(DeveloperConfigRepository.class)
                .getCustomParamsMapByKey(DevelopCustomEnum.KEY_IS_OPEN_SERVICE_FEEDBACK.getKey());
        return IS_OPEN.equals(isOpenServiceFeedback);
    }

    public String getServiceFeedbackPath() {
        Object o = CacheFactory.obtainRepository(DeveloperConfigRepository.class)
                .getCustomParamsMapByKey(DevelopCustomEnum.KEY_SERVICE_FEEDBACK_PATH.getKey());
        // A null lookup becomes an empty string, so callers never receive null; the same holds for
        // the path getters below.
        return o != null ? (String) o : "";
    }

    public String getQ1helperAccessPath() {
        Object o = CacheFactory.obtainRepository(DeveloperConfigRepository.class)
                .getCustomParamsMapByKey(DevelopCustomEnum.KEY_Q1HELPER_ACCESS_PATH.getKey());
        return o != null ? (String) o : "";
    }
    public String getQ1helperSdkConfigPath() {
        Object o = CacheFactory.obtainRepository(DeveloperConfigRepository.class)
                .getCustomParamsMapByKey(DevelopCustomEnum.KEY_Q1HELPER_SDK_CONFIG_PATH.getKey());
        return o != null ? (String) o : "";
    }

    public String getQ1helperUnityPath(){
        Object o = CacheFactory.obtainRepository(DeveloperConfigRepository.class)
                .getCustomParamsMapByKey(DevelopCustomEnum.KEY_Q1HELPER_UNITY_EVENT_PATH.getKey());
        return o != null ? ( String )o : "";
    }

    //本地化补救措施：当没有网络时，需要本地来配置SDK采集数据的白名单
    public void setLocalQ1Config(){
        Q1LogUtils.i(getTag(), "Q1SDK.setLocalQ1Config in Q1CommonLib");
        // Reads the same asset file that onSuccess uses when the server whitelist is empty.
        String sdkEventWhiteListJson = SDKAssetsTools.getAssetConfigs(CacheFactory.obtainRepository(ContextRepository.class).getApplication(),"localSdkEventWhiteList.json");

        // Rebuilds the server's custom params shape with one entry,
        // {"Key":"sdkEventWhiteList","Value":<asset text>}, so DeveloperConfig receives the format
        // it gets from the server.
        JSONObject jsonObject = new JSONObject();
        List<JSONObject> jsonObjects = new ArrayList<JSONObject>();

        try {
            jsonObject.put("Key","sdkEventWhiteList");
            jsonObject.put("Value",sdkEventWhiteListJson);

            DeveloperConfig developerConfig = new DeveloperConfig();
            jsonObjects.add(jsonObject);
            // List.toString joins the elements' JSON texts inside brackets, which gives a valid
            // one-element JSON array here.
            developerConfig.setCustomParams(jsonObjects.toString());
            Q1LogUtils.i(getTag(), "Q1SDK.setLocalQ1Config in Q1CommonLib " + GsonUtils.toJson(developerConfig));
            Q1ConfigRepository.getInstance().setLogConfig(developerConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //sdk内部的日志采集白名单配置；对应逻辑sdkEventWhiteList；localSdkEventWhiteList.json
    public void setQ1Config(){
        DeveloperConfigEntity config = CacheFactory.obtainRepository(DeveloperConfigRepository.class).getDeveloperConfigEntity();
        // With nothing cached the current log config is left as it is; no local fallback is
        // applied from here.
        if (config == null) {
            Q1LogUtils.d(getTag(), "developerConfigEntity is null.");
            return;
        }

        Q1LogUtils.i(getTag(), "Q1SDK.setQ1Config in Q1CommonLib " + GsonUtils.toJson(config));
        // A JSON round trip copies every field whose name matches between DeveloperConfigEntity
        // and DeveloperConfig.
        DeveloperConfig developerConfig = GsonUtils.toBean(GsonUtils.toJson(config), DeveloperConfig.class);
        Q1ConfigRepository.getInstance().setLogConfig(developerConfig);
    }

    /**
     * Every log line and report in this class uses the shared init tag.
     */
    private Q1Tag getTag() {
        return Q1Object.Q1InitObject.getTag();
    }
}
