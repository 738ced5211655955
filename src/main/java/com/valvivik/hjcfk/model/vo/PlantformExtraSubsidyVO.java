/*
 * Holds a platform extra subsidy as an amount and a description, both strings, and passes them
 * through an Android Parcel in that order.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class PlantformExtraSubsidyVO implements Parcelable{
    /**
     * @explain 补贴金额
     */
    public String amount = "";
    /**
     * @explain 补贴说明
     */
    public String introduce = "";

    /**
     * With this constructor both fields start as empty strings rather than null.
     */
    public PlantformExtraSubsidyVO() {
    }

    /**
     * Stores the arguments as given; passing null replaces the empty-string default with null.
     */
    public PlantformExtraSubsidyVO(String amount, String introduce) {
        this.amount = amount;
        this.introduce = introduce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.introduce);
    }

    /**
     * This constructor is public, so callers can build an instance directly from a Parcel. The
     * Parcel must be positioned where amount was written, because amount and introduce are read in
     * that order.
     */
    public PlantformExtraSubsidyVO(Parcel in) {
        this.amount = in.readString();
        this.introduce = in.readString();
    }

    public static final Creator<PlantformExtraSubsidyVO> CREATOR = new Creator<PlantformExtraSubsidyVO>() {
        @Override
        public PlantformExtraSubsidyVO createFromParcel(Parcel source) {
            return new PlantformExtraSubsidyVO(source);
        }

        @Override
        public PlantformExtraSubsidyVO[] newArray(int size) {
            return new PlantformExtraSubsidyVO[size];
        }
    };

    @Override
    public String toString() {
        return "PlantformExtraSubsidyVO{" +
                "amount='" + amount + '\'' +
                ", introduce='" + introduce + '\'' +
                '}';
    }
}
