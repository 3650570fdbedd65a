/*
 * Channel privacy policy dialog with agree and refuse buttons and no back button. Either button
 * first closes the dialog, then reports the choice to the PrivacyContext singleton, and only then
 * calls the optional callback passed to the constructor. The layout is looked up by name through
 * ResUtils rather than through a generated R id.
 */
package com.q1.sdk.common.ui;

import android.view.View;

import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.core.module.privacy.PrivacyContext;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

//渠道隐私政策弹窗
public class ChannelPrivacyPolicyDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; both click handlers check for null before calling it.
     */
    private PrivacyPolicyCallback mPolicyCallback;

    public ChannelPrivacyPolicyDialog(PrivacyPolicyCallback policyCallback) {
        mPolicyCallback = policyCallback;
    }

    @Override
    public int getLayoutResId() {
       // When PatchProxy handles the call, its boxed Integer result is unboxed and returned
       // instead of the lookup below.
       PatchProxyResult  h = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1221, new Class[0],
                Integer.TYPE);
        if (h.isSupported) {
            return ((Integer) h.result).intValue();
        }
        // Resolves the layout id from the name "dialog_privacy_policy" at run time.
        return ResUtils.getLayout("dialog_privacy_policy");
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1220, new Class[0],
                Void.TYPE).isSupported) return;
        title(R.string.q1_common_agreement_privacy_policy);
        shouldShowBack(false);


        //同意
        findViewById(R.id.btn_agree_bc_pr03).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1224, new Class[]{View.class},
                        Void.TYPE).isSupported)
                    return;

                // Order is close, then PrivacyContext, then the caller's callback, so the callback
                // runs after PrivacyContext has been told.
                close();
                PrivacyContext.getInstance().onAgreed();
                if (mPolicyCallback != null) {
                    mPolicyCallback.onAgreed();
                }
            }
        });

        //不同意
        findViewById(R.id.btn_refuse_bc_pr02).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1225, new Class[]{View.class},
                        Void.TYPE).isSupported)
                    return;

                // Same order as the agree handler, but calls the refusal hooks.
                close();
                PrivacyContext.getInstance().onRefused();
                if (mPolicyCallback != null) {
                    mPolicyCallback.onRefused();
                }
            }
        });
    }
}
