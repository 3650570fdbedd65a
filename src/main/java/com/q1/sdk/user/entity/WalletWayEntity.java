/*
 * Describes the wallet withdrawal options: the wallet balance as a string, one account holder each
 * for WeChat and Alipay withdrawal, and a list of TypeListBean entries, each with an amount, mode,
 * type id and type name. The outer class and all three nested classes are plain holders with no
 * checks. Only the outer class overrides toString, so the nested beans print in Object's default
 * form when the outer dump includes them.
 */
package com.q1.sdk.user.entity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: 钱包提现方式<br></br>
 */

public class WalletWayEntity {
    /**
     * Static hook passed to PatchProxy.proxy by toString; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as a String, whereas RedPacketEntity keeps virtualWalletAmount as a float, so
     * arithmetic needs parsing first and the caller must handle a null or non-numeric value.
     */
    private String virtualWalletAmount;
    private WithdrawWeChatBean withdrawWeChat;
    private WithdrawAlipayBean withdrawAlipay;
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public String getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public WithdrawAlipayBean getWithdrawAlipay() {
        return withdrawAlipay;
    }

    public WithdrawWeChatBean getWithdrawWeChat() {
        return withdrawWeChat;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public void setVirtualWalletAmount(String virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public void setWithdrawAlipay(WithdrawAlipayBean withdrawAlipay) {
        this.withdrawAlipay = withdrawAlipay;
    }

    public void setWithdrawWeChat(WithdrawWeChatBean withdrawWeChat) {
        this.withdrawWeChat = withdrawWeChat;
    }

    @Override
    public String toString() {
        // 补丁拦截：已被补丁接管时直接返回补丁结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 327, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // withdrawWeChat, withdrawAlipay and each typeList element print as their class name, an @
        // and a hex hash code, for example WalletWayEntity$WithdrawWeChatBean@ followed by hex
        // digits; null members print as null.
        return "WalletWayEntity{" +
                "withdrawWeChat=" + withdrawWeChat +
                ", withdrawAlipay=" + withdrawAlipay +
                ", typeList=" + typeList +
                ", virtualWalletAmount='" + virtualWalletAmount + '\'' +
                '}';
    }

    /**
     * Wraps only the WeChat account string; WithdrawAlipayBean below has the same shape but is a
     * separate type.
     */
    public static class WithdrawWeChatBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    public static class WithdrawAlipayBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    public static class TypeListBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private double amount;
        private int mode;
        private int typeId;
        private String typeName;

        public double getAmount() {
            return amount;
        }

        public int getMode() {
            return mode;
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

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
