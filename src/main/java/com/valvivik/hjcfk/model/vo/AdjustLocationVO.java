/*
 * Holds a map coordinate as two strings and passes it between components as a Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class AdjustLocationVO implements Parcelable {
    public String latitude;
    public String longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written before latitude, the reverse of the field declaration order. The
        // constructor reads longitude first to match, so the two methods must change together.
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
    }

    public AdjustLocationVO() {
    }

    protected AdjustLocationVO(Parcel in) {
        // Reads in the same longitude-then-latitude order used by writeToParcel.
        this.longitude = in.readString();
        this.latitude = in.readString();
    }

    public static final Creator<AdjustLocationVO> CREATOR = new Creator<AdjustLocationVO>() {
        @Override
        public AdjustLocationVO createFromParcel(Parcel source) {
            return new AdjustLocationVO(source);
        }

        @Override
        public AdjustLocationVO[] newArray(int size) {
            return new AdjustLocationVO[size];
        }
    };

    @Override
    public String toString() {
        return "AdjustLocationVO{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
