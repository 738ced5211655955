/*
 * Carries one activity's details between Android components as a Parcelable: id, title, its dish
 * ids, earlier chosen dish ids, type, state and a delete flag. Three newInstance factories fill
 * different subsets. The full one copies a SpecialActionItem, and the others set only the id, or
 * the id and title. The parcel holds all seven fields in declaration order, so writeToParcel and
 * the Parcel constructor must stay aligned.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvivik.hjcfk.operation.model.SpecialActionList;

public class SpecialActionVO implements Parcelable {

    public String actionId;

    public String actionTitle;

    public String dishIds;//活动参与的菜品id

    public String choosedDishIds;//之前选中的菜品id集合

    public int type;

    public String state;

    public int deleteFlag;

    public SpecialActionVO() {
    }

    /**
     * specialActionItem must not be null, since its getters are called directly; choosedDishIds is
     * not copied and stays null.
     */
    public static SpecialActionVO newInstance(SpecialActionList.SpecialActionItem specialActionItem) {
        SpecialActionVO specialActionVO = new SpecialActionVO();
        specialActionVO.actionId = specialActionItem.getActivity_id();
        specialActionVO.actionTitle = specialActionItem.getTitle();
        specialActionVO.dishIds = specialActionItem.getSelected_dishes();
        specialActionVO.type = specialActionItem.getType();
        specialActionVO.state = specialActionItem.getStatus();
        specialActionVO.deleteFlag = specialActionItem.getDeleteTag();
        return specialActionVO;
    }

    /**
     * Every field but actionId keeps its default: null strings, and 0 for type and deleteFlag.
     */
    public static SpecialActionVO newInstance(String actionId) {
        SpecialActionVO specialActionVO = new SpecialActionVO();
        specialActionVO.actionId = actionId;
        return specialActionVO;
    }

    public static SpecialActionVO newInstance(String actionId, String actionTitle) {
        SpecialActionVO specialActionVO = new SpecialActionVO();
        specialActionVO.actionId = actionId;
        specialActionVO.actionTitle = actionTitle;
        return specialActionVO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actionId);
        dest.writeString(this.actionTitle);
        dest.writeString(this.dishIds);
        dest.writeString(this.choosedDishIds);
        // Ints and strings alternate here, so a mismatch with the Parcel constructor would read
        // string data as ints or the reverse and corrupt the rest of the object.
        dest.writeInt(this.type);
        dest.writeString(this.state);
        dest.writeInt(this.deleteFlag);
    }

    protected SpecialActionVO(Parcel in) {
        this.actionId = in.readString();
        this.actionTitle = in.readString();
        this.dishIds = in.readString();
        this.choosedDishIds = in.readString();
        this.type = in.readInt();
        this.state = in.readString();
        this.deleteFlag = in.readInt();
    }

    public static final Creator<SpecialActionVO> CREATOR = new Creator<SpecialActionVO>() {
        @Override
        public SpecialActionVO createFromParcel(Parcel source) {
            return new SpecialActionVO(source);
        }

        @Override
        public SpecialActionVO[] newArray(int size) {
            return new SpecialActionVO[size];
        }
    };
}
