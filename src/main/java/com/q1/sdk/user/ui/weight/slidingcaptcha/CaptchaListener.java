package com.q1.sdk.user.ui.weight.slidingcaptcha;

/**
 * 滑块拼图验证的结果与操作
 */
public interface CaptchaListener {
    /**
     * 拼图对齐
     *
     * @param duration 从按下滑块到松手的毫秒数
     */
    void onSuccess(long duration);

    /**
     * 拼图未对齐
     *
     * @param errorType SlidingCaptcha.FAILED_MISMATCH 或 SlidingCaptcha.FAILED_TOO_FAST
     */
    void onFailed(int errorType);

    /**
     * 无法生成拼图（视图尚无尺寸）
     */
    void onError();

    void onSlideStart();

    void onRefreshClick();
}
