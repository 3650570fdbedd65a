package com.q1.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.ui.LoadingDialog;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.SdkConfig;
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
 * The game as it runs against the stand-in of the SDK's server: its Application starts and inits
 * the SDK, its main activity is set, and every Q1Callback call the game hears is written down
 * ("login 0 100001", "switch", "auth 0 18", ...). The user's part is played on the SDK's dialogs.
 * One game per test class: the SDK initialises once per JVM, and each test class gets its own.
 */
final class StandinGame {

    final StandinServer server;
    final List<String> heard = new CopyOnWriteArrayList<>();
    Activity activity;

    private StandinGame(StandinServer server) {
        this.server = server;
    }

    /** Starts the server with these config keys ({key, value, key, value, ...}) and the game on it. */
    static StandinGame start(Object... config) throws Exception {
        StandinGame game = new StandinGame(StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test"));
        for (int i = 0; i < config.length; i += 2) {
            game.server.setConfig((String) config[i], config[i + 1]);
        }
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        // The manifest's domain names port 8443; this server's port is its own.
        CacheFactory.obtainRepository(ConfigRepository.class).setDomain(game.server.domain());
        DefaultCallback callback = game.new Recorder();
        Q1PlatformSDK.init(app, new SdkConfig.Builder().environment(0).callback(callback).build());
        game.waitFor(() -> game.heard.contains("config true"));
        game.activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(game.activity, callback);
        idle();
        return game;
    }

    void stop() {
        server.stop();
    }

    /** The game's login with no saved session: the user signs in (or registers) on the account page. */
    void signIn(String account, String password) {
        Q1PlatformSDK.login();
        idle();
        signInOnPage(account, password);
    }

    /** The user signs in (or registers) on the account page that is showing. */
    void signInOnPage(String account, String password) {
        int before = heard.size();
        Dialog page = shown();
        type(page, R.id.edit_username, account);
        type(page, R.id.edit_password, password);
        page.findViewById(R.id.chk_agree_bc_la97).performClick();
        page.findViewById(R.id.btn_login_bc_la02).performClick();
        waitFor(() -> heard.subList(before, heard.size()).stream().anyMatch(s -> s.startsWith("login 0 ")));
    }

    /** The signed-in player binds the phone through the game's open API, with the SMS code sent to it. */
    void bindPhone(String phone) {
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

    /** The dialog on top, which must be showing. */
    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.getClass().getSimpleName() + " not showing", dialog.isShowing());
        return dialog;
    }

    /** The page on top: the latest showing dialog other than the SDK's loading indicator, or null. */
    static Dialog page() {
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
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView hint = toast.getView() == null ? null : toast.getView().findViewById(com.q1.sdk.core.R.id.tv_hint);
        return hint != null ? hint.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Types text into the edit field of the view with that id (an EditText or a view holding one). */
    static void type(Dialog dialog, int id, String text) {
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
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, while the SDK's pools talk to the server. */
    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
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
        assertTrue("timed out; the game heard " + heard, condition.getAsBoolean());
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
