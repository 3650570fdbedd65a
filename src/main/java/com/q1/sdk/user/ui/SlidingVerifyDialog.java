/*
 * Hosts a sliding captcha during login and reports each attempt with the login type, the account
 * and a running attempt count. A success closes this page one second later; a failure or error
 * resets the puzzle one second later so the player can slide again. Slide starts and refresh taps
 * are recorded as UI actions.
 */
package com.q1.sdk.user.ui;

import android.os.Handler;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseMvpSmallDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.presenter.EmptyPresenter;
import com.q1.sdk.user.ui.weight.slidingcaptcha.CaptchaListener;
import com.q1.sdk.user.ui.weight.slidingcaptcha.SlidingCaptcha;

import java.util.HashMap;

/**
 * DES: 登录滑动验证码界面，直接使用{@link SlidingCaptcha}
 */

public class SlidingVerifyDialog extends BaseMvpSmallDialog {

    private SlidingCaptcha captchaView;
    private final String account;
    private final int loginType;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the dialog, so the
     * delayed close and reset run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Counts both successes and failures; it is incremented before each report, so the first
     * attempt reports 1 and the third reports 3.
     */
    private int slidingCount = 0;

    public SlidingVerifyDialog(String account, int loginType) {
        this.account = account;
        this.loginType = loginType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_sliding_verify;
    }

    @Override
    public String getPageId() {
        return "SV";
    }

    @Override
    public BasePresenter initInject() {
        return createPresenter();
    }

    @Override
    public void initView() {
        captchaView = (SlidingCaptcha) findViewById(R.id.captCha);
        bindCaptchaListener();
    }

    @Override
    public void initData() {

    }

    private void bindCaptchaListener() {
        captchaView.setCaptchaListener(new CaptchaListener() {
            @Override
            public void onSuccess(long duration) {
                slidingCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIManager.getInstance().release(UserPages.SLIDING_VERIFY);
                        handler.removeCallbacks(this);
                    }
                }, 1000);
                reportDialogEvent("loginSlidingVerifySuc");
            }

            @Override
            public void onFailed(int errorType) {
                slidingCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captchaView.reset();
                        handler.removeCallbacks(this);
                    }
                }, 1000);
                reportDialogEvent("loginSlidingVerifyFail");
            }

            @Override
            public void onError() {
                // Errors go through the failure path with a fixed code, so they also add to the
                // count, reset the puzzle and report the failure event.
                onFailed(10010);
            }

            @Override
            public void onSlideStart() {
                // Page id "SV" plus "02" gives the action "SV02" for a slide start; a refresh tap
                // below records "SV03".
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + "02");
            }

            @Override
            public void onRefreshClick() {
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(getPageId() + "03");
            }
        });
    }

    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    /**
     * Each report builds a new map, so it carries the count as it stands at that moment.
     */
    private void reportDialogEvent(String event) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_type", loginType);
        map.put("account", account);
        map.put("sliding_count", slidingCount);
        Q1Logger.report(event, map, getTag());
    }
}
