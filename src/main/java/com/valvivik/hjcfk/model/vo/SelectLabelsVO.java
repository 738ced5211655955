/*
 * Carries the settings for a label selection between Android components as a Parcelable: a label
 * array, a label type, a maximum count, a title and a fromActivity string. The parcel order
 * differs from the field order, so writeToParcel and the Parcel constructor must be changed
 * together.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 选择标签
 */
public class SelectLabelsVO implements Parcelable {

    public String[] featureArr;
    public int lableType;
    public int maxLableNum;
    public String title;
    public String fromActivity;

    @Override
    public String toString() {
        return "SelectLabelsVO{" +
                "featureArr=" + Arrays.toString(featureArr) +
                ", lableType=" + lableType +
                ", maxLableNum=" + maxLableNum +
                ", title='" + title + '\'' +
                ", fromActivity='" + fromActivity + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both ints go first, then title, array and fromActivity, and the Parcel constructor reads
        // in exactly this sequence.
        dest.writeInt(this.lableType);
        dest.writeInt(this.maxLableNum);
        dest.writeString(this.title);
        // A null featureArr is written as a null array and createStringArray returns null for it,
        // so readers must allow a null array.
        dest.writeStringArray(this.featureArr);
        dest.writeString(this.fromActivity);
    }

    public SelectLabelsVO() {
    }

    protected SelectLabelsVO(Parcel in) {
        this.lableType = in.readInt();
        this.maxLableNum = in.readInt();
        this.title = in.readString();
        this.featureArr = in.createStringArray();
        this.fromActivity = in.readString();
    }

    public static final Creator<SelectLabelsVO> CREATOR = new Creator<SelectLabelsVO>() {
        @Override
        public SelectLabelsVO createFromParcel(Parcel source) {
            return new SelectLabelsVO(source);
        }

        @Override
        public SelectLabelsVO[] newArray(int size) {
            return new SelectLabelsVO[size];
        }
    };
}
