/*
 * Carries three label strings, selectedLables, selectedLableIds and addedCustomLables, between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle them in one
 * shared order, which toString does not follow.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedLabelsVO implements Parcelable {

    public String selectedLables;
    public String selectedLableIds;
    public String addedCustomLables;

    @Override
    public String toString() {
        return "SelectedLabelsVO{" +
                "addedCustomLables='" + addedCustomLables + '\'' +
                ", selectedLables='" + selectedLables + '\'' +
                ", selectedLableIds='" + selectedLableIds + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is selectedLables, selectedLableIds, addedCustomLables, matching the Parcel
        // constructor; because all three are strings, a swap in only one place would raise no
        // error but would silently exchange the values.
        dest.writeString(this.selectedLables);
        dest.writeString(this.selectedLableIds);
        dest.writeString(this.addedCustomLables);
    }

    public SelectedLabelsVO() {
    }

    protected SelectedLabelsVO(Parcel in) {
        this.selectedLables = in.readString();
        this.selectedLableIds = in.readString();
        this.addedCustomLables = in.readString();
    }

    public static final Parcelable.Creator<SelectedLabelsVO> CREATOR = new Parcelable.Creator<SelectedLabelsVO>() {
        @Override
        public SelectedLabelsVO createFromParcel(Parcel source) {
            return new SelectedLabelsVO(source);
        }

        @Override
        public SelectedLabelsVO[] newArray(int size) {
            return new SelectedLabelsVO[size];
        }
    };
}
