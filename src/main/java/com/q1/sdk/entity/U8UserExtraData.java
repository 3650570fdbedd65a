package com.q1.sdk.entity;

/**
 * Role data a U8 channel build submits through ISDKProperties.submitExtraData; no field is read here.
 */
public class U8UserExtraData {
}
