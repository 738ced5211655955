/*
 * Holds order statistics: the average orders per day, two comparison percentages and a list of
 * per-time order counts. The display getters return "" for empty fields and add units or arrows to
 * the rest. The list accessors treat a null list as empty, so callers can ask for the size and the
 * items without checking for null.
 */
package com.valvivik.hjcfk.analyses.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.List;

/**
 * 订单统计
 */
public class OrderAnalyze extends BaseModel {

    private String order_per_day;
    private String self_cmp_percent;
    private String kitchen_cmp_percent;

    private List<Item> list;

    public String getOrder_per_day() {
        return order_per_day;
    }

    public void setOrder_per_day(String order_per_day) {
        this.order_per_day = order_per_day;
    }

    public String getSelf_cmp_percent() {
        return self_cmp_percent;
    }

    public void setSelf_cmp_percent(String self_cmp_percent) {
        this.self_cmp_percent = self_cmp_percent;
    }

    public String getKitchen_cmp_percent() {
        return kitchen_cmp_percent;
    }

    public void setKitchen_cmp_percent(String kitchen_cmp_percent) {
        this.kitchen_cmp_percent = kitchen_cmp_percent;
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public String getOrderNumber() {
        // "12" becomes "12单", and an empty or null value becomes "".
        return TextUtils.isEmpty(order_per_day) ? "" : order_per_day + "单";
    }


    public String getOrderNumberTrend() {
        String s;
        if (TextUtils.isEmpty(self_cmp_percent))
            s = "";
        else {
            // The text is parsed only to choose the sign. The printed digits come from the
            // original string.
            float f_OrderNumberTrend = TextUtil.getFloatFromString(self_cmp_percent);
            // "-5" gives "5%↓", "8" gives "8%↑", and a value that parses to 0 gives "暂无". Every
            // "-" in the string is removed, not only the leading one.
            s = f_OrderNumberTrend < 0 ? self_cmp_percent.replace("-", "") + "%↓" : f_OrderNumberTrend > 0 ? self_cmp_percent + "%↑" : "暂无";
        }
        return s;
    }

    public String getRatio() {
        // "30" gives "30%", and an empty value gives "".
        return TextUtils.isEmpty(kitchen_cmp_percent) ? "" : kitchen_cmp_percent + "%";

    }

    public boolean isEmpty() {
        // A null list counts as empty here and as size 0 in size().
        return list == null ? true : list.isEmpty();
    }

    public int size() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null when the list is null or the position is at or past its end.
     */
    public Item get(int position) {
        Item item = null;
        if (list != null) {
            int size = list.size();
            if (position < size) {
                item = list.get(position);
            }
        }
        return item;
    }

    /**
     * One point of the order series: a time label and the order count for it, both as strings.
     */
    public static class Item {
        private String time;
        private String order_num;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }
    }
}
