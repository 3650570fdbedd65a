/*
 * First privacy consent dialog, which does not use a WebView. Every time it opens, it reports the
 * display and resets both consent flags in PrivacyRepository to false, so consent starts unset
 * until the user acts. Agree reports the click, releases this window, calls onAgreed, and also
 * starts PluginManager login when isInnerShow is 1. Refuse reports the click and opens
 * PrivacyConfirmationDialog with the same callback; that dialog makes the refusal final or lets
 * the user return here.
 */
package com.q1.sdk.common.ui;

import android.text.TextUtils;
import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.ProtocolTextView;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.plugin.PluginManager;

/*不使用 webview 进行显示*/
public class PrivacyPolicyDialog extends BaseDialog {
    public static final String TAG = "PrivacyPolicyDialog";
    private final PrivacyPolicyCallback callback;
    /**
     * Only the value 1 matters: it adds a plugin login after agreement. PrivacyRevocationDialog
     * passes 1 when it shows this dialog again.
     */
    private int isInnerShow;

    public PrivacyPolicyDialog(PrivacyPolicyCallback callback, int isInnerShow) {
        this.callback = callback;
        this.isInnerShow = isInnerShow;
    }

    @Override
    public int getLayoutResId() {
        return ResUtils.getLayout("dialog_privacy_policy");
    }

    @Override
    public String getPageId() {
        return "PR";
    }

    @Override
    public Q1Tag getTag() {
        return Q1Object.Q1PrivacyObject.getTag();
    }


    @Override
    public void init() {
        title(R.string.q1_common_agreement_privacy_policy);

        shouldShowBack(false);
        Q1Logger.report(ReportConstants.SHOW_FIRST_PRI_UI, null, getTag());
        // Resetting here means any earlier agreement no longer counts while this dialog is open.
        // This class never sets the flags back to true.
        CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(false);
        CacheFactory.obtainRepository(PrivacyRepository.class).setAgreePrivacyPolicy(false);

        ProtocolTextView protocolTextView = (ProtocolTextView) findViewById(ResUtils.getId("tv_protocol"));

        String tipStr = protocolTextView.getText().toString();

        // The protocol text is rewritten only when it is not empty and does not already contain
        // the q1_wj_tip string, so a second init does not rewrite it twice.
        if (!TextUtils.isEmpty(tipStr) && !tipStr.contains(ResUtils.getString(R.string.q1_wj_tip))) {
            protocolTextView.updateTextContent(getContext(), 5);
        }

        findViewById(R.id.btn_agree_bc_pr03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.PRI_CLICK_AGREEMENT_AGREE, null, getTag());
                Q1LogUtils.d(getTag(), "首次同意协议:");
                // The window is released before the callback runs, so a callback that opens new UI
                // does not sit under this dialog.
                UIManager.getInstance().release(CommonUIWindow.PrivacyPolicyDialog);
                if (callback != null) {
                    callback.onAgreed();
                }

                // Login is started after onAgreed, and only for the value 1.
                if (isInnerShow == 1) {
                    PluginManager.sharedInstance().login();
                }
            }
        });

        findViewById(R.id.btn_refuse_bc_pr02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Logger.report(ReportConstants.PRI_CLICK_AGREEMENT_REFUSE, null, getTag());
                // 不同意进行另一个弹窗,另一个弹窗可选择继续同意
                UIManager.getInstance().show(CommonUIWindow.PrivacyConfirmationDialog, callback);
            }
        });
    }
}
