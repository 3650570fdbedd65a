/*
 * Mutable holder for a map destination: latitude, longitude and address as strings, a map name and
 * an integer map type, with a toString that lists all five fields.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class MapInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 终点的纬度
    private String toLatitude = "";

    // 终点的经度
    private String toLongitude = "";

    // 终点位置的地址
    private String toAddress = "";

    /**
     * Like the coordinate and address fields, this starts as an empty string, so getters return
     * non-null until a setter stores null.
     */
    private String mapName = "";

    /**
     * No initializer, so the type reads as 0 until setTypeMap is called.
     */
    private int typeMap;

    public String getMapName() {
        return mapName;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getToLatitude() {
        return toLatitude;
    }

    public String getToLongitude() {
        return toLongitude;
    }

    public int getTypeMap() {
        return typeMap;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setToLatitude(String toLatitude) {
        this.toLatitude = toLatitude;
    }

    public void setToLongitude(String toLongitude) {
        this.toLongitude = toLongitude;
    }

    public void setTypeMap(int typeMap) {
        this.typeMap = typeMap;
    }

    @Override
    public String toString() {
        // If the patch hook handles the call, its string is returned instead of the one built
        // below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 491, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // String values are wrapped in single quotes and the int is not; a fresh instance gives
        // MapInfo{toLatitude='', toLongitude='', toAddress='', mapName='', typeMap=0}.
        return "MapInfo{" + "toLatitude='" + toLatitude + '\'' + ", toLongitude='" + toLongitude + '\'' + ", toAddress='" + toAddress + '\''
            + ", mapName='" + mapName + '\'' + ", typeMap=" + typeMap + '}';
    }
}
