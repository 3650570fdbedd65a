/*
 * Stand-in for the Shanyan one-key login SDK (OneKeyLoginManager), written from the calls this
 * project makes. Shanyan is not part of this build: init and the number pre-fetch report failure
 * (not the success code 1022), and the auth page does not open (not the code 1000), so the project
 * falls back to its other sign-in ways.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public final class OneKeyLoginManager {

    /** The code of every answer: one-key login is not available. */
    private static final int NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE_MESSAGE = "one-key login is not available in this build";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }
    }

    /** The auth page does not open; the login listener is not called, as no page was shown. */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void setActionListener(ActionListener listener) {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
