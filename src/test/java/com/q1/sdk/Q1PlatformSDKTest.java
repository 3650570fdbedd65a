package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.base.IActivityCallback;
import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;
import com.q1.sdk.plugin.interf.IUser;
import com.q1.sdk.plugin.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's calls on the facade reach the registered module, and the results come back to the
 * game's Q1Callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Q1PlatformSDKTest {

    private final List<String> calls = new ArrayList<>();
    private final List<LoginResult> heard = new ArrayList<>();
    private LoginResult result;
    private Object savedPlugins;
    private Object savedAdapter;

    @Before
    public void setUp() throws Exception {
        result = new LoginResult();
        result.setResult(1);
        Application app = RuntimeEnvironment.getApplication();
        DefaultCallback game = new DefaultCallback() {
            @Override
            public void onLoginCallback(LoginResult r) {
                heard.add(r);
            }
        };
        Q1PlatformSDK.onAppCreate(app);
        // The account module in use is this test's: the SDK's own (Q1User, registered by the
        // initializers in this or an earlier test) is set aside until tearDown.
        savedPlugins = swap(UserManager.getInstance(), "userPlugin", new ArrayList<>());
        savedAdapter = swap(PluginManager.sharedInstance(), "loginAdapter", null);
        UserManager.getInstance().registerPlugin(new RecordingUser());
        PluginManager.sharedInstance().registerActivityCallback(new RecordingActivityCallback());
        Q1PlatformSDK.init(app, new SdkConfig.Builder().environment(0).callback(game).build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, game);
    }

    @After
    public void tearDown() throws Exception {
        swap(UserManager.getInstance(), "userPlugin", savedPlugins);
        swap(UserManager.getInstance(), "uPlugin", null);
        swap(PluginManager.sharedInstance(), "loginAdapter", savedAdapter);
    }

    private static Object swap(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(target);
        field.set(target, value);
        return old;
    }

    @Test
    public void loginReachesTheAccountModuleAndTheGameHearsTheResult() {
        Q1PlatformSDK.login();

        assertEquals(List.of("login"), calls);
        assertEquals(1, heard.size());
        assertSame(result, heard.get(0));

        Q1PlatformSDK.logout(LogoutType.CLEAR_PWD);
        assertEquals(List.of("login", "logout CLEAR_PWD"), calls);
    }

    @Test
    public void lifecycleForwardsReachTheRegisteredActivityCallbacks() {
        Q1PlatformSDK.onResume();
        Q1PlatformSDK.onActivityResult(7, Activity.RESULT_OK, null);

        assertEquals(List.of("onResume", "onActivityResult 7"), calls);
    }

    private class RecordingUser implements IUser {
        @Override public int getPluginType() { return 1; }
        @Override public void login(Activity activity, IBaseLoginCallback callback) {
            calls.add("login");
            callback.onLoginCallback(result);
        }
        @Override public void logout() { }
        @Override public void logout(LogoutType type) { calls.add("logout " + type); }
        @Override public void switchAccount() { }
        @Override public void register() { }
        @Override public void exit() { }
        @Override public void authentication() { }
        @Override public void queryAntiAddiction() { }
        @Override public void postGiftCode(String code) { }
        @Override public void showAddictionTip() { }
        @Override public void showProtocol() { }
        @Override public void showRedPacket() { }
        @Override public void showUserCenter() { }
        @Override public void visitorUpgrade() { }
        @Override public boolean isSupport(String methodName) { return false; }
        @Override public boolean isVisitor() { return false; }
        @Override public int getIdAuth() { return 0; }
        @Override public int getRealNameStatus() { return 0; }
    }

    private class RecordingActivityCallback implements IActivityCallback {
        @Override public void attachBaseContext(Activity activity, Context context) { }
        @Override public void onCreate() { }
        @Override public void onCreate(Bundle savedInstanceState) { }
        @Override public void onStart() { }
        @Override public void onRestart() { }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { }
        @Override public void onStop() { }
        @Override public void onDestroy() { }
        @Override public void onBackPressed() { }
        @Override public void onNewIntent(Intent intent) { }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("onActivityResult " + requestCode);
        }
        @Override public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { }
        @Override public void onConfigurationChanged(Configuration newConfig) { }
        @Override public void onWindowFocusChanged(boolean hasFocus) { }
    }
}
