/*
 * Finishes retrieval for an account from the local HTTP source by opening a login page for it; the
 * hint is hidden and show reports nothing. The page depends on the user name: names that
 * MatcherUtils.isNumber11 accepts go to phone login, and all others go to password login.
 */
package com.q1.sdk.user.ui.retrieveaccount.strategy;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.utils.MatcherUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class LocalHttpRetrieveStrategy implements RetrieveStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void show() {
        // Do nothing
    }

    @Override
    public void setHintVisible(TextView hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 1894, new Class[]{TextView.class}, void.class).isSupported) {
            return;
        }
        hint.setVisibility(View.GONE);
    }

    @Override
    public void setHintText(TextView hint, String userName) {
        if (PatchProxy.proxy(new Object[]{hint, userName}, this, changeQuickRedirect, false, 1893, new Class[]{TextView.class, String.class},
                void.class).isSupported) {
            return;
        }
        hint.setText(ResUtils.getString(R.string.q1_all_account_other));
    }

    @Override
    public void retrieve(JumpBuilder jumpBuilder, RetrieveAccountEntity accountEntity) {
        if (PatchProxy.proxy(new Object[]{jumpBuilder, accountEntity}, this, changeQuickRedirect, false, 1895,
                new Class[]{JumpBuilder.class, RetrieveAccountEntity.class}, void.class).isSupported) {
            return;
        }
        // Builds a new JumpBuilder and never reads the one passed in, so only the fields set here
        // reach the next page.
        JumpBuilder jump = new JumpBuilder();
        if (MatcherUtils.isNumber11(accountEntity.getUserName())) {
            jump.setAccount(accountEntity.getUserName());
            UIManager.getInstance().show(UserPages.PHONE_LOGIN, jump);
        } else {
            jump.setAccount(accountEntity.getUserName());
            // Passes the stored password on as the old pass so the password page has it, while
            // phone login gets only the account.
            jump.setOldPass(accountEntity.getPwd());
            UIManager.getInstance().show(UserPages.PASSWORD_LOGIN, jump);
        }
    }
}
