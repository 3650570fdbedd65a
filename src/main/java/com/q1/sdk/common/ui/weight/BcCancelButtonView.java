/*
 * A button whose XML constructor tries a gray mipmap first and then a gray drawable as its
 * background. It keeps the inherited background when neither resource is found.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.q1.sdk.common.utils.ResUtils;

public class BcCancelButtonView extends Button {

    public BcCancelButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * This constructor does not call init, so the gray background is applied only to buttons
     * inflated from layout XML.
     */
    public BcCancelButtonView(Context context) {
        super(context);
    }
    /**
     * 设置灰色区分背景
     */
    private void init(){
        int imgResId = ResUtils.getMipmap("bc_login_btnbg_gray_common");
        int resDrawable = ResUtils.getDrawable("drawable_gray_btn");
        // Zero stands for an id that was not found. The drawable is used only when the mipmap is
        // missing and the drawable lookup succeeded.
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
