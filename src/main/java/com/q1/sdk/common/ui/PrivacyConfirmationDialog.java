/*
 * Second-step dialog shown after the user refuses the privacy policy. Its cancel button reports
 * the click and releases only this window, leaving the privacy flags as they are. Its other button
 * makes the refusal final: it clears the checked and agreed flags in PrivacyRepository and tracks
 * "privacyNotAgree". It then waits 500 ms, dismisses itself, and either calls onRefused on the
 * callback or exits the app through DeviceUseCase when there is no callback.
 */
package com.q1.sdk.common.ui;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.ResTransManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

/**
 * 隐私协议确认弹窗
 *
 */
public class PrivacyConfirmationDialog extends BaseSmallDialog {


    /**
     * May be null. PrivacyPolicyDialog passes on whatever callback it received, and a null
     * callback makes the refusal exit the app.
     */
    private PrivacyPolicyCallback callback;

    public PrivacyConfirmationDialog(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutResId() {
        return ResUtils.getLayout("dialog_privacy_confirmation");
    }

    @Override
    public String getPageId() {
        return "EP";
    }

    @Override
    public Q1Tag getTag() {
        return Q1Object.Q1PrivacyObject.getTag();
    }

    @Override
    public boolean isUploadSdkActions() {
        // Returns false for isUploadSdkActions.
        return false;
    }

    @Override
    public void init() {
        title(ResTransManager.R(R.string.q1_common_agreement_privacy_policy));
        shouldShowBack(false);
        Q1Logger.report(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI, null, getTag());
        // Cancel only closes this window; neither privacy flag is touched here.
        findViewById(R.id.btn_cancel_bc_ep02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.PRI_CLICK_AGREEMENT_CANCEL, null, getTag());
                UIManager.getInstance().release(CommonUIWindow.PrivacyConfirmationDialog);
            }
        });
        findViewById(R.id.btn_ok_bc_ep03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已点开该页，再次点击不同意指默认不同意隐私协议
                CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(false);
                // The refusal event goes to both the THINKING_SDK and BC_START report targets.
                Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action("privacyNotAgree")
                        .target(ReportTarget.THINKING_SDK, ReportTarget.BC_START)
                        .track();
                //不同意隐私协议
                CacheFactory.obtainRepository(PrivacyRepository.class).setAgreePrivacyPolicy(false);

                // The sleep runs in the click handler, so the UI thread is held for half a second
                // before dismiss. Any exception is swallowed, so the callback or exit below still
                // runs.
                try {
                    Thread.sleep(500);
                    dismiss();
                } catch (Exception e) {
                }

                if (callback == null) {
                    CacheFactory.obtainUseCase(DeviceUseCase.class).exit();
                } else {
                    callback.onRefused();
                }
            }
        });
    }
}
