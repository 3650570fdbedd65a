package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.LoadingDialog;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.user.R;
import com.q1.standin.server.StandinServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The game against the stand-in of the SDK's server. Its static steps start the SDK as the game's
 * Application and main Activity do it: the manifest's domain settings name the server (its port is
 * its own), then onAppCreate, init with the game's callback, and setMainActivity.
 * <p>
 * A game started with {@link #start(Object...)} runs on a server of its own (named by the stored
 * domain, as after an earlier config), and every Q1Callback call it hears is written down
 * ("login 0 100001", "switch", "auth 0 18", "pay 1001", ...). The user's part is played on the
 * SDK's dialogs. One game per test class: the SDK initialises once per JVM, and each test class
 * gets its own.
 */
public final class StandinGame {

    /** The game started in this JVM, whose calls a timed-out wait tells. */
    private static StandinGame started;

    public final StandinServer server;
    public final List<String> heard = new CopyOnWriteArrayList<>();
    public Activity activity;

    private StandinGame(StandinServer server) {
        this.server = server;
    }

    /** Points the manifest's domain settings (Q1_HOST_PRO_URL, Q1_THINKING_Host) at the server. */
    private static void pointManifestAt(StandinServer server) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("Q1_HOST_PRO_URL", server.domain());
        meta.putString("Q1_THINKING_Host", server.domain());
    }

    /** The game's Application.onCreate up to init: the manifest names the server, then onAppCreate. */
    public static void appCreate(StandinServer server) {
        pointManifestAt(server);
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * A player who agreed to this version of the privacy policy on an earlier start (call after
     * appCreate): the policy is not asked again.
     */
    public static void agreedBefore(long protocolVersion) {
        PrivacyRepository privacy = CacheFactory.obtainRepository(PrivacyRepository.class);
        privacy.setProtocolVersionUpdate(protocolVersion);
        privacy.setAgreePrivacyPolicy(true);
    }

    /** init in environment 0 with the game's callback, then the main Activity's setMainActivity. */
    public static Activity init(Q1Callback callback) {
        initSdk(callback);
        return mainActivity(callback);
    }

    private static void initSdk(Q1Callback callback) {
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.init(app, new SdkConfig.Builder().environment(0).callback(callback).build());
    }

    private static Activity mainActivity(Q1Callback callback) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, callback);
        return activity;
    }

    /** appCreate and init: the game's whole start; returns its main Activity. */
    public static Activity start(StandinServer server, Q1Callback callback) {
        appCreate(server);
        return init(callback);
    }

    /**
     * Starts a server with these config keys ({key, value, key, value, ...}) and the game on it,
     * its callback writing down what it hears; returns once the config has come.
     */
    public static StandinGame start(Object... config) throws Exception {
        StandinGame game = new StandinGame(StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test"));
        started = game;
        for (int i = 0; i < config.length; i += 2) {
            game.server.setConfig((String) config[i], config[i + 1]);
        }
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        // The manifest's domain names port 8443; this server's port is its own.
        CacheFactory.obtainRepository(ConfigRepository.class).setDomain(game.server.domain());
        DefaultCallback callback = game.new Recorder();
        initSdk(callback);
        waitFor(() -> game.heard.contains("config true"));
        game.activity = mainActivity(callback);
        idle();
        return game;
    }

    public void stop() {
        server.stop();
    }

    /** The game's login with no saved session: the user signs in (or registers) on the account page. */
    public void signIn(String account, String password) {
        Q1PlatformSDK.login();
        idle();
        signInOnPage(account, password);
    }

    /** The user signs in (or registers) on the account page that is showing. */
    public void signInOnPage(String account, String password) {
        int before = heard.size();
        submitAccountPage(account, password);
        waitFor(() -> heard.subList(before, heard.size()).stream().anyMatch(s -> s.startsWith("login 0 ")));
    }

    /** The user fills in the account page that is showing, ticks the terms and submits it. */
    public static void submitAccountPage(String account, String password) {
        Dialog page = shown();
        type(page, R.id.edit_username, account);
        type(page, R.id.edit_password, password);
        page.findViewById(R.id.chk_agree_bc_la97).performClick();
        page.findViewById(R.id.btn_login_bc_la02).performClick();
    }

    /** The user fills in the real-name page (the game's, the sign-in's or the one before paying) and confirms it. */
    public static void enterRealName(Dialog page, String name, String idNumber) {
        type(page, R.id.et_real_name, name);
        type(page, R.id.et_id_card, idNumber);
        page.findViewById(R.id.btn_authentication_confirm_bc_rn02).performClick();
    }

    /** On the page, the user asks for an SMS code to the phone and types in the new code the server sent. */
    public void requestCode(Dialog page, String phone) {
        type(page, R.id.edit_phone, phone);
        String earlier = server.captchaOf(phone);
        page.findViewById(R.id.btn_request_code).performClick();
        waitFor(() -> !earlier.equals(server.captchaOf(phone)));
        type(page, R.id.edit_code, server.captchaOf(phone));
    }

    /** The signed-in player binds the phone through the game's open API, with the SMS code sent to it. */
    public void bindPhone(String phone) {
        List<String> answers = new CopyOnWriteArrayList<>();
        IQ1Callback callback = new IQ1Callback() {
            @Override
            public void onSuccess(Object data) {
                answers.add("ok");
            }

            @Override
            public void onError(int code, String msg) {
                answers.add("error " + code);
            }
        };
        Q1SdkOpenApi.requestCaptchaForBinding(phone, callback);
        waitFor(() -> answers.size() == 1);
        Q1SdkOpenApi.bindPhoneAndQuery(phone, server.captchaOf(phone), callback);
        waitFor(() -> answers.size() == 2);
        assertEquals(List.of("ok", "ok"), answers);
    }

    /** The next activity the game's main activity starts, once it has. */
    public Intent nextStarted() {
        return nextStarted(activity);
    }

    /** The next activity this activity starts, once it has. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The dialog on top, which must be showing. */
    public static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.getClass().getSimpleName() + " not showing", dialog.isShowing());
        return dialog;
    }

    /** The page on top: the latest showing dialog other than the SDK's loading indicator, or null. */
    public static Dialog page() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && !(dialog instanceof LoadingDialog)) {
                return dialog;
            }
        }
        return null;
    }

    /** The text of the SDK's latest toast (its own view, or a plain text toast), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView hint = toast.getView() == null ? null : toast.getView().findViewById(com.q1.sdk.core.R.id.tv_hint);
        return hint != null ? hint.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The shown text view with that text in the activity's content, or null. */
    public static TextView text(Activity activity, String text) {
        return text(activity.findViewById(android.R.id.content), text);
    }

    /** The shown text view under view with that text, or null. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the edit field of the view with that id (an EditText or a view holding one). */
    public static void type(Dialog dialog, int id, String text) {
        EditText edit = editIn(dialog.findViewById(id));
        assertNotNull("no edit field", edit);
        edit.setText(text);
    }

    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText edit = editIn(group.getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /** Lets more than two seconds pass, as between a user's taps on one button (AntiShakeUtils). */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, while the SDK's pools talk to the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(started == null ? "timed out" : "timed out; the game heard " + started.heard, condition.getAsBoolean());
    }

    /** The game's Q1Callback. */
    private final class Recorder extends DefaultCallback {
        @Override
        public void onGetConfigCallback(boolean result) {
            heard.add("config " + result);
        }

        @Override
        public void onLoginCallback(LoginResult result) {
            heard.add("login " + result.getResult() + " "
                    + (result.getUserInfo() == null ? result.getMessage() : result.getUserInfo().getUserId()));
        }

        @Override
        public void onChangPasswordLoginCallback(LoginResult result) {
            heard.add("password login " + result.getResult() + " "
                    + (result.getUserInfo() == null ? result.getMessage() : result.getUserInfo().getUserId()));
        }

        @Override
        public void onAuthCallback(AuthResult result) {
            heard.add("auth " + result.getResult() + " " + result.getAge());
        }

        @Override
        public void onPaymentCallback(PaymentResult result) {
            heard.add("pay " + result.getResult());
        }

        @Override
        public void onSwitchAccountCallback() {
            heard.add("switch");
        }

        @Override
        public void onBindingCallback(BindingResult result) {
            heard.add("binding " + result.getResult());
        }

        @Override
        public void onUpdateTokenCallback(String token, int code) {
            heard.add("token " + code);
        }
    }
}
