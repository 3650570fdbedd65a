/*
 * Describes a single red-packet task record: two ids, a type, name, image and description strings,
 * an amount as a double, and int status, sort and mode values. Only the implicit no-argument
 * constructor exists, so every field starts at null or zero until its setter runs, and toString
 * lists all eleven fields. RedPacketEntity holds these in its homePageTaskDetail list and prints
 * them through this toString.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class RedPacketTaskDetailEntity {
    /**
     * Static hook given to PatchProxy.proxy in toString; this class never sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int recordId;
    private int type;
    private String name;
    private String image;
    /**
     * Stored as a double, unlike the float amounts in RedPacketEntity and WalletRecordEntity, so a
     * value such as 0.1 keeps double precision.
     */
    private double amount;
    private String desc;
    private int status;
    private int sort;
    private int typeId;
    private String typeName;
    private int mode;

    public double getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        // 补丁拦截：已被补丁接管时直接返回补丁结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Strings are quoted and numbers are not; for example, recordId 7 on an otherwise fresh
        // instance yields RedPacketTaskDetailEntity{recordId=7, type=0, name='null', ...}.
        return "RedPacketTaskDetailEntity{" +
                "recordId=" + recordId +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", amount=" + amount +
                ", desc='" + desc + '\'' +
                ", status=" + status +
                ", sort=" + sort +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", mode=" + mode +
                '}';
    }
}
