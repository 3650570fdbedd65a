/*
 * Lets the user choose how to change the password: a button for the old-password route and a
 * button for the phone route. init reports that the page was shown and wires both buttons. A click
 * passes the anti-shake check, is reported, and asks UIManager to show UPDATE_PWD_BY_OLD_PWD or
 * UPDATE_PWD_BY_PHONE. This dialog is not released here.
 */
package com.q1.sdk.user.ui;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class UpdatePwdWayDialog extends BaseDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_pwd_way;
    }

    @Override
    public String getPageId() {
        return "SC";
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], void.class).isSupported) {
            return;
        }
        // The title offers only close; back is hidden.
        title(R.string.q1_update_way);
        shouldShowBack(false);
        shouldShowClose(true);
        Q1Logger.report(ReportConstants.SHOW_SELECT_CHANGE_PWD_TYPE_UI,null,getTag());
        findViewById(R.id.btn_old_pwd_bc_sc02).setOnClickListener(this);
        findViewById(R.id.btn_phone_pwd_bc_sc03).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1254, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Repeated clicks filtered by the anti-shake check are dropped before any report or
        // navigation.
        if (AntiShakeUtils.isInvalidClick(v)){
            return;
        }
        int id = v.getId();
        // Each branch reports first and then opens its page; any other id does nothing.
        if (id == R.id.btn_old_pwd_bc_sc02) {
            Q1Logger.report(ReportConstants.SELECT_CHANGE_PWD_TYPE_CLICK_OLD_PWD,null,getTag());
            UIManager.getInstance().show(UserPages.UPDATE_PWD_BY_OLD_PWD);
        } else if (id == R.id.btn_phone_pwd_bc_sc03) {
            Q1Logger.report(ReportConstants.SELECT_CHANGE_PWD_TYPE_CLICK_BIND_PHONE,null,getTag());
            UIManager.getInstance().show(UserPages.UPDATE_PWD_BY_PHONE);
        }

    }
}
