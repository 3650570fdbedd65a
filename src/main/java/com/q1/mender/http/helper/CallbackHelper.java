package com.q1.mender.http.helper;

import com.q1.mender.http.callback.ResponseCallback;

import d.TaskRunner;

import java.util.concurrent.Callable;

/**
 * Helper class to dispatch response callbacks through the task runner.
 */
public class CallbackHelper {
    /**
     * Does nothing for a null callback, so callers need no check of their own. The type parameter
     * T is not used by this method.
     */
    public static <T> void dispatchFailure(final ResponseCallback callback,
                                           final int errorCode, final Throwable throwable) {
        if (callback == null) {
            return;
        }

        // The callback is not invoked here directly. It is wrapped in a Callable and handed to
        // TaskRunner with THREAD_POOL, and the Callable always returns null.
        TaskRunner.execute(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onFailure(errorCode, throwable);
                return null;
            }
        }, TaskRunner.THREAD_POOL);
    }

    /**
     * Dispatches an on finish callback through the task runner.
     *
     * @param callback The callback.
     */
    public static void dispatchFinish(final ResponseCallback callback) {
        // A null callback is ignored, the same as in dispatchFailure.
        if (callback == null) {
            return;
        }
        TaskRunner.execute(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onFinish();
                return null;
            }
        }, TaskRunner.THREAD_POOL);
    }

    /**
     * Dispatches an on start callback through the task runner.
     *
     * @param callback The callback.
     */
    public static void dispatchStart(final ResponseCallback callback) {
        if (callback == null) {
            return;
        }

        // Same as dispatchFinish: the callback is invoked only from inside the submitted Callable.
        TaskRunner.execute(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onStart();
                return null;
            }
        }, TaskRunner.THREAD_POOL);
    }

    /**
     * Dispatches an on success callback through the task runner.
     *
     * @param callback The callback.
     * @param data     The returned data.
     */
    public static <T> void dispatchSuccess(final ResponseCallback<T> callback,
                                           final T data) {
        if (callback == null) {
            return;
        }

        TaskRunner.execute(new Callable<Void>() {
            @Override
            public Void call() {
                callback.onSuccess(data);
                return null;
            }
        }, TaskRunner.THREAD_POOL);
    }
}
