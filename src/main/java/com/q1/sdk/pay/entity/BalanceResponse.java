/*
 * Holds a balance and discount query result: a list of BalanceData rows, a rebate kept as text and
 * a rule message. getRebateDouble turns the rebate text into a double, falling back to 0.0.
 * toString builds a log line. Both first ask PatchProxy.proxy and return its result when
 * isSupported is set.
 */
package com.q1.sdk.pay.entity;

import android.text.TextUtils;

import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.utils.ParseUtils;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 查询折扣信息实体类
 */
public class BalanceResponse {
    /**
     * Static redirect slot passed to PatchProxy.proxy by getRebateDouble and toString; BalanceData
     * has its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<BalanceData> data;
    /**
     * Raw text form of the rebate; getRebateDouble gives the numeric form.
     */
    private String rebate;
    private String ruleMsg;

    public List<BalanceData> getData() {
        return data;
    }

    public String getRebate() {
        return rebate;
    }

    /**
     * Gets its result in three steps: the proxy check, then an emptiness test, then parsing with
     * 0.0 passed to ParseUtils as the fallback.
     */
    public double getRebateDouble() {
        // When the returned result's flag isSupported is set, its value result replaces the computation below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 66, new Class[0], Double.TYPE);
        if (patchResult.isSupported) {
            return (double) patchResult.result;
        }
        // This default is what comes back both for a null or empty rebate and when parsing throws.
        double rebate = 0.0;
        // TextUtils.isEmpty is true for null and for "", so either case skips parsing and the
        // method yields 0.0.
        if (!TextUtils.isEmpty(this.rebate)) {
            try {
                rebate = ParseUtils.stringToDouble(this.rebate, 0.0);
            } catch (Exception e) {
                // A parse failure is reported to the SDK exception listener along with the raw
                // rebate text, and the method still returns 0.0 instead of throwing.
                Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.SERVER, "getRebate() 接口数据异常，rebateStr = " + this.rebate + "; error = " + e.toString());
            }
        }
        return rebate;
    }

    public String getRuleMsg() {
        return ruleMsg;
    }

    public void setData(List<BalanceData> data) {
        this.data = data;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setRuleMsg(String ruleMsg) {
        this.ruleMsg = ruleMsg;
    }

    @Override
    public String toString() {
        // Same proxy check as getRebateDouble, with String as the expected return type.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // The label printed is CouponBalanceResponse, not the class name, so log searches need
        // that text.
        return "CouponBalanceResponse{" +
                "rebate='" + rebate + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One deduction row; every amount is an int, and useRebates is the only double.
     */
    public static class BalanceData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int deductAmount;
        private int deductDiscount;
        private int deductThreshold;
        private int deductType;
        /**
         * useRebate (int) and useRebates (double) are separate fields, each with its own setter;
         * neither is derived from the other.
         */
        private int useRebate;
        private double useRebates;

        public int getDeductAmount() {
            return deductAmount;
        }

        public int getDeductDiscount() {
            return deductDiscount;
        }

        public int getDeductThreshold() {
            return deductThreshold;
        }

        public int getDeductType() {
            return deductType;
        }

        public int getUseRebate() {
            return useRebate;
        }

        public double getUseRebates() {
            return useRebates;
        }

        public void setDeductAmount(int deductAmount) {
            this.deductAmount = deductAmount;
        }

        public void setDeductDiscount(int deductDiscount) {
            this.deductDiscount = deductDiscount;
        }

        public void setDeductThreshold(int deductThreshold) {
            this.deductThreshold = deductThreshold;
        }

        public void setDeductType(int deductType) {
            this.deductType = deductType;
        }

        public void setUseRebate(int useRebate) {
            this.useRebate = useRebate;
        }

        public void setUseRebates(double useRebates) {
            this.useRebates = useRebates;
        }

        @Override
        public String toString() {
            // Uses BalanceData's own redirect slot, not the outer class's.
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 68, new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            return "BalanceData{" +
                    "useRebate=" + useRebate +
                    ", useRebates=" + useRebates +

                    ", deductType=" + deductType +
                    ", deductThreshold=" + deductThreshold +
                    ", deductDiscount=" + deductDiscount +
                    ", deductAmount=" + deductAmount +
                    '}';
        }
    }
}
