package com.q1.sdk.common.constants;

import android.Manifest;

/**
 * Shared SDK constants: permission groups, action-upload codes, user-center url prefixes and the
 * package whose R classes are looked up by name.
 */
public class CommConstants {

    //permission groups; PermissionUseCase reads element 0 of each to tell the group apart
    public static final String[] PERMISSIONS_ARR_SDCARD = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_MEDIA_IMAGES = {"android.permission.READ_MEDIA_IMAGES"};
    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_ARR_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_ARR_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_ARR_NOTIFICATION = {Manifest.permission.ACCESS_NOTIFICATION_POLICY};

    //eventType of the action uploads (AnalyticsReportUseCase)
    public static final int USER_ACTION_CODE = 1;
    public static final int LOCAL_ACTION_CODE = 2;
    public static final int REQUEST_INFO_CODE = 3;

    //config internalTest value that turns the debug tools on
    public static final int Q1_DEBUG = 1;

    //UserInfo.idCardLockedStatus of an account locked by the anti-addiction (id card) check
    public static final int FANG_HAO_STATUES = 1;

    /**
     * AES key of the encrypted payReport config; it must be the key the config server encrypts
     * with.
     */
    public static final String REPORT_KEY = "0123456789abcdef";

    //package whose R classes ResUtils/ResTransManager load by name
    public static final String SDK_Q1_PACK_NAME = "com.q1.sdk";

    //user-center menu url prefixes ("<type>:<payload>"), dispatched by UrlNavigator
    public static final String URL_WEB_TYPE = "web:";
    public static final String URL_WEB_FULL_TYPE = "webfull:";
    public static final String URL_WEB_EXTERNAL_TYPE = "webexternal:";
    public static final String URL_SDK_TYPE = "sdk:";
    /**
     * An app link is opened whole with ACTION_VIEW, so this prefix is the scheme itself.
     */
    public static final String URL_APP_TYPE = "app://";
}
