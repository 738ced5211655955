/*
 * Carries a chosen province and city, each as a name and an id string, between components as a
 * Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceCityVO implements Parcelable{
    public String provinceName;
    public String provinceId;
    public String cityName;
    public String cityId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is provinceName, provinceId, cityName, cityId. All four are strings, so
        // a mismatched read order would raise no error and would only leave the values swapped.
        dest.writeString(this.provinceName);
        dest.writeString(this.provinceId);
        dest.writeString(this.cityName);
        dest.writeString(this.cityId);
    }

    public ChoiceCityVO() {
    }

    protected ChoiceCityVO(Parcel in) {
        // Reads back in the same four-string order as writeToParcel.
        this.provinceName = in.readString();
        this.provinceId = in.readString();
        this.cityName = in.readString();
        this.cityId = in.readString();
    }

    public static final Creator<ChoiceCityVO> CREATOR = new Creator<ChoiceCityVO>() {
        @Override
        public ChoiceCityVO createFromParcel(Parcel source) {
            return new ChoiceCityVO(source);
        }

        @Override
        public ChoiceCityVO[] newArray(int size) {
            return new ChoiceCityVO[size];
        }
    };

    @Override
    public String toString() {
        return "ChoiceCityVO{" +
                "cityId='" + cityId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
