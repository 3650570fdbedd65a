/*
 * Stand-in for the Tencent GDT ad-attribution SDK (PrivateController): what the app lets the SDK
 * read.
 */
package com.qq.gdt.action;

public interface PrivateController {
    boolean isCanUsePhoneState();
}
