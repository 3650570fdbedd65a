package com.q1.sdk.user.login.thirdparty;

/**
 * A page that can be offset, titled, shown, hidden, refreshed and closed.
 */
public interface PageView {
    /**
     * 设置偏移量
     * @param x
     * @param y
     */
    void setOffset(float x, float y);

    void setVisibility(int visibility);

    void setTitle(String title);

    void setEnabled(boolean enabled);

    void show();

    void setCancelable(boolean isCancel);

    void hide();

    void reset();

    void refresh();

    void dismiss();

    void finish();
}
