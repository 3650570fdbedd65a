package com.q1.sdk.common.interf;

import android.app.Activity;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.entity.ThirdShareInfo;

/**
 * Contract of the share sheet (ThirdShareDialog): share to WeChat or QQ, friend or timeline/zone.
 */
public interface ThirdShareC {

    interface M extends IBaseModel {
    }

    interface P extends IBasePresenter<ThirdShareInfo> {

        M initModel();

        void doWxShareFriends(Activity activity, ThirdShareInfo shareInfo);

        void doWxShareZone(Activity activity, ThirdShareInfo shareInfo);

        void doQqShareFriends(Activity activity, ThirdShareInfo shareInfo);

        void doQqShareZone(Activity activity, ThirdShareInfo shareInfo);
    }
}
