package com.q1.sdk.common.ui.base;

/**
 * Marker for the model side of every contract; BasePresenter builds one through initModel().
 */
public interface IBaseModel {
}
