/*
 * Reports the outcome of a photo-editing session as two int positions, the removed image and the
 * image set as first, and sends them through an Android Parcel in that fixed order.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 结束照片编辑时传递的VO类
 */

public class EditImagesVO implements Parcelable{

    /**
     * @explain 被删除图片的位置
     */
    public int delImageIndex;
    /**
     * @explain 设为首图的图片位置
     */
    public int setFirstIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both indexes are 0 on a new object, so a receiver cannot tell position 0 from a value
        // that was never set.
        dest.writeInt(this.delImageIndex);
        dest.writeInt(this.setFirstIndex);
    }

    public EditImagesVO() {
    }

    protected EditImagesVO(Parcel in) {
        // delImageIndex is read first because it is written first; swapping these two lines would
        // swap the meanings without any error.
        this.delImageIndex = in.readInt();
        this.setFirstIndex = in.readInt();
    }

    public static final Creator<EditImagesVO> CREATOR = new Creator<EditImagesVO>() {
        @Override
        public EditImagesVO createFromParcel(Parcel source) {
            return new EditImagesVO(source);
        }

        @Override
        public EditImagesVO[] newArray(int size) {
            return new EditImagesVO[size];
        }
    };

    @Override
    public String toString() {
        return "EditImagesVO{" +
                "delImageIndex=" + delImageIndex +
                ", setFirstIndex=" + setFirstIndex +
                '}';
    }
}
