/*
 * Carries a chosen coupon type label and its id between components as a Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseSendCouponType implements Parcelable{
    public String couponType;
    public String couponTypeId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The label goes before the id. The Parcel constructor reads them in this same order.
        dest.writeString(this.couponType);
        dest.writeString(this.couponTypeId);
    }

    public ChooseSendCouponType() {
    }

    protected ChooseSendCouponType(Parcel in) {
        this.couponType = in.readString();
        this.couponTypeId = in.readString();
    }

    public static final Creator<ChooseSendCouponType> CREATOR = new Creator<ChooseSendCouponType>() {
        @Override
        public ChooseSendCouponType createFromParcel(Parcel source) {
            return new ChooseSendCouponType(source);
        }

        @Override
        public ChooseSendCouponType[] newArray(int size) {
            return new ChooseSendCouponType[size];
        }
    };

    @Override
    public String toString() {
        return "ChooseSendCouponType{" +
                "couponType='" + couponType + '\'' +
                ", couponTypeId='" + couponTypeId + '\'' +
                '}';
    }
}
