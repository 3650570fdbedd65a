/*
 * Stand-in for the QQ open SDK (Constants): the keys of the sign-in options the project passes to
 * Tencent.login.
 */
package com.tencent.connect.common;

public final class Constants {

    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
    public static final String KEY_ENABLE_SHOW_DOWNLOAD_URL = "enable_show_download_url";

    private Constants() {
    }
}
