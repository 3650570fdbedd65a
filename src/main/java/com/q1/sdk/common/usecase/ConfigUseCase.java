/*
 * Fetches the SDK's server configuration and turns the cached ConfigEntity into typed answers
 * (booleans, strings, lists, ints) for the login, privacy, payment, VIP and floating-button code.
 * doGetInitConfig first asks for a config version and builds a key from it and the Q1SDK_VERSION
 * meta value. If that key matches the cached one and the cached entity is usable, that entity is
 * reused; otherwise doGetConfigAppSetting fetches a fresh one. The successful paths end in
 * setConfigEntityData, which stores the entity in ConfigRepository, reports the outcome, posts
 * onConfigState and then calls the caller's callback. Most getters re-read
 * ConfigRepository.getInitConfigEntity() on every call, so they reflect whatever
 * setConfigEntityData stored last. The vip* getters instead read a VipEntity.ResultBean held by
 * this instance and swapped through setVipResultBean.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.AuthEntity;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.entity.PayEntity;
import com.q1.sdk.common.entity.Q1HelperEntity;
import com.q1.sdk.common.entity.VipEntity;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.ConfirmDialog;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.AssetsUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.ShowBizUtil;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exposes the server config stored in ConfigRepository as typed answers and runs the config
 * request flow. Every method first calls PatchProxy.proxy. When the result reports
 * isSupported, that result is returned in place of the body below it.
 */
public class ConfigUseCase implements IUseCase {
    public static final String TAG = "ConfigService ";
    /**
     * Sent as errorCode in the getConfigSuc report, so a success event always carries 0 next to
     * the real codes that the failure events carry.
     */
    private static final int RESULT_CODE = 0;
    /**
     * Static hook passed as an argument to the PatchProxy.proxy calls in this class, including
     * those inside the anonymous request callbacks, the Runnable and the dialog listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty ResultBean, so the vip* getters return that bean's defaults until VIP
     * data arrives. setVipResultBean swaps the reference, and the getters read it anew on each
     * call.
     */
    private VipEntity.ResultBean vipResultBean = new VipEntity.ResultBean();

    /**
     * 获取log统计tag
     *
     * @return tag
     */
    private Q1Tag getTag() {
        // Tag for most log lines and for every Q1Logger report in this class. It is read anew from
        // Q1InitObject on each call; nothing is cached here.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1695, new Class[]{}, Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * 押宝标记 (是否包含个人中心)
     * @return ture 包含
     *        false 无
     */
    private boolean isUserCenterFeature() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1778, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only value 1 turns the user-center feature on. Any other value makes isFloatBtnH5 and
        // isFloatBtnNative false, getFloatBtnPercentage return 0, and the URL and scheme getters
        // return "".
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsUserCenterFeature() == 1;
    }

    /**
     * @param loginType 登录类型(1-微信登录;2-QQ登录;3-TapTap登录)
     * @param types     页面支持的第三方登录类型
     * @return True:需要渲染
     */
    private boolean loginMainPageThirdParty(int loginType, List<Integer> types) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(loginType), types}, this, changeQuickRedirect, false, 1789, new Class[]{int.class, List.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // A null or empty list means no third-party button at all. contains(Object) boxes
        // loginType to an Integer and matches by value. Example: for types [1, 3], WeChat (1)
        // gives true, QQ (2) gives false and TapTap (3) gives true.
        if (null == types || types.size() == 0) {
            return false;
        } else {
            return types.contains(loginType);
        }
    }

    /**
     * 判断是否需要需要展示个人悬浮按钮
     * (浮点按钮和个人中心)
     *
     * @return true 需要
     * false 不需要
     */
    private boolean needFloatConfig() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1716, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Both values come straight from the cached entity rather than from
        // getFloatBtnH5Url/getFloatBtnSchemeId, so they are read even when the user-center feature
        // flag is off.
        String floatBtnH5Url = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnH5Url();
        String floatBtnSchemeId = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnSchemeId();
        // Either value is enough. A url of "" with a scheme id of "abc" still gives true; only
        // both empty, or null, which TextUtils.isEmpty also counts as empty, gives false.
        return (!TextUtils.isEmpty(floatBtnH5Url)) || (!TextUtils.isEmpty(floatBtnSchemeId));
    }

    /**
     * 错误上报，重试请求只打印日志不上报
     */
    private void reportConfigError(boolean isRetry, int code, String message) {

        if (PatchProxy.proxy(new Object[]{new Byte(isRetry ? (byte) 1 : (byte) 0), new Integer(code), message}, this, changeQuickRedirect, false, 1697, new Class[]{boolean.class, int.class, String.class}, void.class).isSupported) {
            return;
        }

        // Retries only write a warning under the HTTP tag. Only attempts made with isRetry false
        // produce getConfigError or configDecryptError reports, so a run of retries adds no
        // events.
        if (isRetry) {
            Q1LogUtils.w(Q1Tag.Q1_HTTP, "配置接口 重复频繁请求，不进行上报; code = " + code + "; message = " + message);
        } else {
            // Code -2 sends an extra configDecryptError event before the general getConfigError
            // below. Both go out, so a decrypt failure shows up under two action names.
            if (code == -2) {
                Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("configDecryptError").target(ReportTarget.THINKING_SDK)
                        .target(ReportTarget.BC_USER).track();
            }
            // Sent for each non-retry failure with the raw message and code, to the start, SDK and
            // game targets.
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("getConfigError")
                    .ext("message", message).ext("errorCode", code)
                    .target(ReportTarget.BC_START, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME).track();
        }
    }

    /**
     * Common end of the success paths in doGetInitConfig and doGetConfigAppSetting; it applies
     * configEntity to the repositories and notifies listeners. configEntity must be non-null
     * because its fields are read at once, while callback may be null. The callback runs last,
     * after the entity, domain, host type and protocol version are stored, so code in onSuccess
     * can already query this class.
     */
    private void setConfigEntityData(ConfigEntity configEntity, String message, InnerCallback<ConfigEntity> callback) {
        if (PatchProxy.proxy(new Object[]{configEntity, message, callback}, this, changeQuickRedirect, false, 1698, new Class[]{ConfigEntity.class, String.class, InnerCallback.class}, void.class).isSupported) {
            return;
        }
        // Clears the environment-change channel with setValue before anything else is stored. The
        // config-state channel below uses postValue instead.
        LiveDataBus.get().with(BusForeverConstant.Config.onChangeEnvironment).setValue(null);
        Q1LogUtils.i(getTag(), "ConfigService appsetting 后台配置：" + configEntity.toString());
        // The current Activity is fetched once and used for both toasts this method may show.
        Activity mActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // An entity with no id or name triggers the BC_CONFIG_01 toast and a getConfigError
        // report, but the method does not return here. The entity is still stored,
        // setConfigSuc(true) is still set and getConfigSuc is still reported afterwards.
        if (TextUtils.isEmpty(configEntity.getId()) || TextUtils.isEmpty(configEntity.getName())) {
            ToastCode toastCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_CONFIG_01);
            Q1ToastUtils.showTipsAndReport(mActivity, toastCode);
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("getConfigError")
                    .ext("message", toastCode.errorMsg).ext("code", toastCode.errorCode)
                    .target(ReportTarget.BC_START, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME).track();
        }
        CacheFactory.obtainRepository(ConfigRepository.class).setConfigSuc(true);
        Q1LogUtils.d(getTag(), "ConfigService  setConfigEntityData() isPrivacyPolicy:" + configEntity.getIsPrivacyPolicy());

        // Payload of the success report. errorCode is always RESULT_CODE (0), and message is
        // whatever the fetch or cache path passed in.
        HashMap<String, Object> map = new HashMap<>();
        map.put("configName", configEntity.getName());
        map.put("configId", configEntity.getId());
        map.put("message", message);
        map.put("errorCode", RESULT_CODE);
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("getConfigSuc").ext(map)
                .target(ReportTarget.BC_START, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME).track();

        // isCheckUpdate 1 becomes needMender true; any other value gives false.
        CacheFactory.obtainRepository(ConfigRepository.class).setNeedMender(configEntity.getIsCheckUpdate() == 1);
        CacheFactory.obtainRepository(ConfigRepository.class).setHostType(configEntity.getHostType());
        // Stored before onConfigState is posted and before the callback, so listeners and the
        // callback read this entity from ConfigRepository rather than the previous one.
        CacheFactory.obtainRepository(ConfigRepository.class).setInitConfigEntity(configEntity);
        // The domain is overwritten only when the new config has one. An empty or null domain
        // keeps the previously stored value, which getDomain keeps returning.
        if (!TextUtils.isEmpty(configEntity.getDomain())) {
            CacheFactory.obtainRepository(ConfigRepository.class).setDomain(configEntity.getDomain());
        }
        // The stored q1_debug flag is cleared whenever the config is not in Q1_DEBUG mode, so the
        // flag cannot outlive a config change. The tip below therefore shows only when the stored
        // flag is still true and the config says Q1_DEBUG.
        if (configEntity.getInternalTest() != CommConstants.Q1_DEBUG) {
            SpUtils.putBoolean("q1_debug", false);
        }
        if (SpUtils.getBoolean("q1_debug") && configEntity.getInternalTest() == CommConstants.Q1_DEBUG) {
            Q1ToastUtils.showTips(mActivity, ResUtils.getString(R.string.q1_debug_jump));
        }
        // The protocol version is handed to PrivacyRepository on each apply, including when
        // doGetInitConfig reuses the cached entity.
        CacheFactory.obtainRepository(PrivacyRepository.class).setProtocolVersionUpdate(configEntity.getProtocolVersion());
        // Observers of onConfigState are told true only after every store above has been done.
        LiveDataBus.get().with(BusForeverConstant.Config.onConfigState).postValue(true);
        // With a null callback, the stored state, the reports and the onConfigState event are the
        // only outcome of the apply.
        if (callback != null) {
            callback.onSuccess(configEntity, message);
        }
    }

    /**
     * Returns the SDK init flag at once. When the flag is false, the method also queues a confirm
     * dialog and an init-error report on the MAIN pool and returns false without waiting for
     * either. Callers should stop their flow on false, because the dialog's confirm button exits
     * through DeviceUseCase.
     */
    public boolean checkInited() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1699, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        boolean isInit = CacheFactory.obtainRepository(GameConfigRepository.class).isSdkInit();
        Q1LogUtils.i(getTag(), "xxxxxxxxxxmInit:" + isInit);
        if (isInit) {
            return true;
        } else {
            // The dialog work is queued on the MAIN pool so this method can return false right
            // away, whatever thread it runs on.
            ThreadPoolSchedulerDef.getInstance().getPoolService()
                    .threadPool(ThreadPoolType.MAIN)
                    .run(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1816, new Class[0], void.class).isSupported) {
                                return;
                            }
                            // Confirm is the only action the listener handles, and it calls
                            // DeviceUseCase.exit(), so this listener offers no way back into the
                            // game after the restart message.
                            ShowBizUtil.showTipConfirmDialog("资源加载异常，请重启游戏！", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmClick(View view) {
                                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1817, new Class[]{View.class}, void.class).isSupported) {
                                        return;
                                    }
                                    CacheFactory.obtainUseCase(DeviceUseCase.class).exit();
                                }
                            });
                            // Reported with the BC_PARAM_01 init code on each failed call, so
                            // repeated calls before init produce repeated dialogs and repeated
                            // reports.
                            ToastCode toastCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_PARAM_01);
                            CacheFactory.obtainUseCase(InitUseCase.class).reportInitError(toastCode.errorCode, toastCode.errorMsg);
                        }
                    });
            return false;
        }
    }

    /**
     * 请求后台配置，成功后缓存配置版本号并更新配置数据
     *
     * @param isRetrying    是否为重试请求
     * @param configVersion 配置版本号
     * @param callback      回调
     */
    public void doGetConfigAppSetting(boolean isRetrying, String configVersion, InnerCallback<ConfigEntity> callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRetrying ? (byte) 1 : (byte) 0), configVersion, callback}, this, changeQuickRedirect, false, 1696, new Class[]{boolean.class, String.class, InnerCallback.class}, void.class).isSupported) {
            return;
        }
        // isRetrying is passed on to the request. On failure it also decides whether
        // reportConfigError reports or only logs.
        CommonApiRequest.getInstance().getConfig(isRetrying, new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity configEntity, String message) {
                if (PatchProxy.proxy(new Object[]{configEntity, message}, this, changeQuickRedirect, false, 1813, new Class[]{ConfigEntity.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A success with no entity becomes onFailure(-1) for the caller. Unlike a real
                // failure, it is neither reported nor recorded through setConfigResultEntity.
                if (configEntity == null) {
                    if (callback != null) {
                        callback.onFailure(-1, "doGetConfigAppSetting.getConfig() ConfigEntity data is null");
                    }
                    Q1LogUtils.w(ConfigUseCase.this.getTag(), "ConfigService doGetConfigAppSetting() getConfig data is null ");
                    return;
                }
                // The version is saved only here, after an entity has arrived. When configVersion
                // is "" (the version lookup failed or was empty), the stored version becomes "".
                // That can never equal the next "version_meta" key, so the next doGetInitConfig
                // fetches again.
                CacheFactory.obtainRepository(ConfigRepository.class).setConfigVersion(configVersion);
                // Result code 0 marks the last config attempt as a success. onFailure below writes
                // the failure code into the same slot.
                Q1HelperEntity helperEntity = new Q1HelperEntity(0, message);
                CacheFactory.obtainRepository(ConfigRepository.class).setConfigResultEntity(helperEntity);
                // The request's message is passed through, so the caller's onSuccess and the
                // getConfigSuc report both carry the server message.
                setConfigEntityData(configEntity, message, callback);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1814, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                Q1LogUtils.w(ConfigUseCase.this.getTag(), "ConfigService doGetConfigAppSetting() getConfig onFailure:" + message + ",code:" + code);
                // The caller hears about the failure before the report is sent and before the
                // result entity is updated. State read inside callback.onFailure still shows the
                // previous attempt's Q1HelperEntity.
                if (callback != null) {
                    callback.onFailure(code, message);
                }
                reportConfigError(isRetrying, code, message);
                Q1HelperEntity helperEntity = new Q1HelperEntity(code, message);
                CacheFactory.obtainRepository(ConfigRepository.class).setConfigResultEntity(helperEntity);
            }
        });
    }

    /**
     * 先请求配置版本号，版本号与本地一致且本地配置有效时直接使用本地配置，否则请求后台配置
     *
     * @param isRetrying 是否为重试请求
     * @param callback   回调
     */
    public void doGetInitConfig(boolean isRetrying, InnerCallback<ConfigEntity> callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRetrying ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 1694, new Class[]{boolean.class, InnerCallback.class}, void.class).isSupported) {
            return;
        }
        // Only the version request starts here. The full config request, or the reuse of the
        // cached entity, is chosen inside these callbacks, and each branch hands callback on to
        // doGetConfigAppSetting or setConfigEntityData.
        CommonApiRequest.getInstance().getConfigVersion(isRetrying, new InnerCallback<String>() {
            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1811, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                Q1LogUtils.w(ConfigUseCase.this.getTag(), "Q1SDK.getConfigVersion onFailure" + message);
                // A failed version lookup does not fail the flow. It falls back to a full fetch
                // with an empty version, which saves "" as the stored version.
                doGetConfigAppSetting(isRetrying, "", callback);
            }

            @Override
            public void onSuccess(String version, String message) {
                if (PatchProxy.proxy(new Object[]{version, message}, this, changeQuickRedirect, false, 1810, new Class[]{String.class, String.class}, void.class).isSupported) {
                    return;
                }
                // An empty version from the server also forces a full fetch with "", so the cached
                // config is not reused on an unknown version.
                if (TextUtils.isEmpty(version)) {
                    Q1LogUtils.i(ConfigUseCase.this.getTag(), "ConfigService getConfigVersion() onSuccess 版本号为null，需要请求接口");
                    doGetConfigAppSetting(isRetrying, "", callback);
                    return;
                }
                // The key joins the server version with the SDK's Q1SDK_VERSION meta value, so a
                // different SDK build forces a refetch even when the server version is unchanged.
                // Example: server "12" and meta value "X" give "12_X". A cached "12_X" matches; a
                // cached "12_Y" or "" does not.
                String remoteVersion = version + "_" + MetaUtils.getString("Q1SDK_VERSION");
                String localVersion = CacheFactory.obtainRepository(ConfigRepository.class).getConfigVersion();
                Q1LogUtils.i(ConfigUseCase.this.getTag(), "ConfigService getConfigVersion() onSuccess 获取到的版本号 " + remoteVersion
                        + "; 本地的版本号: " + localVersion);
                if (StringUtil.equals(localVersion, remoteVersion)) {
                    Q1LogUtils.i(ConfigUseCase.this.getTag(), "ConfigService getConfigVersion() onSuccess 版本号一致，不请求接口");
                    // A matching version is not enough. The cached entity must exist and have an
                    // id and a name, the same fields setConfigEntityData checks. Otherwise the
                    // config is fetched again with remoteVersion, which is saved again on success.
                    ConfigEntity initConfigEntity = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity();
                    if (initConfigEntity == null) {
                        Q1LogUtils.i(ConfigUseCase.this.getTag(), "ConfigService getConfigVersion() onSuccess， 本地 configEntity 对象为空，需要请求接口");
                        doGetConfigAppSetting(isRetrying, remoteVersion, callback);
                        return;
                    }
                    if (TextUtils.isEmpty(initConfigEntity.getId()) || TextUtils.isEmpty(initConfigEntity.getName())) {
                        Q1LogUtils.i(ConfigUseCase.this.getTag(), "ConfigService getConfigVersion() onSuccess， 本地 configEntity 数据为空，需要请求接口");
                        doGetConfigAppSetting(isRetrying, remoteVersion, callback);
                        return;
                    }
                    // The cached entity goes through the same apply path as a fresh fetch, so
                    // reports, events and callback.onSuccess happen either way. Here, message is
                    // the version request's message.
                    setConfigEntityData(initConfigEntity, message, callback);
                } else {
                    Q1LogUtils.i(ConfigUseCase.this.getTag(), "ConfigService getConfigVersion() onSuccess 版本号不一致，请求接口");
                    // Any mismatch, including a stored "" from an earlier failed lookup, fetches
                    // anew and saves remoteVersion on success.
                    doGetConfigAppSetting(isRetrying, remoteVersion, callback);
                }
            }
        });
    }

    /**
     * 获取配置中的logo是否展示
     *
     * @return true : 展示, false: 不展示
     */
    public boolean needShowLogoDisplay() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1742, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only value 1 hides the logo; 0, 2, 3 and any other value show it.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLogoDisplay() != 1;
    }

    /**
     * 获取配置中的自定义logo是否展示
     *
     * @return true : 展示, false: 不展示
     */
    public boolean needCustomShowLogoDisplay() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1743, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Value 3 is the custom-logo case. It also makes needShowLogoDisplay true, since 3 is not
        // 1, so 3 turns on both answers.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLogoDisplay() == 3;
    }

    /**
     * 获取防沉迷配置
     *
     * @return true : 展示, false: 不展示
     */
    public boolean needShowAddiction() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1745, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 turns the anti-addiction answer on; 0 or any other value gives false.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPreventionAddiction() == 1;
    }

    /**
     * 获取配置中的实名认证（实名制）用户同意协议内容
     */
    public String getRealNameContent() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1747, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealNameContent();
    }

    /**
     * 获取配置中的实名认证（实名制）用户同意协议富文本内容
     */
    public String getRealNameContentRichText() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1748, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealNameContentRichText();
    }


    /**
     * 根据配置的日志等级判断是否需要上报
     */
    public boolean needReport() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1700, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Any positive level turns reporting on; 0 or a negative level turns it off. Example:
        // level 2 gives true, level 0 gives false.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSdkLogLevel() > 0;
    }

    /**
     * 获取是否是强制实名
     *
     * @return true 强制实名
     * false 不是强制实名
     */
    public boolean shouldForceAuth() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1701, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 3 means forced. needAuth treats every value except 1 as needing authentication, so
        // 3 gives true for both methods.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealName() == 3;

    }

    /**
     * 判断是否需要实名认证，true 需要 false 不需要
     */
    public boolean needAuth() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1723, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Values 0, 2 and 3 all need authentication; only 1 skips it. needAuthRealTime and
        // needAuthGameLogin both require this to be true.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealName() != 1;

    }

    /**
     * 包含了后台配置的基准配置
     * 后台通过一个变量来描述所有配置的开关状态，
     * 是否开启配置均以"按位与"的方式对该变量进行判断.
     *
     * @param config 后台配置
     * @param base   基准配置
     * @return 代表是否开启该配置
     */
    public boolean getConfigValue(int config, int base) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(config), new Integer(base)}, this, changeQuickRedirect, false, 1724,
                new Class[]{int.class, int.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // The base becomes a bit index through log(base)/log(2), truncated by the int cast, and
        // the config is masked with that bit. Example: base 32 gives index 5 and mask 32; config
        // 40 (binary 101000) gives 40 & 32 = 32, so true, while config 8 gives 0, so false. A base
        // that is not a power of two uses its highest bit: base 48 gives about 5.58, truncated to
        // 5, so the mask is 32.
        return (config & (1 << (int) (Math.log(base) / Math.log(2)))) != 0;
    }

    /**
     * Reads the same field as getBindMobileState. Both return the raw value, while needBindMobile
     * maps it to a boolean.
     */
    public int getCusRegisterBindMoblie() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1703, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getCusRegisterBindMoblie();
    }

    /**
     * 获取绑定手机号状态
     */
    public int getBindMobileState() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1704, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getCusRegisterBindMoblie();
    }

    /**
     * 是否需要绑定手机号，配置值不为 1 时需要
     */
    public boolean needBindMobile() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1702, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Every value except 1 means binding is needed; for example 0 and 2 both give true.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getCusRegisterBindMoblie() != 1;
    }

    /**
     * 设置密码提示
     */
    public int getSetPasswordHint() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1709, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getMobileRegister();
    }

    /**
     * 获取配置中的定制游客提示标记
     */
    public boolean needVisitorHint() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1706, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 turns on the custom visitor hint; other values give false.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsVisitorRegisterUpdate() == 1;
    }

    /**
     * 获取配置是否开启个人中服务条款
     */
    public boolean needShowUserCenterTermsService() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1705, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // userCenterEntrance is read as a bit field and only its 32 bit matters here. Entrance 33
        // (32 + 1) gives true, and 31 gives false.
        ConfigEntity configEntity = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity();
        // 服务条款开关为个人中心入口配置中值为 32 的标记位
        boolean urs = getConfigValue(configEntity.getUserCenterEntrance(), 32);
        Q1LogUtils.i(getTag(), "needShowUserCenterTermsService:" + urs);
        return urs;
    }

    /**
     * 获取后台配置游客每次是否能充值
     */
    public int getVisitorPay() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1720, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getVisitorPay();
    }

    /**
     * 获取getPersonInfoList
     */
    public String getPersonInfoList() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1718, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Logged at debug level and returned as stored, whatever its value.
        String personInfoList = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPersonInfoList();
        Q1LogUtils.d(getTag(), "getPersonInfoList:" + personInfoList);
        return personInfoList;
    }

    public String getPersonInfoListShare() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1719, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String personInfoListShare = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPersonInfoListShare();
        Q1LogUtils.d(getTag(), "getPersonInfoListShare:" + personInfoListShare);
        return personInfoListShare;
    }

    /**
     * 是否展示子隐私权限
     */
    public boolean needShowChildPolicy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1722, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 turns the child privacy policy on. needShowLoginUiPolicy combines this with
        // needShowPrivacyPolicy.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsChildPrivacyPolicy() == 1;
    }


    /**
     * 获取配置接口需要的 ext_keys
     *
     * @return ext_keys (String)
     */
    public String getExtKeys() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1711, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Raw JSON text returned as is; getExtConfig parses this same field to look up single
        // keys.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getExtKeys();
    }

    /**
     * 获取用户个人中心地址
     */
    public String getUserCenterUrl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1712, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getUserCenter();
    }

    /**
     * 获取用户协议地址
     */
    public String getUserProtocal() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1714, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getProtocalUrl();
    }

    /**
     * 隐私政策
     */
    public String getPrivacyPolicy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1713, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPrivacyPolicyprotocalUrl();
    }

    /**
     * 隐私协议文本
     */
    public String getPrivacyPolicyText() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1746, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPrivacyPolicyProtocolText();
    }


    /**
     * 隐私政策(协议摘要)地址
     */
    public String getPrivacyPolicyDigest() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1793, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPrivacyPolicyprotocalDigest();
    }


    public boolean needPolicyAgreement() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1738, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 requires the policy agreement; other values give false.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPolicyAgreementStatus() == 1;
    }

    /**
     * 子隐私权限
     */
    public String getPrivacyChildren() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1717, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // isPolicyEmpty reads this URL together with getUserProtocal and getPrivacyPolicy.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getChildPolicyprotocalUrl();
    }

    /**
     * 用户协议、隐私政策和儿童隐私政策地址是否均为空
     */
    public boolean isPolicyEmpty() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1795, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // The result is true only when all three URLs are empty or null. Example: user "", privacy
        // "" and child "" give true; any one non-empty URL gives false.
        boolean userProtocalEmpty = TextUtils.isEmpty(getUserProtocal());
        boolean privacyPolicyEmpty = TextUtils.isEmpty(getPrivacyPolicy());
        boolean childPolicyEmpty = TextUtils.isEmpty(getPrivacyChildren());
        Q1LogUtils.d(getTag(), "userProtocal:" + userProtocalEmpty + ",privacyPolicy:" + privacyPolicyEmpty + "，childPolicy:" + childPolicyEmpty);
        return userProtocalEmpty && privacyPolicyEmpty && childPolicyEmpty;
    }

    public List<Integer> getLoginLogic() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1790, new Class[]{}, List.class);
        if (patchResult.isSupported) {
            return (List<Integer>) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginLogic();
    }

    public int getLoginMainPage() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1710, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginMainPage();
    }

    /**
     * 配置未获取完成时使用默认配置判断
     */
    public boolean needShowPrivacyPolicy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1707, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Before the config request has finished, the answer comes from a freshly built
        // ConfigEntity, that is, from whatever isPrivacyPolicy value that class starts with, not
        // from the cache. This is the only method here that checks isGetConfigFinish directly.
        if (!CacheFactory.obtainRepository(ConfigRepository.class).isGetConfigFinish()) {
            return new ConfigEntity().getIsPrivacyPolicy() == 1;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsPrivacyPolicy() == 1;
    }

    public boolean needShowLoginUiPolicy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1794, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // The child value is always read from the cached entity, while the privacy value may come
        // from defaults before config finishes, so early on the two can come from different
        // sources. The result is true when either one is on.
        boolean childPolicy = needShowChildPolicy();
        boolean showPrivacyPolicy = needShowPrivacyPolicy();

        Q1LogUtils.d(getTag(), "showPrivacyPolicy:" + showPrivacyPolicy + "，childPolicy:" + childPolicy);
        return showPrivacyPolicy || childPolicy;
    }

    public boolean needFillRandomPassword() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1739, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Any non-zero value fills a random password, while needFillRandomNoUi singles out 2.
        // Value 1 gives (true, false), value 2 gives (true, true), and 0 gives (false, false).
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFillRandomPassword() != 0;
    }

    public boolean needFillRandomNoUi() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1740, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        boolean needFillRandomShowLoginUi = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFillRandomPassword() == 2;
        Q1LogUtils.i(getTag(), "needFillRandomShowLoginUi:" + needFillRandomShowLoginUi);
        return needFillRandomShowLoginUi;
    }

    /**
     * true 需要
     * false 不需要
     * 是否是防欺诈宣传
     */
    public boolean needAntiFraudPropaganda() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1741, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 turns the anti-fraud notice on; any other value gives false.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getAntiFraudPropaganda() == 1;
    }

    /**
     * @return 二级页面是否需要展示qq登录
     */
    public boolean needSecondQqLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1787, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Checks the second-page list for code 2 (QQ). needSecondTapLogin and needSecondWxLogin
        // check 3 and 1 against the same list.
        return loginMainPageThirdParty(2, CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginSecondPageThirdParty());
    }

    /**
     * @return 二级页面是否需要展示taptap登录
     */
    public boolean needSecondTapLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1788, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return loginMainPageThirdParty(3, CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginSecondPageThirdParty());
    }

    /**
     * @return 二级页面是否需要展示微信登录
     */
    public boolean needSecondWxLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1786, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return loginMainPageThirdParty(1, CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginSecondPageThirdParty());
    }

    /**
     * 获取二级页面的三方登录配置
     */
    public List<Integer> getLoginSecondPageThirdParty() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1792, new Class[]{}, List.class);
        if (patchResult.isSupported) {
            return (List<Integer>) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginSecondPageThirdParty();
    }

    /**
     * 获取主页面的三方登录配置
     */
    public List<Integer> getLoginMainPageThirdParty() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1791, new Class[]{}, List.class);
        if (patchResult.isSupported) {
            return (List<Integer>) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginMainPageThirdParty();
    }


    /**
     * true 需要
     * false 不需要
     */
    public boolean needThirdWxLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1783, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Checks the main-page list for code 1 (WeChat). The QQ and TapTap checks below test 2 and
        // 3, and a null or empty list gives false for all three.
        return loginMainPageThirdParty(1, CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginMainPageThirdParty());
    }

    /**
     * true 需要
     * false 不需要
     */
    public boolean needThirdQqLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1784, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return loginMainPageThirdParty(2, CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginMainPageThirdParty());
    }

    /**
     * true 需要
     * false 不需要
     */
    public boolean needThirdTapLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1785, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return loginMainPageThirdParty(3, CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginMainPageThirdParty());
    }

    /**
     * 获取快速切换的开关
     * true 打开
     * false 不打开
     */
    public boolean needShowQuickSwitchOpen() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1796, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        int loginQuickSwitchOpen = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginQuickSwitchOpen();
        Q1LogUtils.d(getTag(), "needShowQuickSwitchOpen:" + loginQuickSwitchOpen);
        // Only 1 opens quick switch; the raw value is logged before the comparison.
        return loginQuickSwitchOpen == 1;
    }

    /**
     * 判断是否需要注册功能，true 需要 false 不需要
     */
    public boolean needShowRegistration() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1708, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 shows registration; other values give false.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsCustomerRegister() == 1;
    }

    /**
     * 获取登录页logo域名
     */
    public String getLoginImagePath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1744, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getImagesPath();

    }

    /**
     * 获取年龄适配
     */
    public int getAgeAppropriate() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1750, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getAgeAppropriate();

    }

    /**
     * 是否展示年龄适配
     */
    public boolean showAgeAppropriate() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1751, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Any non-zero ageAppropriate value shows the age badge. getAgeAppropriate returns the raw
        // value for callers that need the exact value.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getAgeAppropriate() != 0;

    }

    public int getAgeAppropriatePosition() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1752, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getAgeAppropriatePosition();

    }

    /**
     * 获取年龄适配跳转地址
     */
    public String getAgeAppropriateUrl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1753, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getAgeAppropriateUrl();

    }

    /**
     * 是否展示手机绑定提示弹窗
     * 0：不展示；
     * 1：展示
     */
    public int getMobileBindPopUp() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1755, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        int mobileBindPopUp = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getMobileBindPopUp();
        Q1LogUtils.d(getTag(), "手机绑定  0：不显示；1：显示:" + mobileBindPopUp);
        return mobileBindPopUp;
    }


    /**
     * 登录页面是否可以关闭
     * 0：不显示；
     * 1：显示
     */
    public boolean showLoginClose() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1754, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        int loginPageCanBeClose = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLoginPageCanBeClose();
        Q1LogUtils.d(getTag(), "getLoginPageCanBeClose 0：不显示；1：显示:" + loginPageCanBeClose);
        // Only 1 lets the login page be closed; other values give false.
        return loginPageCanBeClose == 1;
    }


    /**
     * 模拟器注册不放行（0-模拟器不可注册）
     *
     * @return true
     * 不放行
     */
    public boolean unNeedSimulatorRegister() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1758, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 0 blocks registration on emulators; any other value, for example 1, lets it
        // through. The log line joins value and result with no separator, for example "0true".
        int register = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSimulatorRegister();
        boolean result = register == 0;
        Q1LogUtils.d(getTag(), "isSimulator Register：" + register + result);
        return result;
    }

    /**
     * 模拟器登录不放行（0-模拟器不可准予登录）
     *
     * @return true
     * 不放行
     */
    public boolean unNeedSimulatorLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1759, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Same rule for login: 0 gives true (blocked), and any other value gives false.
        int login = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSimulatorLogin();
        boolean result = login == 0;
        Q1LogUtils.d(getTag(), "isSimulator Register：" + login + result);
        return result;
    }

    /**
     * 当前系统版本是否被配置拒绝登录
     *
     * @return true
     * 不放行
     */
    public boolean unNeedOsVersionLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1761, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Starts as false, so an empty setting, or an exception while parsing or checking, never
        // blocks login. Only a non-empty value reaches Q1Utils.isRefuseOsVersion.
        boolean result = false;
        String simulatorLoginVersion = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSimulatorLoginVersion();
        if (!TextUtils.isEmpty(simulatorLoginVersion)) {
            try {
                // The text is parsed as a double with 0 as the default argument before the check;
                // for example "10" becomes 10.0.
                result = Q1Utils.isRefuseOsVersion(ParseUtils.stringToDouble(simulatorLoginVersion, 0));
            } catch (Exception e) {
                Q1LogUtils.e(getTag(), "unNeedSimulatorRegister 解析Config.simulatorLoginVersion类型错误, exception msg:"
                        + e.getMessage() + "； simulatorLoginVersion:" + simulatorLoginVersion);
            }
        }
        return result;
    }

    /**
     * 当前系统版本是否被配置拒绝注册
     *
     * @return true
     * 不放行
     */
    public boolean unNeedOSVersionRegister() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1760, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Same scheme as unNeedOsVersionLogin but for the registration field: false unless a
        // non-empty value passes the Q1Utils check without throwing.
        boolean result = false;
        String simulatorRegisterVersion = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSimulatorRegisterVersion();
        if (!TextUtils.isEmpty(simulatorRegisterVersion)) {
            try {
                result = Q1Utils.isRefuseOsVersion(ParseUtils.stringToDouble(simulatorRegisterVersion, 0));
            } catch (Exception e) {
                Q1LogUtils.e(getTag(), "unNeedSimulatorRegister 解析Config.simulatorRegisterVersion类型错误, exception msg:"
                        + e.getMessage() + "； simulatorLoginVersion:" + simulatorRegisterVersion);
            }
        }
        return result;
    }

    /**
     * 实时提示实名失败， 取消直接进入游戏
     *
     * @return true
     * 提示实名失败
     */
    public boolean needAuthRealTime() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1756, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Value 1 means prompt immediately; value 2 belongs to needAuthGameLogin. Both require
        // needAuth() to be true, so with realName 1 neither fires, and the two answers are never
        // true together.
        int realNameFailPrompt = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealNameFailPrompt();
        boolean result = needAuth() && realNameFailPrompt == 1;
        Q1LogUtils.d(getTag(), "是否实时提示实名失败:" + result);
        return result;
    }

    /**
     * 游戏登录后提示提示实名失败，取消直接进入游戏
     *
     * @return true
     * 提示实名失败
     */
    public boolean needAuthGameLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1757, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Value 2 here versus 1 in needAuthRealTime. With realNameFailPrompt 0, both methods
        // return false.
        int realNameFailPrompt = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealNameFailPrompt();
        boolean result = needAuth() && realNameFailPrompt == 2;
        Q1LogUtils.d(getTag(), "是否游戏登录后在提示提示实名失败:" + result);
        return result;
    }

    /**
     * 是否开启滑动验证
     */
    public boolean isOpenSlidingVerify() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1802, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 turns swipe verification on.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSwipeVerify() == 1;
    }

    /**
     * 是否开启自定义安卓键盘
     */
    public boolean isOpenCustomKeyboardAndroid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1803, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        try {
            // Reads the developer's custom parameters, not the server config. A null value is
            // parsed as "" with default 0. A value that is not a String throws ClassCastException,
            // which the catch turns into a return of true.
            Object value = CacheFactory.obtainRepository(DeveloperConfigRepository.class).getCustomParamsMapByKey("isOpenCustomKeyboardAndroid");
            int intValue = ParseUtils.stringToInt(value == null ? "" : (String) value, 0);
            Q1LogUtils.w(getTag(), "get Config(isOpenCustomKeyboardAndroid) value:" + intValue);
            // Any non-zero parsed integer turns the custom keyboard on; 0 turns it off.
            return intValue != 0;
        } catch (Exception e) {
            Q1LogUtils.w(getTag(), "get Config(isOpenCustomKeyboardAndroid) exception msg = " + e.getMessage());
        }
        // Reached only after an exception, so errors leave the custom keyboard on.
        return true;
    }

    /**
     * 获取安卓强制更新的 Config 配置参数
     *
     * @return json String
     */
    public String getAndroidForceUpdateParams() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1804, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Returns "" when extKeys has no such entry or cannot be parsed, as getExtConfig does.
        return getExtConfig("AndroidForceUpdateParams");
    }

    /**
     * 是否展示认证视频
     */
    public boolean isShowAuthenticationVideo() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1805, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // sdkVideoBgBtn is read as the share of users, from 0 to 100, who see the video.
        String sdkVideoConfig = getExtConfig("sdkVideoBgBtn");
        // The asset check comes first. Without assets/sdkVideoBg.mp4 the answer is false, even if
        // the config or the Q1MetaUtils flag would turn the video on.
        boolean fileExist = AssetsUtils.doesFileExist(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "sdkVideoBg.mp4");
        if (!fileExist) {
            Q1LogUtils.w(getTag(), "isShowAuthenticationVideo assets/sdkVideoBg.mp4 file not find.");
            return false;
        }
        if (!TextUtils.isEmpty(sdkVideoConfig)) {
            int coveragePercentage = 0;
            try {
                // 0 is the default argument, and the try also guards the parse, so coverage stays
                // 0 on any exception.
                coveragePercentage = ParseUtils.stringToInt(sdkVideoConfig, 0);
            } catch (Exception e) {
                Q1LogUtils.e(getTag(), "isShowAuthenticationVideo() Error: " + e.toString());
            }
            // 100 shows the video to everyone, and 1 to 99 selects a share of uuids. A value of 0,
            // a negative value or an unparsable value skips to the Q1MetaUtils fallback.
            if (coveragePercentage == 100) {
                return true;
            } else if (coveragePercentage > 0) {
                String uuid = CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid();
                if (!TextUtils.isEmpty(uuid)) {
                    // The remainder is taken before Math.abs, so the bucket is always 0 to 99,
                    // even for negative hash codes. Example: coverage 30 and hashCode -1234567
                    // give -67, abs 67, and 30 > 67 is false, so the fallback decides; a bucket of
                    // 12 would return true. The same uuid always lands in the same bucket.
                    int intUUID = uuid.hashCode();
                    int result = Math.abs(intUUID % 100);
                    Q1LogUtils.i(getTag(), "isShowAuthenticationVideo coveragePercentage = " + coveragePercentage + " , result = " + result);
                    if (coveragePercentage > result) {
                        return true;
                    }
                }
            }
        }
        // Reached when coverage is unset or 0, when the uuid is empty, or when its bucket is
        // outside the share; the Q1MetaUtils flag then decides.
        return Q1MetaUtils.isShowAuthenticationVideo();
    }

    /**
     * 注销按钮展示方式为 1 时在SDK弹窗中展示
     */
    public boolean showSdkPopLogoutBtn() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1799, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Value 1 puts the logout button in the SDK popup and 2 puts it in the game
        // (showGameLogoutBtn). Other values give false for both.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLogoutBtnShow() == 1;
    }

    /**
     * 注销按钮展示方式为 2 时在游戏中展示
     */
    public boolean showGameLogoutBtn() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1800, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getLogoutBtnShow() == 2;
    }

    /**
     * 是否展示权限说明按钮
     * 1-展示
     */
    public boolean showPermissionDetail() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1801, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Only 1 shows the permission explanation button.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPermissionWithdrawBtnShow() == 1;
    }

    /**
     * 弹窗协议 - 协议按钮展示方式为 1 时在SDK弹窗中展示
     */
    public boolean showSdkPopAgreementBtn() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1797, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Same 1/2 split as the logout button: 1 for the SDK popup, 2 for the game
        // (showGameAgreementBtn).
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getAgreementBtnShow() == 1;
    }

    /**
     * 弹窗协议 - 协议按钮展示方式为 2 时在游戏中展示
     */
    public boolean showGameAgreementBtn() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1798, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getAgreementBtnShow() == 2;
    }

    /**
     * 微信支付 支付宝支付
     */
    public List<Integer> getPayModeNew() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1765, new Class[]{}, List.class);
        if (patchResult.isSupported) {
            return (List<Integer>) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPayModeNew();
    }


    /**
     * 微信支付 支付宝支付
     */
    public List<PayEntity> getPayShow() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1766, new Class[]{}, List.class);
        if (patchResult.isSupported) {
            return (List<PayEntity>) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPayShow();
    }

    /**
     * 获取免密支付
     */
    public List<Integer> getPasswordFreePayment() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1767, new Class[]{}, List.class);
        if (patchResult.isSupported) {
            return (List<Integer>) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPayModeNew();
    }

    /**
     * VIP是否提前显示
     */
    public boolean vipIsPreShow() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1768, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        Q1LogUtils.d(getTag(), "vipIsPreShow:" + vipResultBean.getVipIsPreShow());
        // Reads the VIP bean held by this instance, not the server config; 1 means pre-show.
        return vipResultBean.getVipIsPreShow() == 1;
    }


    /**
     * VIP是否达成
     */
    public boolean vipReached() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1769, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        Q1LogUtils.d(getTag(), "vipReached:" + vipResultBean.isReached());
        return vipResultBean.isReached();
    }

    /**
     * VIP差额
     */
    public double vipDiffAmount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1770, new Class[]{}, double.class);
        if (patchResult.isSupported) {
            return (double) patchResult.result;
        }
        double vipReached;
        // diffAmount is turned into text and parsed back as a Double. Positive amounts are divided
        // by 100, so 1250 becomes 12.5; zero and negative amounts are returned unchanged.
        vipReached = Double.valueOf(vipResultBean.getDiffAmount() + "");
        Q1LogUtils.d(getTag(), "vipReached:" + vipReached);
        if (vipReached > 0) {
            vipReached = vipReached / 100;
        }
        return vipReached;
    }

    /**
     * VIP联系方式是否是二维码
     */
    public boolean vipIsCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1771, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        Q1LogUtils.d(getTag(), "vipIsCode:" + vipResultBean.getVipContactType());
        // Contact type 2 means a QR code; other types give false.
        return vipResultBean.getVipContactType() == 2;
    }

    /**
     * VIP联系方式
     */
    public String vipContactInfo() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1773, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Q1LogUtils.d(getTag(), "vipContactInfo:" + vipResultBean.getVipContactInfo());
        return vipResultBean.getVipContactInfo();
    }

    /**
     * VIP文案
     */
    public String vipSDKShowText() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1772, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Q1LogUtils.d(getTag(), "vipSDKShowText:" + vipResultBean.getVipSDKShowText());
        return vipResultBean.getVipSDKShowText();
    }

    /**
     * 是否展示VIP入口
     */
    public boolean isSdkShow() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1774, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // The answer comes wholly from Q1Utils.isSdkShow applied to the bean's entrance locations.
        int[] entrance = vipResultBean.getVipEntranceLocation();
        return Q1Utils.isSdkShow(entrance);
    }


    /**
     * Pass a non-null bean. The vip* getters dereference it on each call without a check, and it
     * replaces the initial empty bean.
     */
    public void setVipResultBean(VipEntity.ResultBean vipResultBean) {
        this.vipResultBean = vipResultBean;
    }

    /**
     * Returns the held reference, so changes made to the returned bean show in the vip* getters.
     */
    public VipEntity.ResultBean getVipResultBean() {
        return this.vipResultBean;
    }

    /**
     * @return VIP是否开启
     */
    public boolean vipIsOpen() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1775, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Unlike the other VIP methods, this one reads the server config rather than
        // vipResultBean; only 1 means open.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getVipIsOpen() == 1;
    }

    /**
     * 获取扩展配置的值
     *
     * @param key key
     * @return value, 默认值为 ""
     */
    public String getExtConfig(String key) {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1806, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        try {
            // extKeys must be a JSON object with an "extConfig" array of objects holding "Key" and
            // "Value". Example: for {"extConfig":[{"Key":"sdkVideoBgBtn","Value":"30"}]},
            // getExtConfig("sdkVideoBgBtn") returns "30".
            String extKeys = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getExtKeys();
            JSONArray extConfig = new JSONObject(extKeys).getJSONArray("extConfig");

            String value = null;
            // The first matching Key wins, and later duplicates are ignored. getString throws when
            // an element before the match has no Key, or when the match has no Value. The catch
            // then returns "" for the whole lookup, even if a later element would match.
            for (int i = 0; i < extConfig.length(); i++) {
                JSONObject object = extConfig.getJSONObject(i);
                String tempKey = object.getString("Key");
                if (!TextUtils.isEmpty(tempKey) && tempKey.equals(key)) {
                    value = object.getString("Value");
                    break;
                }
            }
            // A missing key and an empty Value both give "", so callers cannot tell them apart.
            return TextUtils.isEmpty(value) ? "" : value;
        } catch (Exception e) {
            // A null extKeys, invalid JSON or a missing extConfig array also end here with "".
            Q1LogUtils.w(getTag(), "getExtConfig Exception，msg  = " + e.getMessage());
            return "";
        }
    }

    /**
     * 根据个人中心设置的值，确定是否有浮点按钮
     *
     * @return 是否有浮点按钮
     */
    public boolean isFloatBtnH5() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1776, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // floatBtnFlag 1 means an H5 float button and 2 a native one (isFloatBtnNative). Both also
        // need the user-center feature flag, and at most one of the two is true.
        int isFloatH5 = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnFlag();
        return isUserCenterFeature() && isFloatH5 == 1;
    }

    /**
     * 加载本地图片
     */
    public boolean isFloatBtnNative() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1777, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        int isFloatBtnNative = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnFlag();
        // Value 2 selects the native button; with the feature flag off, this is false whatever the
        // flag holds.
        return isUserCenterFeature() && isFloatBtnNative == 2;
    }

    /**
     * 是否展示个人中心：包含个人中心功能且配置了浮点按钮
     */
    public boolean isShowUserCenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1715, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Needs the feature flag plus at least one of the H5 URL or the scheme id, and ignores
        // floatBtnFlag. Example: feature 1, url "" and scheme "abc" give true.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsUserCenterFeature() == 1 && needFloatConfig();
    }


    /**
     * 浮点按钮比例
     */
    public int getFloatBtnPercentage() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1779, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        // 0 when the user-center feature is off, whatever percentage the config holds.
        return isUserCenterFeature() ? CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnPercentage() : 0;
    }

    /**
     * 加载个人链接
     */
    public String getFloatBtnH5Url() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1780, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Returns "" rather than the stored URL when the feature is off; the scheme id getter
        // below follows the same rule.
        return isUserCenterFeature() ? CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnH5Url() : "";
    }

    /**
     * 加载个人schema id
     */
    public String getFloatBtnSchemeId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1781, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return isUserCenterFeature() ? CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnSchemeId() : "";
    }

    /**
     * 内部测试字段
     */
    public int getInternalTest() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1782, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getInternalTest();
    }

    /**
     * 是否为微信支付
     *
     * @return true
     * 微信支付
     */
    public boolean isWetPay() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1763, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // 0：微信， 1：支付宝
        int result = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPayMode();
        Q1LogUtils.d(getTag(), "0：微信， 1：支付宝 isWetPay：" + result);
        // Only payMode 0 counts as WeChat; 1 and any other value give false.
        return result == 0;
    }

    /**
     * 是否推荐支付
     *
     * @return true：是
     * false：否
     */
    public boolean isRecommendPay() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1764, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        int result = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsRecommendPay();
        Q1LogUtils.d(getTag(), "是否推荐支付  1：是  0：否 isRecommendPay：" + result);
        // Only 1 marks the recommended payment; other values give false.
        return result == 1;
    }

    /**
     * 拼接 gameId 参数
     */
    public String setAppId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1736, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Builds a query fragment to append to a URL that already has parameters; for example, app
        // id 1001 gives "&gameId=1001". The method only returns this string and stores nothing.
        return "&gameId=" + Q1MetaUtils.appId();
    }

    /**
     * 安全手机地址
     */
    public String getSecurityMobilePath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1731, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSecurityMobilePath();
    }

    /**
     * 找回密码地址
     */
    public String getFindPwdPath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1732, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFindPwdPath();
    }

    /**
     * 设备管理地址
     */
    public String getDeviceManagerPath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1733, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getDeviceManagerPath();
    }

    /**
     * 注销地址
     */
    public String getDestroyAccountPath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1734, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getDestroyAccountPath();
    }

    /**
     * 支付认证方式
     */
    public int getPayAuthenticate() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1735, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getPayAuthenticate();
    }

    /**
     * 个人悬浮球入口位置
     */
    public int getUserCenterEntrance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1726, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getUserCenterEntrance();
    }


    /**
     * 获取修改密码的地址
     */
    public String getChangePwdPath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1727, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getChangePwdPath();
    }

    /**
     * 获取实名认证的地址
     */
    public String getRealNamePath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1728, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRealNamePath();
    }

    /**
     * 获取规避的垫片ID
     */
    public String getRuleOutAndroidIds() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1729, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRuleOutAndroidIds();
    }

    /**
     * 获取客服的地址
     */
    public String getCustomerServicePath() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1730, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getCustomerServicePath();
    }

    /**
     * 获取客服联系
     */
    public String getCustomerServiceContact() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1737, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getCustomerServiceContact();
    }

    /**
     * 获取公司名称
     */
    public String getCompany() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1721, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getCompany();
    }

    /**
     * 游戏的logo
     */
    public int getCompanyLogo() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1725, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        // The company name is only logged. The return value is always the same float-ball mipmap
        // resource, whatever the config says.
        Q1LogUtils.i(getTag(), "getCompany:" + getCompany());
        return com.q1.sdk.R.mipmap.bc_common_icon_floatball;
    }

    /**
     * 获取域名
     */
    public String getDomain() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1749, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Reads the domain kept in ConfigRepository, which setConfigEntityData updates only when
        // the config carries a non-empty domain.
        return CacheFactory.obtainRepository(ConfigRepository.class).getDomain();
    }

    /**
     * 获取最新授权渠道
     */
    public List<AuthEntity.AuthBean> getAuthList() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1762, new Class[]{}, List.class);
        if (patchResult.isSupported) {
            return (List<AuthEntity.AuthBean>) patchResult.result;
        }
        // Starts as an empty list, so an empty rewardSchemes value, a null parse result or any
        // exception returns an empty list rather than null.
        List<AuthEntity.AuthBean> authEntityList = new ArrayList<>();
        String authEntity = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getRewardSchemes();
        try {
            if (!TextUtils.isEmpty(authEntity)) {
                // rewardSchemes holds JSON text that Gson maps onto AuthEntity, and its goods list
                // becomes the result. If goods is null, the size() call in the log throws, the
                // catch logs it, and the empty list is returned.
                AuthEntity auth = GsonUtils.toBean(authEntity, AuthEntity.class);
                if (auth != null) {
                    Q1LogUtils.d(getTag(), "xxxxxauthEntityList" + auth.getGoods().size());
                    authEntityList = auth.getGoods();
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e(getTag(), "getAuthList gson exception：" + e.getMessage());
        }
        return authEntityList;
    }
}
