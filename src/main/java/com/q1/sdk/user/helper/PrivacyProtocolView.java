/*
 * Binds the privacy-agreement row inside an already-inflated dialog. It finds the row, the
 * protocol text and a checkbox whose resource name depends on the region. The row is shown only
 * when config asks for the login policy. The checkbox state is kept in PrivacyRepository and
 * published on LiveDataBus. Agreement counts only when the policy is shown and the box is ticked.
 */
package com.q1.sdk.user.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.weight.ProtocolTextView;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PrivacyProtocolView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The dialog's window must already hold the layout, because bindViews runs from the
     * constructor and looks the views up in its decor view.
     */
    private final Dialog dialog;
    /**
     * Null when no view matches the region-built id; the listener block below is skipped in that
     * case.
     */
    private CheckBox checkBox;

    /**
     * region must be non-null because bindViews lower-cases it.
     */
    public PrivacyProtocolView(Dialog dialog, String region) {
        this.dialog = dialog;
        bindViews(region);
    }

    private void bindViews(String region) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{region}, this, changeQuickRedirect, false, 368, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        View decorView = dialog.getWindow().getDecorView();
        RelativeLayout mRlProtocol = decorView.findViewById(R.id.rl_protocol);
        ProtocolTextView mTvProtocol = decorView.findViewById(R.id.tv_protocol);
        // The id is looked up by name, for example region "CN" gives "chk_agree_bc_cn97".
        int id = ResUtils.getId("chk_agree_bc_" + region.toLowerCase() + "97");
        checkBox = decorView.findViewById(id);
        // 展示/隐藏用户协议
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy()) {
            mRlProtocol.setVisibility(View.VISIBLE);
            // Tapping anywhere on the row flips the checkbox, which fires the change listener set
            // below, so the row tap is persisted and published too.
            mRlProtocol.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 371, new Class[]{View.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    // 整行点击
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "needShowPrivacyPolicy:VISIBLE");
        } else {
            mRlProtocol.setVisibility(View.GONE);
        }
        // 用户条款
        if (mTvProtocol != null && checkBox != null) {
            // The saved state is applied before the listener is attached, so restoring it neither
            // writes back to the repository nor posts to the bus.
            checkBox.setChecked(CacheFactory.obtainRepository(PrivacyRepository.class).isCheckedPrivacy());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 372, new Class[]{CompoundButton.class, boolean.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    // Each user change is stored and then broadcast on the agreeProtocol channel;
                    // LiveData setValue must run on the main thread.
                    CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(isChecked);
                    LiveDataBus.get().with(CommonBusConstant.Protocol.agreeProtocol, Boolean.class).setValue(isChecked);
                }
            });

            // Gives the protocol text a reference to the checkbox.
            mTvProtocol.setCheckBox(checkBox);
        }
    }

    public void setChecked(boolean isChecked) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 369, new Class[]{boolean.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // Goes through the change listener when the state actually changes, so the new value is
        // also persisted and broadcast.
        checkBox.setChecked(isChecked);
    }

    /**
     * 是否同意隐私协议
     */
    public boolean isPrivacyAgreed() {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 370, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Returns false whenever the policy row is hidden, even if the box is ticked.
        return CacheFactory.obtainUseCase(ConfigUseCase.class).needShowLoginUiPolicy() && checkBox.isChecked();
    }
}
