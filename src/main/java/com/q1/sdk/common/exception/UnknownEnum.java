/*
 * Groups error sources that have no specific enum into four nested enums by area. All are typed as
 * UnknownEnum, so any of their constants can go to onSdkUnknownException, which logs the
 * constant's name in front of the message.
 */
package com.q1.sdk.common.exception;

import robust.ChangeQuickRedirect;

/**
 * @description: 其他错误(未知),或者未规范归类的错误
 * @annotation: 对应SdkException的onSdkUnknownException
 */
public interface UnknownEnum extends IErrorEnum {
    enum BaseModule implements UnknownEnum {
        INIT,
        LOGIN,
        PAY,
        MENDER,
        PERMISSION,
        UI,
        SERVER,
        RESPONSE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Names are logged exactly as spelled, mixed case included.
     */
    enum AdModule implements UnknownEnum {
        Toutiao,
        UC,
        Tencent,
        Kuaishou,
        Baidu;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    enum ReportModule implements UnknownEnum {
        Thinking,
        BC;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    enum OtherModule implements UnknownEnum {
        AppCheck,
        Network,
        JwtDecoder,
        Image,
        WebView,
        Restart;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
