/*
 * Holds a list of order price items, each with its own check flag, plus an optional explanation
 * bean. size() and get() treat a null list as empty, and get() returns null past the end instead
 * of throwing. set() replaces one item and clears the flag on every other item, so a selection
 * made through set() leaves at most that one item checked. getTestData builds a three-item list
 * for use without server data.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class OrderPriceList extends BaseModel {
    private List<OrderPriceItem> list;

    public List<OrderPriceItem> getList() {
        return list;
    }

    public void setList(List<OrderPriceItem> list) {
        this.list = list;
    }

    /**
     * A null list counts as zero items, so callers can call size() before setList without a null
     * check.
     */
    public int size() {
        return list == null ? 0 : list.size();
    }

    /**
     * Any position at or past size() gives null, including every position while the list is null.
     * A negative position is not guarded here and goes straight to list.get.
     */
    public OrderPriceItem get(int position) {
        return position >=size() ? null : list.get(position);
    }


    /**
     * Does nothing when get(position) is null, either because the position is out of range or
     * because the stored item is null. priceItem must be non-null, since its flag is read.
     */
    public void set(int position,OrderPriceItem priceItem){
        if(get(position)==null){
            return;
        }else {
            // The flag is saved first because priceItem may itself be an element of the list, and
            // the loop below would clear it. For example, passing list.get(1) with isChecked true
            // would otherwise end with item 1 unchecked.
            boolean isCheck=priceItem.isChecked;
            int size=size();
            for(int i=0;i<size;i++){
                OrderPriceItem item=list.get(i);
                item.isChecked=false;
                list.set(i,item);
            }
            // Afterwards every position except this one is unchecked, and this one carries the
            // flag priceItem had on entry.
            priceItem.isChecked=isCheck;
            list.set(position,priceItem);
        }
    }


    /**
     * Each of the three items has a null desc, a null price and isChecked false.
     */
    public static OrderPriceList getTestData() {
        OrderPriceList orderPriceList = new OrderPriceList();
        orderPriceList.list = new ArrayList<>();
        for(int i = 0; i< 3; i++) {
            OrderPriceItem item = new OrderPriceItem();
            orderPriceList.list.add(item);
        }
        return orderPriceList;
    }

    public static class ExplainBean {
        public String content;
        public String title;

    }

    /**
     * 订单原价
     */
    public static class OrderPriceItem {
        private String desc;
        private String price;
        public  boolean isChecked;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
        /**
         * Returns the same desc value as getDesc.
         */
        public String getTitle(){
            return desc;
        }
    }
    public ExplainBean explain;
}
