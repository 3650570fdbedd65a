/*
 * Checks the old password before a password change. checkSecurity opens the mobile verify page
 * when the cached user has a bound mobile and the security verify page otherwise. verifySecurity
 * rejects an empty password with a tip and sends any other input to the SecurityModel in mModel.
 * On success it opens the password change page with the old password encrypted by AESHelper; on
 * failure the server message becomes the tip text.
 */
package com.q1.sdk.user.presenter;

import android.text.TextUtils;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.SecurityContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.event.UserFlowEvents.TipTextEvent;
import com.q1.sdk.user.event.login.PasswordEvents.PasswordChangeEvent;
import com.q1.sdk.user.impl.OldPasswordCheckImpl;
import com.q1.sdk.user.repository.UserRepository;

public class UpdateOldPassPresenter extends BasePresenter implements SecurityContract.SecurityPresenter {
    public SecurityContract.SecurityModel createModel() {
        return new OldPasswordCheckImpl();
    }

    @Override
    public void checkSecurity() {
        // getUserInfo() must return non-null here, and its isBindMobile flag alone selects the
        // page.
        if (CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isBindMobile()) {
            UIManager.getInstance().show(UserPages.MOBILE_VERIFY_PAGE);
        } else {
            UIManager.getInstance().show(UserPages.SECURITY_VERIFY_PAGE);
        }
    }

    @Override
    public void verifySecurity(final String oldPass) {
        // Null or empty input is caught locally and shown as a resource string, so no request is
        // sent.
        if (TextUtils.isEmpty(oldPass)) {
            LiveDataBus.get().with(TipTextEvent.updateTipTv, String.class).setValue(ResUtils.getString(R.string.q1_update_old_pass));
            return;
        }
        ((SecurityContract.SecurityModel) mModel).requestSecurity(oldPass, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                // The data and msg values are ignored; only the captured oldPass is forwarded.
                handleSuccess(data, msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                onSecurityError(msg);
            }

            private void handleSuccess(String data, String msg) {
                onSecurityResult(oldPass);
            }
        });
    }

    @Override
    public void onSecurityResult(String oldPass) {
        JumpBuilder b = new JumpBuilder();
        // The old password goes into the JumpBuilder encrypted rather than as typed, and
        // UPDATE_OLD_PASS is passed to show with the page.
        b.setOldPass(AESHelper.encrypt(oldPass));
        UIManager.getInstance().show(UserPages.PASSWORD_CHANGE, b, PasswordChangeEvent.UPDATE_OLD_PASS);
    }

    @Override
    public void onSecurityError(String msg) {
        // Errors use the same TipTextEvent key as the empty-input tip.
        LiveDataBus.get().with(TipTextEvent.updateTipTv, String.class).setValue(msg);
    }

    @Override
    public void getConfigData(Object o) {
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
