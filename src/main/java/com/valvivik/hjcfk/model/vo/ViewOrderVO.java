/*
 * Carries order-view settings between Android components as a Parcelable: an int dateType, an
 * ordinal string, an order number, a single-order flag and a page number. The parcel order is
 * flag, ordinal, orderNo, dateType, pageNum, unlike the field order, and the Parcel constructor
 * reads in that same sequence.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewOrderVO implements Parcelable {

    public int dateType;            // 时间类型
    public String ordinal;          // 订单来源
    public String orderNo;          // 订单号
    public boolean isSingleOrder;   // 是否是某一订单详情查询
    public int pageNum;             // 订单列表显示的分页数

    @Override
    public String toString() {
        return "ViewOrderVO{" +
                "dateType=" + dateType +
                ", isSingleOrder=" + isSingleOrder +
                ", ordinal='" + ordinal + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", pageNum=" + pageNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is one byte of 1 or 0 and reads back true for any nonzero byte.
        dest.writeByte(this.isSingleOrder ? (byte) 1 : (byte) 0);
        dest.writeString(this.ordinal);
        dest.writeString(this.orderNo);
        // Both ints come last, dateType before pageNum; swapping them in only one of the two
        // methods would exchange their values without any error.
        dest.writeInt(this.dateType);
        dest.writeInt(this.pageNum);
    }

    public ViewOrderVO() {
    }

    protected ViewOrderVO(Parcel in) {
        this.isSingleOrder = in.readByte() != 0;
        this.ordinal = in.readString();
        this.orderNo = in.readString();
        this.dateType = in.readInt();
        this.pageNum = in.readInt();
    }

    public static final Creator<ViewOrderVO> CREATOR = new Creator<ViewOrderVO>() {
        @Override
        public ViewOrderVO createFromParcel(Parcel source) {
            return new ViewOrderVO(source);
        }

        @Override
        public ViewOrderVO[] newArray(int size) {
            return new ViewOrderVO[size];
        }
    };
}
