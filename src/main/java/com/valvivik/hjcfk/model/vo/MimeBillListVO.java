/*
 * Carries the bill type for the bill list reached from 《我的》 and moves it through an Android Parcel
 * as one int.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 《我的》账单页面跳转参数
 */

public class MimeBillListVO implements Parcelable{

    /**
     * @explain 账单类型
     */
    public int myBillType;


    public MimeBillListVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, and the constructor reads it back as the single int, so
        // the receiver sees the sender's code unchanged; a new instance holds 0.
        dest.writeInt(this.myBillType);
    }

    protected MimeBillListVO(Parcel in) {
        this.myBillType = in.readInt();
    }

    /**
     * The Android framework finds this field by its name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Creator<MimeBillListVO> CREATOR = new Creator<MimeBillListVO>() {
        @Override
        public MimeBillListVO createFromParcel(Parcel source) {
            return new MimeBillListVO(source);
        }

        @Override
        public MimeBillListVO[] newArray(int size) {
            return new MimeBillListVO[size];
        }
    };

    @Override
    public String toString() {
        return "MimeBillListVO{" +
                "myBillType=" + myBillType +
                '}';
    }
}
