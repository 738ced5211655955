/*
 * Carries a single flag, isOther, between Android components as a Parcelable; the flag is written
 * as one byte and read back in the Parcel constructor.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ReorderDishesVO implements Parcelable {

    public boolean isOther;

    @Override
    public String toString() {
        return "ReorderDishesVO{" +
                "isOther=" + isOther +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as byte 1 or 0; the reader in the Parcel constructor treats any nonzero byte as
        // true, so both sides must keep using a single byte.
        dest.writeByte(this.isOther ? (byte) 1 : (byte) 0);
    }

    public ReorderDishesVO() {
    }

    protected ReorderDishesVO(Parcel in) {
        this.isOther = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ReorderDishesVO> CREATOR = new Parcelable.Creator<ReorderDishesVO>() {
        @Override
        public ReorderDishesVO createFromParcel(Parcel source) {
            return new ReorderDishesVO(source);
        }

        @Override
        public ReorderDishesVO[] newArray(int size) {
            return new ReorderDishesVO[size];
        }
    };
}
