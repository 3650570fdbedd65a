/*
 * Holds recharge limit settings: a date limit string, two integer types and a list of RulesBean
 * entries, each pairing a recharge amount with a recharge count. The outer toString prints the
 * list through List.toString, which calls RulesBean.toString on each element.
 */
package com.q1.sdk.common.entity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayRechargeEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 充值限制时间
    private String dateLimit;

    private int type;

    private int statType;

    // 限制条件信息
    private List<RulesBean> rules;

    public String getDateLimit() {
        return dateLimit;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public int getStatType() {
        return statType;
    }

    public int getType() {
        return type;
    }

    public void setDateLimit(String dateLimit) {
        this.dateLimit = dateLimit;
    }

    /**
     * The list is kept by reference, so changes made to it after setRules show through getRules
     * and toString.
     */
    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public void setStatType(int statType) {
        this.statType = statType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A null list prints as rules=null and an empty one as rules=[].
        return "PayRechargeEntity{" + "dateLimit=" + dateLimit + ", type=" + type + ", rules=" + rules + '}';
    }


    /**
     * Static nested type with its own patch hook, so instances need no outer PayRechargeEntity.
     */
    public static class RulesBean {

        public static ChangeQuickRedirect changeQuickRedirect;
        // 充值金额
        private double payTotalDouble;

        // 充值次数
        private int numberOfReport;

        public int getNumberOfReport() {
            return numberOfReport;
        }

        public double getPayTotalDouble() {
            return payTotalDouble;
        }

        public void setNumberOfReport(int numberOfReport) {
            this.numberOfReport = numberOfReport;
        }

        public void setPayTotalDouble(double payTotalDouble) {
            this.payTotalDouble = payTotalDouble;
        }

        @Override
        public String toString() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            // Doubles print in Java's default form, e.g. payTotalDouble 100 and numberOfReport 2
            // give RulesBean{payTotalDouble=100.0, numberOfReport=2}.
            return "RulesBean{" + "payTotalDouble=" + payTotalDouble + ", numberOfReport=" + numberOfReport + '}';
        }
    }
}
