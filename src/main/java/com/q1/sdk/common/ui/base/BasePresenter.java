/*
 * Base presenter holding a model from initModel and a loading LiveData for views to observe. It
 * also shows server failure messages as toasts on the current Activity.
 */
package com.q1.sdk.common.ui.base;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.Q1ToastUtils;

public abstract class BasePresenter<T extends IBaseModel> {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    
    protected T mModel;

    /**
     * initModel runs in this constructor, before a subclass's field initializers, so it must not
     * use them.
     */
    public BasePresenter() {
        this.mModel = initModel();
    }

    public abstract T initModel();

    public Q1Tag getTag() {
        return Q1Tag.Q1_LOGIN;
    }

    public void showServerFailToast(String message) {
        // A null or empty message shows no toast and is reported to the exception listener
        // instead.
        if (TextUtils.isEmpty(message)) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("showTipToast message is empty");
            return;
        }
        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), message);
    }
}
