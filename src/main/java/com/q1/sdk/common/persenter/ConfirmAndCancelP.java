/*
 * Presenter that supplies no model: initModel returns null, so it relies entirely on what
 * BasePresenter provides.
 */
package com.q1.sdk.common.persenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;

import robust.ChangeQuickRedirect;

public class ConfirmAndCancelP extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IBaseModel initModel() {
        return null;
    }
}
