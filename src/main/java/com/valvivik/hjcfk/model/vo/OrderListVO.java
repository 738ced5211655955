/*
 * Carries how the order list page should open: four flags (hide title, today, my orders, on-door)
 * and three tab positions, including the tab to enter. writeToParcel sends the four flags as bytes
 * and then the three ints, and the Parcel constructor reads them in the same sequence. A new
 * instance hides the title and shows today's orders, with the other two flags false and all tab
 * positions 0.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 订单列表页面vo
 */
public class OrderListVO implements Parcelable{

    /**
     * @explain 是否隐藏标题
     */
    public boolean isHideTitle = true;

    /**
     * @explain 订单标志是否是当天
     */
    public boolean isToday = true;

    /**
     * @explain   是否是我的订单
     */
    public boolean isMyOrder = false;

    /**
     * @explain   是否上门
     */
    public boolean isOnDoor = false;

    /**
     * @explain   做菜tab位置
     */
    public int orderDishCheckedTabNum;

    /**
     * @explain   我的订单tab位置
     */
    public int myOrderCheckedTabNum;

    /**
     * @explain 进入目标tab
     */
    public int targetTabNum;


    public OrderListVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is one byte, 1 for true and 0 for false; the reader maps any non-zero byte
        // back to true.
        dest.writeByte(this.isHideTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnDoor ? (byte) 1 : (byte) 0);
        // The ints follow the four flag bytes; a new field must be added at the same position both
        // here and in the constructor.
        dest.writeInt(this.orderDishCheckedTabNum);
        dest.writeInt(this.myOrderCheckedTabNum);
        dest.writeInt(this.targetTabNum);
    }

    protected OrderListVO(Parcel in) {
        // The field defaults are overwritten here, so a parcelled instance carries the sender's
        // values rather than the defaults.
        this.isHideTitle = in.readByte() != 0;
        this.isToday = in.readByte() != 0;
        this.isMyOrder = in.readByte() != 0;
        this.isOnDoor = in.readByte() != 0;
        this.orderDishCheckedTabNum = in.readInt();
        this.myOrderCheckedTabNum = in.readInt();
        this.targetTabNum = in.readInt();
    }

    public static final Creator<OrderListVO> CREATOR = new Creator<OrderListVO>() {
        @Override
        public OrderListVO createFromParcel(Parcel source) {
            return new OrderListVO(source);
        }

        @Override
        public OrderListVO[] newArray(int size) {
            return new OrderListVO[size];
        }
    };

    @Override
    public String toString() {
        return "OrderListVO{" +
                "isHideTitle=" + isHideTitle +
                ", isToday=" + isToday +
                ", isMyOrder=" + isMyOrder +
                ", isOnDoor=" + isOnDoor +
                ", orderDishCheckedTabNum=" + orderDishCheckedTabNum +
                ", myOrderCheckedTabNum=" + myOrderCheckedTabNum +
                ", targetTabNum=" + targetTabNum +
                '}';
    }
}
