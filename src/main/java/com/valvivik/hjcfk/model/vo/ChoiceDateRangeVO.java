/*
 * Carries a start and an end date string between components as a Parcelable. No check is made that
 * start comes before end.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceDateRangeVO implements Parcelable{

    public String startData;
    public String endData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The start is written first and read first. Swapping either side alone would reverse the
        // range.
        dest.writeString(this.startData);
        dest.writeString(this.endData);
    }

    public ChoiceDateRangeVO() {
    }

    protected ChoiceDateRangeVO(Parcel in) {
        this.startData = in.readString();
        this.endData = in.readString();
    }

    public static final Creator<ChoiceDateRangeVO> CREATOR = new Creator<ChoiceDateRangeVO>() {
        @Override
        public ChoiceDateRangeVO createFromParcel(Parcel source) {
            return new ChoiceDateRangeVO(source);
        }

        @Override
        public ChoiceDateRangeVO[] newArray(int size) {
            return new ChoiceDateRangeVO[size];
        }
    };

    @Override
    public String toString() {
        return "ChoiceDateRangeVO{" +
                "endData='" + endData + '\'' +
                ", startData='" + startData + '\'' +
                '}';
    }
}
