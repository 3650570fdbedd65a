package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.CaptchaVerifyDialog;
import com.q1.sdk.user.ui.PhoneLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 13: on the phone page the player asks for an SMS code, types it and is signed in; a wrong
 * code is refused with the server's message and the player stays on the code page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginJobTest {

    @Test
    public void playerSignsInWithTheSmsCode() throws Exception {
        StandinGame game = StandinGame.start("loginMainPage", 1);
        try {
            Q1PlatformSDK.login();
            idle();
            Dialog page = shown();
            assertTrue(page instanceof PhoneLoginDialog);
            Dialog codePage = askCode(page, "13800138000");
            String code = game.server.captchaOf("13800138000");

            type(codePage, R.id.captcha_edit_text, code.equals("111111") ? "222222" : "111111");
            waitFor(() -> game.heard.size() == 2);
            assertEquals("login 20003 验证码错误或已过期", game.heard.get(1));
            assertTrue(codePage.isShowing());

            type(codePage, R.id.captcha_edit_text, code);
            waitFor(() -> game.heard.size() == 3);
            assertEquals("login 0 " + CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId(),
                    game.heard.get(2));
            assertEquals("13800138000", CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName());
        } finally {
            game.stop();
        }
    }

    /** On the phone login page the player asks for an SMS code to the phone; returns the code page. */
    static Dialog askCode(Dialog page, String phone) {
        type(page, R.id.edit_phone_number, phone);
        page.findViewById(R.id.chk_agree_bc_lp97).performClick();
        page.findViewById(R.id.btn_login_bc_lp02).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CaptchaVerifyDialog);
        return shown();
    }
}
