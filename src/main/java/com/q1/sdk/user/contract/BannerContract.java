/*
 * Declares empty model and presenter types for the banner page.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Banner展示 Contract
 */
public interface BannerContract {

    interface BannerModel extends IBaseModel {}

    /**
     * Only the inherited IBasePresenter members.
     */
    interface BannerPresenter<K> extends IBasePresenter<K> {}
}
