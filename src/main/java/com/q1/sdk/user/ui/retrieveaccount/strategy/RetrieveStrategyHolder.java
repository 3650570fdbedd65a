/*
 * Picks a RetrieveStrategy once, in the constructor, from the retrieve source stored in
 * LoginContext, and then forwards show, hint and retrieve calls to it. Both captcha sources share
 * CaptchaRetrieveStrategy, and each local source has its own strategy. The source must be set
 * before the holder is built, as ResetPwdGetCaptchaDialog's constructor does, and a later change
 * in LoginContext does not switch the strategy.
 */
package com.q1.sdk.user.ui.retrieveaccount.strategy;

import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class RetrieveStrategyHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in the constructor, and it stays null when the source is null or matches no case.
     */
    private RetrieveStrategy strategy;

    public RetrieveStrategyHolder() {
        RetrieveFromSource source = LoginContext.getInstance().getRetrieveAccountView();
        // A missing source only logs an error, and no strategy is chosen.
        if (source != null) {
            switch (source) {
                case RETRIEVE_FROM_CAPTCHA:
                case PHONE_LOGIN_FROM_CAPTCHA:
                    strategy = new CaptchaRetrieveStrategy();
                    break;
                case RETRIEVE_FROM_LOCAL_SD:
                    strategy = new LocalSdRetrieveStrategy();
                    break;
                case RETRIEVE_FROM_LOCAL_HTTP:
                    strategy = new LocalHttpRetrieveStrategy();
                    break;
                default:
                    break;
            }
        } else
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "IRetrieveStrategy 实例化异常");
    }

    /**
     * Each public method is a plain pass-through, so the behaviour differs only by which strategy
     * the constructor picked.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1901, new Class[0], void.class).isSupported) {
            return;
        }
        strategy.show();
    }

    public void setHintVisible(TextView hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 1900, new Class[]{TextView.class}, void.class).isSupported) {
            return;
        }
        strategy.setHintVisible(hint);
    }

    public void setHintText(TextView hint, String userName) {
        if (PatchProxy.proxy(new Object[]{hint, userName}, this, changeQuickRedirect, false, 1899, new Class[]{TextView.class, String.class},
                void.class).isSupported) {
            return;
        }
        strategy.setHintText(hint, userName);
    }

    public void retrieve(JumpBuilder jumpAnswer, RetrieveAccountEntity accountEntity) {
        if (PatchProxy.proxy(new Object[]{jumpAnswer, accountEntity}, this, changeQuickRedirect, false, 1902,
                new Class[]{JumpBuilder.class, RetrieveAccountEntity.class}, void.class).isSupported) {
            return;
        }
        strategy.retrieve(jumpAnswer, accountEntity);
    }

}
