/*
 * Handles the first step of binding a visitor: the user types an account name and then either
 * continues or puts the binding off. Continue reports the account and user id, clears the tip and
 * asks the presenter to load the binding. Feedback comes back through the LiveDataBus channel
 * UserFlowEvents.TipViewEvent.updateTipTv, which writes non-empty strings into the tip view.
 * VisitorPageController decides whether the put-off link is visible and handles closing when it is
 * tapped.
 */
package com.q1.sdk.user.ui.visitor;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.user.R;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.BindPresenter;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.visitor.page.VisitorPageController;

import java.util.HashMap;

/**
 * @ClassName: BindingAccountDialog
 */
public class BindingAccountDialog extends BaseMvpDialog<BindPresenter> implements View.OnClickListener {
    private LineEditText accountEdit;
    private TextView tipView;
    private final VisitorPageController visitorHelper;

    /**
     * Stores where the dialog was opened from on the LoginContext singleton before building the
     * page controller. VisitorLoginHintDialog sets the same shared state.
     */
    public BindingAccountDialog(PageFrom pageFrom) {
        LoginContext.getInstance().setVisitorPage(pageFrom);
        visitorHelper = new VisitorPageController();
    }

    public BindPresenter createPresenter() {
        return new BindPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_guest_binding_hint;
    }

    @Override
    public String getPageId() {
        return "UA";
    }

    @Override
    public void initData() {
        LiveDataBus.get()
                .with(UserFlowEvents.TipViewEvent.updateTipTv, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String tip) {
                        // Null or empty tips are ignored, so an empty post leaves the previous
                        // text in place. Clearing happens in onClick instead.
                        if (!TextUtils.isEmpty(tip)) {
                            tipView.setText(tip);
                        }
                    }
                });
    }

    @Override
    public BindPresenter initInject() {
        return createPresenter();
    }

    @Override
    public void initView() {
        mTitleViewHelp.title(R.string.q1_bind_account);
        mTitleViewHelp.shouldShowBack(true);
        Q1Logger.report(ReportConstants.SHOW_BIND_ACCOUNT_UI, null, this.getTag());
        accountEdit = findViewById(R.id.et_account);
        tipView = findViewById(R.id.tv_tip);
        TextView nextBindingTv = findViewById(R.id.tv_next_bc_ua03);
        findViewById(R.id.btn_binding_bc_ua02).setOnClickListener(this);
        nextBindingTv.setOnClickListener(this);
        // Whether the put-off link is shown is left entirely to the controller.
        visitorHelper.setViewVisible(nextBindingTv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_binding_bc_ua02) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(ReportConstants.ACCOUNT, accountEdit.getText());
            params.put(ReportConstants.USERID, CacheFactory.obtainRepository(UserRepository.class).getUserId2());
            Q1Logger.report(ReportConstants.BIND_CLICK_NEXT_STEP, params, this.getTag());
            // The tip is blanked before the request so an old message does not stay beside the new
            // attempt.
            tipView.setText("");
            mPresenter.loadBinding(accountEdit.getText());
        } else if (id == R.id.tv_next_bc_ua03) {
            Q1Logger.report(ReportConstants.BIND_CLICK_NEXT_TIME, null, this.getTag());
            visitorHelper.onClose();
        }
    }


}
