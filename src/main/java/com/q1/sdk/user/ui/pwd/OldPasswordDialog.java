/*
 * Shows a dialog that changes the password after the user types the current one, and offers a link
 * to bind a phone instead. initView finds the views and wires the listeners. initData then styles
 * the bind-phone link and subscribes to tip messages posted on the LiveDataBus. A click on the
 * confirm button sends the typed password to UpdateOldPassPresenter. A click on the link asks the
 * same presenter to check security. The tip line is cleared whenever the password text changes or
 * the link is tapped, so a stale message never outlives the input it described.
 */
package com.q1.sdk.user.ui.pwd;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.presenter.UpdateOldPassPresenter;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.weight.PasswordEditText;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Dialog for changing the password by entering the current one, with a link to phone binding. Each
 * overridden method first offers the call to PatchProxy and skips its own body when the
 * result is supported.
 */
public class OldPasswordDialog extends BaseMvpDialog implements View.OnClickListener {
    // Hook through which a loaded patch can take over the methods below
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Link text that leads to phone binding. It is recolored in initData and handled in onClick.
     */
    private TextView bindPhoneText;

    /**
     * Field holding the current password. Its text goes to verifySecurity on confirm.
     */
    private PasswordEditText passwordInput;

    /**
     * Message line beneath the input. The bus observer fills it, and editing or the bind link
     * empties it.
     */
    private TextView tipText;

    /**
     * Builds the presenter that initInject hands to the base class. onClick casts mPresenter to
     * this type, so any replacement must still be an UpdateOldPassPresenter.
     */
    public UpdateOldPassPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1784,
                new Class[0], UpdateOldPassPresenter.class);
        if (patchResult.isSupported) {
            return (UpdateOldPassPresenter) patchResult.result;
        }
        return new UpdateOldPassPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_old_pass;
    }

    @Override
    public String getPageId() {
        return "UP";
    }

    /**
     * Reads bindPhoneText and touches tipText through the observer, both assigned in initView.
     * initView must therefore run first, or this throws NullPointerException.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1786, new Class[0], void.class).isSupported) {
            return;
        }
        // Starts from the plain text already in the layout, so any span set earlier is dropped and
        // rebuilt here.
        SpannableStringBuilder builder = new SpannableStringBuilder(bindPhoneText.getText().toString());
        // The color is resolved against the Activity held by ContextRepository, which must be
        // non-null when this runs.
        ForegroundColorSpan greenColorSpan = new ForegroundColorSpan(ContextCompat.getColor(CacheFactory
                .obtainRepository(ContextRepository.class).getActivity(), com.q1.sdk.R.color.color_base));
        // Colors characters 7 up to, but not including, 17: ten characters in all. The layout
        // string must be at least 17 characters long, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(greenColorSpan, 7, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        bindPhoneText.setText(builder);
        // The dialog itself is passed as lifecycle owner, so the subscription is bound to it
        // rather than living on after it.
        LiveDataBus.get().with(UserFlowEvents.TipTextEvent.updateTipTv, String.class).observe(this, new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1790,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                tipText.setText(msg);
            }
        });
    }

    /**
     * onClick casts mPresenter to UpdateOldPassPresenter, so whatever this returns must be one.
     */
    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1788,
                new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1785, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_update_pass);
        mTitleViewHelp.shouldShowBack(false);
        mTitleViewHelp.shouldShowClose(true);
        // Reports that the screen was shown, tagged with this dialog's tag.
        Q1Logger.report(ReportConstants.SHOW_CHANGE_PWD_WITH_OLD_PWD_UI, null, getTag());
        passwordInput = findViewById(R.id.edit_pass);
        passwordInput.setHint(ResUtils.getString(R.string.q1_update_old_pass));
        tipText = findViewById(R.id.tv_tip);
        bindPhoneText = findViewById(R.id.tv_bind_phone_bc_up03);
        findViewById(R.id.btn_confirm_bc_up02).setOnClickListener(this);
        bindPhoneText.setOnClickListener(this);

        // Any edit to the password empties the tip line, so an error about the previous input
        // disappears as soon as the user retypes.
        passwordInput.getPasswordEt().addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1789,
                        new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                tipText.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1787,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        // The id is read before the click check. A rejected click then returns without reporting
        // or calling the presenter.
        int id = v.getId();
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        if (id == R.id.btn_confirm_bc_up02) {
            // Requires cached user info to exist. The user name is used only as the reported
            // account, while verification gets just the typed password.
            String account = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName();
            HashMap<String, Object> map = new HashMap<>();
            map.put(ReportConstants.ACCOUNT, account);
            Q1Logger.report(ReportConstants.CHANGE_PWD_WITH_OLD_PWD_CLICK_CONFIRM, map, getTag());
            ((UpdateOldPassPresenter) mPresenter).verifySecurity(passwordInput.getText());
        } else if (id == R.id.tv_bind_phone_bc_up03) {
            // Clears any leftover tip before leaving for the security check.
            tipText.setText("");
            Q1Logger.report(ReportConstants.CHANGE_PWD_WITH_OLD_PWD_CLICK_BIND_PHONE, null, getTag());
            ((UpdateOldPassPresenter) mPresenter).checkSecurity();
        }
    }
}
