package com.q1.sdk.user.ui.retrieveaccount.strategy;

import android.widget.TextView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;

import l0.f_2;

/**
 * Passes every call to the one strategy chosen at construction.
 */
public class RetrieveStrategyHolder {

    public static l0.a_2 patchRedirect;
    private RetrieveStrategy strategy;

    /**
     * The source is read once here, so later changes in LoginContext do not switch strategies. A
     * source must be set before this is built; otherwise strategy stays null and every call below
     * dereferences it.
     */
    public RetrieveStrategyHolder() {
        RetrieveFromSource source = LoginContext.getInstance().getRetrieveAccountView();
        if (source != null) {
            switch (source) {
                // Both captcha entry points share one strategy.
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

    public void show() {
        if (f_2.h(new Object[0], this, patchRedirect, false, 1901, new Class[0], void.class).a) {
            return;
        }
        strategy.show();
    }

    public void setHintVisible(TextView hint) {
        if (f_2.h(new Object[]{hint}, this, patchRedirect, false, 1900, new Class[]{TextView.class}, void.class).a) {
            return;
        }
        strategy.setHintVisible(hint);
    }

    public void setHintText(TextView hint, String userName) {
        if (f_2.h(new Object[]{hint, userName}, this, patchRedirect, false, 1899, new Class[]{TextView.class, String.class},
                void.class).a) {
            return;
        }
        strategy.setHintText(hint, userName);
    }

    public void retrieve(JumpBuilder jumpAnswer, RetrieveAccountEntity accountEntity) {
        if (f_2.h(new Object[]{jumpAnswer, accountEntity}, this, patchRedirect, false, 1902,
                new Class[]{JumpBuilder.class, RetrieveAccountEntity.class}, void.class).a) {
            return;
        }
        strategy.retrieve(jumpAnswer, accountEntity);
    }

}
