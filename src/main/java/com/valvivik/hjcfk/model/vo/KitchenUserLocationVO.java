/*
 * Carries a kitchen address, the user and kitchen coordinates, a distance text with its note, and
 * the string mealTiem, so a location page can be built from one Parcel. writeToParcel sends the
 * four doubles first and the four strings after them, with address last even though it is declared
 * first. The Parcel constructor mirrors that order exactly. On a new instance the doubles are 0
 * and the strings null.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 厨房地址显示
 */
public class KitchenUserLocationVO implements Parcelable{

    /**
     * @explain 厨房地址
     */
    public String address;
    /**
     * @explain 用户纬度
     */
    public double userLatitude = 0;
    /**
     * @explain 用户经度
     */
    public double userLongitude = 0;
    /**
     * @explain 厨房纬度
     */
    public double kitchenLatitude = 0;
    /**
     * @explain 厨房经度
     */
    public double kitchenLongitude = 0;

    /**
     * @explain 距离
     */
    public String distance;

    /**
     * @explain 距离说明
     */
    public String distanceNote;

    /**
     * @explain 用餐时间
     */

    public String mealTiem;

    public KitchenUserLocationVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is user latitude, user longitude, kitchen latitude, kitchen longitude; all
        // four are doubles, so a swap here or in the reader would silently exchange coordinates
        // instead of failing.
        dest.writeDouble(this.userLatitude);
        dest.writeDouble(this.userLongitude);
        dest.writeDouble(this.kitchenLatitude);
        dest.writeDouble(this.kitchenLongitude);
        dest.writeString(this.distance);
        dest.writeString(this.distanceNote);
        dest.writeString(this.mealTiem);
        // address is written last, so the constructor must also read it last.
        dest.writeString(this.address);
    }

    protected KitchenUserLocationVO(Parcel in) {
        this.userLatitude = in.readDouble();
        this.userLongitude = in.readDouble();
        this.kitchenLatitude = in.readDouble();
        this.kitchenLongitude = in.readDouble();
        this.distance = in.readString();
        this.distanceNote = in.readString();
        this.mealTiem = in.readString();
        this.address = in.readString();
    }

    public static final Creator<KitchenUserLocationVO> CREATOR = new Creator<KitchenUserLocationVO>() {
        @Override
        public KitchenUserLocationVO createFromParcel(Parcel source) {
            return new KitchenUserLocationVO(source);
        }

        @Override
        public KitchenUserLocationVO[] newArray(int size) {
            return new KitchenUserLocationVO[size];
        }
    };

    @Override
    public String toString() {
        // Prints the fields in declaration order, which differs from the parcel order;
        // serialization is unaffected.
        return "KitchenUserLocationVO{" +
                "address='" + address + '\'' +
                ", userLatitude=" + userLatitude +
                ", userLongitude=" + userLongitude +
                ", kitchenLatitude=" + kitchenLatitude +
                ", kitchenLongitude=" + kitchenLongitude +
                ", distance='" + distance + '\'' +
                ", distanceNote='" + distanceNote + '\'' +
                ", mealTiem='" + mealTiem + '\'' +
                '}';
    }
}
