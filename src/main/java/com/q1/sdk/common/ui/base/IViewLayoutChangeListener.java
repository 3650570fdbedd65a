package com.q1.sdk.common.ui.base;

/**
 * Told when a layout dialog has been shown, so the owner can lay out its own views again.
 */
public interface IViewLayoutChangeListener {

    void onDialogShow();
}
