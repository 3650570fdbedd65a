/*
 * Sets the reset-password button's visibility on a retrieved-account row from the retrieval source
 * kept in the shared LoginContext.
 */
package com.q1.sdk.user.ui.retrieveaccount.helper;

import android.view.View;

import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;
import com.q1.sdk.user.ui.weight.BcWhiteButtonView;

/**
 * 找回账号列表中每一行的“重置密码”按钮
 */
public class ResetPwdButtonHelper {

    /**
     * 重置密码要用到找回时校验过的手机验证码，所以只有经验证码找到的账号显示该按钮。
     */
    public void setup(BcWhiteButtonView resetButton) {
        RetrieveFromSource source = LoginContext.getInstance().getRetrieveAccountView();
        // Only these two captcha sources show the button. Any other source, including null, gives
        // GONE.
        boolean byCaptcha = source == RetrieveFromSource.RETRIEVE_FROM_CAPTCHA
                || source == RetrieveFromSource.PHONE_LOGIN_FROM_CAPTCHA;
        resetButton.setVisibility(byCaptcha ? View.VISIBLE : View.GONE);
    }
}
