/*
 * Declares empty model and presenter types for the splash page, with only inherited members.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 启动页 Contract
 */
public interface SplashContract {

    interface SplashModel extends IBaseModel {}

    interface SplashPresenter<K> extends IBasePresenter<K> {}
}
