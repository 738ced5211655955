/*
 * Carries a city name between Android components as a Parcelable, with a toString that prints the
 * one field.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectAddressVO implements Parcelable {

    public String cityName;

    @Override
    public String toString() {
        return "SelectAddressVO{" +
                "cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value in the parcel; the Parcel constructor reads it back with readString, so a
        // null cityName comes back as null.
        dest.writeString(this.cityName);
    }

    public SelectAddressVO() {
    }

    protected SelectAddressVO(Parcel in) {
        this.cityName = in.readString();
    }

    public static final Parcelable.Creator<SelectAddressVO> CREATOR = new Parcelable.Creator<SelectAddressVO>() {
        @Override
        public SelectAddressVO createFromParcel(Parcel source) {
            return new SelectAddressVO(source);
        }

        @Override
        public SelectAddressVO[] newArray(int size) {
            return new SelectAddressVO[size];
        }
    };
}
