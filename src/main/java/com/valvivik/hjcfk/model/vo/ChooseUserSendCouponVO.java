/*
 * Carries a coupon chosen for sending to users as a Parcelable: its id, the user type, the coupon
 * type, the amount and the minimum spend, all as strings.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseUserSendCouponVO implements Parcelable {
    public String couponId;
    public String userType;
    public String couponType;
    /**
     * The amount is kept as a string, and nothing here parses or validates it.
     */
    public String couponAmount;
    public String leastMoney;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five fields are strings written in declaration order. The Parcel constructor must
        // read them in this same order, because a shift would place, for example, the amount into
        // leastMoney without any error.
        dest.writeString(this.couponId);
        dest.writeString(this.userType);
        dest.writeString(this.couponType);
        dest.writeString(this.couponAmount);
        dest.writeString(this.leastMoney);
    }

    public ChooseUserSendCouponVO() {
    }

    /**
     * Reads the five strings back in the order they were written.
     */
    protected ChooseUserSendCouponVO(Parcel in) {
        this.couponId = in.readString();
        this.userType = in.readString();
        this.couponType = in.readString();
        this.couponAmount = in.readString();
        this.leastMoney = in.readString();
    }

    public static final Creator<ChooseUserSendCouponVO> CREATOR = new Creator<ChooseUserSendCouponVO>() {
        @Override
        public ChooseUserSendCouponVO createFromParcel(Parcel source) {
            return new ChooseUserSendCouponVO(source);
        }

        @Override
        public ChooseUserSendCouponVO[] newArray(int size) {
            return new ChooseUserSendCouponVO[size];
        }
    };

    @Override
    public String toString() {
        return "ChooseUserSendCouponVO{" +
                "couponAmount='" + couponAmount + '\'' +
                ", couponId='" + couponId + '\'' +
                ", userType='" + userType + '\'' +
                ", couponType='" + couponType + '\'' +
                ", leastMoney='" + leastMoney + '\'' +
                '}';
    }
}
