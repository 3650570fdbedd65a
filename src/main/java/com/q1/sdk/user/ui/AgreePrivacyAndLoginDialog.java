/*
 * Asks the user to accept the privacy terms before login continues, and carries the LoginPageInfo
 * it was built with through to the presenter. initInject supplies an AgreePrivacyLoginPresenter by
 * way of createPresenter. initData reports the show trace event, and initView wires the two
 * buttons. Agreeing releases this page, records the accepted flag in AddictionRepository and hands
 * loginPageInfo to showLoginPage. Cancelling only releases the page.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.ui.weight.ProtocolTextView;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.presenter.AgreePrivacyLoginPresenter;
import com.q1.sdk.user.repository.AddictionRepository;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AgreePrivacyAndLoginDialog extends BaseMvpDialog<AgreePrivacyLoginPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed unchanged to showLoginPage when the user agrees; being final, it is always the info
     * this dialog was opened with.
     */
    private final LoginPageInfo loginPageInfo;

    public AgreePrivacyAndLoginDialog(LoginPageInfo loginPageInfo) {
        this.loginPageInfo = loginPageInfo;
    }

    @Override
    public String getPageId() {
        return "AC";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_agree_and_login;
    }

    @Override
    public AgreePrivacyLoginPresenter initInject() {
        // initInject defers to createPresenter, so either step can be replaced by a patch. A
        // handled result must be a AgreePrivacyLoginPresenter, or the cast throws ClassCastException.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (AgreePrivacyLoginPresenter) patchResult.result;
        }
        return createPresenter();
    }

    /**
     * Builds the default presenter; unless a patch supplies one, each call returns a fresh
     * instance, and initInject relies on it for the non-patched case.
     */
    public AgreePrivacyLoginPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1103, new Class[0], AgreePrivacyLoginPresenter.class);
        if (patchResult.isSupported) {
            return (AgreePrivacyLoginPresenter) patchResult.result;
        }
        return new AgreePrivacyLoginPresenter();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], void.class).isSupported) {
            return;
        }
        // Trace event named from the ACShowSuc constant; this is separate from the Q1Logger show
        // report made in initView.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(EventStreamEnum.Login.ACShowSuc.name()));
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], void.class).isSupported) {
            return;
        }
        Q1Logger.report("show_agree_continepolicy_ui", null, getTag());
        // Back is hidden and close is shown, so the user can leave without choosing either button.
        mTitleViewHelp.shouldShowBack(false);
        mTitleViewHelp.shouldShowClose(true);

        TextView mTvCancel = findViewById(R.id.tv_agree_privacy_cancel_bc_ac03);
        ProtocolTextView protocolTextView = findViewById(R.id.tv_protocol);
        BcButtonView startGameButton = findViewById(R.id.btn_login_bc_ac02);

        protocolTextView.setHideHead(getContext(), true);

        startGameButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1107, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The order is release, record the flag, report, then navigate, so this page is
                // released before showLoginPage is asked to open the next one.
                UIManager.getInstance().release(UserPages.AGREE_PRIVACY_AND_LOGIN);
                // The privacy flag is set to true only on this path; cancel leaves whatever value
                // the repository already holds.
                CacheFactory.obtainRepository(AddictionRepository.class).setCheckedPrivacy(true);
                Q1Logger.report("policy_click_agree_contine", null, getTag());
                // mPresenter is the instance returned by initInject, so this call goes to the
                // patched presenter if a patch supplied one.
                mPresenter.showLoginPage(loginPageInfo);
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1108, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Cancel reports, releases the page, and opens nothing else, so login does not
                // continue from here.
                Q1Logger.report("policy_click_cancel", null, getTag());
                UIManager.getInstance().release(UserPages.AGREE_PRIVACY_AND_LOGIN);
            }
        });
    }


}
