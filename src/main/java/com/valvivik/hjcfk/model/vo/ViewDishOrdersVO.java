/*
 * Carries five strings between Android components as a Parcelable: dishId, orderNo, dateType,
 * timeType and dishName. writeToParcel and the Parcel constructor handle them in declaration
 * order, while toString lists them in a different order. Changing the field set means editing both
 * parcel methods at the same position.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewDishOrdersVO implements Parcelable {

    public String dishId;           // 菜品id
    public String orderNo;          // 订单号
    public String dateType;         // 查询类型
    public String timeType;         // 时间类型
    public String dishName;         // 菜品名字

    @Override
    public String toString() {
        return "ViewDishOrdersVO{" +
                "dateType='" + dateType + '\'' +
                ", dishId='" + dishId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", timeType='" + timeType + '\'' +
                ", dishName='" + dishName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because every field is a String, a mismatch with the Parcel constructor's order would
        // not throw. It would silently move values, for example putting the orderNo into dishId.
        dest.writeString(this.dishId);
        dest.writeString(this.orderNo);
        dest.writeString(this.dateType);
        dest.writeString(this.timeType);
        dest.writeString(this.dishName);
    }

    public ViewDishOrdersVO() {
    }

    protected ViewDishOrdersVO(Parcel in) {
        this.dishId = in.readString();
        this.orderNo = in.readString();
        this.dateType = in.readString();
        this.timeType = in.readString();
        this.dishName = in.readString();
    }

    public static final Creator<ViewDishOrdersVO> CREATOR = new Creator<ViewDishOrdersVO>() {
        @Override
        public ViewDishOrdersVO createFromParcel(Parcel source) {
            return new ViewDishOrdersVO(source);
        }

        @Override
        public ViewDishOrdersVO[] newArray(int size) {
            return new ViewDishOrdersVO[size];
        }
    };
}
