/*
 * Submits a real-name check with the name and ID number both AES-encrypted, then dispatches the
 * result through LoginResultDispatcher. On success it refreshes the session, dispatches code 0,
 * releases all UI and posts a coupon pay event. On failure it shows the message as a toast and
 * dispatches the failure type.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.args.DialogUtils;
import com.q1.sdk.user.contract.RealNameContract;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.usecase.SessionUseCase;

public class RealNameAuthImpl implements RealNameContract.RealNameModel {
    @Override
    public void requestRealNameAuth(String name,String idNumber) {
        // Age is taken from idNumber. It is computed before the request so both outcomes
        // dispatch the same value.
        final int age = StringUtil.getAgeByIdCard(idNumber);
        UserApi.getInstance().realNameAuth(AESHelper.encrypt(name), AESHelper.encrypt(idNumber), new InnerCallback<String>() {
            @Override
            public void onSuccess(String resultData, String msg) {
                CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, null);
                LoginResultDispatcher.dispatchAuthResult(0, msg, age);
                // releaseALl runs after the dispatch, so listeners hear of success before the UI
                // is closed.
                UIManager.getInstance().releaseALl();
                DialogUtils.postCouponPayEvent();
            }

            @Override
            public void onFailure(int type, String msg) {
                // The toast is shown on the activity held by ContextRepository, with the message
                // exactly as UserApi returned it.
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
                LoginResultDispatcher.dispatchAuthResult(type, msg, age);
            }
        });
    }
}
