/*
 * Passes two flags, hide-title and today, to the dishes-to-cook view through an Android Parcel,
 * each as one byte.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class NeedCookDishVO implements Parcelable {

    /**
     * Both flags are false on a new instance, whereas the same-named flags in OrderListVO start as
     * true.
     */
    public boolean isHideTitle;
    public boolean isToday;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isHideTitle is written before isToday and read back in that order; since both are single
        // bytes, swapping either side would silently exchange the two flags.
        dest.writeByte(this.isHideTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
    }

    public NeedCookDishVO() {
    }

    protected NeedCookDishVO(Parcel in) {
        this.isHideTitle = in.readByte() != 0;
        this.isToday = in.readByte() != 0;
    }

    public static final Creator<NeedCookDishVO> CREATOR = new Creator<NeedCookDishVO>() {
        @Override
        public NeedCookDishVO createFromParcel(Parcel source) {
            return new NeedCookDishVO(source);
        }

        @Override
        public NeedCookDishVO[] newArray(int size) {
            return new NeedCookDishVO[size];
        }
    };

    @Override
    public String toString() {
        return "NeedCookDishVO{" +
                "isHideTitle=" + isHideTitle +
                ", isToday=" + isToday +
                '}';
    }
}
