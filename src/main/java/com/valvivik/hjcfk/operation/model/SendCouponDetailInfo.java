/*
 * Holds one coupon send record as a plain data object, split into a TicketInfo with the coupon's
 * own fields and a StatsInfo with usage counts. Both nested types are static and are attached by
 * reference through their setters, so each can be filled in on its own first. All values are
 * Strings. The only logic lives in TicketInfo, which offers a null-safe user type and a label
 * derived from the status code.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

public class SendCouponDetailInfo extends BaseModel{

    private TicketInfo ticket_info;
    private StatsInfo stats_info;

    public TicketInfo getTicket_info() {
        return ticket_info;
    }

    public void setTicket_info(TicketInfo ticket_info) {
        this.ticket_info = ticket_info;
    }

    public StatsInfo getStats_info() {
        return stats_info;
    }

    public void setStats_info(StatsInfo stats_info) {
        this.stats_info = stats_info;
    }

    /**
     * Usage figures kept as unparsed strings. Nothing relates today_ticket_used to ticket_used or
     * ticket_total, so callers must parse and compare them themselves.
     */
    public static class StatsInfo {
        private String worth_money;
        private String today_ticket_used;
        private String order_flow;
        private String ticket_total;
        private String ticket_used;

        public String getWorth_money() {
            return worth_money;
        }

        public void setWorth_money(String worth_money) {
            this.worth_money = worth_money;
        }

        public String getToday_ticket_used() {
            return today_ticket_used;
        }

        public void setToday_ticket_used(String today_ticket_used) {
            this.today_ticket_used = today_ticket_used;
        }

        public String getOrder_flow() {
            return order_flow;
        }

        public void setOrder_flow(String order_flow) {
            this.order_flow = order_flow;
        }

        public String getTicket_total() {
            return ticket_total;
        }

        public void setTicket_total(String ticket_total) {
            this.ticket_total = ticket_total;
        }

        public String getTicket_used() {
            return ticket_used;
        }

        public void setTicket_used(String ticket_used) {
            this.ticket_used = ticket_used;
        }
    }

    /**
     * Coupon fields kept as strings; status holds the code that getCouponState turns into a
     * display label.
     */
    public static class TicketInfo {
        private String record_id;
        private String send_time;
        private String status;
        private String ticket_amount;
        private String user_type;
        private String ticket_desc;
        private String decrease_money;
        private String title;
        private String sub_title;
        private String rule;
        private String start_time;
        private String end_time;

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTicket_amount() {
            return ticket_amount;
        }

        public void setTicket_amount(String ticket_amount) {
            this.ticket_amount = ticket_amount;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getTicket_desc() {
            return ticket_desc;
        }

        public void setTicket_desc(String ticket_desc) {
            this.ticket_desc = ticket_desc;
        }

        public String getDecrease_money() {
            return decrease_money;
        }

        public void setDecrease_money(String decrease_money) {
            this.decrease_money = decrease_money;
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

        /**
         * Unlike getUser_type, which returns the raw field and may give null, this returns an
         * empty string when user_type is null, so callers can put the result straight into text
         * without a null check.
         */
        public String getUserType() {
            return user_type == null ? "" : user_type;
        }

        /**
         * Maps the status code through a chained conditional: "1" gives the label for not yet
         * started, "2" the label for in effect, "3" the label for expired, and any other value
         * gives an empty string. Each constant is on the left of equals, so a null status falls
         * through to "" with no NullPointerException. For example, status "2" fails the first test
         * and returns 已生效.
         */
        public String getCouponState(){
            return "1".equals(status) ? "未开始" : "2".equals(status) ? "已生效" : "3".equals(status) ? "已过期" : "";
        }
    }
}
