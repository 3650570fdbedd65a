/*
 * Turns a MapInfo destination into a driving-route deep link for one of three map URL schemes,
 * reports which one was picked, and opens it with an ACTION_VIEW intent. goIntent chooses the
 * scheme from getTypeMap() and returns early when no URL results. It calls trackResult before
 * startActivity. initModel supplies a ThirdMapM unless a patch result replaces it.
 */
package com.q1.sdk.common.persenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.interf.ThirdMapC;
import com.q1.sdk.common.model.ThirdMapM;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ThirdMapP extends BasePresenter implements ThirdMapC.P {
    /**
     * Passed to every PatchProxy.proxy call here; when the result isSupported, the method returns
     * early, or returns the patched result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ThirdMapC.M initModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 709, new Class[0], ThirdMapC.M.class);
        return patchResult.isSupported ? (ThirdMapC.M)patchResult.result : new ThirdMapM();
    }

    /**
     * A null mMapInfo only logs a warning, with nothing reported or launched; activity must be
     * non-null once a URL is built.
     */
    @Override
    public void goIntent(Activity activity, MapInfo mMapInfo) {
        if (PatchProxy.proxy(new Object[]{activity, mMapInfo}, this, changeQuickRedirect, false, 710, new Class[]{Activity.class, MapInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mMapInfo == null) {
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "mMapInfo is null");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, "goIntent mMapInfo:" + mMapInfo);
        // Stays empty for any typeMap other than 1, 2 or 3, and the isEmpty check below then turns
        // that into an early return.
        String mUrl = "";
        if (mMapInfo.getTypeMap() == 1) {
            // The address is URI-encoded; the coordinates are concatenated as-is. For example,
            // latitude 39.9 and longitude 116.4 give "latlng:39.9,116.4", latitude first.
            mUrl = "baidumap://map/direction?destination=" + "name:" + Uri.encode(mMapInfo.getToAddress()) + "|latlng:" + mMapInfo.getToLatitude()
                    + "," + mMapInfo.getToLongitude() + "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo";
        } else if (mMapInfo.getTypeMap() == 2) {
            // Type 2 puts latitude and longitude in separate dlat and dlon parameters, and the
            // encoded address follows as dname.
            mUrl = "amapuri://route/plan/?&did=&dlat=" + mMapInfo.getToLatitude() + "&dlon=" + mMapInfo.getToLongitude() +
                    "&dname=" + Uri.encode(mMapInfo.getToAddress()) + "&dev=0&t=0";
        } else if (mMapInfo.getTypeMap() == 3) {
            // Type 3 starts the route at the current location and, like type 1, joins latitude
            // before longitude with a comma in tocoord.
            mUrl = "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=" + Uri.encode(mMapInfo.getToAddress())
                    + "&tocoord=" + mMapInfo.getToLatitude() + "," + mMapInfo.getToLongitude();
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, "goIntent mUrl:" + mUrl);
        if (TextUtils.isEmpty(mUrl)) {
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "go to map url is null:" + mUrl);
            return;
        }
        // The choice is reported before startActivity, so it is recorded even if launching the
        // intent then throws.
        trackResult(mMapInfo.getTypeMap());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        activity.startActivity(intent);
    }

    public void getConfigData(MapInfo info) {

    }

    /**
     * Reports NAVI_SELECT_SHEET_MAP with the typeMap value (1, 2 or 3 when called from goIntent)
     * under the presenter's getTag().
     */
    private void trackResult(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 711, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(ReportConstants.TYPE, Integer.valueOf(type));
        Q1Logger.report(ReportConstants.NAVI_SELECT_SHEET_MAP, params, getTag());
    }
}
