/*
 * Holds a delivery fee string and a list of DeliverymanInfo entries, with helpers to display and
 * edit that list. getDiliverymanInfoList builds a label for each entry from getStaffName and
 * getDistr_name. updateDiliverymanInfo writes an entry back at the index stored in its position
 * field, and addEmptyItem inserts a placeholder marked by isEmpty at index 0. That insertion moves
 * every existing entry up one index, so positions should be assigned after it. size and get also
 * work when no list is set.
 */
package com.valvivik.hjcfk.order.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliverymanList extends BaseModel implements Serializable {
    /**
     * 配送费
     */
    private String distr_fee;

    public String getDistr_fee() {
        return distr_fee;
    }

    public void setDistr_fee(String distr_fee) {
        this.distr_fee = distr_fee;
    }

    /**
     * 配送信息集合
     */
    private List<DeliverymanInfo> list;//配送信息集合

    public List<DeliverymanInfo> getList() {
        return list;
    }

    public void setList(List<DeliverymanInfo> list) {
        this.list = list;
    }

    /**
     * Returns a new list with one label per entry, or an empty list when the list is null or
     * empty. For staff_name "AB" and distr_name "X" the label is "追单至AB(X驻店)". Building it also
     * stores the suffix back into the entry, through getDistr_name.
     */
    public ArrayList<String> getDiliverymanInfoList() {
        ArrayList<String> diliverymanInfoList = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (DeliverymanInfo item : list) {
                String info = "追单至" + item.getStaffName() + "(" + item.getDistr_name() + ")";
                diliverymanInfoList.add(info);
            }
        }
        return diliverymanInfoList;
    }

    /**
     * 用传入的配送信息替换集合中对应位置的元素
     *
     * @param item
     * @return
     */
    public DeliverymanList updateDiliverymanInfo(DeliverymanInfo item) {
        if (item == null) {
            return this;
        }
        // The item's position must be a valid index of the current list. If the list is null or
        // the position is out of range, this call throws instead of returning.
        list.set(item.getPosition(), item);
        return this;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public int size() {
        return isEmpty() ? 0 : list.size();
    }

    public DeliverymanInfo get(int position) {
        // Only indices at or past the end return null; a negative index still reaches list.get.
        return position >= size() ? null : list.get(position);
    }

    /**
     * 增加一个空的配送信息
     *
     * @return
     */
    public DeliverymanList addEmptyItem() {
        // With no list, nothing is inserted and no list is created, so the call does nothing until
        // setList has run.
        if (list == null) {
            return this;
        }
        DeliverymanInfo item = new DeliverymanInfo();
        // This flag is all that marks the entry as a placeholder; its data fields keep their
        // default values.
        item.isEmpty = true;
        // list集合第一位插入
        list.add(0, item);
        return this;
    }

    /**
     * description：配送信息集合实体
     */
    public static class DeliverymanInfo implements Serializable {
        /**
         * 是否是空实体 默认false
         */
        public boolean isEmpty = false;


        private boolean is_kitchen;

        public boolean is_kitchen() {
            return is_kitchen;
        }

        public void setIs_kitchen(boolean is_kitchen) {
            this.is_kitchen = is_kitchen;
        }


        /**
         * 配送公司
         */
        private String distr_com;

        public String getDistr_com() {
            return distr_com;
        }

        public void setDistr_com(String distr_com) {
            this.distr_com = distr_com;
        }

        public String getDistr_name() {
            // Appends "驻店" once and saves the result in the field, so later calls return the same
            // text. The contains check stops a second suffix, and a null name stays null. For
            // example, "X" becomes "X驻店".
            if (distr_name != null) {
                if (distr_name.contains("驻店")) {
                    return distr_name;
                }
                distr_name = distr_name + "驻店";
            }
            return distr_name;
        }

        public void setDistr_name(String distr_name) {
            this.distr_name = distr_name;
        }

        /**
         * 配送名
         */
        private String distr_name;//配送名
        /**
         * 配送员姓名
         */
        private String staff_name;//配送员姓名

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getStaff_phone() {
            return staff_phone;
        }

        public void setStaff_phone(String staff_phone) {
            this.staff_phone = staff_phone;
        }

        /**
         * 配送员电话
         */
        private String staff_phone;//配送员电话

        /**
         * 选中状态
         */
        private boolean isCheck;//选中状态

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Must match this entry's index in the list, because updateDiliverymanInfo replaces the
         * element at that index.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * 位置
         */
        private int position;//位置

        /**
         * 配送时间
         */
        private String send_time;

        public String getSend_time() {
            return send_time;
        }

        /**
         * 短时间格式
         *
         * @return
         */
        public String getShortMealTime() {
            // send_time is passed to DateUtil.getShortDateStr unchanged, and the format comes from
            // there.
            return DateUtil.getShortDateStr(send_time);
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        /**
         * 用户地址
         */
        private String user_address;//用户地址

        public String getUser_address() {
            return user_address;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        /**
         * 员工名(8个字符及以上时显示为:前两个字 + 3个点 + 倒数第二个字)
         *
         * @return
         */
        public String getStaffName() {
            String result = "";
            // 判断是否为空 TextUtils.isEmpty()方法包含了str != null的判断
            if (!TextUtils.isEmpty(staff_name)) {
                int length = staff_name.length();
                // Names of eight or more characters are cut to the first two characters, "..." and
                // the second-to-last character: "ABCDEFGH" gives "AB" + "..." + "G". A null or
                // empty name gives an empty string.
                if (length >= 8) {
                    String first = staff_name.substring(0, 2);
                    String last = staff_name.substring(length - 2, length - 1);
                    result = first + "..." + last;
                } else {
                    result = staff_name;
                }
            }
            return result;
        }

        public String getFormatInfo() {
            // Reads the raw fields, so distr_name carries its suffix only if getDistr_name ran
            // first. A null field is concatenated as the text "null".
            return staff_name + " " + distr_name + " " + staff_phone;
        }

    }
}
