/*
 * Stand-in for the U8 channel SDK (U8InitListener): only a type in the project's deprecated
 * channel methods, which use none of it.
 */
package com.u8.sdk.platform;

public interface U8InitListener {
}
