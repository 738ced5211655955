/*
 * Carries combo editing state between components as a Parcelable. It holds two flags, an id, a
 * daily volume and a name, and the Parcel constructor reads them back in the order writeToParcel
 * wrote them.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class AddComboVO implements Parcelable{
    public String comboId;//套餐ID
    public boolean isEdit=false;
    public boolean isOnSell=false;
    /**
     * The default of 2 applies only to the no-argument constructor. The Parcel constructor
     * overwrites it with whatever volume was written.
     */
    public int volume=2;//每天的限量数
    public String comboName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is isEdit, isOnSell, comboId, volume, comboName. The Parcel constructor
        // below follows the same order.
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnSell ? (byte) 1 : (byte) 0);
        dest.writeString(this.comboId);
        dest.writeInt(this.volume);
        dest.writeString(this.comboName);
    }

    public AddComboVO() {
    }

    /**
     * A read out of this order would shift every later value. For example, reading volume before
     * comboId would consume the string as an int.
     */
    protected AddComboVO(Parcel in) {
        this.isEdit = in.readByte() != 0;
        this.isOnSell = in.readByte() != 0;
        this.comboId = in.readString();
        this.volume = in.readInt();
        this.comboName = in.readString();
    }

    public static final Creator<AddComboVO> CREATOR = new Creator<AddComboVO>() {
        @Override
        public AddComboVO createFromParcel(Parcel source) {
            return new AddComboVO(source);
        }

        @Override
        public AddComboVO[] newArray(int size) {
            return new AddComboVO[size];
        }
    };

    @Override
    public String toString() {
        return "AddComboVO{" +
                "comboId='" + comboId + '\'' +
                ", isEdit=" + isEdit +
                ", isOnSell=" + isOnSell +
                ", volume=" + volume +
                ", comboName='" + comboName + '\'' +
                '}';
    }
}
