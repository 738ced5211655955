/*
 * Holds a kitchen broadcast being edited (content, start and end dates, current date, status and
 * tags) and passes it through an Android Parcel. The Parcel constructor reads the six values back
 * in exactly the order writeToParcel writes them. equals and hashCode look only at startDate,
 * endDate and broadcastContent. Two instances that differ only in currentDate, broadcastStatus or
 * tags therefore count as the same, which matters when they are kept in sets or used as map keys.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * @explain 厨房广播vo类
 */
public class KitchenBroadcastVO implements Parcelable {

    /**
     * @explain 广播内容
     */

    public String broadcastContent;

    /**
     * @explain 开始日期（默认为“请选择”）
     */
    public String startDate = "请选择";

    /**
     * @explain 结束日期（默认为“请选择”）
     */
    public String endDate = "请选择";

    /**
     * @explain 当前日期
     */
    public String currentDate;

    /**
     * @explain 广播状态
     */
    public int broadcastStatus;

    /**
     * Written with writeStringArray and rebuilt with createStringArray, so the reading side gets
     * its own new array; a null array comes back as null.
     */
    public String[] tags;

    /**
     * A no-arg instance starts with both dates set to the placeholder text "请选择" and every other
     * field at its Java default.
     */
    public KitchenBroadcastVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.broadcastContent);
        dest.writeString(this.currentDate);
        dest.writeInt(this.broadcastStatus);
        dest.writeStringArray(this.tags);
    }

    protected KitchenBroadcastVO(Parcel in) {
        // The field initializers run before this body and these reads then replace them, so the
        // placeholder dates remain only if they were written; a date written as null comes back
        // null.
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.broadcastContent = in.readString();
        this.currentDate = in.readString();
        this.broadcastStatus = in.readInt();
        this.tags = in.createStringArray();
    }

    public static final Parcelable.Creator<KitchenBroadcastVO> CREATOR = new Parcelable.Creator<KitchenBroadcastVO>() {
        @Override
        public KitchenBroadcastVO createFromParcel(Parcel source) {
            return new KitchenBroadcastVO(source);
        }

        @Override
        public KitchenBroadcastVO[] newArray(int size) {
            return new KitchenBroadcastVO[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KitchenBroadcastVO that = (KitchenBroadcastVO) o;

        // Null-safe comparison: two null start dates match, while a null and a non-null date do
        // not.
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null)
            return false;
        if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;
        return broadcastContent != null ? broadcastContent.equals(that.broadcastContent) : that.broadcastContent == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, combined as (h(startDate)*31 + h(endDate))*31 +
        // h(broadcastContent), with null counted as 0. For example, all three null gives 0.
        // Objects that are equal therefore always get equal hashes.
        int result = startDate != null ? startDate.hashCode() : 0;
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (broadcastContent != null ? broadcastContent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KitchenBroadcastVO{" +
                "broadcastContent='" + broadcastContent + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", currentDate='" + currentDate + '\'' +
                ", broadcastStatus=" + broadcastStatus +
                ", tags=" + Arrays.toString(tags) +
                '}';
    }
}
