/*
 * Finishes account retrieval when it began from a phone captcha, and is used for both captcha
 * sources. It reports the check screen and shows a hint that includes the user name. On retrieve
 * it logs in the chosen account using the mobile, captcha and captcha type kept in the
 * JumpBuilder. A successful login continues into LoginFlow.checkAuth, and a failure gets no
 * handling here.
 */
package com.q1.sdk.user.ui.retrieveaccount.strategy;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.LoginUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CaptchaRetrieveStrategy implements RetrieveStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1888, new Class[0], void.class).isSupported) {
            return;
        }
        // Tagged through logTag with the login object's tag, because a strategy is not a dialog
        // and has no page tag of its own.
        Q1Logger.report(ReportConstants.SHOW_CHECK_CAPTCHA_PWD_UI, null, logTag());
    }

    @Override
    public void setHintVisible(TextView hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 1887, new Class[]{TextView.class}, void.class).isSupported) {
            return;
        }
        // The captcha strategy shows the hint, while both local strategies hide it.
        hint.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHintText(TextView hint, String userName) {
        if (PatchProxy.proxy(new Object[]{hint, userName}, this, changeQuickRedirect, false, 1886, new Class[]{TextView.class, String.class},
                void.class).isSupported) {
            return;
        }
        // Uses the q1_all_account_phone string as a String.format pattern and fills it with
        // userName.
        hint.setText(String.format(ResUtils.getString(R.string.q1_all_account_phone), userName));
    }

    @Override
    public void retrieve(JumpBuilder jumpBuilder, RetrieveAccountEntity accountEntity) {
        if (PatchProxy.proxy(new Object[]{jumpBuilder, accountEntity}, this, changeQuickRedirect, false, 1890,
                new Class[]{JumpBuilder.class, RetrieveAccountEntity.class}, void.class).isSupported) {
            return;
        }
        // Combines the account picked from the list (user id and name) with the captcha data
        // gathered earlier in the flow (mobile, captcha, captcha type) into one login call.
        CacheFactory.obtainUseCase(LoginUseCase.class)
                .loginWithPassword(accountEntity.getUserID(), accountEntity.getUserName(), jumpBuilder.getMobile(), jumpBuilder.getCaptcha(),
                        jumpBuilder.getCaptchaType(), new InnerCallback<LoginEntity>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(LoginEntity loginEntity, String msg) {
                                if (PatchProxy.proxy(new Object[]{loginEntity, msg}, this, changeQuickRedirect, false, 1891,
                                        new Class[]{LoginEntity.class, String.class}, void.class).isSupported) {
                                    return;
                                }
                                // On success, hands off to LoginFlow's auth check rather than
                                // moving to a screen here.
                                CacheFactory.obtainUseCase(LoginFlow.class).checkAuth();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Do nothing
                            }
                        });
    }

    /**
     * Supplies the tag used by every report this strategy makes.
     */
    private Q1Tag logTag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], Q1Tag.class);
        if (proxyResult.isSupported) {
            return (Q1Tag) proxyResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }
}
