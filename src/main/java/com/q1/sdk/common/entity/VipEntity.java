/*
 * Models a response with a success flag, an error code, a message, raw data text and a nested
 * ResultBean, each read and written through plain accessors. ResultBean holds int, boolean, text
 * and array values. Its toString is the only method with behaviour: it first asks the robust
 * hot-patch proxy for a replacement result, and otherwise builds a one-line description of all
 * eight fields. The outer object and its bean are linked only through setResult.
 */
package com.q1.sdk.common.entity;

import java.util.Arrays;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class VipEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String data;
    private int errorCode;
    private String message;
    /**
     * Null until setResult is called, so reading a member through getResult() on an unfilled
     * object throws NullPointerException.
     */
    private ResultBean result;
    private boolean succeed;

    /**
     * A static nested class, so a ResultBean can exist without an outer VipEntity and holds no
     * reference back to one.
     */
    public static class ResultBean {
        /**
         * A hook slot separate from the outer class's slot; toString passes this one to
         * PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private int diffAmount;
        private boolean reached;
        private String vipContactInfo;
        private int vipContactType;
        /**
         * The setter stores the caller's array reference and the getter hands the same array back,
         * so changes made through either reference are seen by both.
         */
        private int[] vipEntranceLocation;
        /**
         * An int despite the "is" in its name, so it is compared as a number and defaults to 0.
         */
        private int vipIsPreShow;
        private String vipSDKShowText;
        private String vipShowText;

        public int getDiffAmount() {
            return this.diffAmount;
        }

        public String getVipContactInfo() {
            return this.vipContactInfo;
        }

        public int getVipContactType() {
            return this.vipContactType;
        }

        public int[] getVipEntranceLocation() {
            return this.vipEntranceLocation;
        }

        public int getVipIsPreShow() {
            return this.vipIsPreShow;
        }

        public String getVipSDKShowText() {
            return this.vipSDKShowText;
        }

        public String getVipShowText() {
            return this.vipShowText;
        }

        public boolean isReached() {
            return this.reached;
        }

        public void setDiffAmount(int diffAmount) {
            this.diffAmount = diffAmount;
        }

        public void setReached(boolean reached) {
            this.reached = reached;
        }

        public void setVipContactInfo(String vipContactInfo) {
            this.vipContactInfo = vipContactInfo;
        }

        public void setVipContactType(int vipContactType) {
            this.vipContactType = vipContactType;
        }

        public void setVipEntranceLocation(int[] vipEntranceLocation) {
            this.vipEntranceLocation = vipEntranceLocation;
        }

        public void setVipIsPreShow(int vipIsPreShow) {
            this.vipIsPreShow = vipIsPreShow;
        }

        public void setVipSDKShowText(String vipSDKShowText) {
            this.vipSDKShowText = vipSDKShowText;
        }

        public void setVipShowText(String vipShowText) {
            this.vipShowText = vipShowText;
        }

        @Override
        public String toString() {
            // Lets a hot patch replace this method when one is installed
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 503, new Class[0], String.class);
            // When the proxy reports isSupported, its result is cast to String and returned in
            // place of the text built below.
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // Text fields are wrapped in single quotes and numbers are not, and null text prints
            // as 'null'. Arrays.toString renders the location array {3, 1} as [3, 1] and a null
            // array as null; plain concatenation would print only the array's identity hash.
            return "ResultBean{vipIsPreShow=" + this.vipIsPreShow + ", reached=" + this.reached + ", diffAmount=" + this.diffAmount + ", vipShowText='" + this.vipShowText + "', vipSDKShowText='" + this.vipSDKShowText + "', vipContactType=" + this.vipContactType + ", vipContactInfo='" + this.vipContactInfo + "', vipEntranceLocation=" + Arrays.toString(this.vipEntranceLocation) + '}';
        }
    }

    public String getData() {
        return this.data;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public ResultBean getResult() {
        return this.result;
    }

    public boolean isSucceed() {
        return this.succeed;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the given bean reference without copying, so later changes to that bean show through
     * getResult.
     */
    public void setResult(ResultBean resultBean) {
        this.result = resultBean;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
