/*
 * Keeps the users who can be sent a ticket, each with a checked flag and its own list index.
 * updateItem writes an edited row back at its recorded position. The two checked-item methods read
 * the flags to build the selection, first as a list and then as a comma-joined id string.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 可发券的饭友
 */
public class ChooseUserInfo extends BaseModel {

    private List<ChooseUserInfoItem> list;

    public List<ChooseUserInfoItem> getList() {
        return list;
    }

    public void setList(List<ChooseUserInfoItem> list) {
        this.list = list;
    }

    /**
     * 用选中状态改过的饭友替换列表中同一位置的项
     */
    public void updateItem(ChooseUserInfoItem item) {
        // Does nothing when item or list is null or when the position is outside 0..size-1, for
        // example position 5 in a list of 5. The item needs setPosition called with its own index,
        // or a different slot is replaced.
        if (item != null && list != null && item.getPosition() >= 0 && item.getPosition() < list.size()) {
            list.set(item.getPosition(), item);
        }
    }

    /**
     * 已选中的饭友
     */
    public List<ChooseUserInfoItem> getCheckedItems() {
        // Builds a new list on each call, in list order. It is empty, never null, when nothing is
        // checked or when list is null.
        List<ChooseUserInfoItem> checkedItems = new ArrayList<>();
        if (list != null) {
            for (ChooseUserInfoItem item : list) {
                // Null entries are skipped.
                if (item != null && item.isCheck()) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

    /**
     * 已选中饭友的id，用","连接
     */
    public String getCheckedUserIdStr() {
        StringBuilder sb = new StringBuilder();
        for (ChooseUserInfoItem item : getCheckedItems()) {
            // A comma goes before every id except the first: ids 7 and 9 give "7,9", and no
            // checked users give an empty string.
            if (sb.length() > 0) sb.append(",");
            sb.append(item.getUser_id());
        }
        return sb.toString();
    }

    /**
     * 一位饭友：联系人、电话、地址、下单次数、头像；isCheck为是否选中
     */
    public static class ChooseUserInfoItem {
        private String user_id;
        private String linkman;
        private String phone;
        private String address;
        private String order_num;
        private String avatar_url;
        private boolean isCheck;
        /**
         * Index of this row in the owning list, used by updateItem. It defaults to 0.
         */
        private int position;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
