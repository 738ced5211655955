/*
 * Holds one page of the user's tickets. Each ticket keeps its amounts and texts as strings behind
 * plain accessors, so the threshold and the discount must be parsed before use.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 我的饭票（一页）
 */
public class MyCouponListInfo extends BaseModel {

    /**
     * Stays null until setList is called. The getter returns this same list.
     */
    private List<MyCouponListInfoItem> list;

    public List<MyCouponListInfoItem> getList() {
        return list;
    }

    public void setList(List<MyCouponListInfoItem> list) {
        this.list = list;
    }

    /**
     * 一张饭票：满reach_money减decrease_money
     */
    public static class MyCouponListInfoItem {
        private String ticket_id;
        private String title;
        private String sub_title;
        /**
         * rule is display text, and no code here derives it from the two amounts.
         */
        private String rule;
        /**
         * Amounts are text: reach "30" with decrease "5" means spend 30 and save 5. Compare them
         * only after parsing, because as text "100" sorts before "30".
         */
        private String reach_money;
        private String decrease_money;

        public String getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getReach_money() {
            return reach_money;
        }

        public void setReach_money(String reach_money) {
            this.reach_money = reach_money;
        }

        public String getDecrease_money() {
            return decrease_money;
        }

        public void setDecrease_money(String decrease_money) {
            this.decrease_money = decrease_money;
        }
    }
}
