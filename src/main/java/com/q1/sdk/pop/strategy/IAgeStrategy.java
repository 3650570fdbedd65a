package com.q1.sdk.pop.strategy;

/**
 * How the age-rating notice is shown: by the SDK or left to the game.
 */
public interface IAgeStrategy {

    void showAge();

    void hideAge();

    void onResume();
}
