/*
 * Holds the dish list parsed from the server. size and get guard against a missing list and
 * against out-of-range positions, so adapters can call them before data exists.
 */
package com.valvivik.hjcfk.analyses.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 菜品分析-数据：各菜品的销量与占比
 */
public class DishAnalyze extends BaseModel {

    private List<Item> list;

    public List<Item> getList() { return list; }

    public void setList(List<Item> list) { this.list = list; }

    public int size() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    public Item get(int position) {
        // Returns null instead of throwing for a position outside 0 to size()-1; for example,
        // get(3) on a two-item list gives null.
        return position >= 0 && position < size() ? list.get(position) : null;
    }

    /**
     * One dish; num and percent keep the server's strings exactly as sent.
     */
    public static class Item {
        private String name;
        private String num;
        private String percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
