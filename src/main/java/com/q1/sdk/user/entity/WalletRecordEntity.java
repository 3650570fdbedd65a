/*
 * Holds one wallet record: a title, a float amount, a long creation time and the isPlus flag.
 * toString prints only the title, amount and creation time.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: 钱包记录<br></br>
 */

public class WalletRecordEntity {
    /**
     * Static hook passed to PatchProxy.proxy by toString; it is never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    private float amount;
    private long createTime;
    private boolean isPlus;

    public float getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlus() {
        return isPlus;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // 补丁拦截：已被补丁接管时直接返回补丁结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 326, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // amount and createTime sit in single quotes even though they are numeric, and isPlus is
        // left out; for example, title x, amount 1.5 and createTime 100 give
        // WalletRecordEntity{title='x', amount='1.5', createTime='100'}.
        return "WalletRecordEntity{" +
                "title='" + title + '\'' +
                ", amount='" + amount + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
