/*
 * Stand-in for the U8 channel SDK (UToken): only a type in the project's deprecated channel
 * methods, which use none of it.
 */
package com.u8.sdk.verify;

public class UToken {
}
