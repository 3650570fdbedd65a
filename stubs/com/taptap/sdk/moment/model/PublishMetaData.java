/*
 * Stand-in for the TapTap SDK (PublishMetaData), written from the calls this project makes. TapTap
 * is not part of this build: a type the game hands through to TapTapMoment.publish.
 */
package com.taptap.sdk.moment.model;

public class PublishMetaData {
}
