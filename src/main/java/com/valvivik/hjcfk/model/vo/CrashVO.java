/*
 * Passes an exception text between components as a Parcelable. A null string survives the round
 * trip, since Parcel writes and reads null strings.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CrashVO implements Parcelable {

    public String exception;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here is the only value the Parcel constructor reads back.
        dest.writeString(this.exception);
    }

    public CrashVO() {
    }

    protected CrashVO(Parcel in) {
        this.exception = in.readString();
    }

    public static final Creator<CrashVO> CREATOR = new Creator<CrashVO>() {
        @Override
        public CrashVO createFromParcel(Parcel source) {
            return new CrashVO(source);
        }

        @Override
        public CrashVO[] newArray(int size) {
            return new CrashVO[size];
        }
    };

    @Override
    public String toString() {
        return "CrashVO{" +
                "exception='" + exception + '\'' +
                '}';
    }
}
