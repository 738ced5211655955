/*
 * Carries bank card form data between Android components as a Parcelable. A Parcel stores values
 * by position, not by name, so writeToParcel and the Parcel constructor must handle the fields in
 * the same order. CREATOR is the static field Android looks up to rebuild the object.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class AddBankCardVO implements Parcelable {

    public boolean isEdit;

    public String bankName;
    public String bankArea;

    public String city;
    public String branchName;
    public String cardNum;
    public String cardOwnerName;
    public String cardOwnerIDNum;

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a single byte, 1 or 0. On read any nonzero byte becomes true.
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeString(this.bankName);
        dest.writeString(this.bankArea);
        dest.writeString(this.city);
        dest.writeString(this.branchName);
        dest.writeString(this.cardNum);
        dest.writeString(this.cardOwnerName);
        dest.writeString(this.cardOwnerIDNum);
    }

    public AddBankCardVO() {
    }

    /**
     * Reads in exactly the write order: the isEdit byte, then the seven strings from bankName to
     * cardOwnerIDNum. A new field must be added at the same place in both methods, or every later
     * string shifts into the wrong field.
     */
    protected AddBankCardVO(Parcel in) {
        this.isEdit = in.readByte() != 0;
        this.bankName = in.readString();
        this.bankArea = in.readString();
        this.city = in.readString();
        this.branchName = in.readString();
        this.cardNum = in.readString();
        this.cardOwnerName = in.readString();
        this.cardOwnerIDNum = in.readString();
    }

    public static final Creator<AddBankCardVO> CREATOR = new Creator<AddBankCardVO>() {
        @Override
        public AddBankCardVO createFromParcel(Parcel source) {
            return new AddBankCardVO(source);
        }

        @Override
        public AddBankCardVO[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return new AddBankCardVO[size];
        }
    };


    @Override
    public String toString() {
        return "AddBankCardVO{" +
                "bankArea='" + bankArea + '\'' +
                ", isEdit=" + isEdit +
                ", bankName='" + bankName + '\'' +
                ", city='" + city + '\'' +
                ", branchName='" + branchName + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", cardOwnerName='" + cardOwnerName + '\'' +
                ", cardOwnerIDNum='" + cardOwnerIDNum + '\'' +
                '}';
    }
}
