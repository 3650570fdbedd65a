/*
 * Static facade that games call for platform features. Apart from the last H5 game fragment it
 * keeps no state of its own: each method logs its call and forwards to a shared singleton such as
 * PluginManager or Q1Sdk, a repository or use case from CacheFactory, UIManager, or the reporting
 * API. Setup goes through init or setMainActivity, which first run AppInitializer discovery, store
 * the Activity in ContextRepository and configure Q1Sdk; later calls such as the deprecated
 * requestPermissions and updateGame read that stored Activity back. Tracking methods turn
 * EventParams or JSON strings into maps and send them through Q1Logger to fixed report targets.
 * Web methods append a JSON config as the sdkUrlConfigParams query parameter before handing the
 * URL to WebRouter, and UI work is posted to the main pool through handleViewOnUiThread.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.init.AppInitializer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.ad.DefaultAdCallback;
import com.q1.sdk.ad.UnionAdParam;
import com.q1.sdk.adapter.ILoginAdapter;
import com.q1.sdk.adapter.IPayAdapter;
import com.q1.sdk.callback.ChannelInnerDefaultCallback;
import com.q1.sdk.callback.ClickCallback;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.OtherCallbackManager;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.callback.WebViewCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.enums.InitEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.AdClickParams;
import com.q1.sdk.common.entity.UnitySDKEventEntity;
import com.q1.sdk.common.helper.EmulatorHelper;
import com.q1.sdk.common.helper.WebHelper;
import com.q1.sdk.common.helper.X5SdkHelper;
import com.q1.sdk.common.platform.ad.DouYinLinkHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.report.data.GameData;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.report.export.GameReportApi;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.ConfigurationRepository;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.usecase.ParamsValueForKeyUseCase;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.usecase.UploadImageUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.Q1HelperUtils;
import com.q1.sdk.common.utils.Q1HttpUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.GamesWebFragment;
import com.q1.sdk.common.webview.WebAppInterface;
import com.q1.sdk.common.webview.WebRouter;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.core.module.InitObserver;
import com.q1.sdk.core.module.privacy.PrivacyContext;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.ImageStatusResult;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.callback.IQ1ThirdCallback;
import com.q1.sdk.plugin.manager.PropertiesManager;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.unionad.Q1UnionAdLibrary;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.moment.model.PublishMetaData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台 SDK
 */
public class Q1PlatformInnerSDK {

    /**
     * Last fragment created by openH5Games(Activity, ...). Each call with a non-empty address
     * replaces it, and hideH5Games and showH5Games act only on this one. It is null until that
     * method first adds a page, and nothing in this class resets it.
     */
    public static GamesWebFragment webFragment;
    /*====================================== 初始化相关接口  =========================================*/

    /**
     * SDK 初始化，参数为全局的 Application 时使用
     *
     * @param application 全局的 Application 上下文
     * @param config      sdk 配置信息
     */
    public static void init(Application application, SdkConfig config) {
        // App-level initializer discovery runs before plugins and Q1Sdk are set up. The same call
        // also sits in the Activity form of init, setMainActivity, setActivity and onAppCreate, so
        // discovery runs whichever entry point the game reaches first; if the game calls several,
        // it runs once per call.
        AppInitializer.getInstance(application).discoverAndInitialize();
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.init(application) called.");
        SDKLogUtils.i("Q1PlatformInnerSDK.init(application) called.");
        // Plugins receive the Application here, while the Activity form of init passes the
        // Activity itself to PluginManager.
        PluginManager.sharedInstance().init(application);
        // The origin is recorded before Q1Sdk.init runs, so it is already FROM_APPLICATION when
        // init starts; the Activity form records FROM_ACTIVITY in the same position.
        Q1Sdk.sharedInstance().setInitEnum(InitEnum.FROM_APPLICATION);
        Q1Sdk.sharedInstance().init(config);
    }

    /**
     * 平台初始化，参数为 Activity 上下文时使用
     *
     * @param activity 入参为 Activity
     */
    @Deprecated
    public static void init(Activity activity, SdkConfig config) {
        AppInitializer.getInstance(activity.getApplication()).discoverAndInitialize();
        // The Activity is stored in ContextRepository before plugins and Q1Sdk start. Later calls
        // that read it back, such as the deprecated requestPermissions and updateGame, depend on
        // this.
        CacheFactory.obtainRepository(ContextRepository.class).setActivity(activity);
        PluginManager.sharedInstance().init(activity);
        Q1Sdk.sharedInstance().setInitEnum(InitEnum.FROM_ACTIVITY);
        Q1Sdk.sharedInstance().init(config);
    }

    /**
     * 设置全局的 Q1Plugin 回调
     */
    public static void setQ1Callback(Q1Callback callback) {
        // The same callback is registered as a sticky privacy-state observer and then added to
        // GameConfigRepository's callbacks, so it is wired into both the privacy flow and the game
        // config flow.
        InitObserver.registerPrivacyStateObserverSticky(callback);
        CacheFactory.obtainRepository(GameConfigRepository.class).addQ1Callback(callback);
    }

    public static void setInnerCallback(ChannelInnerDefaultCallback callback) {
        // Stores the channel inner callback in PluginManager; getDefaultCallback below reads
        // PluginManager's default callback.
        SDKLogUtils.i("Q1PlatformInnerSDK.setInnerCallback() called.");
        PluginManager.sharedInstance().setInnerCallback(callback);
    }

    public static ChannelInnerDefaultCallback getDefaultCallback() {
        SDKLogUtils.i("Q1PlatformInnerSDK.getDefaultCallback() called.");
        return PluginManager.sharedInstance().getDefaultCallback();
    }

    /**
     * 设置游戏主 Activity 及回调
     */
    public static void setMainActivity(Activity activity, Q1Callback callback) {
        // Discovery runs first here as well, so a game that calls only setMainActivity still
        // triggers AppInitializer.
        AppInitializer.getInstance(activity.getApplication()).discoverAndInitialize();
        CacheFactory.obtainRepository(ContextRepository.class).setActivity(activity);
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.setMainActivity() called.");
        SDKLogUtils.i("Q1PlatformInnerSDK.setMainActivity() called.");
        // Q1Sdk and ContextRepository each receive the Activity. The callback is then added to
        // GameConfigRepository as in setQ1Callback, but without the privacy observer registration.
        Q1Sdk.sharedInstance().setActivity(activity);
        CacheFactory.obtainRepository(GameConfigRepository.class).addQ1Callback(callback);
    }

    /**
     * 是否为渠道接入SDK
     */
    public static boolean isChannelSDK() {
        return Q1Sdk.sharedInstance().isChannelSDK();
    }

    /**
     * 保存 SdkType <br/>
     * 游戏接入平台时，标识接入 SDK 的来源方式
     *
     * @param sdkType 游戏接入的 SDK 来源
     */
    @Deprecated
    public static void setSdkType(SdkTypeEnum sdkType) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.setSdkType() called.");
    }

    /**
     * 获取配置参数
     */
    @Deprecated
    public static SdkConfig getConfig() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getConfig() called.");
        // The returned config is built by Q1Sdk.convertConfig from the SDK's current state at call
        // time.
        return Q1Sdk.sharedInstance().convertConfig();
    }

    @Deprecated
    public static void setReporterInfo() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.setReporterInfo() called,同步渠道方法");
    }

    @Deprecated
    public static void bindGame(String params) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.bindGame() called.");
    }

    /**
     * 设置当前 Activity
     */
    @Deprecated
    public static void setActivity(Activity activity) {
        // Unlike setMainActivity, no callback is registered. Q1Sdk receives the Activity before
        // ContextRepository does.
        AppInitializer.getInstance(activity.getApplication()).discoverAndInitialize();
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.setActivity() called.");
        Q1Sdk.sharedInstance().setActivity(activity);
        CacheFactory.obtainRepository(ContextRepository.class).setActivity(activity);
    }

    /*=========== 权限控制 ============== */

    /**
     * 申请权限
     */
    @Deprecated
    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestPermissions() called.");
        // The Activity comes from ContextRepository, so init(Activity), setMainActivity or
        // setActivity must have stored one beforehand; the overload that takes an Activity avoids
        // this dependency.
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestPermissions(
                CacheFactory.obtainRepository(ContextRepository.class).getActivity(),
                permissions,
                callback
        );
    }

    /**
     * 申请权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, InnerPermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestPermissions() called.");
        // The caller's Activity goes straight to PermissionUseCase; nothing is stored in
        // ContextRepository.
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestPermissions(activity, permissions, callback);
    }

    public static void requestPermissions(Activity activity, String permissionDesc, String[] permissions, InnerPermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestPermissions() called.");
        // The description text goes to the use case together with the permissions. Any on-screen
        // use of it is up to PermissionUseCase.
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestPermissions(activity, permissionDesc, permissions, callback);
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestSdcardPermissionIfNeed() called.");
        // Overloads without a description pass an empty string in its place. Every IfNeed helper
        // in this group passes true as the last argument.
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestSdcardPermissionIfNeed("", callback, true);
    }

    public static void requestSdcardPermissionIfNeed(String permissionDesc, PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestSdcardPermissionIfNeed(permissionDescription) called.");
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestSdcardPermissionIfNeed(permissionDesc, callback, true);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestRecordPermissionIfNeed() called.");
        // Same pattern as the sdcard helper: an empty description, the callback and true.
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestRecordPermissionIfNeed("", callback, true);
    }

    public static void requestRecordPermissionIfNeed(String permissionDesc, PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestRecordPermissionIfNeed(permissionDescription) called.");
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestRecordPermissionIfNeed(permissionDesc, callback, true);
    }

    /**
     * 如果没有读取手机状态权限，则进行申请
     */
    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestReadPhoneStatePermissionIfNeed() called.");
        // Uses the same "" description and true flag as the other single-argument IfNeed helpers.
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestReadPhoneStatePermissionIfNeed("", callback, true);
    }

    public static void requestReadPhoneStatePermissionIfNeed(String permissionDescription, PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestReadPhoneStatePermissionIfNeed(permissionDescription) called.");
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestReadPhoneStatePermissionIfNeed(permissionDescription, callback, true);
    }

    public static void requestCameraPermissionIfNeed(PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestCameraPermissionIfNeed() called.");
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestCameraPermissionIfNeed("", callback, true);
    }

    public static void requestCameraPermissionIfNeed(String permissionDescription, PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestCameraPermissionIfNeed(permissionDescription) called.");
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestCameraPermissionIfNeed(permissionDescription, callback, true);
    }

    public static void requestNotificationIfNeed(PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestNotificationIfNeed() called.");
        // Notification permission follows the same call shape as the other IfNeed helpers.
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestNotificationIfNeed("", callback, true);
    }

    public static void requestNotificationIfNeed(String permissionDescription, PermissionCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.requestNotificationIfNeed(permissionDescription) called.");
        CacheFactory.obtainUseCase(PermissionUseCase.class).requestNotificationIfNeed(permissionDescription, callback, true);
    }

    /**
     * 是否有权限
     */
    public static boolean hasPermission(String... permissionName) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.hasPermission() called.");
        // The varargs names reach the use case as one array; for example, hasPermission(a, b)
        // passes a two-element array.
        return CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(permissionName);
    }

    /**
     * 权限是否被拒绝（且不再提醒）
     */
    public static boolean hasRefusalPermission(String... permissionName) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.hasRefusalPermission() called.");
        // Refusal is checked by PermissionUseCase over the same array shape that hasPermission
        // passes.
        return CacheFactory.obtainUseCase(PermissionUseCase.class).hasRefusalPermission(permissionName);
    }

    /*=========== 合规接口 ============== */

    /**
     * 弹出合规弹窗
     */
    public static void showComplianceView(PrivacyPolicyCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showComplianceView() called.");
        // The dialog is looked up by its CommonUIWindow key, and UIManager delivers the callback
        // to it.
        UIManager.getInstance().show(CommonUIWindow.PrivacyPolicyDialog, callback);
    }

    /**
     * 是否需要显示隐私政策弹窗
     */
    public static boolean shouldShowPrivacyPolicy() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.shouldShowPrivacyPolicy() called.");
        // Returns PrivacyRepository.shouldAgreePrivacyPolicy, so true means the user has not yet
        // agreed and the dialog should be shown.
        return CacheFactory.obtainRepository(PrivacyRepository.class).shouldAgreePrivacyPolicy();
    }

    /**
     * 展示渠道的隐私政策
     */
    public static void showChannelPrivacyPolicy(final PrivacyPolicyCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showChannelPrivacyPolicy() called.");
        // Shown through UIManager in the same way as the compliance dialog, under the channel
        // privacy key.
        UIManager.getInstance().show(CommonUIWindow.ChannelPrivacyPolicyDialog, callback);
    }

    /**
     * 是否展示渠道隐私政策
     */
    public static boolean shouldShowChannelPrivacyPolicy() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.shouldShowChannelPrivacyPolicy() called.");
        // Reads the channel flag from PrivacyRepository.isShowChannelPrivacy rather than from the
        // general privacy check.
        return CacheFactory.obtainRepository(PrivacyRepository.class).isShowChannelPrivacy();
    }

    /**
     * 隐私政策状态
     *
     * @param hasAgree true 同意； false 不同意
     */
    public static void setPrivacyState(boolean hasAgree) {
        // true calls PrivacyContext.onAgreed and false calls onRefused; this method sets no other
        // state.
        if (hasAgree) {
            PrivacyContext.getInstance().onAgreed();
        } else {
            PrivacyContext.getInstance().onRefused();
        }
    }

    /**
     * 设置 radid,rsid
     */
    public static void setRadidAndRsid(String radid, String rsid) {
        // Both values are logged in full before AdInfoRepository stores them as a pair.
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.setRadidAndRsid() called." + "radid:  " + radid + ", rsid: " + rsid);
        CacheFactory.obtainRepository(AdInfoRepository.class).setRadidAndRsid(radid, rsid);
    }

    /**
     * 展示隐私政策弹框
     */
    public static void showPrivacyPolicyView() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showPrivacyPolicyView() called.");
        // With no type given, WebHelper's own default page is used.
        WebHelper.showPrivacyPolicyView();
    }

    /**
     * 展示隐私政策等页面，type 为页面类型
     */
    public static void showPrivacyPolicyView(int type) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showPrivacyPolicyView() called, type is " + type);
        // The int type is passed to WebHelper unchanged; this method does not check its range.
        WebHelper.showPrivacyPolicyView(type);
    }

    /*=========== 账号体系（登录/支付/上报等） ============== */

    /**
     * sdk 注册
     */
    public static void register() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.register() called.");
        // Account actions from register through authentication only log and delegate to
        // PluginManager. Overloads that take an ILoginAdapter, IPayAdapter or LogoutType pass it
        // on unchanged.
        PluginManager.sharedInstance().register();
    }

    /**
     * sdk 登录
     */
    public static void login() {
        SDKLogUtils.i("Q1PlatformInnerSDK.login() called.");
        PluginManager.sharedInstance().login();
    }

    /**
     * sdk 登录
     */
    public static void login(ILoginAdapter loginAdapter) {
        SDKLogUtils.i("Q1PlatformInnerSDK.login(ILoginAdapter adapter) called.");
        // The adapter goes to PluginManager with the login request.
        PluginManager.sharedInstance().login(loginAdapter);
    }

    /**
     * sdk 注销
     */
    public static void logout() {
        SDKLogUtils.i("Q1PlatformInnerSDK.logout() called.");
        PluginManager.sharedInstance().logout();
    }

    /**
     * sdk 注销
     */
    public static void logout(ILoginAdapter loginAdapter) {
        SDKLogUtils.i("Q1PlatformInnerSDK.logout() called.");
        PluginManager.sharedInstance().logout(loginAdapter);
    }

    /**
     * sdk 注销
     */
    public static void logout(LogoutType logoutType) {
        SDKLogUtils.i("Q1PlatformInnerSDK.logout() called.");
        PluginManager.sharedInstance().logout(logoutType);
    }

    public static void logout(ILoginAdapter loginAdapter, LogoutType logoutType) {
        SDKLogUtils.i("Q1PlatformInnerSDK.logout(adapter,logoutType) called.");
        // Passes the adapter and the logout type together in one call.
        PluginManager.sharedInstance().logout(loginAdapter, logoutType);
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        SDKLogUtils.i("Q1PlatformInnerSDK.switchAccount() called.");
        PluginManager.sharedInstance().switchAccount();
    }

    /**
     * 切换账号
     */
    public static void switchAccount(ILoginAdapter adapter) {
        SDKLogUtils.i("Q1PlatformInnerSDK.switchAccount() called.");
        // The adapter is handed to PluginManager's switchAccount.
        PluginManager.sharedInstance().switchAccount(adapter);
    }

    /**
     * sdk 支付
     */
    public static void pay(PayParams params) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.pay() called.");
        SDKLogUtils.i("Q1PlatformInnerSDK.pay() called.");
        // pay logs through both Log and SDKLogUtils before delegating, as the adapter overload
        // does.
        PluginManager.sharedInstance().pay(params);
    }

    /**
     * sdk 支付
     */
    public static void pay(IPayAdapter payAdapter, PayParams params) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.pay() called.");
        SDKLogUtils.i("Q1PlatformInnerSDK.pay() called.");
        PluginManager.sharedInstance().pay(payAdapter, params);
    }

    /**
     * sdk 退出
     */
    public static void exitProject() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.exitProject() called.");
        // Exit is handled by PluginManager.exit; this method does not close any Activity itself.
        PluginManager.sharedInstance().exit();
    }

    /**
     * sdk 认证
     */
    public static void authentication() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.authentication() called.");
        PluginManager.sharedInstance().authentication();
    }

    /**
     * 是否禁止登录（模拟器检测）
     */
    public static boolean isForbidLogin() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.isForbidLogin() called.");
        // The forbid decision comes from EmulatorHelper. isSimulator below reads
        // DeviceRepository's emulator flag instead.
        return EmulatorHelper.isForbidLogin();
    }

    /**
     * 是否禁止注册（模拟器检测）
     */
    public static boolean isForbidRegister() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.isForbidRegister() called.");
        return EmulatorHelper.isForbidRegister();
    }

    /**
     * 是否为模拟器
     */
    public static boolean isSimulator() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.isSimulator() called.");
        return CacheFactory.obtainRepository(DeviceRepository.class).isEmulator();
    }

    /**
     * sdk 配置参数获取
     */
    public static Q1Configuration getConfiguration() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getConfiguration() called.");
        // The Q1Configuration comes from ConfigurationRepository, not from the SdkConfig passed to
        // init.
        return CacheFactory.obtainRepository(ConfigurationRepository.class).getConfiguration();
    }

    /*=================== 身份证 =====================*/

    /**
     * 是否已实名认证
     */
    public static boolean isIdAuth() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.isIdAuth() called.");
        // Any non-zero status counts as authenticated: a status of 0 gives false, while 1 or 2
        // gives true.
        return PluginManager.sharedInstance().getIdAuth() != 0;
    }

    /**
     * 获取实名认证状态
     */
    public static int getIdAuth() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getIdAuth() called.");
        // Returns PluginManager's raw status code, which isIdAuth reduces to non-zero or zero.
        return PluginManager.sharedInstance().getIdAuth();
    }


    /**
     * 是否游客登录
     */
    public static boolean isVisitor() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.isVisitor() called.");
        return PluginManager.sharedInstance().isVisitor();
    }

    /**
     * 获取实名状态
     */
    public static int getRealNameStatus() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getRealNameStatus() called.");
        // The real-name status comes from PluginManager, as with getIdAuth.
        return PluginManager.sharedInstance().getRealNameStatus();
    }

    /*=================== 升级游客 =====================*/

    /**
     * 游客账号升级
     */
    public static void visitorUpgrade() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.visitorUpgrade() called.");
        PluginManager.sharedInstance().visitorUpgrade();
    }


    /*=================== 数据上报 =====================*/

    /**
     * 启动打点
     */
    @Deprecated
    public static void trackStartEvent(EventParams params) {
        // ReportUtils.decomposeExtra splits the JSON extra string into a map, and the action goes
        // with that map to the map-based overload.
        Map<String, Object> extraInfo = ReportUtils.decomposeExtra(params.getExtra());
        trackStartEvent(params.getAction(), extraInfo);
    }

    /**
     * 启动打点---带额外的附加属性, extraStr 为 json 对应的字符串
     */
    public static void trackStartEvent(String action, String extraStr) {
        Map<String, Object> extraInfo = ReportUtils.decomposeExtra(extraStr);
        trackStartEvent(action, extraInfo);
    }

    public static void trackStartEvent(String action, Map<String, Object> extraInfo) {
        // Start events go to two targets, THINKING_SDK and BC_START. User events below use BC_USER
        // in place of BC_START.
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(action)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_START)
                .ext(extraInfo).track();
    }

    public static void trackStartEventV2(String action, HashMap<String, Object> properties, HashMap<String, Object> extraProperties) {
        // The V2 form bypasses Q1Logger and passes both property maps to GameReportApi.
        GameReportApi.trackStartEvent(action, properties, extraProperties);
    }

    /**
     * 同步用户相关信息
     */
    @Deprecated
    public static void trackUserEvent(EventParams params) {
        // GameData is built from the same EventParams, so role and server fields come from params.
        // The overload that takes a JSON string then saves the data and sends the event.
        Map<String, Object> extraInfo = ReportUtils.decomposeExtra(params.getExtra());
        trackUserEvent(params.getAction(), GameData.event2GameData(params), extraInfo);
    }

    public static void trackUserEventV2(String action, HashMap<String, Object> properties, HashMap<String, Object> extraProperties) {
        GameReportApi.trackUserEvent(action, properties, extraProperties);
    }

    /**
     * 用户打点---基础打点, otherExtra 为 json 对应的字符串
     */
    public static void trackUserEvent(String action, GameData gameData, String otherExtra) {
        // Role info is saved when GameDataManager says the action needs it. Otherwise a
        // selectServer action, compared without regard to case, stores only the server id and
        // name. For example, action SelectServer lowercases to selectserver, matches, and saves
        // gameData's server id and name, but only after needSaveRoleInfo has returned false.
        if (GameDataManager.getInstance().needSaveRoleInfo(action)) {
            GameDataManager.getInstance().save(gameData);
        } else if (!TextUtils.isEmpty(action) && "selectServer".toLowerCase().equals(action.toLowerCase())) {
            GameDataManager.getInstance().saveServerInfo(gameData.getServerId(), gameData.getServerName());
        }
        // The extra JSON is decomposed only after saving, and saving always happens before the
        // event is tracked.
        Map<String, Object> extraInfo = ReportUtils.decomposeExtra(otherExtra);
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(action)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_USER)
                .ext(extraInfo).track();
    }

    public static void trackUserEvent(String action, GameData gameData, Map<String, Object> userInfo) {
        // gameData is serialised with GsonUtils for the log line only; the data sent in the event
        // is the userInfo map.
        Log.i("Q1SDK_Channel", "trackUserEvent 的数据：action:" + action + ", gameData:" + GsonUtils.toJson(gameData));
        // Same save-or-server-info rule as the JSON-string overload.
        if (GameDataManager.getInstance().needSaveRoleInfo(action)) {
            GameDataManager.getInstance().save(gameData);
        } else if (!TextUtils.isEmpty(action) && "selectServer".toLowerCase().equals(action.toLowerCase())) {
            GameDataManager.getInstance().saveServerInfo(gameData.getServerId(), gameData.getServerName());
        }
        // The userInfo map is passed to ext as given, with no decomposition step.
        Q1Logger.builder(ReportFrom.FROM_GAME, Q1Tag.Q1_REPORT)
                .action(action)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_USER)
                .ext(userInfo).track();
    }

    // ================================ 数据上报核心部分 =================================
    @Deprecated
    public static void trackEvent(String action, String params) {
        ReportDataHelper.track(action, params);
    }

    /**
     * 初始化阶段
     * 开始登陆
     */
    public static void trackLoginBegin(EventParams params) {
        // setAction overwrites the action on the caller's EventParams, so the object carries
        // loginBegin afterwards. Every track helper below does the same with its own action name.
        params.setAction("loginBegin");
        trackUserEvent(params);
    }

    /**
     * 启动打点--登录系统登录方法报错
     */
    public static void trackSdkLoginError(EventParams startEvent) {
    }


    // ================================  用户资源打点 =================================
    @Deprecated
    public static void trackPayBegin(EventParams params) {
        params.setAction("payBegin");
        // Pay helpers use the actions payBegin, payEnd, payError and payCancel, and all go through
        // the deprecated EventParams overload.
        trackUserEvent(params);
    }

    @Deprecated
    public static void trackPayEnd(EventParams params) {
        params.setAction("payEnd");
        trackUserEvent(params);
    }

    @Deprecated
    public static void trackPayError(EventParams params) {
        params.setAction("payError");
        trackUserEvent(params);
    }

    /**
     * 支付取消或无响应
     */
    @Deprecated
    public static void trackPayCancel(EventParams params) {
        params.setAction("payCancel");
        trackUserEvent(params);
    }

    public static void trackSelectServer(EventParams params) {
        params.setAction("selectServer");
        // The selectServer action makes trackUserEvent store the server id and name unless
        // GameDataManager already treats it as a role-info action.
        trackUserEvent(params);
    }

    public static void trackCreateRole(EventParams params) {
        // Role creation is reported under the action name create.
        params.setAction("create");
        trackUserEvent(params);
    }

    public static void trackRoleLogout(EventParams params) {
        // The role logout action is logout, and trackRoleLogin below uses login.
        params.setAction("logout");
        trackUserEvent(params);
    }

    public static void trackRoleLogin(EventParams params) {
        params.setAction("login");
        trackUserEvent(params);
    }

    /**
     * 角色等级统计，action 为 upgrade
     */
    public static void trackLevelUp(EventParams params) {
        params.setAction("upgrade");
        trackUserEvent(params);
    }

    public static void trackRoleLoginError(EventParams params) {
        // Role login failures use loginError, which differs from the account-level userLoginError
        // used below.
        params.setAction("loginError");
        trackUserEvent(params);
    }

    //================================ 用户相关部分 =================================

    /**
     * 初始化阶段
     * 用户登录成功
     */
    public static void trackUserLogin(EventParams params) {
        // Account login success uses the action userLogin.
        params.setAction("userLogin");
        trackUserEvent(params);
    }

    /**
     * 初始化阶段
     * 用户登录失败/取消
     */
    public static void trackUserLoginError(EventParams params) {
        params.setAction("userLoginError");
        trackUserEvent(params);
    }
    // ================================ 更新相关部分 =================================

    /**
     * 初始化更新资源开始
     */
    public static void trackUpdateBegin(String extraInfo) {
        // Builds fresh EventParams with the action updateBegin and the given JSON extra, then uses
        // the deprecated EventParams overload, which splits the extra into a map. The end and
        // error helpers below work the same way with their own action names.
        trackStartEvent(new EventParams.Builder().action("updateBegin").extra(extraInfo).build());
    }

    /**
     * 初始化更新资源成功
     */
    public static void trackUpdateEnd(String extraInfo) {
        trackStartEvent(new EventParams.Builder().action("updateEnd").extra(extraInfo).build());
    }

    /**
     * 初始化更新资源错误/取消
     */
    public static void trackUpdateError(String extraInfo) {
        trackStartEvent(new EventParams.Builder().action("updateError").extra(extraInfo).build());
    }

    @Deprecated
    public static void trackExitGame(EventParams extra) {
    }

    // ================================ SDK登录打点核心部分 =================================

    /**
     * 初始化阶段
     * 登录相关，SDK内部
     * 启动打点--登录系统登录方法开始
     */
    public static void trackSdkLogin(EventParams startEvent) {
    }

    // ================================ thinking 相关 =================================
    @Deprecated
    public static void startApp(String params) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.startApp() called.");
    }

    public static void trackPresetEventV2(String event, ReportBuilder builder) {
        // The builder is passed to GameReportApi together with the event name.
        GameReportApi.trackPresetEvent(event, builder);
    }

    public static void trackThinkingEventV2(String event, HashMap<String, Object> properties, HashMap<String, Object> extraProperties) {
        // Thinking events go to GameReportApi with both property maps, not through Q1Logger.
        GameReportApi.trackThinkingEvent(event, properties, extraProperties);
    }

    /**
     * 处理数数事件属性
     */
    public static String handleThinkingPropertiesV2(String appId, String propertiesStr) {
        // The processed properties string comes back from GameReportApi for the given app id.
        return GameReportApi.handleThinkingProperties(appId, propertiesStr);
    }

    /**
     * 存储 Unity SDK 打点事件
     */
    public static void storeUnitySDKEvent(UnitySDKEventEntity entity) {
        // The entity is stored through Q1HelperUtils; this method sends nothing.
        Q1HelperUtils.setUnitySDKEvent(entity);
    }

    /*=================== 三方 SDK =====================*/

    /**
     * 获取 SDK 配置属性
     */
    public static PropertiesManager getSDKProperties() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getSDKProperties() called.");
        // Returns PluginManager's PropertiesManager instance.
        return PluginManager.sharedInstance().getProperties();
    }

    /**
     * 三方库初始化使用。
     */
    public static void thirdInit(Activity activity, ThirdEntity entity) {
        // Third-party setup needs an Activity and the entity describing the library.
        PluginManager.sharedInstance().thirdInit(activity, entity);
    }

    /**
     * 三方库是否支持
     *
     * @param name 三方库名字
     * @return true or false
     */
    public static boolean isSupport(String name) {
        // The name is checked by PluginManager.isSupport.
        return PluginManager.sharedInstance().isSupport(name);
    }

    /**
     * 分享
     *
     * @param thirdShareInfo 分享内容
     */
    public static void openShare(Activity activity, ThirdShareInfo thirdShareInfo) {
        // The share runs on the calling thread. showShareDialog below posts to the main pool
        // instead.
        PluginManager.sharedInstance().openShare(activity, thirdShareInfo);
    }

    /**
     * 在主线程展示分享弹窗
     */
    public static void showShareDialog(final Activity activity, final ThirdShareInfo thirdShareInfo) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showShareDialog() called");
        if (thirdShareInfo != null) {
            // The source is set to 2 on the caller's object before the dialog is shown. A null
            // info skips this step and reaches the dialog as null.
            thirdShareInfo.setSource(2);
        }
        // Posted to the main pool, so this method returns before the dialog appears.
        handleViewOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIManager.getInstance().show(CommonUIWindow.ThirdShareDialog, activity, thirdShareInfo);
            }
        });
    }

    /**
     * 打开用户中心
     */
    public static void showUserCenter() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showUserCenter() called.");
        // The user center is opened on the main pool, so callers on other threads do not touch
        // views directly.
        handleViewOnUiThread(new Runnable() {
            @Override
            public void run() {
                PluginManager.sharedInstance().showUserCenter();
            }
        });
    }

    /**
     * 展示成就页面
     */
    public static void showAchievements() {
        // showAchievements, publish, setPreferredLanguage, increment, unlock and openReview all
        // forward their arguments unchanged to PluginManager, with no logging or thread switch.
        PluginManager.sharedInstance().showAchievements();
    }

    /**
     * 发布动态
     */
    public static void publish(PublishMetaData data) {
        PluginManager.sharedInstance().publish(data);
    }

    /**
     * 设置首选语言
     */
    public static void setPreferredLanguage(TapTapLanguage language) {
        PluginManager.sharedInstance().setPreferredLanguage(language);
    }

    /**
     * 增加成就进度
     * 进度目标达成后请调用 unlock 解锁成就
     *
     * @param achievementId 成就id
     */
    public static void increment(String achievementId, int incrementValue) {
        PluginManager.sharedInstance().increment(achievementId, incrementValue);
    }

    /**
     * 成就完成解锁接口，有些游戏成就完成是不需要累加进度的。
     * 例如，通过某道关卡就可以解锁。从始至终都是0/1的样子
     *
     * @param achievementId 成就id
     */
    public static void unlock(String achievementId) {
        PluginManager.sharedInstance().unlock(achievementId);
    }

    /**
     * 打开评价
     */
    public static void openReview() {
        PluginManager.sharedInstance().openReview();
    }

    @Deprecated
    public static boolean tapTapOpenReviewInTapTap(String mandatoryGameId) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.tapTapOpenReviewInTapTap() tapTapOpenReviewInTapTap, 请升级TapV4版本，调用openReview() 方法");
        return false;
    }

    /**
     * 设置是否显示 Toast
     */
    public static void setToastEnable(boolean enable) {
        // The Toast switch is held by PluginManager.
        PluginManager.sharedInstance().setToastEnable(enable);
    }

    /**
     * 开启游戏红包页面
     */
    public static void showRedPacketView() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showRedPacketView() called.");
        // The red packet page is shown by PluginManager.showRedPacket.
        PluginManager.sharedInstance().showRedPacket();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results, configuration changes and destroy go straight to PluginManager so
        // plugins receive them.
        PluginManager.sharedInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        PluginManager.sharedInstance().onConfigurationChanged(newConfig);
    }

    public static void onDestroy() {
        PluginManager.sharedInstance().onDestroy();
    }


    /*================================ H5 游戏与网页相关内容 ========================== */

    /**
     * 打开 H5 游戏页面
     */
    public static void openH5Games(Activity activity, String title, H5Callback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Games() called.");
        // The two-argument form opens the page visible by passing goBack false.
        openH5Games(activity, title, false, callback);
    }

    public static void hideH5Games(Activity activity) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.hideH5Games() called.");
        // Without an Activity or a previously created fragment, it logs an error and returns
        // without starting a transaction.
        if (activity == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "hideH5Games Activity 不能为空");
            return;
        }
        if (webFragment == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "hideH5Games webFragment 不能为空");
            return;
        }
        // The hide is committed through the Activity's platform FragmentManager, so the fragment
        // stays attached but is not shown.
        activity.getFragmentManager().beginTransaction().hide(webFragment).commit();
    }

    public static void showH5Games(Activity activity) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showH5Games() called.");
        if (activity == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "showH5Games Activity 不能为空");
            return;
        }
        if (webFragment == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "showH5Games webFragment 不能为空");
            return;
        }
        // Shows the same stored fragment again, for example after openH5Games with goBack true or
        // after hideH5Games.
        activity.getFragmentManager().beginTransaction().show(webFragment).commit();
    }

    /**
     * @param goBack 为 true 时页面添加后立即隐藏
     */
    public static void openH5Games(Activity activity, String title, boolean goBack, final H5Callback callback) {
        if (activity == null) {
            Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "openH5Games Activity 不能为空");
            return;
        }
        // An empty or null title does nothing: no event is tracked, no fragment is created and the
        // callback is not stored.
        if (!TextUtils.isEmpty(title)) {
            // The h5Open start event is tracked before the fragment is created.
            Q1PlatformInnerSDK.trackStartEvent(new EventParams.Builder().action("h5Open").build());
            webFragment = new GamesWebFragment();
            Bundle bundle = new Bundle();
            // The title argument is what the fragment receives under the url key.
            bundle.putString("url", title);
            webFragment.setArguments(bundle);
            // The fragment is added over the Activity's content view. Each call adds a new
            // fragment, and webFragment then points to the newest one.
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, webFragment).commit();
            // With goBack true, a second transaction hides the fragment right after the add is
            // committed, so the page loads but stays hidden until showH5Games.
            if (goBack) {
                activity.getFragmentManager().beginTransaction().hide(webFragment).commit();
            }
            // The callback is stored only after both transactions are committed.
            OtherCallbackManager.getInstance().setH5Callback(callback);
        }
    }

    /**
     * 以链接方式打开 H5 游戏
     *
     * @param title         页面地址
     * @param direction     屏幕方向
     * @param navigationBar 请求码
     * @param callback      H5 回调
     */
    public static void openH5Games(String title, int direction, int navigationBar, final H5Callback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Games() called.");
        if (!TextUtils.isEmpty(title)) {
            Q1PlatformInnerSDK.trackStartEvent(new EventParams.Builder().action("h5Open").build());
            // Opens the page through openLink with closeable false, backup true and isH5Games
            // true. direction becomes sdk_screenType, and navigationBar is passed in openLink's
            // requestCode position.
            Q1PlatformInnerSDK.openLink(title, false, true, direction, navigationBar, true);
            OtherCallbackManager.getInstance().setH5Callback(callback);
        }
    }

    public static void h5GameTriggerEvent(String event, String data) {
        // The event and data go to the WebAppInterface singleton, which forwards them to the open
        // page.
        WebAppInterface.getInstance().triggerEvent(event, data);
    }

    @Deprecated
    public static void openH5Url(String url) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Url() called, url is " + url);
        // The deprecated default is not full screen, screenType 2 and windowType 1.
        openH5Url(url, false, 2, 1);
    }

    public static void openH5Url(String url, int windowType) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Url() called, url is " + url + ",windowType:" + windowType);
        // Keeps full screen off and screenType 2, and only the window type varies.
        openH5Url(url, false, 2, windowType);
    }

    @Deprecated
    public static void openH5Url(String url, boolean isFullScreen, int screenType) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Url() called, url is " + url + ",isFullScreen:" + isFullScreen);
        // This older form fixes windowType at 0.
        openH5Url(url, isFullScreen, screenType, 0);
    }

    /**
     * 打开网页，页面配置以 sdkUrlConfigParams 参数拼接到 url 上
     */
    public static void openH5Url(String url, boolean isFullScreen, int screenType, int windowType) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Url() called, url is " + url + ",isFullScreen:" + isFullScreen
                + ",direction:" + screenType + ",windowType:" + windowType);
        // An empty or null url logs an error and returns, and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            Log.e("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Url() fail, url is null!!");
            return;
        }
        // The four settings are packed into one JSON object so the page can read them from a
        // single query parameter.
        JSONObject object = new JSONObject();
        try {
            object.put("sdk_isFullScreen", isFullScreen);
            object.put("sdk_screenType", screenType);
            object.put("sdk_windowType", windowType);
            // sdk_openType 2 marks pages opened through openH5Url; openLink writes 1 in the same
            // field.
            object.put("sdk_openType", 2);
            // For example, page.html becomes page.html?sdkUrlConfigParams={...}, while
            // page.html?x=1 gets &sdkUrlConfigParams= appended instead. The JSON text is appended
            // exactly as toString produces it.
            if (url.contains("?")) {
                url = url + "&sdkUrlConfigParams=" + object.toString();
            } else {
                url = url + "?sdkUrlConfigParams=" + object.toString();
            }
            Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openH5Url() called, 拼接后的 url：" + url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // WebRouter gets a null callback; openWebView with a WebViewCallback is the form that
        // passes one.
        WebRouter.getInstance().openWebView(url, null);
    }

    @Deprecated
    public static void openLink(String url, boolean closeable) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openLink() called, url is " + url);
        // Defaults: backup off, screenType 2, requestCode -1 and not an H5 game.
        openLink(url, closeable, false, 2, -1, false);
    }

    @Deprecated
    public static void openLink(String url, boolean closeable, int screenType) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openLink() called.");
        // Unlike the other openLink forms, this one goes straight to X5SdkHelper.openUrl and adds
        // no sdkUrlConfigParams.
        X5SdkHelper.openUrl(url, closeable, screenType);
    }

    @Deprecated
    public static void openLink(String url, boolean closeable, boolean backup, int screenType, int requestCode) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openLink() called.");
        openLink(url, closeable, backup, screenType, requestCode, false);
    }

    /**
     * 打开链接，页面配置以 sdkUrlConfigParams 参数拼接到 url 上
     */
    public static void openLink(String url, boolean closeable, boolean backup, int screenType, int requestCode, boolean isH5Games) {
        // finalUrl starts as url, so if the JSON step throws, the unmodified url is opened.
        String finalUrl = url;
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openLink() called.");
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(url)) {
            Log.e("Q1SDK_SDK", "Q1PlatformInnerSDK.openLink() fail, url is null!!");
            return;
        }
        try {
            object.put("sdk_closeable", closeable);
            object.put("sdk_backup", backup);
            object.put("sdk_screenType", screenType);
            object.put("sdk_requestCode", requestCode);
            object.put("sdk_isH5Games", isH5Games);
            object.put("sdk_openType", 1);
            // Uses the same join rule as openH5Url: & when the url already has a query, ?
            // otherwise.
            finalUrl = url.contains("?") ? url + "&sdkUrlConfigParams=" + object.toString()
                    : url + "?sdkUrlConfigParams=" + object.toString();
            Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openLink() called, 拼接后的 url：" + finalUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebRouter.getInstance().openWebView(finalUrl, null);
    }

    public static void openWebView(String url) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openWebView() called, url is " + url);
        WebRouter.getInstance().openWebView(url, null);
    }

    public static void openWebView(String url, WebViewCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openWebView() called, url is " + url);
        // The callback is passed to WebRouter as given, and the url is not changed.
        WebRouter.getInstance().openWebView(url, callback);
    }

    public static void openSchemeUrl(final String scheme, final HashMap<String, String> map) {
        // The scheme and map are used on the main pool, so changes the caller makes to the map
        // before that runnable runs are what WebHelper sees.
        handleViewOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebHelper.openSchemeUrl(scheme, map);
            }
        });
    }

    // ================================ 生命周期部分 =================================

    public static void onAppCreate(Application application) {
        // Discovery runs before plugins get the Application's onCreate, as in init.
        AppInitializer.getInstance(application).discoverAndInitialize();
        PluginManager.sharedInstance().onAppCreate(application);
    }

    public static void onAppAttachBaseContext(Application application, Context context) {
        // Application hooks forward unchanged to PluginManager; the game has to call each one from
        // the matching Application or Activity callback.
        PluginManager.sharedInstance().onAppAttachBaseContext(application, context);
    }

    public static void onTerminate(Application application) {
        PluginManager.sharedInstance().onTerminate(application);
    }

    public static void attachBaseContext(Activity activity, Context context) {
        PluginManager.sharedInstance().attachBaseContext(activity, context);
    }

    @Deprecated
    public static void onCreate() {
        PluginManager.sharedInstance().onCreate();
    }

    public static void fetchNotification() {
        PluginManager.sharedInstance().fetchNotification();
    }

    /**
     * Activity lifecycle hooks from here on forward unchanged to PluginManager with no logging,
     * except onWindowFocusChanged.
     */
    public static void onRestart() {
        PluginManager.sharedInstance().onRestart();
    }

    public static void onBackPressed() {
        PluginManager.sharedInstance().onBackPressed();
    }

    public static void close() {
        PluginManager.sharedInstance().close();
    }

    public static void onResume() {
        PluginManager.sharedInstance().onResume();
    }

    public static void onPause() {
        PluginManager.sharedInstance().onPause();
    }

    public static void onNewIntent(Intent intent) {
        PluginManager.sharedInstance().onNewIntent(intent);
    }

    public static void onStop() {
        PluginManager.sharedInstance().onStop();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to PluginManager's onRequestPermissionResult, which has a singular name unlike
        // this method.
        PluginManager.sharedInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.onWindowFocusChanged() called.");
        // Q1Sdk receives the focus change before the plugins do.
        Q1Sdk.sharedInstance().onWindowFocusChanged(hasFocus);
        PluginManager.sharedInstance().onWindowFocusChanged(hasFocus);
    }

    public static void onAttachedToWindow() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.onAttachedToWindow() called.");
    }

    public static void onDetachedFromWindow() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.onDetachedFromWindow() called.");
    }

    public static void closeWithTitle(String title, String message) {
        PluginManager.sharedInstance().closeWithTitle(title, message);
    }

    public static void setAchievementCallback(IQ1ThirdCallback callback) {
        PluginManager.sharedInstance().setAchievementCallback(callback);
    }

    public static void openScene(String path) {
        PluginManager.sharedInstance().openScene(path);
    }

    public static void onCreate(Bundle bundle) {
        PluginManager.sharedInstance().onCreate(bundle);
    }

    public static void momentOpen() {
        PluginManager.sharedInstance().momentOpen();
    }

    public static void setMomentCallback(IQ1ThirdCallback callback) {
        PluginManager.sharedInstance().setMomentCallback(callback);
    }

    public static void onStart() {
        PluginManager.sharedInstance().onStart();
    }

    public static void updateGame(IQ1ThirdCallback callback) {
        // The Activity comes from ContextRepository, so one of the methods that store it must have
        // run before an update is requested.
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        PluginManager.sharedInstance().updateGame(activity, callback);
    }

    public static void onAppConfigurationChanged(Application application, Configuration newConfig) {
        PluginManager.sharedInstance().onAppConfigurationChanged(application, newConfig);
    }

    /**
     * 在主线程执行 runnable
     */
    public static void handleViewOnUiThread(Runnable runnable) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.handleViewOnUiThread() called.");
        // Runs the runnable on the scheduler's MAIN pool. Callers return without waiting for it to
        // finish.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(runnable);
    }

    public static void setEnvironment(int environment) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.environment() called, environment is " + environment);
        // The int is passed to Q1Sdk unchanged; this method does not check its value.
        Q1Sdk.sharedInstance().setEnvironment(environment);
    }

    public static void getImageReviewStatus(String imageId, IQ1Callback<ImageStatusResult> callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getImageReviewStatus() called.");
        // imageId is the id the game passed to uploadImage, and the result comes back through the
        // typed callback.
        CacheFactory.obtainUseCase(UploadImageUseCase.class).getImageReviewStatus(imageId, callback);
    }


    public static String getDouYinOpenExtraInfo() {
        SDKLogUtils.i("Q1PlatformInnerSDK.getDouYinOpenExtraInfo() called.");
        return DouYinLinkHelper.getOpenExtraInfo();
    }

    /**
     * 打开权限设置弹窗
     */
    public static void openPermissionSetting(int type) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.openPermissionSetting() called.");
        // The int type selects content inside the SettingPermissionDialog, and UIManager receives
        // it unchanged.
        UIManager.getInstance().show(CommonUIWindow.SettingPermissionDialog, type);
    }

    /**
     * 打开系统通知设置页，不可用时打开系统设置
     */
    public static void openNotificationSetting() {
        SDKLogUtils.i("Q1PlatformInnerSDK.openNotificationSetting() called.");
        try {
            Intent intent = new Intent();
            // On API 26 and above, the app's own notification settings page is opened, with the
            // package name passed as an extra.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", AppUtils.getPackName());
            } else {
                // Below API 26, the app details page is opened, identified by a package: data URI.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + AppUtils.getPackName()));
            }
            // The top Activity starts the intent, so no new-task flag is added.
            Q1ContextWrapper.getTopActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no Activity handles either intent, the general settings screen is opened instead.
            Intent intent = new Intent("android.settings.SETTINGS");
            Q1ContextWrapper.getTopActivity().startActivity(intent);
        }
    }

    /**
     * 打开应用详情设置页，不可用时打开系统设置
     */
    public static void openAppSetting() {
        SDKLogUtils.i("Q1PlatformInnerSDK.openAppSetting() called.");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + AppUtils.getPackName()));
        // FLAG_ACTIVITY_NEW_TASK is set here, and again on the fallback intent, unlike in
        // openNotificationSetting.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Q1ContextWrapper.getTopActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the general settings screen when the app details page cannot be
            // resolved.
            Intent settingsIntent = new Intent("android.settings.SETTINGS");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Q1ContextWrapper.getTopActivity().startActivity(settingsIntent);
        }
    }

    /**
     * 是否展示游戏协议按钮
     */
    public static boolean isAgreementBtnShow() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.isAgreementBtnShow() called.");
        // Reads ConfigUseCase.showGameAgreementBtn; the logoff check below uses showGameLogoutBtn.
        return CacheFactory.obtainUseCase(ConfigUseCase.class).showGameAgreementBtn();
    }

    /**
     * 是否展示游戏注销按钮
     */
    public static boolean isLogoffBtnShow() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.isLogoffBtnShow() called.");
        return CacheFactory.obtainUseCase(ConfigUseCase.class).showGameLogoutBtn();
    }

    /**
     * 显示修改密码弹窗
     */
    public static void showChangeAccountPassword() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showChangeAccountPassword() called.");
        // Posts null on the showUpdatePassDialog bus channel; whatever observes that channel opens
        // the dialog.
        LiveDataBus.get().with(BusForeverConstant.User.showUpdatePassDialog).postValue(null);
    }

    /**
     * 游戏调用该函数来显示悬浮球
     */
    public static void showFloatBall() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.hideFloatBall() called.");
        // The show event is posted from inside a main-pool runnable, so it reaches the bus only
        // after the scheduler runs it.
        Q1PlatformInnerSDK.handleViewOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveDataBus.get().with(BusForeverConstant.User.showFloatBall).postValue(null);
            }
        });
    }

    /**
     * 游戏调用该函数来隐藏悬浮球
     */
    public static void hideFloatBall() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.hideFloatBall() called.");
        Q1PlatformInnerSDK.handleViewOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors showFloatBall, using the hideFloatBall channel.
                LiveDataBus.get().with(BusForeverConstant.User.hideFloatBall).postValue(null);
            }
        });
    }

    /**
     * 获取 SDK 版本号
     *
     * @return SDK 版本号的字符串
     */
    public static String sdkVersion() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.sdkVersion() called.");
        // The version string comes from AppUtils.getVersion.
        return AppUtils.getVersion();
    }

    @Deprecated
    public static void uploadImage(String title, String message,
                                   String okButton, String cancelButton,
                                   String placeholder, int filesCount) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.uploadImage() called.");
        // The deprecated form passes an empty imageId and false for GIF support.
        CacheFactory.obtainUseCase(UploadImageUseCase.class).showImageDialog(
                title,
                message,
                okButton,
                cancelButton,
                placeholder,
                filesCount,
                "",
                false
        );
    }

    /**
     * 前台上传图片
     *
     * @param title        上传图片的 title
     * @param message      上传图片的 message
     * @param okButton     确认上传按钮的 text
     * @param cancelButton 取消上传按钮的 text
     * @param placeholder  输入框 text
     * @param filesCount   上传图片的张数
     * @param imageId      客户端生成的 id（用来检测审核状态）
     */
    public static void uploadImage(String title, String message,
                                   String okButton, String cancelButton,
                                   String placeholder, int filesCount, String imageId) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.uploadImage() called, imageId is " + imageId);
        // This form passes the caller's imageId but keeps GIF support off.
        CacheFactory.obtainUseCase(UploadImageUseCase.class).showImageDialog(
                title,
                message,
                okButton,
                cancelButton,
                placeholder,
                filesCount,
                imageId,
                false
        );
    }

    /**
     * 前台上传图片
     *
     * @param title        上传图片的 title
     * @param message      上传图片的 message
     * @param okButton     确认上传按钮的 text
     * @param cancelButton 取消上传按钮的 text
     * @param placeholder  输入框 text
     * @param filesCount   上传图片的张数
     * @param imageId      客户端生成的 id（用来检测审核状态）
     * @param supportGif   是否支持上传 gif
     */
    public static void uploadImage(String title, String message,
                                   String okButton, String cancelButton,
                                   String placeholder, int filesCount, String imageId, boolean supportGif) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.uploadImage() called, imageId is " + imageId);
        // The only overload that lets the caller set supportGif.
        CacheFactory.obtainUseCase(UploadImageUseCase.class).showImageDialog(
                title,
                message,
                okButton,
                cancelButton,
                placeholder,
                filesCount,
                imageId,
                supportGif
        );
    }

    public static void setClickCallback(ClickCallback callback) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.setClickCallback() called.");
        // The click callback is stored in OtherCallbackManager next to the H5 callback.
        OtherCallbackManager.getInstance().setClickCallback(callback);
    }

    /**
     * 广告点击上报
     */
    public static void adClick(String authorityUrl, AdClickParams params) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.adClick() called.");
        // Builds one URL from authorityUrl and params with StringUtil.getAdUrl, then passes it to
        // the HTTP helper as a one-element array.
        String[] url = {StringUtil.getAdUrl(authorityUrl, params)};
        Q1HttpUtils.sharedInstance().execute(url);
    }

    /**
     * 获取 Android ID
     */
    public static String getAndroidId() {
        // The Android ID is read through DeviceUseCase.
        return CacheFactory.obtainUseCase(DeviceUseCase.class).getAndroidId();
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return AppUtils.getModel();
    }

    public static String getCompanyName() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getCompanyName() called.");
        // The company name comes from ConfigUseCase.getCompany.
        return CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany();
    }

    /*================================ 聚合广告 ========================== */

    public static void loadAd(UnionAdParam param, DefaultAdCallback callback) {
        // Ad calls forward the param and callback unchanged to Q1UnionAdLibrary.
        Q1UnionAdLibrary.loadAd(param, callback);
    }

    public static void showAd(UnionAdParam param, DefaultAdCallback callback) {
        Q1UnionAdLibrary.showAd(param, callback);
    }

    public static void loadAndShowAD(UnionAdParam param, DefaultAdCallback callback) {
        Q1UnionAdLibrary.loadAndShowAD(param, callback);
    }

    /*================================ 显示相关内容 ========================== */

    /**
     * 显示年龄提示
     */
    @Deprecated
    public static void showAgeUi() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showAgeUi() called.");
        // Each deprecated wrapper maps to one RegulatoryType value and goes through
        // showRegulatoryView.
        showRegulatoryView(Q1PlatformEnum.RegulatoryType.SHOW_SDK_AGE_VIEW);
    }

    /**
     * 关闭年龄提示
     */
    @Deprecated
    public static void closeAgeUi() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.closeAgeUi() called.");
        showRegulatoryView(Q1PlatformEnum.RegulatoryType.HIDE_SDK_AGE_VIEW);
    }

    /**
     * 显示注销页面
     */
    @Deprecated
    public static void showLogoffPage() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showLogoffPage() called.");
        showRegulatoryView(Q1PlatformEnum.RegulatoryType.SHOW_LOGOFF_PAGE);
    }

    @Deprecated
    public static void showAgreementPage() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showAgreementPage() called.");
        showRegulatoryView(Q1PlatformEnum.RegulatoryType.SHOW_AGREEMENT_PAGE);
    }

    /**
     * 显示监管相关页面
     */
    public static void showRegulatoryView(Q1PlatformEnum.RegulatoryType type) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showRegulatoryView() called, typeEnum is " + type);
        // Sends the type on the bus channel with setValue, typed as RegulatoryType. Unlike the
        // float ball calls, there is no switch to the main pool first.
        LiveDataBus.get().with(BusForeverConstant.User.showRegulatoryView, Q1PlatformEnum.RegulatoryType.class)
                .setValue(type);
    }

    /**
     * 提示未成年游戏时长
     */
    public static void showAddictionTip() {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.showAddictionTip() called.");
        // The addiction tip is shown by PluginManager.
        PluginManager.sharedInstance().showAddictionTip();
    }

    public static void showUpdateApkDialog(String url, String content, boolean force) {
        // url, content and the force flag go to Q1Sdk.showUpdateApkDialog.
        Q1Sdk.sharedInstance().showUpdateApkDialog(url, content, force);
    }

    public static void showUpdateDialog() {
        // Calls the single-flag form of showUpdateApkDialog with false.
        Q1Sdk.sharedInstance().showUpdateApkDialog(false);
    }

    /**
     * 获取游戏设置的参数
     *
     * @param key key
     */
    public static String getConfigValueForKey(String key) {
        Log.i("Q1SDK_SDK", "Q1PlatformInnerSDK.getConfigValueForKey() called. key: " + key);
        // The key is logged and then looked up through ParamsValueForKeyUseCase.
        return CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getConfigValueForKey(key);
    }

    public static String getExtParams() {
        // Returns ConfigUseCase's ext keys string as given.
        return CacheFactory.obtainUseCase(ConfigUseCase.class).getExtKeys();
    }

}
