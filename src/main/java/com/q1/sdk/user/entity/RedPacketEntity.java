/*
 * Carries the red-packet state for one campaign: payment app ids, the prize pool and wallet amount
 * as floats, a deadline as a long, display settings for a floating button, two icon strings, and
 * two lists of task types and home-page task details. The class and its nested RedPacketTasksBean
 * implement Serializable, so an instance can go through Java serialization whole. Each getter
 * returns the stored reference or value, and each setter overwrites it without checks. toString
 * joins every field into one line, nesting the lists' own string forms.
 */
package com.q1.sdk.user.entity;

import java.io.Serializable;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: 红包<br></br>
 */

public class RedPacketEntity implements Serializable {
    /**
     * Being static, this hook is skipped by Java serialization; toString passes it to
     * PatchProxy.proxy, and this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String describeUrl;
    private int redpacketid;
    private String alipayAppId;
    private String weixinAppId;
    private float prizePool;
    /**
     * Kept as a long exactly as set; nothing here converts it or compares it with the clock.
     */
    private long deadLineTime;
    private float virtualWalletAmount;
    private String redPacketExchangeH5Url;
    private int floatBtnPercentage;
    /**
     * Kept as the raw int that was received; the class gives it no meaning, and toString prints
     * the number.
     */
    private int isHomePage;
    private String iconCollapse;
    private String iconExpand;
    /**
     * Serializing an instance also writes both lists, which succeeds only when every element's
     * class is serializable; RedPacketTasksBean is, and null lists are written as null.
     */
    private List<RedPacketTasksBean> redPacketTasks;
    private List<RedPacketTaskDetailEntity> homePageTaskDetail;

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public long getDeadLineTime() {
        return deadLineTime;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public int getFloatBtnPercentage() {
        return floatBtnPercentage;
    }

    public List<RedPacketTaskDetailEntity> getHomePageTaskDetail() {
        return homePageTaskDetail;
    }

    public String getIconCollapse() {
        return iconCollapse;
    }

    public String getIconExpand() {
        return iconExpand;
    }

    public int getIsHomePage() {
        return isHomePage;
    }

    public float getPrizePool() {
        return prizePool;
    }

    public String getRedPacketExchangeH5Url() {
        return redPacketExchangeH5Url;
    }

    public List<RedPacketTasksBean> getRedPacketTasks() {
        return redPacketTasks;
    }

    public int getRedpacketid() {
        return redpacketid;
    }

    public float getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public void setDeadLineTime(long deadLineTime) {
        this.deadLineTime = deadLineTime;
    }

    public void setDescribeUrl(String describeUrl) {
        this.describeUrl = describeUrl;
    }

    public void setFloatBtnPercentage(int floatBtnPercentage) {
        this.floatBtnPercentage = floatBtnPercentage;
    }

    public void setHomePageTaskDetail(List<RedPacketTaskDetailEntity> homePageTaskDetail) {
        this.homePageTaskDetail = homePageTaskDetail;
    }

    public void setIconCollapse(String iconCollapse) {
        this.iconCollapse = iconCollapse;
    }

    public void setIconExpand(String iconExpand) {
        this.iconExpand = iconExpand;
    }

    public void setIsHomePage(int isHomePage) {
        this.isHomePage = isHomePage;
    }

    public void setPrizePool(float prizePool) {
        this.prizePool = prizePool;
    }

    public void setRedPacketExchangeH5Url(String redPacketExchangeH5Url) {
        this.redPacketExchangeH5Url = redPacketExchangeH5Url;
    }

    public void setRedPacketTasks(List<RedPacketTasksBean> redPacketTasks) {
        this.redPacketTasks = redPacketTasks;
    }

    public void setRedpacketid(int redpacketid) {
        this.redpacketid = redpacketid;
    }

    public void setVirtualWalletAmount(float virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    @Override
    public String toString() {
        // 补丁拦截：已被补丁接管时直接返回补丁结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 319, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Fields appear here in a different order from their declarations, and the home-page flag
        // is labelled IsHomePage. redPacketTasks elements have no toString of their own, so each
        // prints as its class name, an @ and a hex hash code. homePageTaskDetail elements print
        // through RedPacketTaskDetailEntity.toString, and a null list prints as null.
        return "RedPacketEntity{" +
                "describeUrl='" + describeUrl + '\'' +
                ", redpacketid=" + redpacketid +
                ", alipayAppId='" + alipayAppId + '\'' +
                ", weixinAppId='" + weixinAppId + '\'' +
                ", prizePool=" + prizePool +
                ", deadLineTime=" + deadLineTime +
                ", virtualWalletAmount=" + virtualWalletAmount +
                ", redPacketTasks=" + redPacketTasks +
                ", redPacketExchangeH5Url='" + redPacketExchangeH5Url + '\'' +
                ", floatBtnPercentage=" + floatBtnPercentage +
                ", homePageTaskDetail=" + homePageTaskDetail +
                ", IsHomePage=" + isHomePage +
                ", iconCollapse='" + iconCollapse + '\'' +
                ", iconExpand='" + iconExpand + '\'' +
                '}';
    }

    /**
     * One task type inside a red packet, read through redPacketTasks: a mode, a sort value, a type
     * id and a display name. It implements Serializable, which lets the outer entity be serialized
     * with this list filled, and it does not override toString.
     */
    public static class RedPacketTasksBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int mode;
        private int sort;
        private int typeId;
        private String typeName;

        public int getMode() {
            return mode;
        }

        public int getSort() {
            return sort;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
