/*
 * Holds the details shown on the platform delivery page (address, ordinal, user phone, meal time,
 * fee and order number), all as strings, and passes them through an Android Parcel. writeToParcel
 * starts with ordinal and writes distriAddress fourth, and the Parcel constructor reads the values
 * in exactly that order. Because every value is a string, a mismatch between the two orders would
 * not fail; it would put, for example, the phone number into the address field.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 平台配送页面信息
 */
public class PlantformDistriVO implements Parcelable{
    /**
     * @explain 配送地址
     */
    public String distriAddress;

    /**
     * @explain 序号
     */
    public String ordinal;
    /**
     * @explain 用户电话
     */
    public String userPhone;

    /**
     * @explain 用餐时间
     */
    public String mealTime;

    /**
     * @explain 平台配送费用
     */
    public String kitchenDistriFee;
    /**
     * @explain 订单编号
     */
    public String orderNo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fee is kept as a string, so its text passes through unchanged with no numeric
        // rounding.
        dest.writeString(this.ordinal);
        dest.writeString(this.userPhone);
        dest.writeString(this.mealTime);
        dest.writeString(this.distriAddress);
        dest.writeString(this.kitchenDistriFee);
        dest.writeString(this.orderNo);
    }

    public PlantformDistriVO() {
    }

    protected PlantformDistriVO(Parcel in) {
        // Must mirror writeToParcel line for line: ordinal, userPhone, mealTime, distriAddress,
        // kitchenDistriFee, orderNo.
        this.ordinal = in.readString();
        this.userPhone = in.readString();
        this.mealTime = in.readString();
        this.distriAddress = in.readString();
        this.kitchenDistriFee = in.readString();
        this.orderNo = in.readString();
    }

    public static final Creator<PlantformDistriVO> CREATOR = new Creator<PlantformDistriVO>() {
        @Override
        public PlantformDistriVO createFromParcel(Parcel source) {
            return new PlantformDistriVO(source);
        }

        @Override
        public PlantformDistriVO[] newArray(int size) {
            return new PlantformDistriVO[size];
        }
    };

    @Override
    public String toString() {
        // Prints in declaration order, not parcel order; serialization is unaffected.
        return "PlantformDistriVO{" +
                "distriAddress='" + distriAddress + '\'' +
                ", ordinal='" + ordinal + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", mealTime='" + mealTime + '\'' +
                ", kitchenDistriFee='" + kitchenDistriFee + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
