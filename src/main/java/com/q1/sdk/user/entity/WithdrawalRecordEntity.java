/*
 * Holds one withdrawal record as set through its setters: the apply time as a long, the amount as
 * text, the status as both text and an int code, and a free remark. toString builds a one-line
 * summary unless PatchProxy supplies the string.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WithdrawalRecordEntity {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Stored exactly as given; this class applies no unit or conversion to it.
     */
    private long applyTime;
    /**
     * Kept as a String, so any number formatting comes from whoever calls setAmount.
     */
    private String amount;
    private String withdrawStatus;
    private int withdrawStatusCode;
    private String remark;
    
    public String getAmount() {
        return amount;
    }
    
    public long getApplyTime() {
        return applyTime;
    }
    
    public Object getRemark() {
        return remark;
    }
    
    public String getWithdrawStatus() {
        return withdrawStatus;
    }
    
    public int getWithdrawStatusCode() {
        return withdrawStatusCode;
    }
    
    public void setAmount(String amount) {
        this.amount = amount;
    }
    
    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }
    
    public void setWithdrawStatusCode(int withdrawStatusCode) {
        this.withdrawStatusCode = withdrawStatusCode;
    }
    
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 329, new Class[] {}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        // The summary wraps applyTime and remark in single quotes but leaves amount and
        // withdrawStatus unquoted, and a null text field prints as null.
        return "WithdrawalRecordEntity{" +
                       "applyTime='" + applyTime + '\'' +
                       ", amount=" + amount +
                       ", withdrawStatus=" + withdrawStatus +
                       ", remark='" + remark + '\'' +
                       '}';
    }
}
