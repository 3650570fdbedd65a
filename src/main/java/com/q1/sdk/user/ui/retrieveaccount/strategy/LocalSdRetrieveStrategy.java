/*
 * Opens a login path for an account found in local storage, chosen by the account's saved login
 * type together with the current login settings. Type 2 needs isLoginLogic2. Type 1 needs
 * isLoginLogic1 and a user name that MatcherUtils.isNumber11 accepts. Type 3 needs that same user
 * name check and a ready StateRepository. The hint is hidden and show does nothing, as in the HTTP
 * strategy.
 */
package com.q1.sdk.user.ui.retrieveaccount.strategy;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.usecase.ShanyanLogin;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.utils.MatcherUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class LocalSdRetrieveStrategy implements RetrieveStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void show() {
        // Do nothing
    }

    @Override
    public void setHintVisible(TextView hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 1897, new Class[]{TextView.class}, void.class).isSupported) {
            return;
        }
        hint.setVisibility(View.GONE);
    }

    @Override
    public void setHintText(TextView hint, String userName) {
        if (PatchProxy.proxy(new Object[]{hint, userName}, this, changeQuickRedirect, false, 1896, new Class[]{TextView.class, String.class},
                void.class).isSupported) {
            return;
        }
        hint.setText(ResUtils.getString(R.string.q1_all_account_other));
    }

    @Override
    public void retrieve(JumpBuilder jumpBuilder, RetrieveAccountEntity accountEntity) {
        if (PatchProxy.proxy(new Object[]{jumpBuilder, accountEntity}, this, changeQuickRedirect, false, 1898,
                new Class[]{JumpBuilder.class, RetrieveAccountEntity.class}, void.class).isSupported) {
            return;
        }
        JumpBuilder jumpAnswer = new JumpBuilder();
        // Each branch needs both the saved type and a live condition to match, and when none
        // matches nothing opens; for example, loginType 1 with a name that isNumber11 rejects does
        // nothing.
        if (accountEntity.getLoginType() == 2 && CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()) { // 逻辑二登录
            jumpAnswer.setAccount(accountEntity.getUserName());
            jumpAnswer.setOldPass(accountEntity.getPwd());
            UIManager.getInstance().show(UserPages.PASSWORD_LOGIN, jumpAnswer);
        } else if (accountEntity.getLoginType() == 1 && MatcherUtils.isNumber11(accountEntity.getUserName()) && CacheFactory.obtainUseCase(LoginConfigUseCase.class)
                .isLoginLogic1()) { // 逻辑一登录
            jumpAnswer.setAccount(accountEntity.getUserName());
            UIManager.getInstance().show(UserPages.PHONE_LOGIN, jumpAnswer);
        } else if (accountEntity.getLoginType() == 3 && MatcherUtils.isNumber11(accountEntity.getUserName()) && CacheFactory.obtainRepository(StateRepository.class)
                .isReady()) { // 逻辑三登录
            // Type 3 opens no page through UIManager; it starts ShanyanLogin.openLoginAuth
            // instead, and the user name is only checked, not passed on.
            CacheFactory.obtainUseCase(ShanyanLogin.class).openLoginAuth();
        }
    }
}
