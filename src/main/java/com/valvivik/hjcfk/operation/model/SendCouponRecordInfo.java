/*
 * Holds one page of coupon-send records as a list of items, each a plain bean whose fields are
 * read and written only through getters and setters. The page object adds nothing beyond the list
 * and what it inherits from BaseModel, so filling it (for example from a parsed server reply)
 * means setting the list of already built items.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 发券记录（一页）
 */
public class SendCouponRecordInfo extends BaseModel {

    /**
     * Null until setList is called; a reader must handle that case itself.
     */
    private List<SendCouponRecordInfoItem> list;

    public List<SendCouponRecordInfoItem> getList() {
        return list;
    }

    public void setList(List<SendCouponRecordInfoItem> list) {
        this.list = list;
    }

    /**
     * 一次发券：status 1未生效 2已生效 3已过期
     */
    public static class SendCouponRecordInfoItem {
        private String record_id;
        /**
         * Kept as a plain int, so a missing value reads as 0, which is none of the documented
         * codes.
         */
        private int status;
        private String title;
        private String rule;
        private String start_time;
        private String end_time;
        /**
         * The amount fields are kept as strings and never parsed here; any arithmetic needs its
         * own conversion.
         */
        private String ticket_amount;
        private String decrease_money;

        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTicket_amount() {
            return ticket_amount;
        }

        public void setTicket_amount(String ticket_amount) {
            this.ticket_amount = ticket_amount;
        }

        public String getDecrease_money() {
            return decrease_money;
        }

        public void setDecrease_money(String decrease_money) {
            this.decrease_money = decrease_money;
        }
    }
}
