/*
 * Opens driving directions in an external map app. showMap turns a MapInfo into one of three
 * deep-link URIs, chosen by its map type, and reports the choice. It then fires a VIEW intent from
 * the given activity. getConfigData casts its config to MapInfo and hands it to handleMapInfo,
 * which does nothing here. All logs and reports use the Q1OtherObject tag.
 */
package com.q1.sdk.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.contract.MapContract;
import com.q1.sdk.user.entity.MapInfo;
import com.q1.sdk.user.impl.MapModelImpl;

import java.util.HashMap;

public class MapPresenter extends BasePresenter implements MapContract.MapPresenter {

    public MapContract.MapModel createMapModel() {
        return new MapModelImpl();
    }

    @Override
    public IBaseModel initModel() {
        return createMapModel();
    }

    /**
     * Reports the map type under TYPE. It is called only after a URI was built, so unsupported
     * types are never reported.
     */
    private void reportMapSelected(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.TYPE, type);
        Q1Logger.report(ReportConstants.NAVI_SELECT_SHEET_MAP, map, getTag());
    }

    @Override
    public void showMap(Activity activity, MapInfo mMapInfo) {
        if (mMapInfo == null) {
            Q1LogUtils.w(getTag(), "mMapInfo is null");
            return;
        }
        Q1LogUtils.d(getTag(), "goIntent mMapInfo:" + mMapInfo);
        String mUrl = "";
        // Types 1, 2 and 3 each pick a scheme, and any other type leaves mUrl empty. The address
        // goes through Uri.encode, so spaces, | or & in it cannot break the query; coordinates are
        // appended as their string form.
        switch (mMapInfo.getTypeMap()) {
            case 1:
                mUrl = "baidumap://map/direction?destination=name:" + Uri.encode(mMapInfo.getToAddress()) + "|latlng:" + mMapInfo.getToLatitude() + "," + mMapInfo.getToLongitude() + "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo";
                break;
            case 2:
                mUrl = "amapuri://route/plan/?&did=&dlat=" + mMapInfo.getToLatitude() + "&dlon=" + mMapInfo.getToLongitude() + "&dname=" + Uri.encode(mMapInfo.getToAddress()) + "&dev=0&t=0";
                break;
            case 3:
                mUrl = "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=" + Uri.encode(mMapInfo.getToAddress()) + "&tocoord=" + mMapInfo.getToLatitude() + "," + mMapInfo.getToLongitude();
                break;
            default:
                break;
        }
        Q1LogUtils.d(getTag(), "goIntent mUrl:" + mUrl);
        // An empty URI means an unsupported type: the method warns and returns before reporting or
        // starting any activity.
        if (TextUtils.isEmpty(mUrl)) {
            Q1LogUtils.w(getTag(), "go to map url is null:" + mUrl);
            return;
        }
        reportMapSelected(mMapInfo.getTypeMap());
        Intent intent = new Intent();
        // This string equals Intent.ACTION_VIEW, so the system resolves the scheme to an installed
        // app. startActivity throws ActivityNotFoundException when no app handles it.
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(mUrl);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public void handleMapInfo(MapInfo info) {

    }

    @Override
    public void getConfigData(Object config) {
        // A non-MapInfo config throws ClassCastException; null is passed through.
        MapInfo info = (MapInfo) config;
        handleMapInfo(info);
    }

    @Override
    public Q1Tag getTag() {
        return Q1Object.Q1OtherObject.getTag();
    }
}
