/*
 * Serializable summary of recharges: a count and a double total, both starting at zero.
 */
package com.q1.sdk.common.entity;

import java.io.Serializable;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayReportEntity implements Serializable {


    public static ChangeQuickRedirect changeQuickRedirect;
    // 充值笔数
    private int reportCount = 0;

    // 充值总金额
    private double totalMoney = 0D;

    /**
     * Kept fixed so serialized instances stay readable while this value is unchanged; changing it
     * makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 5755103112224129984L;

    public int getReportCount() {
        return reportCount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * Replaces the stored total; nothing in this class adds to it.
     */
    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }


    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A fresh instance prints PayReportEntity{reportCount=0, totalMoney=0.0}.
        return "PayReportEntity{" + "reportCount=" + reportCount + ", totalMoney=" + totalMoney + '}';
    }
}
