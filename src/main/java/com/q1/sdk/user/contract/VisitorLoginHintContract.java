/*
 * Declares empty model and presenter types for the visitor-login hint, with only inherited
 * members.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 游客登录提示 Contract
 */
public interface VisitorLoginHintContract {

    interface VisitorLoginHintModel extends IBaseModel {}

    interface VisitorLoginHintPresenter<K> extends IBasePresenter<K> {}
}
