/*
 * Builds the list of map apps the device supports and keeps the user's chosen entry. getMapList
 * runs three Q1Utils support checks against the given Activity and wraps each hit in a new MapInfo
 * through addMapInfo. setMapInfo and getMapInfo write and read the chosen entry through the memory
 * store of Q1CacheUtils under one shared key, and this class holds no state of its own.
 */
package com.q1.sdk.common.repository;

import android.app.Activity;

import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class MapRepository extends AbsRepository {

    // Hot-patch hook: when a patch handles a call, its result is returned instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_PRE = "MapRepository_";

    /**
     * The only key that setMapInfo and getMapInfo share; renaming it makes a value already stored
     * unreachable through this class.
     */
    private static final String MAP_INFO = KEY_PRE + "MapInfo";

    /**
     * Creates a fresh MapInfo each call with only the type and display name set, so other fields
     * keep whatever MapInfo gives by default.
     */
    private MapInfo addMapInfo(int selectedType, String mapName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(selectedType), mapName}, this, changeQuickRedirect, false, 1183, new Class[]{Integer.TYPE, String.class}, MapInfo.class);
        if (result.isSupported)
            return (MapInfo) result.result;
        MapInfo mapInfo = new MapInfo();
        mapInfo.setTypeMap(selectedType);
        mapInfo.setMapName(mapName);
        return mapInfo;
    }

    public MapInfo getMapInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1184, new Class[0], MapInfo.class);
        if (result.isSupported)
            return (MapInfo) result.result;
        // Returns whatever setMapInfo stored last; before any set, the result is whatever
        // Q1CacheUtils returns for a missing key.
        return Q1CacheUtils.getMemoryData(MAP_INFO, MapInfo.class);
    }

    public List<MapInfo> getMapList(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1182, new Class[]{Activity.class}, List.class);
        if (result.isSupported)
            return (List) result.result;
        // The order of the checks fixes the list order: type 1, then 2, then 3. With no supported
        // app the list is empty, not null.
        List<MapInfo> list = new ArrayList<>();
        if (Q1Utils.supportBaidu(activity)) {
            MapInfo item = addMapInfo(1, "百度地图");
            list.add(item);
        }
        if (Q1Utils.supportGaode(activity)) {
            MapInfo item2 = addMapInfo(2, "高德地图");
            list.add(item2);
        }
        if (Q1Utils.supportTencent(activity)) {
            MapInfo item = addMapInfo(3, "腾讯地图");
            list.add(item);
        }
        return list;
    }

    public void setMapInfo(MapInfo mapInfo) {
        if (PatchProxy.proxy(new Object[]{mapInfo}, this, changeQuickRedirect, false, 1185, new Class[]{MapInfo.class}, Void.TYPE).isSupported)
            return;
        Q1CacheUtils.setMemoryData(MAP_INFO, mapInfo);
    }
}
