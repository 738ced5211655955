/*
 * Holds the order number passed to the delivery-detail page and moves it through an Android Parcel
 * as a single string; CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 配送详情页面传递vo
 */
public class DistriDetailVO implements Parcelable{
    public String  orderNo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only orderNo is written; a null order number is written as null and read back as null by
        // the constructor.
        dest.writeString(this.orderNo);
    }

    public DistriDetailVO() {
    }

    protected DistriDetailVO(Parcel in) {
        this.orderNo = in.readString();
    }

    public static final Creator<DistriDetailVO> CREATOR = new Creator<DistriDetailVO>() {
        @Override
        public DistriDetailVO createFromParcel(Parcel source) {
            return new DistriDetailVO(source);
        }

        @Override
        public DistriDetailVO[] newArray(int size) {
            return new DistriDetailVO[size];
        }
    };

    @Override
    public String toString() {
        // Used for logging; prints orderNo in quotes, or the word null.
        return "DistriDetailVO{" +
                "orderNo='" + orderNo + '\'' +
                '}';
    }
}
