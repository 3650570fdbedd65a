package com.q1.sdk.common.webview.biz;

import org.json.JSONObject;

/**
 * What JSBizHelper asks of the page host while it handles a page's native event.
 */
public interface JSInterface {

    /**
     * Sends an event to the page (its "triggerJSEvent" handler).
     */
    void sendJsEvent(JSONObject jsonObject);

    /**
     * Closes the page.
     */
    void finishPage();

    /**
     * Shows the soft keyboard for the page's input field.
     */
    void showKeyboard();
}
