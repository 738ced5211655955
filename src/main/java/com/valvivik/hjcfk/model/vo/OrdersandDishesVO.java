/*
 * Carries the parameters for the 我的/做菜 pages: whether to show my orders, today's orders, or the
 * dishes to cook, plus the current page number. writeToParcel sends isToday, isMyOrder and
 * isNeedCookDish as bytes, then pageNum. The Parcel constructor reads them in that same order,
 * which is not the order the fields are declared in.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 我的/做菜 所跳转到的参数
 */

public class OrdersandDishesVO implements Parcelable{
    /**
     * @explain   是否是我的订单
     */
    public boolean isMyOrder;
    /**
     * @explain   是否是当天的订单
     */
    public boolean isToday;
    /**
     * @explain   是否显示需要做的菜
     */
    public boolean isNeedCookDish;

    /**
     * @explain 当前所在页数
     */
    public int pageNum = -1;

    /**
     * A new instance has all three flags false and pageNum -1.
     */
    public OrdersandDishesVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedCookDish ? (byte) 1 : (byte) 0);
        // pageNum goes last. For example, an instance on page 3 writes three flag bytes and then
        // the int 3, and the reader gets 3 back after consuming the three bytes.
        dest.writeInt(pageNum);
    }

    protected OrdersandDishesVO(Parcel in) {
        // isToday is read first because it is written first; the declaration order of the fields
        // plays no part in the format.
        this.isToday = in.readByte() != 0;
        this.isMyOrder = in.readByte() != 0;
        this.isNeedCookDish = in.readByte() != 0;
        this.pageNum = in.readInt();
    }

    public static final Creator<OrdersandDishesVO> CREATOR = new Creator<OrdersandDishesVO>() {
        @Override
        public OrdersandDishesVO createFromParcel(Parcel source) {
            return new OrdersandDishesVO(source);
        }

        @Override
        public OrdersandDishesVO[] newArray(int size) {
            return new OrdersandDishesVO[size];
        }
    };

    @Override
    public String toString() {
        return "OrdersandDishesVO{" +
                "isMyOrder=" + isMyOrder +
                ", isToday=" + isToday +
                ", isNeedCookDish=" + isNeedCookDish +
                ", pageNum=" + pageNum +
                '}';
    }
}
