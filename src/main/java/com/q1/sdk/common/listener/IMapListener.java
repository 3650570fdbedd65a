package com.q1.sdk.common.listener;

/**
 * Outcome of a page's request to navigate with a map app (MapUserCase.jsonMapInfo).
 */
public interface IMapListener {

    /**
     * The destination was read and a map app is installed.
     */
    void onJsonMapSuc(String message);

    /**
     * The page's destination could not be read.
     */
    void onJsonMapFail();

    void onNoInstallMap(String message);
}
