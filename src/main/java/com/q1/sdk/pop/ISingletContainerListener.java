package com.q1.sdk.pop;

/**
 * Lets a page inside the single-fragment container close the container.
 */
public interface ISingletContainerListener {

    void onClose();
}
