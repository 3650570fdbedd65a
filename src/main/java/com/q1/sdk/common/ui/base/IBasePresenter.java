package com.q1.sdk.common.ui.base;

/**
 * Presenter side of every contract. K is what the page hands to getConfigData (Object for the
 * contracts used raw).
 */
public interface IBasePresenter<K> {

    /**
     * Loads the configuration the page needs from what the page passes in (often null).
     */
    void getConfigData(K configData);
}
