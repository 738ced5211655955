/*
 * Carries settings for showing a set of images between Android components as a Parcelable: the
 * image URL array, a start index, two flags and a fromActivity string. writeToParcel and the
 * Parcel constructor use the order flags, index, array, string, which differs from the field
 * declarations, so both must change together.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ShowImageVO implements Parcelable {
    public String[] imageUrls;
    public String fromActivity;
    public boolean isSingleImage;
    public boolean isHideSetFirstBtn;
    public int imageIndex;

    @Override
    public String toString() {
        return "ShowImageVO{" +
                "fromActivity='" + fromActivity + '\'' +
                ", isSingleImage=" + isSingleImage +
                ", isHideSetFirstBtn=" + isHideSetFirstBtn +
                ", imageIndex=" + imageIndex +
                ", imageUrls=" + Arrays.toString(imageUrls) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two bytes for the two flags, each 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isSingleImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHideSetFirstBtn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageIndex);
        // A null imageUrls is written as a null array and comes back null from createStringArray.
        dest.writeStringArray(this.imageUrls);
        dest.writeString(this.fromActivity);
    }

    public ShowImageVO() {
    }

    protected ShowImageVO(Parcel in) {
        this.isSingleImage = in.readByte() != 0;
        this.isHideSetFirstBtn = in.readByte() != 0;
        this.imageIndex = in.readInt();
        this.imageUrls = in.createStringArray();
        this.fromActivity = in.readString();
    }

    public static final Creator<ShowImageVO> CREATOR = new Creator<ShowImageVO>() {
        @Override
        public ShowImageVO createFromParcel(Parcel source) {
            return new ShowImageVO(source);
        }

        @Override
        public ShowImageVO[] newArray(int size) {
            return new ShowImageVO[size];
        }
    };
}
