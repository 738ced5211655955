/*
 * Carries a chosen coupon's id, type, amount and minimum spend as a Parcelable. It has the same
 * shape as ChooseUserSendCouponVO but without the user type.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseUserTypeVO implements Parcelable{
    public String couponId;
    public String couponType;
    public String couponAmount;
    public String leastMoney;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in declaration order. The constructor reads them back in
        // that order, and dropping or reordering one would shift the ones after it.
        dest.writeString(this.couponId);
        dest.writeString(this.couponType);
        dest.writeString(this.couponAmount);
        dest.writeString(this.leastMoney);
    }

    public ChooseUserTypeVO() {
    }

    protected ChooseUserTypeVO(Parcel in) {
        this.couponId = in.readString();
        this.couponType = in.readString();
        this.couponAmount = in.readString();
        this.leastMoney = in.readString();
    }

    public static final Creator<ChooseUserTypeVO> CREATOR = new Creator<ChooseUserTypeVO>() {
        @Override
        public ChooseUserTypeVO createFromParcel(Parcel source) {
            return new ChooseUserTypeVO(source);
        }

        @Override
        public ChooseUserTypeVO[] newArray(int size) {
            return new ChooseUserTypeVO[size];
        }
    };

    @Override
    public String toString() {
        return "ChooseUserTypeVO{" +
                "couponAmount='" + couponAmount + '\'' +
                ", couponId='" + couponId + '\'' +
                ", couponType='" + couponType + '\'' +
                ", leastMoney='" + leastMoney + '\'' +
                '}';
    }
}
