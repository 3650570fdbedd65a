package com.q1.sdk.pay.listener;

/**
 * Payment exit.
 */

public interface PayCloseListener {

    /**
     * Close
     */
    void onClose();

}
