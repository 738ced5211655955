/*
 * Carries one record id string between Android components as a Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserListVO implements Parcelable {

    public String recordId;

    @Override
    public String toString() {
        return "UserListVO{" +
                "recordId='" + recordId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value in the parcel; the Parcel constructor reads it back with readString, and
        // a null recordId comes back null.
        dest.writeString(this.recordId);
    }

    public UserListVO() {
    }

    protected UserListVO(Parcel in) {
        this.recordId = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild objects; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<UserListVO> CREATOR = new Creator<UserListVO>() {
        @Override
        public UserListVO createFromParcel(Parcel source) {
            return new UserListVO(source);
        }

        @Override
        public UserListVO[] newArray(int size) {
            return new UserListVO[size];
        }
    };
}
