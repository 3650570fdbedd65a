/*
 * A button that, when inflated from XML, takes a white mipmap as its background. When that mipmap
 * is missing, it uses a white drawable instead.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.q1.sdk.common.utils.ResUtils;

public class BcShortWhiteButtonView extends Button {


    /**
     * There is no init call here, so only layout-inflated instances receive the white background.
     */
    public BcShortWhiteButtonView(Context context) {
        super(context);
    }

    public BcShortWhiteButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 设置白色区分背景
     */
    private void init(){
        int imgResId = ResUtils.getMipmap("bc_login_btnbg_white_second_common");
        int resDrawable = ResUtils.getDrawable("drawable_white_btn");
        // Order of choice: the mipmap if its id is nonzero, otherwise the drawable if nonzero,
        // otherwise nothing changes.
        if (imgResId == 0) {
            if (resDrawable != 0) {
                setBackgroundByRes(resDrawable);
            }
        }else {
            setBackgroundByRes(imgResId);
        }
    }
    public void setBackgroundByRes(int resId){
        setBackgroundResource(resId);
    }
}
