/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.q1.sdk.utils;

public final class EmptyMarkerA {
}
