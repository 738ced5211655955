/*
 * Carries the editing state of a specialty dish as a Parcelable: four flags, then the dish id and
 * name. The Parcel constructor rebuilds the fields in the order writeToParcel wrote them.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class AddSpecialtyVO implements Parcelable {
    public boolean isShowMask;
    public boolean isEdit;
    /**
     * Written and read by this name in both Parcel methods and in toString.
     */
    public boolean isOnSellz;
    public boolean isOtherDish;
    public String specialtyId;
    public String specialtyName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four booleans go out as bytes in the order isShowMask, isEdit, isOnSellz,
        // isOtherDish, followed by the two strings. Because all four flags share the same byte
        // format, reading two of them in swapped order would exchange their values without any
        // error.
        dest.writeByte(this.isShowMask ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnSellz ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOtherDish ? (byte) 1 : (byte) 0);
        dest.writeString(this.specialtyId);
        dest.writeString(this.specialtyName);
    }

    public AddSpecialtyVO() {
    }

    /**
     * Mirrors the write order exactly. Each nonzero byte becomes true.
     */
    protected AddSpecialtyVO(Parcel in) {
        this.isShowMask = in.readByte() != 0;
        this.isEdit = in.readByte() != 0;
        this.isOnSellz = in.readByte() != 0;
        this.isOtherDish = in.readByte() != 0;
        this.specialtyId = in.readString();
        this.specialtyName = in.readString();
    }

    public static final Creator<AddSpecialtyVO> CREATOR = new Creator<AddSpecialtyVO>() {
        @Override
        public AddSpecialtyVO createFromParcel(Parcel source) {
            return new AddSpecialtyVO(source);
        }

        @Override
        public AddSpecialtyVO[] newArray(int size) {
            return new AddSpecialtyVO[size];
        }
    };

    @Override
    public String toString() {
        return "AddSpecialtyVO{" +
                "isEdit=" + isEdit +
                ", isShowMask=" + isShowMask +
                ", isOnSellz=" + isOnSellz +
                ", isOtherDish=" + isOtherDish +
                ", specialtyId='" + specialtyId + '\'' +
                ", specialtyName='" + specialtyName + '\'' +
                '}';
    }
}
