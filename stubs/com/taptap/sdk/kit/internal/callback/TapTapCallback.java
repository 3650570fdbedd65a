/*
 * Stand-in for the TapTap SDK (TapTapCallback), written from the calls this project makes. TapTap
 * is not part of this build: the outcome of a TapTap call.
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onFail(TapTapException exception);
}
