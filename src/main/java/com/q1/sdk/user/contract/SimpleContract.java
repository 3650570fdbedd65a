/*
 * Declares empty model and presenter types for a simple page, adding nothing to the base
 * interfaces.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 简易页面 Contract
 */
public interface SimpleContract {

    interface SimpleModel extends IBaseModel {}

    interface SimplePresenter<K> extends IBasePresenter<K> {}
}
