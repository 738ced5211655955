/*
 * A Parcelable with no fields, so it can be put in an Intent or Bundle while carrying no data.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知页vo类；通知页不读取其中的内容
 */
public class NotificationVO implements Parcelable {

    public NotificationVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor that reads nothing; adding a field means
     * changing both, in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected NotificationVO(Parcel in) {
    }

    public static final Creator<NotificationVO> CREATOR = new Creator<NotificationVO>() {
        @Override
        public NotificationVO createFromParcel(Parcel source) {
            return new NotificationVO(source);
        }

        @Override
        public NotificationVO[] newArray(int size) {
            return new NotificationVO[size];
        }
    };
}
