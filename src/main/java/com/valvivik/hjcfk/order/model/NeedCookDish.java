/*
 * Holds the dishes still to be cooked, either split into morning and afternoon lists or as one
 * list without time slots. Each entry names a dish, how many portions and which order it belongs
 * to. The size and positional lookup cover only the combined list and never the morning or
 * afternoon lists, which callers must read directly.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 待做菜品：分上午、下午（am、pm），或不分时段的list
 */
public class NeedCookDish extends BaseModel {

    private List<NeedCookDishBean> am;
    private List<NeedCookDishBean> pm;
    private List<NeedCookDishBean> list;

    public List<NeedCookDishBean> getAm() {
        return am;
    }

    public void setAm(List<NeedCookDishBean> am) {
        this.am = am;
    }

    public List<NeedCookDishBean> getPm() {
        return pm;
    }

    public void setPm(List<NeedCookDishBean> pm) {
        this.pm = pm;
    }

    public List<NeedCookDishBean> getList() {
        return list;
    }

    public void setList(List<NeedCookDishBean> list) {
        this.list = list;
    }

    public int size() {
        // Counts only the combined list; the morning and afternoon lists are not included, and
        // null counts as 0.
        return list == null ? 0 : list.size();
    }

    public NeedCookDishBean get(int position) {
        // Out-of-range positions, or a null list, return null instead of throwing.
        return position >= 0 && position < size() ? list.get(position) : null;
    }

    /**
     * 一道待做的菜：份数与所属订单
     */
    public static class NeedCookDishBean {
        private String dish_id;
        private String name;
        /**
         * The portion count is kept as a string exactly as received.
         */
        private String count;
        private String order_no;

        public String getDish_id() {
            return dish_id;
        }

        public void setDish_id(String dish_id) {
            this.dish_id = dish_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }
}
