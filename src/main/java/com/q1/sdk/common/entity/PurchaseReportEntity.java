/*
 * Holds the amount actually paid, as an int, and the list of RuleEntity rules that apply to it.
 * Each rule has an int threshold, a separate double threshold and a double ratio; the two
 * threshold fields are independent, and nothing keeps them equal.
 */
package com.q1.sdk.common.entity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PurchaseReportEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 实际充值金额
    private int realPay;

    // 适用规则
    private List<RuleEntity> rule;

    public int getRealPay() {
        return realPay;
    }

    /**
     * Returns the stored list itself; null until setRule is called.
     */
    public List<RuleEntity> getRule() {
        return rule;
    }

    public void setRealPay(int realPay) {
        this.realPay = realPay;
    }

    public void setRule(List<RuleEntity> rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 497, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "TouTiaoReportEntity{" + "realPay=" + realPay + ", rule=" + rule + '}';
    }

    /**
     * Static nested rule type with its own patch hook.
     */
    public static class RuleEntity {

        public static ChangeQuickRedirect changeQuickRedirect;

        public double getReportPayDouble() {
            return reportPayDouble;
        }

        public void setReportPayDouble(double reportPayDouble) {
            this.reportPayDouble = reportPayDouble;
        }

        // 阀值
        private int reportPay;

        /**
         * Held apart from reportPay: setReportPay does not update it, and setReportPayDouble does
         * not update reportPay.
         */
        private double reportPayDouble;

        // 上报比例
        private double percentage;

        public double getPercentage() {
            return percentage;
        }

        public int getReportPay() {
            return reportPay;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public void setReportPay(int reportPay) {
            this.reportPay = reportPay;
        }

        @Override
        public String toString() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 498, new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            // For reportPay 600 and percentage 0.5 this gives RuleEntity{reportPay=600,
            // percentage=0.5}.
            return "RuleEntity{" + "reportPay=" + reportPay + ", percentage=" + percentage + '}';
        }
    }
}
