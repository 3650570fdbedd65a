/*
 * Tells the user the account is blocked and offers two actions: confirm, which logs out and exits,
 * and help, which opens the block-help page. init sets a default message and replaces it with the
 * user's ID-card lock message when that message is non-empty. Both handlers pass taps through
 * AntiShakeUtils before reporting, so rapid repeats are dropped. No back or close control is
 * shown.
 */
package com.q1.sdk.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class BlockTipDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private BcButtonView confirmButton;

    @Override
    public String getPageId() {
        return "FH";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_block_tip;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], void.class).isSupported) {
            return;
        }
        title(ResUtils.getString(R.string.q1_fh_tip));
        shouldShowBack(false);
        shouldShowClose(false);
        // Reported when init runs, before any content is set or listeners are attached.
        Q1Logger.report(ReportConstants.SHOW_BLOCK_UI, null, getTag());
        TextView contentText = findViewById(ResUtils.getId("tv_content"));
        confirmButton = findViewById(R.id.btn_confirm_bc_fh002);

        // The default text is set first so a null or empty lock message still leaves readable
        // content; TextUtils.isEmpty treats both null and "" as empty.
        contentText.setText(ResUtils.getString(R.string.q1_def_fh_tip));
        String tip = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getIdCardLockedMsg();

        if (!TextUtils.isEmpty(tip)) {
            contentText.setText(tip);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1110, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Drops taps that AntiShakeUtils judges invalid, so one burst of taps does not
                // start logout and exit twice.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                Q1Logger.report(ReportConstants.BLOCK_CLICK_CONFIRM, null, getTag());
                // Logout is called, then the thread sleeps one second before the device exit; any
                // exception in the sleep or exit is caught and ignored, leaving the dialog open.
                CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();
                try {
                    Thread.sleep(1000);
                    CacheFactory.obtainUseCase(DeviceUseCase.class).exit();
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.tv_help_bc_fh003).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1111, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The same tap filter guards the help action, so repeated taps open the help page
                // once.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                Q1Logger.report(ReportConstants.BLOCK_CLICK_HELP, null, getTag());
                // The help page receives the same title string resource this dialog shows.
                UIManager.getInstance().show(UserPages.BLOCK_HELP, ResUtils.getString(R.string.q1_fh_tip));
            }
        });
    }

}
