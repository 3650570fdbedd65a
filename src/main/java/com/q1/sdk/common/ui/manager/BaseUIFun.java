package com.q1.sdk.common.ui.manager;

/**
 * A window that UIManager shows, hides and releases (every SDK dialog, through BaseReportDialog).
 * UIWindow.instance(..) builds one through the dialog factories.
 */
public interface BaseUIFun {

    void show();

    void hide();

    /**
     * Closes the window for good.
     */
    void release();

    boolean isShowing();

    /**
     * Page id used by the page reports; may be empty.
     */
    String getPageId();
}
