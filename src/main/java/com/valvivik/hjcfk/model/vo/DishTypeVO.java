/*
 * Wraps one dish type id so it can travel inside an Android Parcel, with a static factory that
 * fills the id in a single call.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DishTypeVO implements Parcelable{

    public String dishTypeId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this one string is written, so the Parcel constructor reads exactly one string
        // back.
        dest.writeString(this.dishTypeId);
    }

    public DishTypeVO() {
    }

    protected DishTypeVO(Parcel in) {
        this.dishTypeId = in.readString();
    }

    public static final Creator<DishTypeVO> CREATOR = new Creator<DishTypeVO>() {
        @Override
        public DishTypeVO createFromParcel(Parcel source) {
            return new DishTypeVO(source);
        }

        @Override
        public DishTypeVO[] newArray(int size) {
            return new DishTypeVO[size];
        }
    };

    /**
     * Shortcut for the no-arg constructor followed by an assignment; the id is stored as given,
     * including null.
     */
    public static DishTypeVO newInstance(String dishTypeId) {
        DishTypeVO dishTypeVO = new DishTypeVO();
        dishTypeVO.dishTypeId = dishTypeId;
        return dishTypeVO;
    }
}
