/*
 * Dish menu model with four status lists filled from the server: on shelves, waiting to be
 * shelved, awaiting review and rejected. It also holds one combined list for display. initList
 * builds the combined list in that fixed order and stamps each item's dishType as 1 to 4 by its
 * source list. size, get and set work only on the combined list, so before initList runs they
 * report size 0, return null or do nothing. isEmpty checks the four source lists instead.
 * ChooseDishItem carries per-dish server data plus UI flags, and is Parcelable.
 */
package com.valvivik.hjcfk.operation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单列表
 */
public class ChooseDishList extends BaseModel {

    private List<ChooseDishItem> list;//当前显示的list
    private List<ChooseDishItem> has_shelves;//已上架的菜
    private List<ChooseDishItem> wait_shelves;//待上架的
    private List<ChooseDishItem> wait_check;//待审核
    private List<ChooseDishItem> check_reject;//审核未通过

    public List<ChooseDishItem> getList() {
        return list;
    }

    public void setList(List<ChooseDishItem> list) {
        this.list = list;
    }

    public List<ChooseDishItem> getHas_shelves() {
        return has_shelves;
    }

    public void setHas_shelves(List<ChooseDishItem> has_shelves) {
        this.has_shelves = has_shelves;
    }

    public List<ChooseDishItem> getWait_shelves() {
        return wait_shelves;
    }

    public void setWait_shelves(List<ChooseDishItem> wait_shelves) {
        this.wait_shelves = wait_shelves;
    }

    public List<ChooseDishItem> getWait_check() {
        return wait_check;
    }

    public void setWait_check(List<ChooseDishItem> wait_check) {
        this.wait_check = wait_check;
    }

    public List<ChooseDishItem> getCheck_reject() {
        return check_reject;
    }

    public void setCheck_reject(List<ChooseDishItem> check_reject) {
        this.check_reject = check_reject;
    }

    /**
     * 初始化list
     */
    public void initList() {
        // Builds a fresh list on each call, so calling it twice rebuilds the list rather than
        // duplicating entries. The items are the same objects as in the source lists, so dishType
        // is set on them directly. For example, 2 shelved dishes and 1 rejected dish give [s1, s2,
        // r1] with types 1, 1, 4.
        list = new ArrayList<>();
        if (has_shelves != null && !has_shelves.isEmpty()) {
            for (ChooseDishItem item : has_shelves) {
                item.dishType = 1;
                list.add(item);
            }
        }

        if (wait_shelves != null && !wait_shelves.isEmpty()) {
            for (ChooseDishItem item : wait_shelves) {
                item.dishType = 2;
                list.add(item);
            }
        }

        if (wait_check != null && !wait_check.isEmpty()) {
            for (ChooseDishItem item : wait_check) {
                item.dishType = 3;
                list.add(item);
            }
        }
        if (check_reject != null && !check_reject.isEmpty()) {
            for (ChooseDishItem item : check_reject) {
                item.dishType = 4;
                list.add(item);
            }
        }
    }

    public int size() {
        return list == null ? 0 : list.size();
    }

    public ChooseDishItem get(int position) {
        ChooseDishItem item = null;
        // A position at or beyond size() returns null. For example, with size 3, get(3) returns
        // null.
        if (size() != 0 && size() > position) {
            item = list.get(position);
        }
        return item;
    }

    public void set(int position, ChooseDishItem item) {
        // Does nothing if the list is null, the item is null or the position is past the end.
        if (list != null && item != null && position < list.size()) {
            list.set(position, item);
        }
    }

    /**
     * Looks at the source lists, so it can be false while size() is still 0 before initList.
     */
    public boolean isEmpty() {
        return (has_shelves == null || has_shelves.isEmpty())
                && (check_reject == null || check_reject.isEmpty())
                && (wait_check == null || wait_check.isEmpty())
                && (wait_shelves == null || wait_shelves.isEmpty());
    }

    public static class ChooseDishItem implements Parcelable {
        /**
         * isChoosed is set locally; unlike isChecked, it is not written to the Parcel.
         */
        public boolean isChoosed;//是否已经被选中了
        public boolean isChecked;//是否被打钩了
        /**
         * Set by initList from the source list. It stays 0 for items that initList never placed.
         */
        public int dishType;//菜品类型 1 已上架 2待上架 3 待审批  4 审批失败


        private String dish_id;
        private String dish_img;
        private String dish_name;
        private String dish_price;
        private int status;
        private String status_msg;
        private boolean sale;//是否在销售
        public ChooseDishItem() {
        }

        public String getDish_id() {
            return dish_id;
        }

        public void setDish_id(String dish_id) {
            this.dish_id = dish_id;
        }

        public String getDish_img() {
            return dish_img;
        }

        public void setDish_img(String dish_img) {
            this.dish_img = dish_img;
        }

        public String getDish_name() {
            return dish_name;
        }

        public void setDish_name(String dish_name) {
            this.dish_name = dish_name;
        }

        public String getDish_price() {
            return dish_price;
        }

        public void setDish_price(String dish_price) {
            this.dish_price = dish_price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_msg() {
            return status_msg;
        }

        public void setStatus_msg(String status_msg) {
            this.status_msg = status_msg;
        }

        public boolean isSale() {
            return sale;
        }

        public void setSale(boolean sale) {
            this.sale = sale;
        }

        /**
         * dish_img holds comma-separated paths, and the first one is used. For example,
         * "a.jpg,b.jpg" gives "a.jpg". A null or empty value gives "". A value of only commas also
         * splits to zero parts and gives "".
         */
        public String getDishImgUrl() {
            String imageUrl;
            if (TextUtils.isEmpty(this.dish_img)) {
                imageUrl = "";
            } else {
                String[] tempArr = this.dish_img.split(",");
                if (tempArr.length == 0) {
                    imageUrl = "";
                } else {
                    imageUrl = tempArr[0];
                }
            }
            return imageUrl;
        }

        /**
         * Every type other than 1 has a mask, including the default 0.
         */
        public boolean hasMask() {
            return dishType != 1;
        }

        /**
         * Type 1 returns 0, meaning no drawable. Any other unknown type, including 0, falls back
         * to the putawaying mask.
         */
        public int getDishMaskResId() {
            int resId = 0;
            switch (dishType) {
                case 1:
                    resId = 0;
                    break;
                case 2:
                    resId = R.drawable.mask_putawaying;
                    break;
                case 3:
                    resId = R.drawable.mask_unapprove_small;
                    break;
                case 4:
                    resId = R.drawable.mask_approvalreject_small;
                    break;
                default:
                    resId = R.drawable.mask_putawaying;
                    break;
            }

            return resId;
        }

        public String getDishName() {
            return this.dish_name;
        }

        /**
         * The tag shows if the server marks the dish with status 1 or the user has chosen it
         * locally.
         */
        public boolean isShowAddedTag() {
            return this.status == 1 || this.isChoosed;
        }

        public String getDishPrice() {
            return "¥" + this.dish_price;
        }

        /**
         * Only status 0 can be chosen; this is the opposite of the status 1 check in
         * isShowAddedTag.
         */
        public boolean canChoose() {
            return this.status == 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor. isChoosed is
            // not written, so a parceled copy has it false.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.dishType);
            dest.writeString(this.dish_id);
            dest.writeString(this.dish_img);
            dest.writeString(this.dish_name);
            dest.writeString(this.dish_price);
            dest.writeInt(this.status);
            dest.writeString(this.status_msg);
            dest.writeByte(this.sale ? (byte) 1 : (byte) 0);
        }


        /**
         * Reads fields in exactly the order writeToParcel wrote them.
         */
        protected ChooseDishItem(Parcel in) {
            this.isChecked = in.readByte() != 0;
            this.dishType = in.readInt();
            this.dish_id = in.readString();
            this.dish_img = in.readString();
            this.dish_name = in.readString();
            this.dish_price = in.readString();
            this.status = in.readInt();
            this.status_msg = in.readString();
            this.sale = in.readByte() != 0;
        }

        public static final Creator<ChooseDishItem> CREATOR = new Creator<ChooseDishItem>() {
            @Override
            public ChooseDishItem createFromParcel(Parcel source) {
                return new ChooseDishItem(source);
            }

            @Override
            public ChooseDishItem[] newArray(int size) {
                return new ChooseDishItem[size];
            }
        };
    }
}
