package com.q1.sdk.user.ui.retrieveaccount.strategy;

import android.widget.TextView;

import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;

/**
 * 找回账号界面按来源区分的处理策略
 */
public interface RetrieveStrategy {

    /** 找回账号界面打开的事件上报 */
    void show();

    /** 设置“其他”提示的可见性 */
    void setHintVisible(TextView hint);

    /** 设置“其他”提示的文案 */
    void setHintText(TextView hint, String userName);

    /**
     * 按照来源找回账号后处理方式。
     */
    void retrieve(JumpBuilder jumpBuilder, RetrieveAccountEntity accountEntity);

}
