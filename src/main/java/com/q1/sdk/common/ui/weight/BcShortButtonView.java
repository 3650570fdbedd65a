/*
 * A button whose XML constructor picks a background by name. It tries its own mipmap first and
 * falls back to the same blue drawable BcButtonView uses.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.q1.sdk.common.utils.ResUtils;

public class BcShortButtonView extends Button {
    public BcShortButtonView(Context context) {
        // Buttons created from code skip init and get no custom background.
        super(context);
    }

    public BcShortButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        int imgResId = ResUtils.getMipmap("bc_login_btnbg_second_common");
        int imgResDrawable = ResUtils.getDrawable("drawable_blue_btn");
        // If both ids are zero, neither branch sets anything and the inherited background is kept.
        if (imgResId == 0) {
            if (imgResDrawable != 0) {
                setBackgroundByImg(imgResDrawable);
            }
        }else {
            setBackgroundByImg(imgResId);
        }
    }

    public void setBackgroundByImg(int imgResId){
        setBackgroundResource(imgResId);
    }
}
