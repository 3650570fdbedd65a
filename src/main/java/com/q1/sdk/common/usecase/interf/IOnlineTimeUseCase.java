package com.q1.sdk.common.usecase.interf;

/**
 * Counts the time the game and the app are in the foreground and reports it.
 */
public interface IOnlineTimeUseCase {

    void onResume();

    void onPause();

    long getGameOnlineTimeTotal();

    long getAppOnlineTimeTotal();

    void reportOnlineTimeInternal();
}
