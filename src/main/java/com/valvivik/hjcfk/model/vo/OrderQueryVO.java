/*
 * Carries the phone-number tail for the order query page and moves it through an Android Parcel as
 * one string.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain  订单查询页面跳转参数
 */
public class OrderQueryVO implements Parcelable{
    /**
     * @explain   手机尾号
     */
    public String phoneTail;


    public OrderQueryVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as a string, so leading zeros are kept: "0123" comes back as "0123".
        dest.writeString(this.phoneTail);
    }

    protected OrderQueryVO(Parcel in) {
        // Reads back the single string written above; a null written there comes back as null.
        this.phoneTail = in.readString();
    }

    public static final Creator<OrderQueryVO> CREATOR = new Creator<OrderQueryVO>() {
        @Override
        public OrderQueryVO createFromParcel(Parcel source) {
            return new OrderQueryVO(source);
        }

        @Override
        public OrderQueryVO[] newArray(int size) {
            return new OrderQueryVO[size];
        }
    };

    @Override
    public String toString() {
        return "OrderQueryVO{" +
                "phoneTail='" + phoneTail + '\'' +
                '}';
    }
}
