/*
 * Carries one coupon choice as five string fields and makes it a Parcelable so it can move between
 * Android components: writeToParcel flattens the fields, and the Parcel constructor, reached
 * through CREATOR, rebuilds them in the same order.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseSendCouponTypeVO implements Parcelable {

    /**
     * 优惠券金额
     */
    public String couponAmount;

    /**
     * 优惠券ID
     */
    public String couponId;

    /**
     * 返券对象
     */
    public String userType;

    /**
     * 优惠券类型
     */
    public String couponType;

    /**
     * 最小消费
     */
    public String leastMoney;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order couponId, userType, couponType, couponAmount,
        // leastMoney, which is not the order they are declared in. The Parcel constructor reads
        // them back in exactly this order, so adding or moving a field means changing both places
        // the same way, or values land in the wrong fields.
        dest.writeString(this.couponId);
        dest.writeString(this.userType);
        dest.writeString(this.couponType);
        dest.writeString(this.couponAmount);
        dest.writeString(this.leastMoney);
    }

    public ChooseSendCouponTypeVO() {
    }

    /**
     * Reads the strings by position, mirroring writeToParcel; a field that was null when written
     * comes back as null.
     */
    protected ChooseSendCouponTypeVO(Parcel in) {
        this.couponId = in.readString();
        this.userType = in.readString();
        this.couponType = in.readString();
        this.couponAmount = in.readString();
        this.leastMoney = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<ChooseSendCouponTypeVO> CREATOR = new Parcelable.Creator<ChooseSendCouponTypeVO>() {
        @Override
        public ChooseSendCouponTypeVO createFromParcel(Parcel source) {
            return new ChooseSendCouponTypeVO(source);
        }

        @Override
        public ChooseSendCouponTypeVO[] newArray(int size) {
            return new ChooseSendCouponTypeVO[size];
        }
    };

    @Override
    public String toString() {
        return "ChooseSendCouponTypeVO{" +
                "couponAmount='" + couponAmount + '\'' +
                ", couponId='" + couponId + '\'' +
                ", userType='" + userType + '\'' +
                ", couponType='" + couponType + '\'' +
                ", leastMoney='" + leastMoney + '\'' +
                '}';
    }
}
