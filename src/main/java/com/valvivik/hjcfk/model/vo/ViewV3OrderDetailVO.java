/*
 * Packs the values an order detail screen is opened with (a tomorrow flag, a serial number and an
 * order number) so they can cross Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: the flag as a byte, then the int, then the
 * string. CREATOR turns a parcel back into an instance through that constructor.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 订单详情页传参封装
 */
public class ViewV3OrderDetailVO implements Parcelable {

    public boolean isTomorrow;

    public int serialNumber;

    public String orderNo;

    public ViewV3OrderDetailVO() {
        // The serial number starts at 1 rather than Java's default of 0.
        serialNumber = 1;
    }


    public static final Creator<ViewV3OrderDetailVO> CREATOR = new Creator<ViewV3OrderDetailVO>() {
        @Override
        public ViewV3OrderDetailVO createFromParcel(Parcel source) {
            return new ViewV3OrderDetailVO(source);
        }

        @Override
        public ViewV3OrderDetailVO[] newArray(int size) {
            return new ViewV3OrderDetailVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as a byte, 1 for true and 0 for false; on reading, any nonzero byte
        // counts as true.
        dest.writeByte(isTomorrow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serialNumber);
        dest.writeString(this.orderNo);
    }

    protected ViewV3OrderDetailVO(Parcel in) {
        this.isTomorrow = in.readByte() != 0;
        this.serialNumber = in.readInt();
        this.orderNo = in.readString();
    }


    /**
     * Sets the values to the same state the no-argument constructor already gives: no order
     * number, not tomorrow, serial number 1.
     */
    public static ViewV3OrderDetailVO getDefaultVO() {
        ViewV3OrderDetailVO vo = new ViewV3OrderDetailVO();

        vo.orderNo = null;
        vo.isTomorrow = false;
        vo.serialNumber = 1;

        return vo;
    }
}
