package com.q1.sdk.common.interf;

import android.app.Activity;

import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Contract of the map choice sheet (ThirdMapDialog): open the chosen map app's route.
 */
public interface ThirdMapC {

    interface M extends IBaseModel {
    }

    interface P extends IBasePresenter<MapInfo> {

        M initModel();

        /**
         * Opens the route to mapInfo's destination in the map app it names.
         */
        void goIntent(Activity activity, MapInfo mapInfo);
    }
}
