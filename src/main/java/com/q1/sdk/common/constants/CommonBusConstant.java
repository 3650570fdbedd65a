/*
 * Declares enum keys for common cross-module events: account debug codes, protocol agreement, web
 * page JS events, red packets, APK download progress and third-party share setup.
 */
package com.q1.sdk.common.constants;

/**
 * @Description: 通用事件
 */
public class CommonBusConstant {

    //acc
    public enum AccountLoginRegister {
        checkDebugCode,
    }

    //protocol
    public enum Protocol {
        agreeProtocol
    }

    //网页
    public enum H5WebShare {
        sendJsEvent,
        refreshSession,
    }

    //hongbao
    public enum RedPacket {
        receive
    }

    //updateapk
    public enum UpdateApk {
        apkUrlLength,
        onDownloading,
        onDownloadCompleted,
        onDownloadCancel,
    }

    //第三方分享
    public enum ThirdShare {
        initConfigView
    }
}
