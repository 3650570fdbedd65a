package com.q1.sdk.user.login.thirdparty;

/**
 * The float ball's controls: its icon, its style at the edge, shown, hidden, tucked, taken off and
 * put back.
 */
public interface FloatBallControl {
    /**
     * 贴边时隐藏的比例和透明度
     * @param hideScale
     * @param alpha
     */
    void setStyle(float hideScale, float alpha);

    void setIcon(int iconRes);

    void setIconUrl(String iconUrl);

    void setHidden(boolean hidden);

    void show();

    void setBallEnabled(boolean enabled);

    void hide();

    void reset();

    void hideFloatBall();

    void setFloatBallGone();

    void setFloatBallVisible();
}
