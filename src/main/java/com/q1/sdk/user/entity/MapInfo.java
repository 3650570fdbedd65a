/*
 * Describes one map navigation target: destination latitude, longitude and address as strings, a
 * map name and an int map type. The string fields start as "" rather than null, so getters return
 * an empty string until set. toString prints all five fields.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Describe:地图导航点信息
 */
public class MapInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The empty-string defaults mean string concatenation or length checks on an unset MapInfo see
     * "" instead of failing on null. Setters can still store null.
     */
    private String toLatitude = "";
    private String toLongitude = "";
    private String toAddress = "";
    private String mapName = "";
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

    /**
     * The int type is stored as given, with no range check. It defaults to 0.
     */
    public void setTypeMap(int typeMap) {
        this.typeMap = typeMap;
    }

    /**
     * Prints the coordinates as quoted strings, exactly as stored, with no parsing or formatting.
     */
    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "MapInfo{" +
                "toLatitude='" + toLatitude + '\'' +
                ", toLongitude='" + toLongitude + '\'' +
                ", toAddress='" + toAddress + '\'' +
                ", mapName='" + mapName + '\'' +
                ", typeMap=" + typeMap +
                '}';
    }
}
