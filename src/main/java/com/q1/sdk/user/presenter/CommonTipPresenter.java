/*
 * A presenter with no model: initModel returns null, so all behaviour comes from BasePresenter.
 */
package com.q1.sdk.user.presenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;

public class CommonTipPresenter extends BasePresenter {
    @Override
    public IBaseModel initModel() {
        return null;
    }
}
