/*
 * Carries the outcome of sending a coupon, a success flag and an expiry date string, between
 * Android components as a Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SendCouponResultVO implements Parcelable {

    public boolean isSendCouponSuccess;     // 是否已发送优惠券

    public String expiryDate;               // 优惠券失效时间

    @Override
    public String toString() {
        return "SendCouponResultVO{" +
                "expiryDate='" + expiryDate + '\'' +
                ", isSendCouponSuccess=" + isSendCouponSuccess +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written before the flag byte, the reverse of the field declarations; the
        // Parcel constructor reads in this written order, and reading the flag first would misread
        // the data.
        dest.writeString(this.expiryDate);
        dest.writeByte(this.isSendCouponSuccess ? (byte) 1 : (byte) 0);
    }

    public SendCouponResultVO() {
    }

    protected SendCouponResultVO(Parcel in) {
        this.expiryDate = in.readString();
        // Any nonzero byte reads as true.
        this.isSendCouponSuccess = in.readByte() != 0;
    }

    public static final Creator<SendCouponResultVO> CREATOR = new Creator<SendCouponResultVO>() {
        @Override
        public SendCouponResultVO createFromParcel(Parcel source) {
            return new SendCouponResultVO(source);
        }

        @Override
        public SendCouponResultVO[] newArray(int size) {
            return new SendCouponResultVO[size];
        }
    };
}
