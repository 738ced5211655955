/*
 * Passes a single page number for the dish management screen through an Android Parcel and prints
 * it for logging.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ManagerDishesVO implements Parcelable{

    public int pageNum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int goes out here and one int comes back in the Parcel constructor; a new instance
        // holds 0 until it is set.
        dest.writeInt(this.pageNum);
    }

    public ManagerDishesVO() {
    }

    protected ManagerDishesVO(Parcel in) {
        this.pageNum = in.readInt();
    }

    /**
     * The framework calls createFromParcel to rebuild the object and newArray to make a typed
     * array of it.
     */
    public static final Creator<ManagerDishesVO> CREATOR = new Creator<ManagerDishesVO>() {
        @Override
        public ManagerDishesVO createFromParcel(Parcel source) {
            return new ManagerDishesVO(source);
        }

        @Override
        public ManagerDishesVO[] newArray(int size) {
            return new ManagerDishesVO[size];
        }
    };

    @Override
    public String toString() {
        return "ManagerDishesVO{" +
                "pageNum=" + pageNum +
                '}';
    }
}
