/*
 * Carries two flags, isShowMask and isAssignPageNum, and a pageNum between Android components as a
 * Parcelable.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCommentVO implements Parcelable {

    public boolean isShowMask;

    public boolean isAssignPageNum;// 是否指定pageNum

    /**
     * Defaults to 0; the class does not link pageNum to isAssignPageNum, and both are stored and
     * parcelled independently.
     */
    public int pageNum;

    public UserCommentVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both flags go first as single bytes, then the int; the Parcel constructor reads byte,
        // byte, int in that same order, and any nonzero byte reads as true.
        dest.writeByte(this.isShowMask ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAssignPageNum ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageNum);
    }

    protected UserCommentVO(Parcel in) {
        this.isShowMask = in.readByte() != 0;
        this.isAssignPageNum = in.readByte() != 0;
        this.pageNum = in.readInt();
    }

    @Override
    public String toString() {
        return "UserCommentVO{" +
                "isAssignPageNum=" + isAssignPageNum +
                ", isShowMask=" + isShowMask +
                ", pageNum=" + pageNum +
                '}';
    }

    public static final Parcelable.Creator<UserCommentVO> CREATOR = new Parcelable.Creator<UserCommentVO>() {
        @Override
        public UserCommentVO createFromParcel(Parcel source) {
            return new UserCommentVO(source);
        }

        @Override
        public UserCommentVO[] newArray(int size) {
            return new UserCommentVO[size];
        }
    };
}
