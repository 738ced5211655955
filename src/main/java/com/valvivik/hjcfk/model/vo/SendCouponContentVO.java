/*
 * Carries one coupon record id between Android components as a Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发放的优惠券信息
 */

public class SendCouponContentVO implements Parcelable {

    public String recordId;     // 优惠券id

    @Override
    public String toString() {
        return "SendCouponContentVO{" +
                "recordId='" + recordId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The record id is the whole parcel payload; the Parcel constructor reads it back with
        // readString, so a null id stays null after the trip.
        dest.writeString(this.recordId);
    }

    public SendCouponContentVO() {
    }

    protected SendCouponContentVO(Parcel in) {
        this.recordId = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<SendCouponContentVO> CREATOR = new Creator<SendCouponContentVO>() {
        @Override
        public SendCouponContentVO createFromParcel(Parcel source) {
            return new SendCouponContentVO(source);
        }

        @Override
        public SendCouponContentVO[] newArray(int size) {
            return new SendCouponContentVO[size];
        }
    };
}
