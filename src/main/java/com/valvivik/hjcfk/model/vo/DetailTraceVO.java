/*
 * Carries detail-page navigation data (two int type codes plus order and courier-link strings)
 * through an Android Parcel and prints it for logging. writeToParcel and the Parcel constructor
 * work as a pair. The Parcel stores no field names, so both must handle the same seven values in
 * the same order: the two ints first, then five strings. CREATOR is the static hook the Android
 * framework looks up to rebuild an instance, and it hands the Parcel to that constructor.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @explain 详情页跳转信息
 */
public class DetailTraceVO implements Parcelable{

    /**
     * @explain 详情类型
     */
    public int detailType = 0;

    /**
     * @explain 订单类型
     */
    public int orderType = 0;

    /**
     * @explain 订单编号
     */
    public String orderNo;

    /**
     * @explain 订单状态
     */
    public String orderStatus;

    /**
     * @explain 跳转《快递查询》链接
     */
    public String mailChargeUrl;

    /**
     * @explain 快递查询标题
     */
    public String mailChargeTitle;

    /**
     * @explain 图标链接
     */
    public String iconUrl;

    public DetailTraceVO(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two int codes go first, and the Parcel constructor reads them back from the same
        // position; reordering only one side would shift every later value.
        dest.writeInt(this.detailType);
        dest.writeInt(this.orderType);
        dest.writeString(this.orderNo);
        dest.writeString(this.orderStatus);
        dest.writeString(this.mailChargeUrl);
        dest.writeString(this.mailChargeTitle);
        dest.writeString(this.iconUrl);
    }

    protected DetailTraceVO(Parcel in) {
        this.detailType = in.readInt();
        this.orderType = in.readInt();
        // Any of these strings may be null; writeString records a null and readString gives null
        // back, so a missing order number survives the round trip.
        this.orderNo = in.readString();
        this.orderStatus = in.readString();
        this.mailChargeUrl = in.readString();
        this.mailChargeTitle = in.readString();
        this.iconUrl = in.readString();
    }

    public static final Creator<DetailTraceVO> CREATOR = new Creator<DetailTraceVO>() {
        @Override
        public DetailTraceVO createFromParcel(Parcel source) {
            return new DetailTraceVO(source);
        }

        @Override
        public DetailTraceVO[] newArray(int size) {
            return new DetailTraceVO[size];
        }
    };

    @Override
    public String toString() {
        return "DetailTraceVO{" +
                "detailType=" + detailType +
                ", orderType=" + orderType +
                ", orderNo='" + orderNo + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", mailChargeUrl='" + mailChargeUrl + '\'' +
                ", mailChargeTitle='" + mailChargeTitle + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
