/*
 * A static facade for host games: each public method here is a one-line entry point into the
 * platform SDK, and most forward their arguments unchanged to the matching method of
 * Q1PlatformInnerSDK. Many first write a trace line, through android.util.Log under the tag
 * Q1SDK_SDK, through SDKLogUtils, or both. The class keeps no state of its own apart from the
 * public webFragment slot. It adds no guards, null checks or call-order checks, so init,
 * setMainActivity and the forwarded Activity lifecycle calls reach the inner SDK exactly as the
 * host makes them. A group of deprecated methods, mostly the channel* ones, have empty bodies or
 * return fixed defaults.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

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
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.callback.WebViewCallback;
import com.q1.sdk.common.entity.AdClickParams;
import com.q1.sdk.common.entity.UnitySDKEventEntity;
import com.q1.sdk.common.report.data.GameData;
import com.q1.sdk.common.webview.GamesWebFragment;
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
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.moment.model.PublishMetaData;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一各用户系统/渠道对接开发SDK
 * 所有方法提供静态的方法
 */
public class Q1PlatformSDK {

    /**
     * A process-wide, public and mutable reference. Because it is static it is tied to the class,
     * not to any one Activity, and any code can read or replace it without synchronization.
     */
    public static GamesWebFragment webFragment;

    /**
     * Deprecated Activity-based init. It logs only to logcat, not to SDKLogUtils, and then hands
     * both arguments to the inner SDK. The Application overload below is the non-deprecated path.
     */
    @Deprecated
    public static void init(Activity activity, SdkConfig sdkConfig){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.init(activity) called.");
        Q1PlatformInnerSDK.init(activity, sdkConfig);
    }
    /**
     * Application-based init. It writes the same trace twice, once to logcat and once through
     * SDKLogUtils, before forwarding the Application and SdkConfig unchanged.
     */
    public static void init(Application app, SdkConfig sdkConfig){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.init(application) called.");
        SDKLogUtils.i("Q1PlatformSDK.init(application) called.");
        Q1PlatformInnerSDK.init(app, sdkConfig);
    }
    /**
     * The Application-level hooks from here to onTerminate pass straight through with no logging,
     * so a null Application reaches the inner SDK as is.
     */
    public static void onAppCreate(Application app) {
        Q1PlatformInnerSDK.onAppCreate(app);
    }

    public static void onAppAttachBaseContext(Application application, Context base) {
        Q1PlatformInnerSDK.onAppAttachBaseContext(application, base);
    }

    /**
     * Unlike the other hooks, this one goes directly to the PluginManager shared instance and does
     * not pass through Q1PlatformInnerSDK.
     */
    public static void onAppConfigurationChanged(Application application, Configuration newConfig) {
        PluginManager.sharedInstance().onAppConfigurationChanged(application, newConfig);
    }

    public static void onTerminate(Application application) {
        Q1PlatformInnerSDK.onTerminate(application);
    }

    /**
     * The Activity-level attachBaseContext hook, kept separate from the Application-level
     * onAppAttachBaseContext above. It takes the Activity being attached together with its new
     * base Context.
     */
    public static void attachBaseContext(Activity activity, Context newBase){
        Q1PlatformInnerSDK.attachBaseContext(activity, newBase);
    }

    /**
     * The event name and the raw params string are forwarded untouched. No parsing or validation
     * of params happens at this layer.
     */
    public static void h5GameTriggerEvent(String gameEvent, String params) {
        Q1PlatformInnerSDK.h5GameTriggerEvent(gameEvent, params);
    }

    /**
     * 初始化环境
     * @param activity
     */
    @Deprecated
    public static void setActivity(Activity activity) {
        // Deprecated. It forwards the Activity to the inner SDK with a logcat trace only.
        // setMainActivity additionally supplies a Q1Callback.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.setActivity() called.");
        Q1PlatformInnerSDK.setActivity(activity);
    }

    /**
     * The body is empty, so the listener passed in is discarded and is never called back from
     * here.
     */
    @Deprecated
    public static void setU8InitListener(U8InitListener listener) {
    }

    /**
     * 初始化SDK，传入核心业务的Activity对象&配置信息
     * 主Activity的生命周期方法，都需要对应的调用到该方法
     */
    public static void setMainActivity(Activity activity, Q1Callback callback){
        // Per its doc, the Activity given here is the core one, and every lifecycle method of that
        // main Activity has to be forwarded through the matching wrapper below. The call is logged
        // to both sinks before forwarding.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.setMainActivity() called.");
        SDKLogUtils.i("Q1PlatformSDK.setMainActivity() called.");
        Q1PlatformInnerSDK.setMainActivity(activity, callback);
    }

    /**
     * The only trace is through SDKLogUtils. The callback object is passed to the inner SDK as
     * given.
     */
    public static void setInnerCallback(ChannelInnerDefaultCallback callback) {
        SDKLogUtils.i("Q1PlatformSDK.setInnerCallback() called.");
        Q1PlatformInnerSDK.setInnerCallback(callback);
    }

    /**
     * Achievement and moment results use the same IQ1ThirdCallback type but are registered through
     * two separate setters, so each needs its own call.
     */
    public static void setAchievementCallback(IQ1ThirdCallback callback) {
        Q1PlatformInnerSDK.setAchievementCallback(callback);
    }

    public static void setMomentCallback(IQ1ThirdCallback callback) {
        Q1PlatformInnerSDK.setMomentCallback(callback);
    }

    /**
     * 生命周期：onCreate()
     */
    @Deprecated
    public static void onCreate() {
        // Deprecated no-argument form. The Bundle overload is the one that carries saved state to
        // the inner SDK.
        Q1PlatformInnerSDK.onCreate();
    }

    /**
     * savedInstanceState follows Android's convention and is null on a fresh creation. It is
     * passed through without inspection.
     */
    public static void onCreate(Bundle savedInstanceState) {
        Q1PlatformInnerSDK.onCreate(savedInstanceState);
    }

    /**
     * The Activity lifecycle wrappers below take no Activity argument. The inner SDK is expected
     * to act on the Activity supplied earlier through setMainActivity or setActivity.
     */
    public static void onDestroy() {
        Q1PlatformInnerSDK.onDestroy();
    }

    /**
     * Forwards onStart. Like onDestroy above, it has no doc comment but belongs to the same
     * lifecycle set.
     */
    public static void onStart() {
        Q1PlatformInnerSDK.onStart();
    }

    /**
     * 生命周期：onResume()
     */
    public static void onResume() {
        Q1PlatformInnerSDK.onResume();
    }

    /**
     * 生命周期：onPause()
     */
    public static void onPause() {
        Q1PlatformInnerSDK.onPause();
    }

    /**
     * 生命周期：onStop()
     */
    public static void onStop() {
        Q1PlatformInnerSDK.onStop();
    }

    /**
     * 生命周期：onRestart()
     */
    public static void onRestart() {
        Q1PlatformInnerSDK.onRestart();
    }

    /**
     * 生命周期：onBackPressed()
     */
    public static void onBackPressed() {
        // This wrapper does not consume the back press. Whatever the host does with the event
        // afterwards is up to the host's own code.
        Q1PlatformInnerSDK.onBackPressed();
    }

    /**
     * 生命周期：onNewIntent()
     */
    public static void onNewIntent(Intent intent) {
        // The new Intent is forwarded by reference. A null Intent is not filtered here.
        Q1PlatformInnerSDK.onNewIntent(intent);
    }

    /**
     * 生命周期：onWindowFocusChanged()
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        // Window focus changes are logged to logcat with the focus flag omitted from the message,
        // then forwarded.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.onWindowFocusChanged() called.");
        Q1PlatformInnerSDK.onWindowFocusChanged(hasFocus);
    }

    /**
     * 生命周期：onDetachedFromWindow()
     */
    public static void onDetachedFromWindow() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.onDetachedFromWindow() called.");
        Q1PlatformInnerSDK.onDetachedFromWindow();
    }

    /**
     * 生命周期：onActivityResult()
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        // requestCode and resultCode pass through unchanged, and no filtering is done here. Every
        // result the host forwards therefore reaches the inner SDK, whoever started the request.
        Q1PlatformInnerSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity-level configuration change. It goes to Q1PlatformInnerSDK, whereas the
     * Application-level variant goes to PluginManager.
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        Q1PlatformInnerSDK.onConfigurationChanged(newConfig);
    }

    /**
     * 生命周期：onAttachedToWindow()
     */
    public static void onAttachedToWindow() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.onAttachedToWindow() called.");
        Q1PlatformInnerSDK.onAttachedToWindow();
    }

    public static boolean shouldShowPrivacyPolicy() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.shouldShowPrivacyPolicy() called.");
        // The boolean comes straight from the inner SDK, and this layer only adds a log line.
        return Q1PlatformInnerSDK.shouldShowPrivacyPolicy();
    }

    public static boolean shouldShowChannelPrivacyPolicy(){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.shouldShowChannelPrivacyPolicy() called.");
        // The channel-specific privacy check is a separate query from shouldShowPrivacyPolicy. The
        // result is returned unchanged.
        return Q1PlatformInnerSDK.shouldShowChannelPrivacyPolicy();
    }

    public static void showPrivacyPolicyView() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showPrivacyPolicyView() called.");
        Q1PlatformInnerSDK.showPrivacyPolicyView();
    }

    public static void showPrivacyPolicyView(int type) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showPrivacyPolicyView() called, type is " + type);
        // The int type is written into the log message before being forwarded, so the chosen
        // variant is visible in logcat.
        Q1PlatformInnerSDK.showPrivacyPolicyView(type);
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showChannelPrivacyPolicy() called.");
        // The PrivacyPolicyCallback is handed to the inner SDK, which decides when to invoke it.
        Q1PlatformInnerSDK.showChannelPrivacyPolicy(callback);
    }


    public static void register() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.register() called.");
        // The register, visitorUpgrade and authentication entry points take no arguments. Each
        // writes a logcat trace and then delegates.
        Q1PlatformInnerSDK.register();
    }

    public static void visitorUpgrade() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.visitorUpgrade() called.");
        Q1PlatformInnerSDK.visitorUpgrade();
    }

    public static void authentication() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.authentication() called.");
        Q1PlatformInnerSDK.authentication();
    }


    public static void switchAccount() {
        // Both switchAccount overloads log the same text through SDKLogUtils only, so the log does
        // not show which overload ran.
        SDKLogUtils.i("Q1PlatformSDK.switchAccount() called.");
        Q1PlatformInnerSDK.switchAccount();
    }

    public static void switchAccount(ILoginAdapter adapter) {
        SDKLogUtils.i("Q1PlatformSDK.switchAccount() called.");
        Q1PlatformInnerSDK.switchAccount(adapter);
    }


    /**
     * 账号登陆
     */
    public static void login() {
        SDKLogUtils.i("Q1PlatformSDK.login() called.");
        // The no-adapter login. The overload below supplies an ILoginAdapter, and its log text
        // names the adapter parameter.
        Q1PlatformInnerSDK.login();
    }

    /**
     * 账号登陆
     */
    public static void login(ILoginAdapter adapter) {
        SDKLogUtils.i("Q1PlatformSDK.login(ILoginAdapter adapter) called.");
        Q1PlatformInnerSDK.login(adapter);
    }

    public static void logout(){
        // Of the four logout overloads, three log the same message through SDKLogUtils. The
        // two-argument one below logs nothing.
        SDKLogUtils.i("Q1PlatformSDK.logout() called.");
        Q1PlatformInnerSDK.logout();
    }


    public static void logout(LogoutType type) {
        SDKLogUtils.i("Q1PlatformSDK.logout() called.");
        // A LogoutType lets the caller pass a reason or kind along with the logout.
        Q1PlatformInnerSDK.logout(type);
    }

    public static void logout(ILoginAdapter adapter){
        SDKLogUtils.i("Q1PlatformSDK.logout() called.");
        Q1PlatformInnerSDK.logout(adapter);
    }

    public static void logout(ILoginAdapter adapter, LogoutType type) {
        // Adapter plus type, forwarded without any trace line.
        Q1PlatformInnerSDK.logout(adapter, type);
    }

    /**
     * 获取用户是否是游客
     * @return
     */
    public static boolean isVisitor() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.isVisitor() called.");
        // Returns the inner SDK's visitor flag unchanged.
        return Q1PlatformInnerSDK.isVisitor();
    }

    public static boolean isSimulator() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.isSimulator() called.");
        // Returns the inner SDK's emulator check unchanged. The result is not cached at this
        // layer, so each call asks again.
        return Q1PlatformInnerSDK.isSimulator();
    }

    /**
     * 显示用户中心
     */
    public static void showUserCenter() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showUserCenter() called.");
        Q1PlatformInnerSDK.showUserCenter();
    }

    /**
     * 设置环境
     * @param environment
     */
    public static void setEnvironment(int environment) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.environment() called, environment is " + environment);
        // The environment int is logged, under the text environment(), and forwarded. Its meaning
        // is defined by the inner SDK.
        Q1PlatformInnerSDK.setEnvironment(environment);
    }

    /**
     * 显示充值view
     * @param payAdapter 支付回调类
     * @param payParams 支付参数类
     */
    public static void pay(IPayAdapter payAdapter, PayParams payParams) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.pay() called.");
        // Like init, pay logs to both sinks. The IPayAdapter and PayParams are forwarded together.
        SDKLogUtils.i("Q1PlatformSDK.pay() called.");
        Q1PlatformInnerSDK.pay(payAdapter, payParams);
    }

    public static void pay(PayParams payParams) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.pay() called.");
        SDKLogUtils.i("Q1PlatformSDK.pay() called.");
        // The adapter-less pay variant, logged the same way as the overload above.
        Q1PlatformInnerSDK.pay(payParams);
    }

    /**
     * 游戏数据上报,根据事件类型，将data映射到一个固定的字段
     * @param type
     * @param dataJson
     */
    public static void trackUserEvent(String type, GameData gameData, String dataJson) {
        // The JSON-string variant. It does no logging, and dataJson travels as an unparsed string.
        Q1PlatformInnerSDK.trackUserEvent(type, gameData, dataJson);
    }

    public static void trackUserEvent(String type, GameData gameData, Map<String, Object> eventData) {
        // The Map variant logs the action and the GameData serialised by GsonUtils under the tag
        // Q1SDK_Channel. eventData is not in the log. The serialisation runs on every call,
        // whatever the log level.
        Log.i("Q1SDK_Channel", "trackUserEvent 的数据：" + "action:" + type + ", gameData:" + GsonUtils.toJson(gameData));
        Q1PlatformInnerSDK.trackUserEvent(type, gameData, eventData);
    }

    public static void close() {
        // close and closeWithTitle both delegate. The second supplies title and content strings
        // for the inner SDK to use.
        Q1PlatformInnerSDK.close();
    }

    public static void closeWithTitle(String title, String content) {
        Q1PlatformInnerSDK.closeWithTitle(title, content);
    }

    public static String getCompanyName() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getCompanyName() called.");
        return Q1PlatformInnerSDK.getCompanyName();
    }

    @Deprecated
    public static SdkConfig getConfig() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getConfig() called.");
        // Deprecated accessor returning the whole SdkConfig. getConfigValueForKey and
        // getConfiguration are the other two read paths.
        return Q1PlatformInnerSDK.getConfig();
    }

    public static String getConfigValueForKey(String key) {
        // The requested key is included in the log line. The returned value comes from the inner
        // SDK, and it may be null if the inner SDK has no entry.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getConfigValueForKey() called. key: " + key);
        return Q1PlatformInnerSDK.getConfigValueForKey(key);
    }

    public static Q1Configuration getConfiguration() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getConfiguration() called.");
        // Returns a Q1Configuration object from the inner SDK, without copying it at this layer.
        return Q1PlatformInnerSDK.getConfiguration();
    }

    /**
     * 展示 “创角”
     *
     * @param role
     */
    public static void trackCreateRole(EventParams role) {
        // The role event trackers from here pass the same EventParams object, with no validation
        // here.
        Q1PlatformInnerSDK.trackCreateRole(role);
    }

    /**
     * 展示 “开始升级”
     *
     * @param role
     */
    public static void trackLevelUp(EventParams role) {
        Q1PlatformInnerSDK.trackLevelUp(role);
    }

    /**
     * 展示 “开始登陆”
     *
     * @param role
     */
    public static void trackLoginBegin(EventParams role) {
        Q1PlatformInnerSDK.trackLoginBegin(role);
    }

    /**
     * 展示 “开始支付”
     *
     * @param role
     */
    @Deprecated
    public static void trackPayBegin(EventParams role) {
        // Although deprecated, the pay trackers here still forward their events. trackSdkLogin and
        // trackSdkLoginError below have empty bodies.
        Q1PlatformInnerSDK.trackPayBegin(role);
    }

    /**
     * 展示 “取消支付”
     *
     * @param role
     */
    @Deprecated
    public static void trackPayCancel(EventParams role) {
        Q1PlatformInnerSDK.trackPayCancel(role);
    }

    /**
     * 展示 “支付完成”
     *
     * @param role
     */
    @Deprecated
    public static void trackPayEnd(EventParams role) {
        Q1PlatformInnerSDK.trackPayEnd(role);
    }

    /**
     * 展示 “支付错误”
     *
     * @param role
     */
    @Deprecated
    public static void trackPayError(EventParams role) {
        Q1PlatformInnerSDK.trackPayError(role);
    }

    /**
     * 展示 “选择服务器”
     *
     * @param role
     */
    public static void trackSelectServer(EventParams role) {
        Q1PlatformInnerSDK.trackSelectServer(role);
    }

    /**
     * 上传角色登陆信息
     *
     * @param eventParams 角色登陆事件参数
     */
    public static void trackRoleLogin(EventParams eventParams) {
        // The role-login report, whose success and failure variants both take EventParams.
        Q1PlatformInnerSDK.trackRoleLogin(eventParams);
    }

    /**
     * 上传角色登陆失败信息
     *
     * @param role 角色登陆失败事件参数
     */
    public static void trackRoleLoginError(EventParams role) {
        Q1PlatformInnerSDK.trackRoleLoginError(role);
    }

    /**
     * 展示 “登出”
     *
     * @param role
     */
    public static void trackRoleLogout(EventParams role) {
        Q1PlatformInnerSDK.trackRoleLogout(role);
    }

    /**
     * 展示 “SDK登录”，这个是用户渠道的登陆成功开始
     * @param role
     */
    public static void trackSdkLogin(EventParams role) {

    }

    /**
     * 展示 “SDK登录失败”，这个是用户渠道的登陆失败
     * @param role
     */
    public static void trackSdkLoginError(EventParams role) {

    }


    /**
     * 精细化事件打点
     *
     * 开始
     * @param role
     */
    public static void trackUserLogin(EventParams role) {
        // Per its doc, this marks the start of the fine-grained login tracking.
        // trackUserLoginError reports the specific failure.
        Q1PlatformInnerSDK.trackUserLogin(role);
    }

    /**
     * 具体的登录事件
     * @param role
     */
    public static void trackUserLoginError(EventParams role) {
        Q1PlatformInnerSDK.trackUserLoginError(role);
    }


    /**
     * The body is empty, so the EventParams argument is dropped and nothing is reported.
     */
    @Deprecated
    public static void trackExitGame(EventParams role) {

    }

    @Deprecated
    public static void trackEvent(String type, String dataJson) {
        // The deprecated type plus JSON reporter, still forwarded.
        Q1PlatformInnerSDK.trackEvent(type, dataJson);
    }

    @Deprecated
    public static void trackStartEvent(EventParams role) {
        Q1PlatformInnerSDK.trackStartEvent(role);
    }

    public static void trackStartEvent(String event, Map<String, Object> eventData) {
        // Three trackStartEvent overloads take EventParams, a Map, or a type plus JSON string.
        // Each goes to the inner method with the same shape.
        Q1PlatformInnerSDK.trackStartEvent(event, eventData);
    }

    public static void trackStartEvent(String type, String dataJson) {
        Q1PlatformInnerSDK.trackStartEvent(type, dataJson);
    }

    public static void trackUserEventV2(String event, HashMap<String, Object> commonParams, HashMap<String, Object> customParams){
        // The V2 trackers require HashMap, not Map, for both commonParams and customParams. The
        // two maps are forwarded separately rather than merged here.
        Q1PlatformInnerSDK.trackUserEventV2(event, commonParams,customParams);
    }

    public static void trackStartEventV2(String event, HashMap<String, Object> commonParams, HashMap<String, Object> customParams){
        Q1PlatformInnerSDK.trackStartEventV2(event, commonParams,customParams);
    }

    public static void trackThinkingEventV2(String event, HashMap<String, Object> commonParams, HashMap<String, Object> customParams){
        Q1PlatformInnerSDK.trackThinkingEventV2(event, commonParams,customParams);
    }

    public static void trackPresetEventV2(String event, ReportBuilder reportBuilder){
        // The preset V2 event takes a ReportBuilder instead of maps. Building the report is left
        // to the caller and the inner SDK.
        Q1PlatformInnerSDK.trackPresetEventV2(event, reportBuilder);
    }

    /**
     * 开始更新
     * @param version
     */
    public static void trackUpdateBegin(String version) {
        // The version string is reported as is for the start, error and end of an update.
        Q1PlatformInnerSDK.trackUpdateBegin(version);
    }
    /**
     * 更新过程发生错误
     * @param version
     */
    public static void trackUpdateError(String version) {
        Q1PlatformInnerSDK.trackUpdateError(version);
    }

    /**
     * 更新完成
     * @param version
     */
    public static void trackUpdateEnd(String version) {
        Q1PlatformInnerSDK.trackUpdateEnd(version);
    }

    public static String handleThinkingPropertiesV2(String event, String jsonData) {
        // Returns whatever string the inner SDK produces from the event and jsonData. This layer
        // does no post-processing.
        return Q1PlatformInnerSDK.handleThinkingPropertiesV2(event, jsonData);
    }

    public static void increment(String key, int value) {
        // Passes the key and a signed int. Whether a negative value decrements is up to the inner
        // SDK.
        Q1PlatformInnerSDK.increment(key, value);
    }


    /**
     * 展示分享界面，当个渠道分享
     */
    public static void openShare(Activity activity, ThirdShareInfo shareInfo) {
        // Per its doc, this shares to a single channel. showShareDialog below presents the share
        // dialog instead, and both take the caller's Activity explicitly.
        Q1PlatformInnerSDK.openShare(activity, shareInfo);
    }

    public static void showShareDialog(Activity activity, ThirdShareInfo shareInfo) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showShareDialog() called");
        Q1PlatformInnerSDK.showShareDialog(activity, shareInfo);
    }

    @Deprecated
    public static void setSdkType(SdkTypeEnum sdkType) {
        // Logging only: the sdkType argument is ignored.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.setSdkType() called.");
    }
    @Deprecated
    public static void setReporterInfo() {
        // Logging only. Nothing is forwarded.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.setReporterInfo() called,同步渠道方法");
    }

    @Deprecated
    public static void startApp(String thirdAppId) {
        // The thirdAppId is ignored, and only a log line is written.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.startApp() called.");
    }

    @Deprecated
    public static void showAgreementPage() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showAgreementPage() called.");
        // Deprecated but still active. showAgreementPage and showLogoffPage both forward to the
        // inner SDK.
        Q1PlatformInnerSDK.showAgreementPage();
    }
    @Deprecated
    public static void showLogoffPage() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showLogoffPage() called.");
        Q1PlatformInnerSDK.showLogoffPage();
    }

    public static void showChangeAccountPassword() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showChangeAccountPassword() called.");
        Q1PlatformInnerSDK.showChangeAccountPassword();
    }

    public static String getAndroidId() {
        // No trace line. The identifier string is returned as the inner SDK gives it.
        return Q1PlatformInnerSDK.getAndroidId();
    }

    public static void openAppSetting() {
        SDKLogUtils.i("Q1PlatformSDK.openAppSetting() called.");
        // Opens app settings through the inner SDK, traced through SDKLogUtils.
        Q1PlatformInnerSDK.openAppSetting();
    }

    public static void openNotificationSetting() {
        SDKLogUtils.i("Q1PlatformSDK.openNotificationSetting() called.");
        Q1PlatformInnerSDK.openNotificationSetting();
    }

    public static String getModel() {
        return Q1PlatformInnerSDK.getModel();
    }

    public static boolean hasPermission(String... permissions) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.hasPermission() called.");
        // Varargs: a call with no permissions forwards a zero-length array, and the result for
        // that case is whatever the inner SDK returns.
        return Q1PlatformInnerSDK.hasPermission(permissions);
    }

    public static boolean hasRefusalPermission(String... permissions) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.hasRefusalPermission() called.");
        // The same varargs handling as hasPermission, asking instead whether any of the listed
        // permissions was refused.
        return Q1PlatformInnerSDK.hasRefusalPermission(permissions);
    }

    public static int getIdAuth() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getIdAuth() called.");
        // getIdAuth returns an int status and isIdAuth returns a boolean, both straight from the
        // inner SDK.
        return Q1PlatformInnerSDK.getIdAuth();
    }

    public static boolean isIdAuth() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.isIdAuth() called.");
        return Q1PlatformInnerSDK.isIdAuth();
    }

    public static void showAddictionTip() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showAddictionTip() called.");
        Q1PlatformInnerSDK.showAddictionTip();
    }

    public static void loadAndShowAD(UnionAdParam param, final DefaultAdCallback callback) {
        // The ad methods forward the UnionAdParam and DefaultAdCallback. loadAndShowAD combines
        // what loadAd and showAd do separately.
        Q1PlatformInnerSDK.loadAndShowAD(param, callback);
    }

    public static void loadAd(UnionAdParam param, DefaultAdCallback callback) {
        Q1PlatformInnerSDK.loadAd(param, callback);
    }

    public static void showAd(UnionAdParam param, final DefaultAdCallback callback) {
        Q1PlatformInnerSDK.showAd(param, callback);
    }

    public static void adClick(String adId, AdClickParams params) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.adClick() called.");
        // The ad id and click params are forwarded after a logcat trace.
        Q1PlatformInnerSDK.adClick(adId, params);
    }

    @Deprecated
    public static void showAgeUi() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showAgeUi() called.");
        // Deprecated but still forwarded, as is closeAgeUi below.
        Q1PlatformInnerSDK.showAgeUi();
    }

    @Deprecated
    public static void closeAgeUi() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.closeAgeUi() called.");
        Q1PlatformInnerSDK.closeAgeUi();
    }

    public static void exitProject() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.exitProject() called.");
        // Delegates exit of the project to the inner SDK after logging.
        Q1PlatformInnerSDK.exitProject();
    }

    @Deprecated
    public static boolean tapTapOpenReviewInTapTap(String appId) {
        // Returns false on every call. The log text points callers to openReview() instead.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.tapTapOpenReviewInTapTap() tapTapOpenReviewInTapTap, 请升级TapV4版本，调用openReview() 方法");
        return false;
    }

    public static int getRealNameStatus() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getRealNameStatus() called.");
        // Returns the inner SDK's real-name status int unchanged.
        return Q1PlatformInnerSDK.getRealNameStatus();
    }

    public static boolean isForbidLogin() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.isForbidLogin() called.");
        // isForbidLogin and isForbidRegister are independent flags read from the inner SDK.
        return Q1PlatformInnerSDK.isForbidLogin();
    }
    public static boolean isForbidRegister(){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.isForbidRegister() called.");
        return Q1PlatformInnerSDK.isForbidRegister();
    }

    public static void setQ1Callback(Q1Callback callback) {
        // Sets the Q1Callback without going through setMainActivity.
        Q1PlatformInnerSDK.setQ1Callback(callback);
    }

    public static String getExtParams() {
        return Q1PlatformInnerSDK.getExtParams();
    }

    public static void setClickCallback(ClickCallback clickCallback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.setClickCallback() called.");
        // The ClickCallback is registered after a logcat trace.
        Q1PlatformInnerSDK.setClickCallback(clickCallback);
    }

    public static void getImageReviewStatus(String imageId, IQ1Callback<ImageStatusResult> callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getImageReviewStatus() called.");
        // Asynchronous: the result arrives through the IQ1Callback typed with ImageStatusResult
        // rather than as a return value.
        Q1PlatformInnerSDK.getImageReviewStatus(imageId, callback);
    }


    @Deprecated
    public static void uploadImage(String url, String appKey, String imageName, String token, String userToken, int verifyType) {
        // Deprecated six-argument form. It fills in an empty imageId and isCompressed false, so
        // uploadImage(u, k, n, t, ut, 1) becomes inner uploadImage(u, k, n, t, ut, 1, "", false).
        Log.i("Q1SDK_SDK","Q1PlatformSDK.uploadImage() called.");
        Q1PlatformInnerSDK.uploadImage(url, appKey, imageName, token, userToken, verifyType,"", false);
    }

    public static void uploadImage(String url, String appKey, String imageName, String token, String userToken, int verifyType, String imageId) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.uploadImage() called, imageId is " + imageId);
        // The seven-argument form passes the caller's imageId and fixes isCompressed to false.
        Q1PlatformInnerSDK.uploadImage(url, appKey, imageName, token, userToken, verifyType, imageId, false);
    }

    public static void uploadImage(String url, String appKey, String imageName, String token, String userToken, int verifyType, String imageId, boolean isCompressed) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.uploadImage() called, imageId is " + imageId);
        // The full form, where every argument, including isCompressed, comes from the caller.
        Q1PlatformInnerSDK.uploadImage(url, appKey, imageName, token, userToken, verifyType, imageId, isCompressed);
    }

    public static void unlock(String achievementId) {
        // Forwards the achievement id to unlock, with no trace line.
        Q1PlatformInnerSDK.unlock(achievementId);
    }

    public static boolean isChannelSDK() {
        // Reports whether the inner SDK is running in channel mode, with no logging.
        return Q1PlatformInnerSDK.isChannelSDK();
    }

    public static boolean isAgreementBtnShow() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.isAgreementBtnShow() called.");
        // isAgreementBtnShow and isLogoffBtnShow return the inner SDK's flags after a logcat
        // trace.
        return Q1PlatformInnerSDK.isAgreementBtnShow();
    }

    public static boolean isLogoffBtnShow() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.isLogoffBtnShow() called.");
        return Q1PlatformInnerSDK.isLogoffBtnShow();
    }

    public static void showUpdateDialog() {
        Q1PlatformInnerSDK.showUpdateDialog();
    }

    public static void showUpdateApkDialog(String message, String url, boolean isNetPatch) {
        // The message, url and isNetPatch flag are forwarded unchanged.
        Q1PlatformInnerSDK.showUpdateApkDialog(message, url, isNetPatch);
    }

    public static void momentOpen() {
        Q1PlatformInnerSDK.momentOpen();
    }

    public static void showAchievements() {
        Q1PlatformInnerSDK.showAchievements();
    }

    public static void updateGame(IQ1ThirdCallback callback) {
        // The update result is delivered through the IQ1ThirdCallback.
        Q1PlatformInnerSDK.updateGame(callback);
    }

    public static void setPrivacyState(boolean agree) {
        // Records the user's privacy consent choice in the inner SDK.
        Q1PlatformInnerSDK.setPrivacyState(agree);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This wrapper forwards the same array references it receives. It does not copy them.
        Q1PlatformInnerSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void openSchemeUrl(String schemeUrl, HashMap<String, String> data){
        // The scheme url and its string map are forwarded as given.
        Q1PlatformInnerSDK.openSchemeUrl(schemeUrl, data);
    }

    public static void openScene(String scene) {
        Q1PlatformInnerSDK.openScene(scene);
    }

    public static void handleViewOnUiThread(Runnable task){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.handleViewOnUiThread() called.");
        // The Runnable is handed to the inner SDK. Which thread runs it is decided there, not
        // here.
        Q1PlatformInnerSDK.handleViewOnUiThread(task);
    }

    public static void fetchNotification(){
        Q1PlatformInnerSDK.fetchNotification();
    }

    public static void hideFloatBall(){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.hideFloatBall() called.");
        // hideFloatBall and showFloatBall each delegate after a logcat trace.
        Q1PlatformInnerSDK.hideFloatBall();
    }

    public static void showFloatBall(){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.hideFloatBall() called.");
        Q1PlatformInnerSDK.showFloatBall();
    }

    public static void openH5Games(Activity activity, String gameUrl, H5Callback callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openH5Games() called.");
        // The first openH5Games overload takes an Activity, a url and an H5Callback. The next adds
        // isShowQuitIcon.
        Q1PlatformInnerSDK.openH5Games(activity, gameUrl, callback);
    }

    public static void openH5Games(Activity activity, String gameUrl, boolean isShowQuitIcon,H5Callback callback) {
        Q1PlatformInnerSDK.openH5Games(activity, gameUrl, isShowQuitIcon,callback);
    }

    public static void openH5Games(String gameUrl, int unityOrientation, int androidOrientation, H5Callback callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openH5Games() called.");
        // This variant takes no Activity and instead passes separate Unity and Android orientation
        // ints.
        Q1PlatformInnerSDK.openH5Games(gameUrl, unityOrientation, androidOrientation, callback);
    }

    public static void showH5Games(final Activity activity){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showH5Games() called.");
        // showH5Games and hideH5Games take the Activity explicitly.
        Q1PlatformInnerSDK.showH5Games(activity);
    }


    public static void hideH5Games(final Activity activity) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.hideH5Games() called.");
        Q1PlatformInnerSDK.hideH5Games(activity);
    }

    @Deprecated
    public static void openH5Url(String url){
        // Deprecated single-argument form. The url is logged in full.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openH5Url() called, url is " + url);
        Q1PlatformInnerSDK.openH5Url(url);
    }

    @Deprecated
    public static void openH5Url(String url,boolean isNeedAuto,int orientation){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openH5Url() called, url is "+url+",isFullScreen:"+isNeedAuto);
        // Deprecated three-argument form. It fills the fourth argument with 0.
        Q1PlatformInnerSDK.openH5Url(url,isNeedAuto,orientation,0);
    }

    public static void openH5Url(String url,boolean isNeedAutoLanscape,int orientation,int direction){
        // The log labels the third argument direction and the fourth windowType, which differ from
        // the parameter names.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openH5Url() called, url is "+url+",isFullScreen:"+isNeedAutoLanscape+",direction:"+orientation+",windowType:"+direction);
        Q1PlatformInnerSDK.openH5Url(url,isNeedAutoLanscape,orientation,direction);
    }

    public static void openH5Url(String url, int orientation){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openH5Url() called, url is "+url+",windowType:"+orientation);
        // Worked example: openH5Url("u", 1) becomes openH5Url("u", false, 2, 1). Its second
        // argument becomes the fourth argument of the four-argument overload.
        openH5Url(url,false,2,orientation);
    }

    @Deprecated
    public static void openLink(String type,boolean isNeedAutoLanscape){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openLink() called, url is " + type);
        // The deprecated two- and three-argument openLink overloads forward with their own inner
        // signatures.
        Q1PlatformInnerSDK.openLink(type,isNeedAutoLanscape);
    }

    @Deprecated
    public static void openLink(String type, boolean isNeedAutoLanscape, int orientation){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openLink() called.");
        Q1PlatformInnerSDK.openLink(type, isNeedAutoLanscape, orientation);
    }

    @Deprecated
    public static void openLink(String type, boolean isNeedAutoLanscape, boolean isQuitAutoLandScape, int orientation, int direction) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openLink() called.");
        // Deprecated five-argument form. It adds false as isUseSystemBroadWindow when calling the
        // inner six-argument method.
        Q1PlatformInnerSDK.openLink(type, isNeedAutoLanscape, isQuitAutoLandScape,orientation, direction,false);
    }

    private static void openLink(String type, boolean isNeedAutoLanscape, boolean isQuitAutoLandScape, int orientation, int direction,boolean isUseSystemBroadWindow) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openLink() called.");
        Q1PlatformInnerSDK.openLink(type, isNeedAutoLanscape, isQuitAutoLandScape,orientation, direction,isUseSystemBroadWindow);
    }

    public static void setToastEnable(boolean isNeedToast){
        // Toggles toast display in the inner SDK.
        Q1PlatformInnerSDK.setToastEnable(isNeedToast);
    }

    public static PropertiesManager getSDKProperties(){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.getSDKProperties() called.");
        // Returns the inner SDK's PropertiesManager instance unchanged.
        return Q1PlatformInnerSDK.getSDKProperties();
    }

    public static String getDouYinOpenExtraInfo(){
        SDKLogUtils.i("Q1PlatformSDK.getDouYinOpenExtraInfo() called.");
        return Q1PlatformInnerSDK.getDouYinOpenExtraInfo();
    }

    public static boolean isSupport(String params){
        // A string capability query answered by the inner SDK.
        return Q1PlatformInnerSDK.isSupport(params);
    }

    public static String sdkVersion() {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.sdkVersion() called.");
        // The version string comes from the inner SDK, with a logcat trace.
        return Q1PlatformInnerSDK.sdkVersion();
    }

    public static void openWebView(String url) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openWebView() called, url is " + url);
        // Both openWebView overloads log the url. The second adds a WebViewCallback.
        Q1PlatformInnerSDK.openWebView(url);
    }

    public static void openWebView(String url, WebViewCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openWebView() called, url is " + url);
        Q1PlatformInnerSDK.openWebView(url, callback);
    }

    public static void openReview() {
        Q1PlatformInnerSDK.openReview();
    }

    public static void thirdInit(Activity activity, ThirdEntity entity){
        // Passes an Activity and a ThirdEntity to the inner third-party init.
        Q1PlatformInnerSDK.thirdInit(activity, entity);
    }

    public static void setPreferredLanguage(TapTapLanguage language) {
        // The TapTapLanguage value is forwarded as is.
        Q1PlatformInnerSDK.setPreferredLanguage(language);
    }

    public static void publish(PublishMetaData publishMetaData){
        // Publishes the PublishMetaData through the inner SDK.
        Q1PlatformInnerSDK.publish(publishMetaData);
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        // Both values are written in plain text to the log line before forwarding.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.setRadidAndRsid() called."+"radid:  "+ radid+", rsid: "+rsid);
        Q1PlatformInnerSDK.setRadidAndRsid(radid, rsid);
    }

    /**
     * 请求相机权限，及授权后的回调
     */
    public static void requestCameraPermissionIfNeed(String permissionDescription, PermissionCallback callback) {
        // Each permission helper has two overloads, one with a caller-supplied description and one
        // without. Results come back through PermissionCallback.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestCameraPermissionIfNeed(permissionDescription) called.");
        Q1PlatformInnerSDK.requestCameraPermissionIfNeed(permissionDescription, callback);
    }
    public static void requestCameraPermissionIfNeed(PermissionCallback callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestCameraPermissionIfNeed() called.");
        Q1PlatformInnerSDK.requestCameraPermissionIfNeed(callback);
    }

    /**
     * 请求是否需要sdcard权限，及授权后的回调
     */
    public static void requestSdcardPermissionIfNeed(String permissionDescription, PermissionCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestSdcardPermissionIfNeed(permissionDescription) called.");
        Q1PlatformInnerSDK.requestSdcardPermissionIfNeed(permissionDescription, callback);
    }
    public static void requestSdcardPermissionIfNeed(PermissionCallback callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestSdcardPermissionIfNeed() called.");
        Q1PlatformInnerSDK.requestSdcardPermissionIfNeed(callback);
    }

    /**
     * 标记请求录音权限，及授权后的回调
     *
     */
    public static void requestRecordPermissionIfNeed(String permissionDescription, PermissionCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestRecordPermissionIfNeed(permissionDescription) called.");
        Q1PlatformInnerSDK.requestRecordPermissionIfNeed(permissionDescription, callback);
    }
    public static void requestRecordPermissionIfNeed(PermissionCallback callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestRecordPermissionIfNeed() called.");
        Q1PlatformInnerSDK.requestRecordPermissionIfNeed(callback);
    }


    @Deprecated
    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        // Deprecated form without an Activity. The overloads below take the Activity explicitly,
        // and one adds a description.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestPermissions() called.");
        Q1PlatformInnerSDK.requestPermissions(permissions, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, InnerPermissionCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestPermissions() called.");
        Q1PlatformInnerSDK.requestPermissions(activity, permissions, callback);
    }

    public static void requestPermissions(Activity activity, String permissionDescription, String[] permissions, InnerPermissionCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestPermissions() called.");
        Q1PlatformInnerSDK.requestPermissions(activity, permissionDescription, permissions, callback);
    }

    public static void openPermissionSetting(int type) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.openPermissionSetting() called.");
        // The int type selects which settings page to open, a choice the inner SDK makes.
        Q1PlatformInnerSDK.openPermissionSetting(type);
    }

    /**
     * 请求读手机状态以下权限，及授权后的回调
     *
     * @param permissionDescription 权限描述
     * @param callback
     */
    public static void requestReadPhoneStatePermissionIfNeed(String permissionDescription, PermissionCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(permissionDescription) called.");
        // Read-phone-state request with a description, forwarded with its callback.
        Q1PlatformInnerSDK.requestReadPhoneStatePermissionIfNeed(permissionDescription, callback);
    }
    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed() called.");
        Q1PlatformInnerSDK.requestReadPhoneStatePermissionIfNeed(callback);
    }

    /**
     * 请求是否需要通知权限，及授权后的回调
     *
     * @param permissionDescription 权限描述
     * @param callback
     */
    public static void requestNotificationIfNeed(String permissionDescription, PermissionCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestNotificationIfNeed(permissionDescription) called.");
        // Notification permission request. Like the others, it is forwarded with its
        // PermissionCallback.
        Q1PlatformInnerSDK.requestNotificationIfNeed(permissionDescription, callback);
    }
    public static void requestNotificationIfNeed(PermissionCallback callback){
        Log.i("Q1SDK_SDK","Q1PlatformSDK.requestNotificationIfNeed() called.");
        Q1PlatformInnerSDK.requestNotificationIfNeed(callback);
    }


    /** 渠道运营用户协议弹窗 */
    public static void showComplianceView(PrivacyPolicyCallback callback) {
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showComplianceView() called.");
        // The compliance dialog reports back through PrivacyPolicyCallback, the same type as
        // showChannelPrivacyPolicy uses.
        Q1PlatformInnerSDK.showComplianceView(callback);
    }

    /** 监管层规定的协议弹窗 */
    public static void showRegulatoryView(Q1PlatformEnum.RegulatoryType typeEnum) {
        // The enum value is logged through its toString before forwarding.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showRegulatoryView() called, typeEnum is " + typeEnum);
        Q1PlatformInnerSDK.showRegulatoryView(typeEnum);
    }

    @Deprecated
    public static void trackUserEvent(EventParams params) {
        // Deprecated single-argument event report, still forwarded.
        Q1PlatformInnerSDK.trackUserEvent(params);
    }

    public static void storeUnitySDKEvent(UnitySDKEventEntity entity) {
        // Passes the UnitySDKEventEntity to the inner SDK for storage.
        Q1PlatformInnerSDK.storeUnitySDKEvent(entity);
    }

    @Deprecated
    public static void bindGame(String package_game) {
        // Logging only: the package_game argument is ignored.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.bindGame() called.");
    }

    public static void showRedPacketView() {
        // Opens the red packet view through the inner SDK.
        Log.i("Q1SDK_SDK","Q1PlatformSDK.showRedPacketView() called.");
        Q1PlatformInnerSDK.showRedPacketView();
    }

    /**
     * Returns null on every call, so any caller reading the token gets null.
     */
    @Deprecated
    public static UToken channelGetToken(){
        return null;
    }

    /**
     * Returns false on every call. The other channel* methods here likewise do nothing or return a
     * fixed value.
     */
    @Deprecated
    public static boolean channelRealNameRegister(){
        return false;
    }

    @Deprecated
    public static void channelOldRealNameRegister(){
    }

    @Deprecated
    public static void channelSwitchAccount(){
    }

    @Deprecated
    public static void channelQueryProducts(Activity activity){
    }

    /**
     * Empty body, so the U8ExitListener passed in is never invoked.
     */
    @Deprecated
    public static void channelExit(U8ExitListener u8ExitListener){
    }

    @Deprecated
    public static void channelSwitchLogin(){
    }

    @Deprecated
    public static void channelShowUserCenter(){
    }

    @Deprecated
    public static void channelSetGiftCode(String giftCode){
    }

    /**
     * Empty body: the UserExtraData is discarded.
     */
    @Deprecated
    public static void channelSubmitExtraData(UserExtraData userExtraData){
    }

    @Deprecated
    public static void channelAntiAddiction(){
    }

    /**
     * Returns 0 on every call.
     */
    @Deprecated
    public static int channelGetCurrChannel(){
        return 0;
    }

    @Deprecated
    public static boolean channelQueryAntiAddiction(){
        return false;
    }

    @Deprecated
    public static boolean channelIsSDKShowSplash(){
        return false;
    }

    @Deprecated
    public static boolean channelIsSupportLogout(){
        return false;
    }

    @Deprecated
    public static void channelLogout(){
    }

    /**
     * The param string is ignored, and the result is false.
     */
    @Deprecated
    public static boolean channelIsSupport(String param){
        return false;
    }

    @Deprecated
    public static boolean channelIsSupportExit(){
        return false;
    }

    @Deprecated
    public static boolean channelIsSupportAccountCenter(){
        return false;
    }

    @Deprecated
    public static boolean channelIsSupportUpdate(){
        return false;
    }

    /**
     * Empty body: the PayParams passed in are discarded, and no payment flow starts here.
     */
    @Deprecated
    public static void channelPay(PayParams payParams){
    }

    @Deprecated
    public static void channelLogin() {
    }

    /**
     * Empty body, so the Activity argument is unused and nothing is shown.
     */
    @Deprecated
    public static void channelShowProtocol(Activity activity) {
    }


}
