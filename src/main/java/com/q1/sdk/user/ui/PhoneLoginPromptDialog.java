/*
 * Shows a small prompt about the phone binding state and sends the user on to the next step. The
 * constructor's promptType picks the tip text. LoginConfigUseCase.isLoginLogic2 picks both the set
 * of texts and where the OK button leads: the account login page when true, customer service
 * otherwise. init looks up the tip and button views from the layout, then the two text binders and
 * the listeners use them.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginFlow;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 未绑定手机提示弹窗(GL)
 */
public class PhoneLoginPromptDialog extends BaseSmallDialog {

    // Hot-patch hook; a supported dispatch replaces the method's own body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the caller; only 2 and 3 change the tip text, and any other value leaves tv_tip with
     * the layout's own text.
     */
    private final int promptType;
    private TextView tipView;
    private BcShortButtonView okButton;

    public PhoneLoginPromptDialog(int pageType) {
        this.promptType = pageType;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The back button is hidden and close is shown, so close and OK are the two ways the
        // dialog is left.
        title(R.string.q1_user_tip);
        shouldShowBack(false);
        shouldShowClose(true);
        tipView = findViewById(R.id.tv_tip);
        okButton = findViewById(R.id.btn_ok_bc_gl02);
        // The login-logic flag is read here to choose the texts; the OK listener reads it again at
        // click time, so the action follows the flag's value at the moment of the tap.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()) {
            bindLoggedInTexts();
        } else {
            bindGuestTexts();
        }
        bindButtonListeners();
    }

    /**
     * Text set used when isLoginLogic2 is true, matching the OK button that opens the account
     * login page.
     */
    private void bindLoggedInTexts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        okButton.setText(ResUtils.getString(R.string.q1_go_account));
        // Two separate ifs rather than else-if; since 2 and 3 exclude each other, at most one tip
        // text is applied.
        if (promptType == 2) {
            tipView.setText(ResUtils.getString(R.string.q1_login_not_bind_phone));
        }
        if (promptType == 3) {
            tipView.setText(ResUtils.getString(R.string.q1_login_bind_phone_different_jump));
        }
    }

    /**
     * Text set used otherwise, matching the OK button that opens customer service through
     * LoginFlow.
     */
    private void bindGuestTexts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        okButton.setText(ResUtils.getString(R.string.q1_go_account_center));
        if (promptType == 2) {
            tipView.setText(ResUtils.getString(R.string.q1_login_not_bind_phone_jump));
        }
        if (promptType == 3) {
            tipView.setText(ResUtils.getString(R.string.q1_login_bind_phone_different));
        }
    }

    private void bindButtonListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOnCloseClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1173, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The reported UI action is the page id plus "98", giving "GL98", and the prompt
                // is then released through UIManager.
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(PhoneLoginPromptDialog.this.getPageId() + "98");
                UIManager.getInstance().release(UserPages.PHONE_LOGIN_PROMPT);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1174, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The prompt is released before either branch runs, so it is closed whichever page
                // or service opens next.
                UIManager.getInstance().release(UserPages.PHONE_LOGIN_PROMPT);
                if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()) {
                    UIManager.getInstance().show(UserPages.ACCOUNT_LOGIN);
                } else {
                    CacheFactory.obtainUseCase(LoginFlow.class).openCustomerService();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_prompt;
    }

    @Override
    public String getPageId() {
        // Prefix for reported UI action ids, for example "GL98" from the close button.
        return "GL";
    }
}
