/*
 * Carries a chosen province name and id between components as a Parcelable, with fields written
 * and read in the same order.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceProvinceVO implements Parcelable{
    public String provinceName;
    public String provinceId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before id. Both are strings, so only this shared ordering tells them
        // apart on read.
        dest.writeString(this.provinceName);
        dest.writeString(this.provinceId);
    }

    public ChoiceProvinceVO() {
    }

    protected ChoiceProvinceVO(Parcel in) {
        this.provinceName = in.readString();
        this.provinceId = in.readString();
    }

    public static final Creator<ChoiceProvinceVO> CREATOR = new Creator<ChoiceProvinceVO>() {
        @Override
        public ChoiceProvinceVO createFromParcel(Parcel source) {
            return new ChoiceProvinceVO(source);
        }

        @Override
        public ChoiceProvinceVO[] newArray(int size) {
            return new ChoiceProvinceVO[size];
        }
    };

    @Override
    public String toString() {
        return "ChoiceProvinceVO{" +
                "provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }
}
