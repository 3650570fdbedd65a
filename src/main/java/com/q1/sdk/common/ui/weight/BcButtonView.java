/*
 * A button that, when inflated from XML, sets its own background by resource name. It prefers a
 * mipmap image and falls back to a drawable. If neither resource exists, it keeps the background
 * it inherited.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.q1.sdk.common.utils.ResUtils;

public class BcButtonView extends Button {
    /**
     * Unlike the XML constructor, this one never calls init, so a button built in code keeps its
     * default background.
     */
    public BcButtonView(Context context) {
        super(context);
    }

    public BcButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * 设置按钮背景，优先使用 mipmap 资源，其次使用 drawable 资源
     */
    private void init(){
        
        int imgResId = ResUtils.getMipmap("bc_login_btnbg_common");
        int imgResDrawable = ResUtils.getDrawable("drawable_blue_btn");
        // A zero id means the name lookup found nothing. With both ids zero, no call is made and
        // the theme background stays.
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
