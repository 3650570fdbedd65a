/*
 * Stand-in for the U8 channel SDK (UserExtraData): only a type in the project's deprecated channel
 * methods, which use none of it.
 */
package com.u8.sdk;

public class UserExtraData {
}
