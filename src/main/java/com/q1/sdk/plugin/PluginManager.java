/*
 * A lazily created singleton that does no work of its own: account and pay calls fetch an adapter
 * on each call, third-party calls go straight to the ThirdManager singleton, and lifecycle calls
 * loop over the registered callback list. Its state is that list, the two cached adapters and the
 * channel callback, and the two adapter getters are synchronized on the manager so concurrent
 * callers share one adapter. A module must register its callback before the activity event it
 * wants, as past events are not replayed. Both init methods only log how many callbacks are
 * registered.
 */
package com.q1.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.adapter.ILoginAdapter;
import com.q1.sdk.adapter.IPayAdapter;
import com.q1.sdk.adapter.login.ChannelLoginAdapter;
import com.q1.sdk.adapter.login.Q1LoginAdapter;
import com.q1.sdk.adapter.pay.ChannelPayAdapter;
import com.q1.sdk.adapter.pay.Q1PayAdapter;
import com.q1.sdk.callback.ChannelInnerDefaultCallback;
import com.q1.sdk.callback.CoreApplicationListener;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.plugin.base.IActivityCallback;
import com.q1.sdk.plugin.base.IApplicationListener;
import com.q1.sdk.plugin.callback.IQ1ThirdCallback;
import com.q1.sdk.plugin.impl.DefaultPay;
import com.q1.sdk.plugin.impl.DefaultUser;
import com.q1.sdk.plugin.manager.PropertiesManager;
import com.q1.sdk.plugin.manager.ThirdManager;
import com.q1.sdk.plugin.utils.PluginTools;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.moment.model.PublishMetaData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hub between the facade and the modules: forwards the Application lifecycle to
 * CoreApplicationListener and the Activity lifecycle to every registered IActivityCallback, and
 * routes account calls through an ILoginAdapter to the IUser plugin (UserManager), pay calls
 * through an IPayAdapter to the IPay plugin (PayManager), and third-party calls to ThirdManager.
 */
public class PluginManager {

    /**
     * Set once by sharedInstance and never cleared here, so every caller shares the same callback
     * list and adapters.
     */
    private static PluginManager sInstance;

    /**
     * Copy-on-write, so each forwarding loop walks a snapshot: a callback that registers another
     * during an event causes no ConcurrentModificationException, and the new one first hears the
     * next event.
     */
    private final List<IActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Final and built with the manager, so the four Application calls always reach this one
     * CoreApplicationListener.
     */
    private final IApplicationListener applicationListener = new CoreApplicationListener();

    /**
     * The default adapters, Q1* or Channel* by package kind. An adapter takes its plugin when it is
     * built, so one built before the plugin was registered (holding the Default* fallback) is
     * built again on the next call.
     */
    private ILoginAdapter loginAdapter;
    private IPayAdapter payAdapter;

    /**
     * Null until setInnerCallback or the first getDefaultCallback.
     */
    private ChannelInnerDefaultCallback innerCallback;

    /**
     * The second null check inside the lock stops two threads that both saw null outside it from
     * each creating a manager.
     */
    public static PluginManager sharedInstance() {
        if (null == sInstance) {
            synchronized (PluginManager.class) {
                if (null == sInstance) {
                    sInstance = new PluginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Checked on every call: before the IUser plugin is registered, each call builds a fresh
     * adapter holding DefaultUser. The first call after registration builds one holding the real
     * plugin, and that one is returned from then on. PluginTools.isChannelSDK() picks Channel or
     * Q1 each time it rebuilds.
     */
    private synchronized ILoginAdapter getLoginAdapter() {
        if (loginAdapter == null || loginAdapter.getUser() instanceof DefaultUser) {
            loginAdapter = PluginTools.isChannelSDK() ? new ChannelLoginAdapter() : new Q1LoginAdapter();
        }
        return loginAdapter;
    }

    private synchronized IPayAdapter getPayAdapter() {
        // Same rule as getLoginAdapter, with DefaultPay marking an adapter built before the pay
        // plugin existed.
        if (payAdapter == null || payAdapter.getPay() instanceof DefaultPay) {
            payAdapter = PluginTools.isChannelSDK() ? new ChannelPayAdapter() : new Q1PayAdapter();
        }
        return payAdapter;
    }

    /*============================== init / callbacks ==============================*/

    public void init(Application application) {
        SDKLogUtils.i("[PluginManager] init(application), activity callbacks: " + activityCallbacks.size());
    }

    public void init(Activity activity) {
        SDKLogUtils.i("[PluginManager] init(activity), activity callbacks: " + activityCallbacks.size());
    }

    public void registerActivityCallback(IActivityCallback callback) {
        // Null is ignored, and a callback already in the list (by equals) is not added twice, so
        // it receives each event once; nothing in this class removes one.
        if (callback == null || activityCallbacks.contains(callback)) {
            return;
        }
        SDKLogUtils.i("[PluginManager] registerActivityCallback() " + callback.getClass());
        activityCallbacks.add(callback);
    }

    public void setInnerCallback(ChannelInnerDefaultCallback callback) {
        this.innerCallback = callback;
    }

    /**
     * The channel build's callback; until the game sets one, a ChannelInnerDefaultCallback, which
     * hands every result to CallbackManager.
     */
    public ChannelInnerDefaultCallback getDefaultCallback() {
        // Built on first need; a callback set later through setInnerCallback replaces it, and
        // setting null makes the next call build a fresh default.
        if (innerCallback == null) {
            innerCallback = new ChannelInnerDefaultCallback();
        }
        return innerCallback;
    }

    public PropertiesManager getProperties() {
        return PropertiesManager.getInstance();
    }

    /**
     * A game report (create role, select server, login, level up) handed on to the properties
     * plugin as a custom event.
     */
    public void report(String action, Map<String, Object> extMaps) {
        SDKLogUtils.i("[PluginManager] report() action = " + action);
        // Dropped by PropertiesManager if no properties plugin is registered yet.
        PropertiesManager.getInstance().customEvent(action, extMaps);
    }

    /*============================== account ==============================*/

    public void login() {
        login(getLoginAdapter());
    }

    /**
     * The adapter must not be null, since its class name is read for the log; it logs in on
     * whatever activity Q1ContextWrapper reports on top at call time.
     */
    public void login(ILoginAdapter adapter) {
        SDKLogUtils.i("[PluginManager] login() adapter = " + adapter.getClass().getSimpleName());
        adapter.login(Q1ContextWrapper.getTopActivity());
    }

    public void logout() {
        logout(getLoginAdapter());
    }

    public void logout(ILoginAdapter adapter) {
        // Unlike the typed logout, this skips the adapter and calls logout() on its plugin
        // directly.
        adapter.getUser().logout();
    }

    public void logout(LogoutType type) {
        logout(getLoginAdapter(), type);
    }

    public void logout(ILoginAdapter adapter, LogoutType type) {
        adapter.logout(type);
    }

    public void switchAccount() {
        switchAccount(getLoginAdapter());
    }

    public void switchAccount(ILoginAdapter adapter) {
        adapter.switchAccount();
    }

    /**
     * Each account call below fetches the adapter anew, so any of them can trigger the rebuild
     * described at getLoginAdapter.
     */
    public void register() {
        getLoginAdapter().register();
    }

    public void exit() {
        getLoginAdapter().exit();
    }

    public void authentication() {
        getLoginAdapter().authentication();
    }

    public void visitorUpgrade() {
        getLoginAdapter().visitorUpgrade();
    }

    public void showUserCenter() {
        getLoginAdapter().showUserCenter();
    }

    public void showRedPacket() {
        getLoginAdapter().showRedPacket();
    }

    public void showAddictionTip() {
        getLoginAdapter().showAddictionTip();
    }

    public int getIdAuth() {
        // The int results here and below come from the adapter unchanged; this class gives them no
        // meaning.
        return getLoginAdapter().getIdAuth();
    }

    public int getRealNameStatus() {
        return getLoginAdapter().getRealNameStatus();
    }

    public boolean isVisitor() {
        return getLoginAdapter().isVisitor();
    }

    public boolean isSupport(String name) {
        return getLoginAdapter().isSupport(name);
    }

    /*============================== pay ==============================*/

    public void pay(PayParams params) {
        // Uses the cached or rebuilt pay adapter; pay(IPayAdapter, PayParams) lets a caller pass
        // its own.
        pay(getPayAdapter(), params);
    }

    public void pay(IPayAdapter adapter, PayParams params) {
        SDKLogUtils.i("[PluginManager] pay() adapter = " + adapter.getClass().getSimpleName());
        adapter.pay(params);
    }

    /*============================== third ==============================*/

    public void thirdInit(Activity activity, ThirdEntity entity) {
        // ThirdManager is fetched on every third-party call rather than held, and each call passes
        // its arguments through unchanged.
        ThirdManager.getInstance().thirdInit(activity, entity);
    }

    public int openShare(Activity activity, ThirdShareInfo thirdShareInfo) {
        // The share result is returned to the caller as ThirdManager gives it.
        return ThirdManager.getInstance().openShare(activity, thirdShareInfo);
    }

    public void showAchievements() {
        ThirdManager.getInstance().showAchievements();
    }

    public void unlock(String achievementId) {
        ThirdManager.getInstance().unlock(achievementId);
    }

    public void increment(String achievementId, int step) {
        ThirdManager.getInstance().increment(achievementId, step);
    }

    public void setToastEnable(boolean enable) {
        ThirdManager.getInstance().setToastEnable(enable);
    }

    public void publish(PublishMetaData data) {
        ThirdManager.getInstance().publish(data);
    }

    public void setPreferredLanguage(TapTapLanguage language) {
        ThirdManager.getInstance().setPreferredLanguage(language);
    }

    public void openReview() {
        ThirdManager.getInstance().openReview();
    }

    public void momentOpen() {
        ThirdManager.getInstance().momentOpen();
    }

    public void close() {
        ThirdManager.getInstance().close();
    }

    public void closeWithTitle(String title, String content) {
        ThirdManager.getInstance().closeWithTitle(title, content);
    }

    public void openScene(String sceneId) {
        ThirdManager.getInstance().openScene(sceneId);
    }

    public void fetchNotification() {
        ThirdManager.getInstance().fetchNotification();
    }

    public void setAchievementCallback(IQ1ThirdCallback callback) {
        ThirdManager.getInstance().setAchievementCallback(callback);
    }

    public void setMomentCallback(IQ1ThirdCallback callback) {
        ThirdManager.getInstance().setMomentCallback(callback);
    }

    public void updateGame(Activity activity, IQ1ThirdCallback callback) {
        ThirdManager.getInstance().updateGame(activity, callback);
    }

    /*============================== Application lifecycle ==============================*/

    public void onAppCreate(Application application) {
        // Application events go only to the listener and never to activityCallbacks, so registered
        // modules see none of the four.
        applicationListener.onProxyCreate(application);
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        applicationListener.onProxyAttachBaseContext(application, context);
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        applicationListener.onProxyConfigurationChanged(application, newConfig);
    }

    public void onTerminate(Application application) {
        applicationListener.onProxyTerminate(application);
    }

    /*============================== Activity lifecycle ==============================*/

    public void attachBaseContext(Activity activity, Context context) {
        // Callbacks run in registration order on the calling thread; nothing here catches
        // exceptions, so one that throws stops the rest from hearing this event.
        for (IActivityCallback callback : activityCallbacks) {
            callback.attachBaseContext(activity, context);
        }
    }

    /**
     * The two onCreate overloads are forwarded separately; each reaches only the matching overload
     * on the callbacks, so the host's choice decides which one modules receive.
     */
    public void onCreate() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onBackPressed() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every callback receives every result, whichever module issued the request code.
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The same arrays go to each callback in turn, so a change one makes is seen by those
        // after it.
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback callback : activityCallbacks) {
            // Activity configuration changes go through this list, separately from
            // onAppConfigurationChanged, which only the Application listener gets.
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }
}
