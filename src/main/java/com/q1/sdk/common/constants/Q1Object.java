/*
 * Maps each SDK area to a Q1Tag from the logging library through small nested classes. Each nested
 * class implements the empty marker interface IQ1Object and exposes a static getTag that returns
 * one fixed Q1Tag. Because getTag is static and not declared in the interface, it cannot be called
 * through an IQ1Object reference; callers name the class instead, as in Q1PayObject.getTag(),
 * which yields Q1Tag.Q1_PAY.
 */
package com.q1.sdk.common.constants;

import com.q1.common.logsys.entity.Q1Tag;

public class Q1Object {
    /**
     * Declares no methods, so implementing it only marks a class as one of these tag holders.
     */
    public static interface IQ1Object {
    }

    /**
     * 初始化
     */
    public static class Q1InitObject implements IQ1Object {
        /**
         * Because getTag is static, a subclass that declares its own getTag hides this one rather
         * than overriding it, so the tag returned depends on the class named at the call site.
         */
        public static Q1Tag getTag() {
            return Q1Tag.Q1_INIT;
        }
    }

    /**
     * 登录
     */
    public static class Q1LoginObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_LOGIN;
        }
    }

    /**
     * 支付
     */
    public static class Q1PayObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_PAY;
        }
    }

    /**
     * 用户中心
     */
    public static class Q1UserCenterObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_USER_CENTER;
        }
    }

    /**
     * Red Packet
     */
    public static class Q1RedPacketObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_RED_PACKET;
        }
    }

    public static class Q1HttpObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_HTTP;
        }
    }

    public static class Q1ReportObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_REPORT;
        }
    }

    public static class Q1JsWebObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_JS_BRIDGE;
        }
    }

    public static class Q1AdObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_AD;
        }
    }

    public static class Q1PushObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_PUSH;
        }
    }

    public static class Q1ShareObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_SHARE;
        }
    }

    public static class Q1LocaleObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_LOCALE;
        }
    }

    public static class Q1ApmObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_APM;
        }
    }

    public static class Q1MenderObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_MENDER;
        }
    }
    public static class Q1DeviceObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_DEVICE;
        }
    }
    public static class Q1UtilsObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_UTILS;
        }
    }
    public static class Q1PrivacyObject implements IQ1Object {
        public static Q1Tag getTag() {
            // The privacy holder maps to Q1Tag.Q1_CMP rather than to a tag named after privacy, so
            // filtering for privacy entries must look for Q1_CMP.
            return Q1Tag.Q1_CMP;
        }
    }

    public static class Q1U8Object implements IQ1Object {
        public static Q1Tag getTag() {
            // Q1U8Object maps to Q1Tag.Q1_UNITED; the "U8" in the class name does not appear in
            // the tag.
            return Q1Tag.Q1_UNITED;
        }
    }

    public static class Q1CustomerObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_CUSTOMER;
        }
    }

    public static class Q1OtherObject implements IQ1Object {
        public static Q1Tag getTag() {
            return Q1Tag.Q1_OTHER;
        }
    }

}
