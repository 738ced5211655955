/*
 * Holds a withdrawal result, the amount and the mailing charge as strings, so it can cross Android
 * components as a Parcelable. The write order and the read order must match: the amount comes
 * first, then the charge.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawResultVO implements Parcelable {

    /** 邮费 */
    public String mailCharge;

    /** 提现金额 */
    public String withdrawAmount;

    public WithdrawResultVO() {

    }

    @Override
    public String toString() {
        return "WithdrawResultVO{" +
                "mailCharge='" + mailCharge + '\'' +
                ", withdrawAmount='" + withdrawAmount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amount is written first, the reverse of the declaration order. The Parcel
        // constructor reads in this same order, so changing only one side would swap the two
        // values.
        dest.writeString(this.withdrawAmount);
        dest.writeString(this.mailCharge);
    }

    protected WithdrawResultVO(Parcel in) {
        this.withdrawAmount = in.readString();
        this.mailCharge = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a parcel. newArray returns an array of the given
     * size whose slots are all null.
     */
    public static final Creator<WithdrawResultVO> CREATOR = new Creator<WithdrawResultVO>() {
        @Override
        public WithdrawResultVO createFromParcel(Parcel source) {
            return new WithdrawResultVO(source);
        }

        @Override
        public WithdrawResultVO[] newArray(int size) {
            return new WithdrawResultVO[size];
        }
    };
}
