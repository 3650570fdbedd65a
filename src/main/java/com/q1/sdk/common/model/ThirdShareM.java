package com.q1.sdk.common.model;

import com.q1.sdk.common.interf.ThirdShareC;

/**
 * Model of the share sheet; the presenter needs no data from it.
 */
public class ThirdShareM implements ThirdShareC.M {
}
