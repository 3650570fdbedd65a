/*
 * Forwards the SDK's ad-reporting events (register, login, role login, role creation and payment)
 * to GBCommonSDK's IDataLinkService, on top of the shared flow in BaseAdManager. init checks for
 * the SDK classes by reflection and calls GBCommonSDK.onCreate; hasSDK becomes true only if every
 * step succeeds. onCreate then runs GBCommonSDK.init on the current activity's UI thread. On
 * success it sets the static isDouYinInit flag, posts true on the LiveDataBus douyinInit channel
 * and reports game activation while AppRepository's ad-active flag is unset. register, login,
 * roleLogin, createRole and purchase do nothing until hasSDK is true, so init must run before
 * onCreate and before those calls. Most methods with a body first ask PatchProxy.proxy whether to
 * skip their own code.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.platform.ad.constants.AdTypeEnum;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.CloudGameRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class DouYinAdManager extends BaseAdManager {

    /**
     * Passed to every PatchProxy.proxy call here with a per-method index; when the returned result
     * has isSupported set, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static so isDouyinInit() can be read without an instance; it is set to true only in the init
     * success callback and nothing in this class resets it.
     */
    private static boolean isDouYinInit = false;
    /**
     * Per-instance gate set by init; it stays false if any probe or SDK call there throws, which
     * turns onCreate and the five reporting methods into no-ops.
     */
    private boolean hasSDK = false;

    /**
     * When no patch answers, every log line in this class uses Q1AdObject's tag.
     */
    private Q1Tag getTag() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 772, new Class[0], Q1Tag.class);
        return patch.isSupported ? (Q1Tag) patch.result : Q1Object.Q1AdObject.getTag();
    }

    public static boolean isDouyinInit() {
        return isDouYinInit;
    }

    @Override
    public String adName() {
        return null;
    }
    @Override
    public String adSDKName() {
        return ActionConstants.Q1_NAME_DOUYIN;
    }

    @Override
    public AdTypeEnum adSDKType() {
        return AdTypeEnum.Q1_AD_TYPE_DOUYIN;
    }

    @Override
    public String adSDKId() {
        return null;
    }

    @Override
    public void initChannel(Application application) {
    }

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 771, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // These lookups throw ClassNotFoundException when the SDK is not packaged, which jumps
            // to the catch before any GBCommonSDK method is touched.
            Class.forName("com.bytedance.ttgame.tob.common.host.api.GBCommonSDK");
            Class.forName("com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService");
            GBCommonSDK.onCreate(application);
            // Stores whether the SDK reports a cloud environment in CloudGameRepository, so other
            // code can read it after this point.
            CacheFactory.obtainRepository(CloudGameRepository.class).setCloudGameEnv(GBCommonSDK.isRunningCloud());
            // Assigned last so that a failure in any earlier step leaves it false.
            hasSDK = true;
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e(getTag(), "抖音SDK初始化失败,抖音SDK未集成");
            // The inherited mAction must hold the outcome before trackDouYinSdkInit runs, because
            // that method reads it to decide whether to report.
            mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
            trackDouYinSdkInit();
        }

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        // Without the SDK, skipping here avoids calling into GBCommonSDK classes that were never
        // loaded.
        if (!hasSDK) return;
        // The activity held by ContextRepository must already be set when onCreate runs; both the
        // UI-thread hop and the init call use it.
        CacheFactory.obtainRepository(ContextRepository.class).getActivity().runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 783, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The package channel is fixed to "douyin" for every init.
                InitConfig config = new InitConfig.Builder().packageChannel("douyin").build();
                GBCommonSDK.init(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),
                        new InitCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onFailed(int code, String msg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 785, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A failed init records the failure action and sends it through
                                // the same reporting path as the reflection failure in init.
                                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                                trackDouYinSdkInit();
                                Q1LogUtils.d(getTag(), "抖音SDK初始化失败, code =  msg = " + msg);
                            }

                            @Override
                            public void onSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 784, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // The flag is set before the bus post, so any observer reacting to
                                // douyinInit already sees isDouyinInit() return true.
                                isDouYinInit = true;
                                LiveDataBus.get().with(BusForeverConstant.User.douyinInit, Boolean.class).postValue(true);
                                mAction = ActionConstants.Q1_THIRD_INIT_SUC;
                                trackDouYinSdkInit();
                                Q1LogUtils.d(getTag(), "抖音SDK初始化成功");
                                // 游戏激活事件上报
                                if (CacheFactory.obtainRepository(AppRepository.class).getAdActive()) {
                                    Q1LogUtils.d(getTag(), "游戏激活事件上报过了，只有首次需要上报");
                                } else {
                                    if (GBCommonSDK.getService(IDataLinkService.class).onGameActive()) {
                                        Q1LogUtils.d(getTag(), "游戏激活事件上报");
                                        CacheFactory.obtainRepository(AppRepository.class).setAdActive(true);
                                    }
                                }
                            }
                        }, config);
                // Runs right after init is requested; it does not wait for either callback.
                GBCommonSDK.setGameActivity(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
            }
        });
    }

    /**
     * 注册上报
     *
     * @param adParams
     */
    @Override
    public void register(AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{adParams}, this, changeQuickRedirect, false, 778, new Class[]{AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each check that fails returns before super.register, so the base class also sees nothing
        // for skipped events.
        if (!hasSDK) return;
        if (adParams == null) {
            Q1LogUtils.d(getTag(), "douyin register AdParams is null");
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one stops the report.
        if (TextUtils.isEmpty(adParams.userId)) {
            Q1LogUtils.d(getTag(), "douyin register AdParams userId is null");
            return;
        }

        // 赋值
        String userId = TextUtils.isEmpty(adParams.userId) ? "" : adParams.userId;

        // 上报
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(userId);
        Q1LogUtils.d(getTag(), "douyin register 注册上报结果：" + result);
        super.register(adParams);
    }


    /**
     * 登录上报
     *
     * @param adParams
     */
    @Override
    public void login(AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{adParams}, this, changeQuickRedirect, false, 776, new Class[]{AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!hasSDK) return;
        if (adParams == null) {
            Q1LogUtils.d(getTag(), "douyin login AdParams is null");
            return;
        }

        if (TextUtils.isEmpty(adParams.userId)) {
            Q1LogUtils.d(getTag(), "douyin login AdParams userId is null");
            return;
        }

        // 赋值
        String userId = TextUtils.isEmpty(adParams.userId) ? "" : adParams.userId;

        // 上报
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(userId, 0);
        Q1LogUtils.d(getTag(), "douyin login 登录上报结果：" + result);
        super.login(adParams);
    }

    /**
     * 角色登录上报
     *
     * @param adParams
     */
    @Override
    public void roleLogin(AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{adParams}, this, changeQuickRedirect, false, 780, new Class[]{AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!hasSDK) return;
        if (adParams == null) {
            Q1LogUtils.d(getTag(), "douyin roleLogin AdParams is null");
            return;
        }

        if (TextUtils.isEmpty(adParams.userId)) {
            Q1LogUtils.d(getTag(), "douyin roleLogin AdParams userId is null");
            return;
        }

        // Role events also need a non-empty roleId on top of the userId check.
        if (TextUtils.isEmpty(adParams.roleId)) {
            Q1LogUtils.d(getTag(), "douyin roleLogin AdParams roleId is null");
            return;
        }

        // 赋值
        String userId = TextUtils.isEmpty(adParams.userId) ? "" : adParams.userId;
        String roleId = TextUtils.isEmpty(adParams.roleId) ? "" : adParams.roleId;

        // 上报
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onRoleLogin(userId, roleId, adParams.gameRoleLastLoginTime);
        Q1LogUtils.d(getTag(), "douyin roleLogin 上报结果：" + result);
        super.roleLogin(adParams);
    }

    /**
     * 创角上报
     *
     * @param adParams
     */
    @Override
    public void createRole(AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{adParams}, this, changeQuickRedirect, false, 779, new Class[]{AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only userId and roleId are required; the order and product fields below fall back to ""
        // when empty.
        if (!hasSDK) return;
        if (adParams == null) {
            Q1LogUtils.d(getTag(), "douyin createRole AdParams is null");
            return;
        }

        if (TextUtils.isEmpty(adParams.userId)) {
            Q1LogUtils.d(getTag(), "douyin createRole AdParams userId is null");
            return;
        }

        if (TextUtils.isEmpty(adParams.roleId)) {
            Q1LogUtils.d(getTag(), "douyin createRole AdParams roleId is null");
            return;
        }

        // 赋值
        String userId = TextUtils.isEmpty(adParams.userId) ? "" : adParams.userId;
        String roleId = TextUtils.isEmpty(adParams.roleId) ? "" : adParams.roleId;
        // 上报
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onRoleRegister(userId, roleId);
        Q1LogUtils.d(getTag(), "douyin createRole 上报结果：" + result);
        super.createRole(adParams);
    }

    /**
     * 付费上报
     *
     * @param adParams
     */
    @Override
    public void purchase(AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{adParams}, this, changeQuickRedirect, false, 775, new Class[]{AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!hasSDK) return;
        if (adParams == null) {
            Q1LogUtils.d(getTag(), "douyin purchase AdParams is null");
            return;
        }

        if (TextUtils.isEmpty(adParams.userId)) {
            Q1LogUtils.d(getTag(), "douyin purchase AdParams userId is null");
            return;
        }

        if (TextUtils.isEmpty(adParams.roleId)) {
            Q1LogUtils.d(getTag(), "douyin purchase AdParams roleId is null");
            return;
        }

        // 赋值
        String userId = TextUtils.isEmpty(adParams.userId) ? "" : adParams.userId;
        String roleId = TextUtils.isEmpty(adParams.roleId) ? "" : adParams.roleId;
        String orderId = TextUtils.isEmpty(adParams.orderId) ? "" : adParams.orderId;
        String productId = TextUtils.isEmpty(adParams.productId) ? "" : adParams.productId;
        String productName = TextUtils.isEmpty(adParams.productName) ? "" : adParams.productName;
        String productDesc = TextUtils.isEmpty(adParams.productDesc) ? "" : adParams.productDesc;
        // getPayNum, inherited from the base class, turns adParams.payNum into an array of
        // amounts; each amount is handled on its own in the loop.
        double[] payNums = getPayNum(adParams.payNum);
        for (double payNum : payNums) {
            // Negative amounts are not sent to the SDK, but super.purchase below still runs for
            // each of them.
            if (payNum >= 0.0) {
                // 上报（金额单位：分）
                boolean result = GBCommonSDK.getService(IDataLinkService.class).onPay(userId, roleId, orderId, Math.round(payNum * 100), productId, productName, productDesc);
                Q1LogUtils.d(getTag(), "douyin purchase 付费上报结果：" + result);
            }
            super.purchase(adParams, payNum);
        }
    }

    /**
     * 升级上报
     *
     * @param adParams
     */
    @Override
    public void levelUp(AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{adParams}, this, changeQuickRedirect, false, 777, new Class[]{AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Level-up sends nothing to GBCommonSDK and skips the hasSDK check; only the base class
        // handles it.
        super.levelUp(adParams);
    }

    private void trackDouYinSdkInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state is saved and initReport runs when either isNeedReporterADInitState for this
        // key and mAction returns false, or Q1Utils.checkIdIsNull() returns false. Only when both
        // return true does nothing happen.
        if (!Q1SpUtils.isNeedReporterADInitState("q1_ad_douyin_init_reporter", mAction) || !Q1Utils.checkIdIsNull()) {
            // The saved state is keyed on "q1_ad_douyin_init_reporter" and the current mAction,
            // and is written before initReport is called.
            Q1SpUtils.saveReporterAdInitState("q1_ad_douyin_init_reporter", mAction);
            initReport();
        }
    }

    @Override
    public void track(String eventName, HashMap<String, Object> properties) {
        // 不实现
    }

    @Override
    public void setUserUniqueId(String uniqueId) {
        // 不实现
    }

    @Override
    public void setPrivacyStatus(int status) {
        // 不实现
    }

}
