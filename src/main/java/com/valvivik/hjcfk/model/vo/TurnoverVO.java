/*
 * Carries one flag, isTurnover, between Android components as a Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 判断订单是否翻台
 */
public class TurnoverVO implements Parcelable {

    /**
     * Defaults to false for an object built with the no-argument constructor.
     */
    public boolean isTurnover;

    @Override
    public String toString() {
        return "TurnoverVO{" +
                "isTurnover=" + isTurnover +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as byte 1 or 0; the Parcel constructor reads it with readByte and treats any
        // nonzero value as true, so a true flag survives the trip as true.
        dest.writeByte(this.isTurnover ? (byte) 1 : (byte) 0);
    }

    public TurnoverVO() {
    }

    protected TurnoverVO(Parcel in) {
        this.isTurnover = in.readByte() != 0;
    }

    public static final Creator<TurnoverVO> CREATOR = new Creator<TurnoverVO>() {
        @Override
        public TurnoverVO createFromParcel(Parcel source) {
            return new TurnoverVO(source);
        }

        @Override
        public TurnoverVO[] newArray(int size) {
            return new TurnoverVO[size];
        }
    };
}
