/*
 * Carries a pay result between Android components as a Parcelable: a local code, a server code, a
 * message and a hasDispatch flag. writeToParcel writes message, code and the flag in that order,
 * and the Parcel constructor reads them back in the same order, so the two must change together.
 * Both writeToParcel and CREATOR.createFromParcel let PatchProxy.proxy take over when isSupported
 * is set.
 */
package com.q1.sdk.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class FreeBo implements Parcelable {
    /**
     * Static slot that CREATOR and writeToParcel hand to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Builds instances through the Parcel constructor unless the check result's flag isSupported is set.
     */
    public static final Creator<FreeBo> CREATOR = new Creator<FreeBo>() {
        @Override
        public FreeBo createFromParcel(Parcel in) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 71, new Class[]{Parcel.class}, FreeBo.class);
            if (patchResult.isSupported) {
                return (FreeBo) patchResult.result;
            }
            return new FreeBo(in);
        }

        @Override
        public FreeBo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable arrays expect.
            return new FreeBo[size];
        }
    };
    private int localCode;          // SDK的编码
    private int code;               // 接口返回的编码
    private String message;         // 接口返回的信息

    /**
     * Starts false in every constructor except the Parcel one, which restores it from the stored
     * byte.
     */
    private boolean hasDispatch;


    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public FreeBo(int localCode, int code, String message) {
        this.message = message;
        this.code = code;
        this.localCode = localCode;
    }

    public FreeBo() {
    }

    /**
     * Reads in the same order that writeToParcel writes; any mismatch would shift every later
     * value.
     */
    public FreeBo(Parcel in) {
        this.message = in.readString();
        this.code = in.readInt();
        this.hasDispatch = in.readByte() != 0;
    }

    public int getCode() {
        return code;
    }

    public int getLocalCode() {
        return localCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHasDispatch() {
        return hasDispatch;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHasDispatch(boolean hasDispatch) {
        this.hasDispatch = hasDispatch;
    }

    public void setLocalCode(int localCode) {
        this.localCode = localCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 70, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.message);
        dest.writeInt(this.code);
        // Stored as byte 1 or 0; the Parcel constructor treats any nonzero byte as true.
        dest.writeByte(this.hasDispatch ? (byte) 1 : (byte) 0);
    }
}
