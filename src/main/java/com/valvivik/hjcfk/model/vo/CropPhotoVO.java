/*
 * Passes one flag between components as a Parcelable. The flag is stored as a single byte.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CropPhotoVO implements Parcelable{
    public boolean isOpenAlbum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as 1 or 0. The constructor treats any nonzero byte as true.
        dest.writeByte(this.isOpenAlbum ? (byte) 1 : (byte) 0);
    }

    public CropPhotoVO() {
    }

    protected CropPhotoVO(Parcel in) {
        this.isOpenAlbum = in.readByte() != 0;
    }

    public static final Creator<CropPhotoVO> CREATOR = new Creator<CropPhotoVO>() {
        @Override
        public CropPhotoVO createFromParcel(Parcel source) {
            return new CropPhotoVO(source);
        }

        @Override
        public CropPhotoVO[] newArray(int size) {
            return new CropPhotoVO[size];
        }
    };

    @Override
    public String toString() {
        return "CropPhotoVO{" +
                "isOpenAlbum=" + isOpenAlbum +
                '}';
    }
}
