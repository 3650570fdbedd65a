/*
 * Drives the open API's phone-binding calls for a signed-in StandinGame and records each callback
 * as one string in answers, so a single ordered list checks the whole exchange at the end. Each
 * call waits until its answer has been added before the next call starts, which fixes the order of
 * the entries. The first bind sends a fixed code that the server refuses. The second bind reads
 * the server's code for the phone, so both the binding and the query report it.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.entity.QueryPhoneModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 23 (open API): the signed-in game asks for a binding captcha, binds the phone with it (the
 * session is refreshed) and reads the binding back; a wrong captcha is refused with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneJobTest {

    /**
     * Every Answers instance adds to this one list while waitFor polls its size; a copy-on-write
     * list lets both read and add without a lock.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Test
    public void gameBindsThePhoneThroughTheOpenApi() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");

            Q1SdkOpenApi.requestCaptchaForBinding("13800138000", new Answers<>("captcha"));
            waitFor(() -> answers.size() == 1);
            Q1SdkOpenApi.bindPhoneAndQuery("13800138000", "000000", new Answers<>("bind"));
            waitFor(() -> answers.size() == 2);
            // The captcha is read from the server after the refused attempt, so this bind succeeds
            // and its answer carries the binding flag and the masked phone.
            Q1SdkOpenApi.bindPhoneAndQuery("13800138000", game.server.captchaOf("13800138000"), new Answers<>("bind"));
            waitFor(() -> answers.size() == 3);
            Q1SdkOpenApi.queryBindingPhone(new Answers<>("query"));

            assertEquals(List.of("captcha ok", "bind error 20003", "bind ok -1 138****8000", "query ok -1 138****8000"), answers);
        } finally {
            game.stop();
        }
    }

    private final class Answers<T> implements IQ1Callback<T> {
        private final String call;

        Answers(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(T data) {
            // Only QueryPhoneModel answers add the binding flag and the masked phone; any other
            // data, null included, gives just "<call> ok", as the captcha answer shows.
            QueryPhoneModel phone = data instanceof QueryPhoneModel ? (QueryPhoneModel) data : null;
            answers.add(call + " ok" + (phone == null ? "" : " " + phone.getIsbindphone() + " " + phone.getMaskphone()));
        }

        @Override
        public void onError(int code, String msg) {
            // Only the code is kept, not the message, so a refusal reads as, for example, "bind
            // error 20003".
            answers.add(call + " error " + code);
        }
    }
}
