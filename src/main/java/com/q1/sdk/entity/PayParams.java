/*
 * Payment order data passed between Android components as a Parcelable. writeToParcel writes every
 * public field in a fixed order, and CREATOR reads them back in that same order into a fresh
 * instance. Callers set the public fields directly, and nothing here validates or derives them;
 * coinNum, for example, is only stored and never computed from money and ratio.
 */
package com.q1.sdk.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Silences the lint check that a Parcelable declares CREATOR; the CREATOR field below does exist.
 */
@SuppressLint("ParcelCreator")
public class PayParams implements Parcelable {
    public int serverId;//服务器Id
    public String userId;//用户Id
    public String roleId;//角色Id
    public String money;//充值金额
    public String currencyType;//货币类型

    public String orderItem;//道具类型
    public String orderNo;//订单号
    public String orderSign;//订单Sign

    public String developerPayload = "";//透传字段
    public long couponID;//代金劵
    public int deductionAmount;//可抵用金额

    public String notifyurl;//支付状态通知的url

    /**
     * Defaults to 1 for instances made with new; a parcel read replaces it with whatever value was
     * written.
     */
    public int buyNum = 1;//购买数量

    public String productId;//商品ID
    public String productName;//商品名称
    public String productDesc;//商品描述
    public int ratio;         //游戏游戏充值比例
    public int coinNum;      //元宝（充值金额 * 游戏充值比例）充值后显示，以及游戏充值数值
    public String serverName; //服务器名称
    public String roleName; //角色名称
    public int roleLevel; //角色等级
    public String payNotifyUrl; //回调地址
    public String vip;//vip等级
    public String extension;//透传参数
    public String channelOrderID;//渠道订单号
    public int state;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with createFromParcel. For example, currencyType is written
        // after developerPayload, not where it is declared. Reordering either side without the
        // other makes later reads land on the wrong fields or types.
        dest.writeInt(serverId);
        dest.writeString(userId);
        dest.writeString(roleId);
        dest.writeString(money);
        dest.writeString(orderItem);
        dest.writeString(orderNo);
        dest.writeString(orderSign);
        dest.writeString(developerPayload);
        dest.writeString(currencyType);
        dest.writeLong(couponID);
        dest.writeInt(deductionAmount);
        dest.writeString(notifyurl);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeInt(ratio);
        dest.writeInt(buyNum);
        dest.writeInt(coinNum);
        dest.writeString(serverName);
        dest.writeString(roleName);
        dest.writeInt(roleLevel);
        dest.writeString(payNotifyUrl);
        dest.writeString(vip);
        dest.writeString(extension);
        dest.writeString(channelOrderID);
        // state is written last, so any field added here must also be read at the matching point
        // in createFromParcel.
        dest.writeInt(state);
    }

    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel source) {
            // Field initializers run first, and then every value, including developerPayload and
            // buyNum, is replaced by the parceled one.
            PayParams ret = new PayParams();
            ret.serverId = source.readInt();
            ret.userId = source.readString();
            ret.roleId = source.readString();
            ret.money = source.readString();
            ret.orderItem = source.readString();
            ret.orderNo = source.readString();
            ret.orderSign = source.readString();
            ret.developerPayload = source.readString();
            ret.currencyType = source.readString();
            ret.couponID = source.readLong();
            ret.deductionAmount = source.readInt();
            ret.notifyurl = source.readString();
            ret.productId = source.readString();
            ret.productName = source.readString();
            ret.productDesc = source.readString();
            ret.ratio = source.readInt();
            ret.buyNum = source.readInt();
            ret.coinNum = source.readInt();
            ret.serverName = source.readString();
            ret.roleName = source.readString();
            ret.roleLevel = source.readInt();
            ret.payNotifyUrl = source.readString();
            ret.vip = source.readString();
            ret.extension = source.readString();
            ret.channelOrderID = source.readString();
            ret.state = source.readInt();
            return ret;
        }

        @Override
        public PayParams[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new PayParams[size];
        }
    };
}
