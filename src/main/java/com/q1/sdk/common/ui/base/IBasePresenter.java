package com.q1.sdk.common.ui.base;

/**
 * Presenter side of every contract. K is the view the presenter serves.
 */
public interface IBasePresenter<K> {

    /**
     * Loads the configuration the page needs; the page passes what it has (often null).
     */
    void getConfigData(Object configData);
}
