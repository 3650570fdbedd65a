/*
 * Drives Q1PlatformSDK.openSchemeUrl with maps built by program(). A q1wx call with a program id
 * and a key=value parameter ends in a ConfirmAndCancelMvpDialog whose tip is the
 * q1_wechat_not_install_tip string. An unknown scheme, a missing id or a malformed parameter each
 * reach Q1ExceptionManager as PARAM_ERROR and show no dialog. Recording writes those messages to
 * mistakes and forwards every callback to the listener it replaced. setUp initialises the SDK and
 * sets an activity as the main activity before each test.
 */
package com.q1.sdk.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.IExceptionListener;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.ui.ConfirmAndCancelMvpDialog;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Job 39: the game opens a WeChat mini program by scheme. WeChat is not installed on this device,
 * so the player is asked to install it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniProgramJobTest {

    /**
     * Filled by the inner Recording class. The list is new for each test instance.
     */
    private final List<String> mistakes = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The scheme calls need a main activity set, which is why this runs before every test.
        Q1PlatformSDK.setMainActivity(game, new DefaultCallback());
    }

    @Test
    public void missingWeChatIsOfferedForInstall() {
        Q1PlatformSDK.openSchemeUrl("q1wx", program("gh_0123456789ab", "from=game"));
        // Runs the main-looper work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        // Puts the dialog's toString in the failure message when the type does not match.
        assertTrue(String.valueOf(shown), shown instanceof ConfirmAndCancelMvpDialog);
        assertEquals(ResUtils.getString(R.string.q1_wechat_not_install_tip),
                ((TextView) shown.findViewById(R.id.tv_tip)).getText().toString());
    }

    /** An unknown scheme, a missing program id or a parameter not in key=value form open nothing. */
    @Test
    public void wrongCallsAreRefusedAsTheGamesMistake() {
        IExceptionListener sdk = Q1ExceptionManager.getInstance().getExceptionListener();
        // The replaced listener is kept, so Recording can forward to it and the test can put it
        // back afterwards.
        Q1ExceptionManager.getInstance().setExceptionListener(new Recording(sdk));

        // Unknown scheme, then no programId, then "from" with no '=' sign.
        Q1PlatformSDK.openSchemeUrl("q1qq", program("gh_0123456789ab", null));
        Q1PlatformSDK.openSchemeUrl("q1wx", program(null, null));
        Q1PlatformSDK.openSchemeUrl("q1wx", program("gh_0123456789ab", "from"));
        shadowOf(Looper.getMainLooper()).idle();

        // One PARAM_ERROR for each of the three calls, in call order, so the first message names
        // the q1qq scheme.
        assertEquals(3, mistakes.size());
        assertTrue(mistakes.toString(), mistakes.get(0).contains("q1qq"));
        assertNull(ShadowDialog.getLatestDialog());
        Q1ExceptionManager.getInstance().setExceptionListener(sdk);
    }

    /**
     * A null argument leaves its key out of the map rather than storing null. programType is
     * always "0".
     */
    private static HashMap<String, String> program(String id, String param) {
        HashMap<String, String> map = new HashMap<>();
        if (id != null) {
            map.put("programId", id);
        }
        if (param != null) {
            map.put("programParam", param);
        }
        map.put("programType", "0");
        return map;
    }

    /** The SDK's own listener, with the game's mistakes (PARAM_ERROR) written down. */
    private class Recording implements IExceptionListener {
        private final IExceptionListener sdk;

        Recording(IExceptionListener sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onGameDevException(GameErrorEnum error, String message) {
            // Only PARAM_ERROR is recorded, but every error is still passed on to the SDK's
            // listener.
            if (error == GameErrorEnum.PARAM_ERROR) {
                mistakes.add(message);
            }
            sdk.onGameDevException(error, message);
        }

        @Override
        public void onSdkConfigException() {
            sdk.onSdkConfigException();
        }

        @Override
        public void onSdkContextException() {
            sdk.onSdkContextException();
        }

        @Override
        public void onSdkDevException(String message) {
            sdk.onSdkDevException(message);
        }

        @Override
        public void onSdkUnknownException(UnknownEnum unknownEnum, String message) {
            sdk.onSdkUnknownException(unknownEnum, message);
        }

        @Override
        public void onSdkInvokeTimeException(String time) {
            sdk.onSdkInvokeTimeException(time);
        }
    }
}
