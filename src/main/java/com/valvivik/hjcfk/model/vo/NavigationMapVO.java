/*
 * Holds the two settings needed to open map navigation, a simulated-navigation flag and the int
 * mCode, and passes them through an Android Parcel as a byte followed by an int.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 请求跳转到地图导航所需参数
 */
public class NavigationMapVO implements Parcelable {

    /**
     * @explain true=模拟导航；false=真实导航 默认true
     */
    public boolean mIsEmulatorNavi = true;

    /**
     * @explain 调取地图参数（默认-1）
     */
    public int mCode = -1;

    /**
     * A new instance starts with mIsEmulatorNavi true and mCode -1, so a caller that wants real
     * navigation must set the flag to false.
     */
    public NavigationMapVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag becomes byte 1 or 0, and the constructor treats any non-zero byte as true.
        dest.writeByte(this.mIsEmulatorNavi ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mCode);
    }

    protected NavigationMapVO(Parcel in) {
        this.mIsEmulatorNavi = in.readByte() != 0;
        this.mCode = in.readInt();
    }

    public static final Creator<NavigationMapVO> CREATOR = new Creator<NavigationMapVO>() {
        @Override
        public NavigationMapVO createFromParcel(Parcel source) {
            return new NavigationMapVO(source);
        }

        @Override
        public NavigationMapVO[] newArray(int size) {
            return new NavigationMapVO[size];
        }
    };

    @Override
    public String toString() {
        // Prints mCode before the flag, the reverse of the parcel order; serialization is
        // unaffected.
        return "NavigationMapVO{" +
                "mCode=" + mCode +
                ", mIsEmulatorNavi=" + mIsEmulatorNavi +
                '}';
    }
}
