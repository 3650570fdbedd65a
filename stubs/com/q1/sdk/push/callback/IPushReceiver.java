/*
 * Stand-in for the push module's receiver type (see Q1Push): the game's push listener. The
 * stand-in never delivers a message, so it declares nothing.
 */
package com.q1.sdk.push.callback;

public interface IPushReceiver {
}
