/*
 * Shows the anti-addiction notice built from an AddictionEntity. On confirm it either opens the
 * visitor-upgrade page or logs out and exits the app. init pauses the addiction timer as soon as
 * the dialog is built and fills the text from the entity. It also relabels the button when the
 * current user is a visitor and visitor upgrade is enabled. The click listener repeats that same
 * visitor check, so the label and the action always match. No back or close control is shown,
 * which leaves the button as the only action.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.entity.AddictionEntity;
import com.q1.sdk.user.helper.AddictionTimerHelper;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class AddictionDialog extends BaseDialog {
    /**
     * PatchProxy consults this handle at the top of each guarded method; whenever it reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private BcButtonView confirmButton;
    /**
     * Supplies the message text; when it is null, init returns before setting the text or
     * attaching the click listener, so the button does nothing.
     */
    private AddictionEntity addictionEntity;

    public AddictionDialog(AddictionEntity addictionEntity) {
        this.addictionEntity = addictionEntity;
    }

    @Override
    public String getPageId() {
        return "AA";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_addiction;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1099, new Class[0], void.class).isSupported) {
            return;
        }
        title(ResUtils.getString(R.string.q1_user_tip));
        shouldShowBack(false);
        shouldShowClose(false);

        // The schedule is stopped while the notice is on screen; the logout branch stops it again
        // just before exit.
        AddictionTimerHelper.getInstance().stopSchedule();

        TextView contentText = findViewById(ResUtils.getId("tv_content"));
        confirmButton = findViewById(R.id.btn_confirm_bc_aa02);

        // This is the same condition the click handler tests, so an upgrade-labelled button always
        // leads to the upgrade page rather than to logout.
        if (CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isVisitor() && Q1MetaUtils.isVisitorUpgrade()) {
            confirmButton.setText(ResUtils.getString(R.string.q1_trial_upgrade));
        }

        AddictionEntity entity = addictionEntity;
        if (entity == null) {
            return;
        }
        contentText.setText(entity.getMsg());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1100, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The exit-confirm event is reported before branching, so both the upgrade path
                // and the logout path log it.
                Q1Logger.report(ReportConstants.PREVENT_ADDICTION_USER_ENSURE_EXIT, null, getTag());

                if (CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isVisitor() && Q1MetaUtils.isVisitorUpgrade()) {
                    UIManager.getInstance().show(UserPages.VISITOR_UPGRADE, PageFrom.PAGE_FROM_ADDICTION);
                } else {
                    // Logout is started first, then one second passes before the timer is stopped
                    // and the device exit runs; any exception from these steps is caught and
                    // ignored, leaving the dialog on screen.
                    CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();
                    try {
                        Thread.sleep(1000);
                        AddictionTimerHelper.getInstance().stopSchedule();
                        CacheFactory.obtainUseCase(DeviceUseCase.class).exit();
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

}
