/*
 * Holds a turnover page: totals for yesterday, today and tomorrow, plus a list of records. Later
 * pages are appended into the same list through addList, so one instance builds up the whole
 * scrolled history. Amounts stay as strings and are never parsed here.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 营业额明细：一页记录，以及昨日、今日、明日的营业额
 */
public class TurnoverList extends BaseModel {

    /**
     * The three totals are display strings; no arithmetic is done on them.
     */
    private String yesterday;
    private String today;
    private String tomorrow;
    private List<Turnover> list;

    public String getYesterday() {
        return yesterday;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(String tomorrow) {
        this.tomorrow = tomorrow;
    }

    public List<Turnover> getList() {
        return list;
    }

    public void setList(List<Turnover> list) {
        this.list = list;
    }

    /**
     * 加上下一页的记录
     */
    public void addList(List<Turnover> more) {
        // A null page is ignored, so the list already loaded stays as it is.
        if (more == null) return;
        if (list == null) {
            // The first page's list object is adopted as it is, so later pages are added into that
            // same object rather than a copy.
            list = more;
        } else {
            // Appends at the end in the order received; records are not de-duplicated, so loading
            // the same page twice shows it twice.
            list.addAll(more);
        }
    }

    /**
     * 一条营业额记录，type 1营业额 2退单 3拒单
     */
    public static class Turnover {
        private String order_no;
        private String title;
        private String create_time;
        /**
         * The price is kept as a string for display.
         */
        private String price;
        /**
         * Until it is set, the type keeps the Java default of 0, which matches none of the listed
         * codes.
         */
        private short type;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public short getType() {
            return type;
        }

        public void setType(short type) {
            this.type = type;
        }
    }
}
