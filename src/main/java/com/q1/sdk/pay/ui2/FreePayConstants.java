/*
 * Holds key strings and type numbers for the free pay feature.
 */
package com.q1.sdk.pay.ui2;

public class FreePayConstants {

    public static final String freeUrlKey="q1_free_url";
    public static final String freeBoKey="q1_free_bo";
    public static final int freeTypeOne=1;
    public static final int freeTypeTwo=2;
}
