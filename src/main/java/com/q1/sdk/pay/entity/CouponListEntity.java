/*
 * Holds one coupon entry: an id, a name, deduction and limit amounts as ints, begin and end times
 * as unparsed strings, a canUse value kept as an int, validity text and a maximum-deduction
 * string. It can be built whole through the nine-argument constructor, or built empty and filled
 * by setters. toString asks PatchProxy.proxy first and otherwise prints a subset of the fields.
 */
package com.q1.sdk.pay.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 查询卡券列表实体类
 */
public class CouponListEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int couponID;
    private String couponName;
    private int deductionAmount;
    private int limitAmount;
    /**
     * The times stay as text; nothing here parses or compares them.
     */
    private String beginTime;
    private String endTime;
    /**
     * An int rather than a boolean, so the caller decides which values mean usable.
     */
    private int canUse;
    private String exPlain;   //有效期说明
    private String maxDeductAmountStr;//	券最大抵扣金额

    /**
     * Arguments follow the field order; swapping deductionAmount and limitAmount, both ints, would
     * still compile.
     */
    public CouponListEntity(int couponID, String couponName, int deductionAmount, int limitAmount, String beginTime, String endTime, int canUse, String exPlain, String maxDeductAmountStr) {
        this.couponID = couponID;
        this.couponName = couponName;
        this.deductionAmount = deductionAmount;
        this.limitAmount = limitAmount;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.canUse = canUse;
        this.exPlain = exPlain;
        this.maxDeductAmountStr = maxDeductAmountStr;
    }

    /**
     * Leaves every int at 0 and every String null until the setters run.
     */
    public CouponListEntity() {}

    public String getBeginTime() {
        return beginTime;
    }

    public int getCanUse() {
        return canUse;
    }

    public int getCouponID() {
        return couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getDeductionAmount() {
        return deductionAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExPlain() {
        return exPlain;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public String getMaxDeductAmountStr() {
        return maxDeductAmountStr;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public void setCouponID(int couponID) {
        this.couponID = couponID;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setDeductionAmount(int deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExPlain(String exPlain) {
        this.exPlain = exPlain;
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setMaxDeductAmountStr(String maxDeductAmountStr) {
        this.maxDeductAmountStr = maxDeductAmountStr;
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 69, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Prints seven fields, using the key CanUse with a capital C; exPlain and
        // maxDeductAmountStr are left out.
        return "CouponListEntity{" +
                "couponID=" + couponID +
                ", couponName='" + couponName + '\'' +
                ", deductionAmount=" + deductionAmount +
                ", limitAmount=" + limitAmount +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", CanUse=" + canUse +
                '}';
    }
}
