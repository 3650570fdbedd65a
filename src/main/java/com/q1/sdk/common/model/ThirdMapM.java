package com.q1.sdk.common.model;

import com.q1.sdk.common.interf.ThirdMapC;

/**
 * Model of the map choice sheet; the presenter needs no data from it.
 */
public class ThirdMapM implements ThirdMapC.M {
}
