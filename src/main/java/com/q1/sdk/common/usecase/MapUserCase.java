/*
 * Checks for installed map apps through MapRepository and converts an arbitrary object into
 * MapInfo by round-tripping it through JSON with GsonUtils. It stores the result in MapRepository
 * and reports the outcome both as an analytics event and to the caller's IMapListener.
 * getJSONObject builds a small success-and-message result object for callers. Each method first
 * checks PatchProxy for a replacement.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.listener.IMapListener;
import com.q1.sdk.common.repository.MapRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUserCase implements IUseCase {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1877, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1OtherObject.getTag();
    }

    /**
     * Sends NAVI_CALL_SELECT_SHEET with code 1 on success and 0 when no map app is installed. A
     * failed conversion is not reported through here.
     */
    private void trackResult(String message, int code){
        if (PatchProxy.proxy(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, false, 1878,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.MESSAGE, message);
        map.put(ReportConstants.CODE, code);
        Q1Logger.report(ReportConstants.NAVI_CALL_SELECT_SHEET,map,getTag());
    }

    public void jsonMapInfo(Activity activity, Object object,IMapListener mapListener){
        if (PatchProxy.proxy(new Object[]{activity, object, mapListener}, this, changeQuickRedirect, false, 1876,
                new Class[]{Activity.class, Object.class, IMapListener.class}, void.class).isSupported) {
            return;
        }
        List<MapInfo> realInstalledMap = CacheFactory.obtainRepository(MapRepository.class).getMapList(activity);
        // A null list and an empty list both take the not-installed branch.
        if (realInstalledMap != null && realInstalledMap.size() > 0) {
            MapInfo mapInfo = null;
            try {
                // Serialising and then parsing maps any object with matching field names onto
                // MapInfo, for example a Map or another bean. Any exception leaves mapInfo null.
                String gson = GsonUtils.toJson(object);
                mapInfo = GsonUtils.toBean(gson, MapInfo.class);
            } catch (Exception exception) {
                Q1LogUtils.w(getTag(),"triggerNativeEvent openNaviApp exception:" + exception);
            }
            if (mapInfo == null) {
                // A failed conversion calls onJsonMapFail without an analytics report. mapListener
                // is called on every branch, so it must be non-null.
                mapListener.onJsonMapFail();
                Q1LogUtils.d(getTag(),"mapinfo is null:");
                return;
            }
            // Stored before the listener hears of success, so a listener reading MapRepository
            // inside onJsonMapSuc sees the new MapInfo.
            CacheFactory.obtainRepository(MapRepository.class).setMapInfo(mapInfo);
            Q1LogUtils.d(getTag(),"mapinfo:" + mapInfo);
            trackResult("拉起地图导航成功",1);
            mapListener.onJsonMapSuc("拉起地图导航成功");
        } else {
            trackResult("您尚未安装地图",0);
            mapListener.onNoInstallMap("您尚未安装地图");
        }
    }

    public JSONObject getJSONObject(String message,boolean isSuc){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{message, new Byte(isSuc ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1879, new Class[]{String.class, boolean.class}, JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", isSuc);
            // A null message leaves the message key out, since JSONObject.put with a null value
            // removes the mapping. The catch only logs, and the object is returned either way.
            jsonObject.put("message", message);
        } catch (JSONException e) {
            Q1LogUtils.w(getTag(), "jsonException" + e.getMessage());
        }
        return jsonObject;
    }
}
