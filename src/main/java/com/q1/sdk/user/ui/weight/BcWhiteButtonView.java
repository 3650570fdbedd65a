/*
 * Button that sets its own background at construction, preferring the mipmap
 * bc_login_btnbg_white_common and falling back to the drawable drawable_white_btn.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.q1.sdk.common.utils.ResUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 介绍:白色按钮控件
 */
public class BcWhiteButtonView extends Button {


    public BcWhiteButtonView(Context context) {
        super(context);
        applyBackground();
    }

    public BcWhiteButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }


    private void applyBackground() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2024, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        // Both names are looked up on every call; a 0 from ResUtils counts as not available, so
        // the drawable id is used only when the mipmap gives 0, and when both give 0 the default
        // background stays.
        int resId = ResUtils.getMipmap("bc_login_btnbg_white_common");
        int drawableId = ResUtils.getDrawable("drawable_white_btn");
        if (resId == 0) {
            resId = drawableId;
        }
        if (resId != 0) {
            setBackgroundByRes(resId);
        }
    }

    /**
     * Public, so callers can swap the background later to any resource id.
     */
    public void setBackgroundByRes(int resId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 2025, new Class[]{int.class}, void.class);
        if (patchResult.isSupported) return;

        setBackgroundResource(resId);
    }


    public static ChangeQuickRedirect changeQuickRedirect;

}
