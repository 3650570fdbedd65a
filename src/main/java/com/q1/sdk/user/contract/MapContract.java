/*
 * Declares the map-selection model and presenter; showMap needs an Activity along with the MapInfo
 * it displays.
 */
package com.q1.sdk.user.contract;

import android.app.Activity;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.MapInfo;

/**
 * 地图选择 Contract
 */
public interface MapContract {

    /**
     * No model members beyond IBaseModel.
     */
    interface MapModel extends IBaseModel {}

    interface MapPresenter<K> extends IBasePresenter<K> {

        /**
         * 展示地图
         */
        void showMap(Activity activity, MapInfo mapInfo);
    }
}
