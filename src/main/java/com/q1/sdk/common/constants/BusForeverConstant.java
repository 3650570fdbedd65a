/*
 * Declares enum keys grouped by area: config, init, device, report, privacy, push, user and pay.
 * Each constant's name() is its declared identifier, so renaming a constant changes that string,
 * and reordering changes its ordinal.
 */
package com.q1.sdk.common.constants;

/**
 * @Description: 固定事件
 */
public class BusForeverConstant {
    //config
    public enum Config {
        radid,
        /**
         * The constant is spelled "enviroment", so any lookup by name through valueOf must use
         * this exact spelling or it throws IllegalArgumentException.
         */
        enviroment,
        rsid,
        updateDomain,
        onChangeEnvironment,
        onConfigState
    }

    //init
    public enum Init {
        appSettingFinish,
        agreePrivacy,
        initFinish,
        initU8Finish,
    }


    //device
    public enum Device {
        uuid
    }

    //report
    public enum Report {
        thinkingInitSuc,
        checkEvent,
        cloudActiveEvent
    }

    //Privacy
    public enum Privacy {
        privacyState
    }

    //push
    public enum PUSH {
        roleLogin,
    }

    //user
    public enum User {
        showUpdatePassDialog,
        showVisitorFreeHintDialog,
        showPayAuthenticationDialog,
        showFloatBall,
        hideFloatBall,
        closeUserCenter,
        showRegulatoryView,
        doWXHandleIntent,
        doRefreshSession,
        closeWebFragment,
        onConfigurationChanged,
        douyinInit
    }

    //buy
    public enum Pay {
        doPayOrCancelPay,
        clearPayInfo,
        showCouponPay,

    }



}
