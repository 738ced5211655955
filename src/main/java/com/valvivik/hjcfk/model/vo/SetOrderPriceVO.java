/*
 * Carries an order price string between Android components as a Parcelable, with a newInstance
 * factory that fills it in one call.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SetOrderPriceVO implements Parcelable {

    public String orderPrice;       // 菜单价格

    @Override
    public String toString() {
        return "SetOrderPriceVO{" +
                "orderPrice='" + orderPrice + '\'' +
                '}';
    }

    /**
     * Stores price as given, with no parsing or check, so null or non-numeric text passes through
     * unchanged.
     */
    public static SetOrderPriceVO newInstance(String price) {
        SetOrderPriceVO setOrderPriceVO = new SetOrderPriceVO();
        setOrderPriceVO.orderPrice = price;
        return setOrderPriceVO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value in the parcel, read back by the Parcel constructor with readString.
        dest.writeString(this.orderPrice);
    }

    public SetOrderPriceVO() {
    }

    protected SetOrderPriceVO(Parcel in) {
        this.orderPrice = in.readString();
    }

    public static final Creator<SetOrderPriceVO> CREATOR = new Creator<SetOrderPriceVO>() {
        @Override
        public SetOrderPriceVO createFromParcel(Parcel source) {
            return new SetOrderPriceVO(source);
        }

        @Override
        public SetOrderPriceVO[] newArray(int size) {
            return new SetOrderPriceVO[size];
        }
    };
}
