/*
 * Dialog that lets a user withdraw privacy consent they gave earlier. Cancel keeps the consent: it
 * calls onAgreed and closes the window. Confirm clears both consent flags, asks the user center to
 * close through LiveDataBus, tracks "privacyNotAgree", calls onRefused and releases the window. It
 * then finishes the activity passed in and reopens PrivacyPolicyDialog with a callback that
 * forwards to PrivacyContext, passing isInnerShow 1 so that agreeing again also starts login.
 */
package com.q1.sdk.common.ui;

import android.app.Activity;
import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.core.R;
import com.q1.sdk.core.module.privacy.PrivacyContext;

public class PrivacyRevocationDialog extends BaseSmallDialog {

    private final PrivacyPolicyCallback callback;
    /**
     * The activity handed in by the caller, finished on confirm. The null check below covers a
     * null argument.
     */
    private Activity mActivity;

    public PrivacyRevocationDialog(Activity activity, PrivacyPolicyCallback callback) {
        super(activity);
        this.callback = callback;
        mActivity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_privacy_revocation;
    }

    @Override
    public String getPageId() {
        // Returns null as the page id.
        return null;
    }


    @Override
    public void init() {

        findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is treated as keeping consent, so the caller hears onAgreed.
                if(callback != null){
                    callback.onAgreed();
                }
                UIManager.getInstance().release(CommonUIWindow.PrivacyRevocationDialog);
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(false);
                //不同意隐私协议
                CacheFactory.obtainRepository(PrivacyRepository.class).setAgreePrivacyPolicy(false);
                // Posting true on the closeUserCenter channel asks any observer to close the user
                // center. LiveData setValue must run on the main thread, which is where click
                // handlers run.
                LiveDataBus.get().with(BusForeverConstant.User.closeUserCenter).setValue(true);

                Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("privacyNotAgree")
                        .target(ReportTarget.THINKING_SDK, ReportTarget.BC_START)
                        .track();
                if (callback != null) {
                    callback.onRefused();
                }
                UIManager.getInstance().release(CommonUIWindow.PrivacyRevocationDialog);
                if (mActivity != null) {
                    mActivity.finish();
                }
                // The reopened policy dialog reports its result to PrivacyContext rather than to
                // this dialog's callback, and the 1 makes agreement there also call PluginManager
                // login.
                UIManager.getInstance().show(CommonUIWindow.PrivacyPolicyDialog, new PrivacyPolicyCallback() {
                    @Override
                    public void onAgreed() {
                        PrivacyContext.getInstance().onAgreed();
                    }

                    @Override
                    public void onRefused() {
                        PrivacyContext.getInstance().onRefused();
                    }
                }, 1);
            }
        });
    }

}
