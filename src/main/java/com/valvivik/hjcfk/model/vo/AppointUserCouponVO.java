/*
 * Passes a single int page number between components through a Parcel.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointUserCouponVO implements Parcelable {
    /**
     * Stays 0 when the object comes from the no-argument constructor.
     */
    public int pageNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one int written here is the only value the Parcel constructor reads back.
        dest.writeInt(this.pageNum);
    }

    public AppointUserCouponVO() {
    }

    protected AppointUserCouponVO(Parcel in) {
        this.pageNum = in.readInt();
    }

    public static final Creator<AppointUserCouponVO> CREATOR = new Creator<AppointUserCouponVO>() {
        @Override
        public AppointUserCouponVO createFromParcel(Parcel source) {
            return new AppointUserCouponVO(source);
        }

        @Override
        public AppointUserCouponVO[] newArray(int size) {
            return new AppointUserCouponVO[size];
        }
    };

    @Override
    public String toString() {
        return "AppointUserCouponVO{" +
                "pageNum=" + pageNum +
                '}';
    }
}
