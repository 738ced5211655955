/*
 * Carries seven strings about a coupon and a user (couponId, couponType, couponAmount, leastMoney,
 * userId, userType and userNum) between Android components as a Parcelable. All seven are written
 * and read in declaration order. A new field must go into writeToParcel and the Parcel constructor
 * at the same position.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SetExpiryDatetVO implements Parcelable {

    public String couponId;
    public String couponType;
    public String couponAmount;
    public String leastMoney;
    public String userId;
    public String userType;
    public String userNum;

    @Override
    public String toString() {
        return "SetExpiryDatetVO{" +
                "couponAmount='" + couponAmount + '\'' +
                ", couponId='" + couponId + '\'' +
                ", couponType='" + couponType + '\'' +
                ", leastMoney='" + leastMoney + '\'' +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", userNum='" + userNum + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value goes through writeString, which also accepts null; since every field is a
        // String, reordering here would not fail but would hand values to the wrong fields on
        // reading.
        dest.writeString(this.couponId);
        dest.writeString(this.couponType);
        dest.writeString(this.couponAmount);
        dest.writeString(this.leastMoney);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
        dest.writeString(this.userNum);
    }

    public SetExpiryDatetVO() {
    }

    protected SetExpiryDatetVO(Parcel in) {
        this.couponId = in.readString();
        this.couponType = in.readString();
        this.couponAmount = in.readString();
        this.leastMoney = in.readString();
        this.userId = in.readString();
        this.userType = in.readString();
        this.userNum = in.readString();
    }

    public static final Creator<SetExpiryDatetVO> CREATOR = new Creator<SetExpiryDatetVO>() {
        @Override
        public SetExpiryDatetVO createFromParcel(Parcel source) {
            return new SetExpiryDatetVO(source);
        }

        @Override
        public SetExpiryDatetVO[] newArray(int size) {
            return new SetExpiryDatetVO[size];
        }
    };
}
