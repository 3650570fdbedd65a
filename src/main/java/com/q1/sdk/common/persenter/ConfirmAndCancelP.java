package com.q1.sdk.common.persenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;

import hotfix.ChangeToken;

public class ConfirmAndCancelP extends BasePresenter {
    /**
     * This presenter has no model; initModel always returns null.
     */
    public static ChangeToken changeQuickRedirect;

    @Override
    public IBaseModel initModel() {
        return null;
    }
}
