/*
 * Mutable, serializable description of one recharge option: its type, whether it is recommended
 * and with what tip text, an official-tips value held as int, and whether its entry is expanded.
 */
package com.q1.sdk.common.entity;

import java.io.Serializable;

import robust.ChangeQuickRedirect;

public class PayEntity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as an int rather than a boolean; 0 until setIsRecommended is called.
     */
    private int isRecommended;

    // 推荐说明内容
    private String recommendTips;

    // 充值类型
    private int type;

    private int useOfficialTips;

    // 是否展开
    private boolean isExpanded = false;

    public int getIsRecommended() {
        return isRecommended;
    }

    public String getRecommendTips() {
        return recommendTips;
    }

    public int getType() {
        return type;
    }

    public int getUseOfficialTips() {
        return useOfficialTips;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * The setter drops the "is" prefix, so setExpanded pairs with isExpanded; the flag starts
     * false.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setIsRecommended(int isRecommended) {
        this.isRecommended = isRecommended;
    }

    public void setRecommendTips(String recommendTips) {
        this.recommendTips = recommendTips;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUseOfficialTips(int useOfficialTips) {
        this.useOfficialTips = useOfficialTips;
    }
}
