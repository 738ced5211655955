/*
 * Holds the details of one kitchen campaign as a plain data object: a name, description, start and
 * end times and an expiry type at the top level, plus three nested holders for range data, ticket
 * settings and usage counts. Nothing here computes or validates; each getter returns exactly what
 * its setter last stored, and every field starts as null. All values, including times, days and
 * money amounts, are kept as Strings, so callers must parse them and handle null or non-numeric
 * text themselves. The nested types are static, so each can be built and filled in on its own
 * before it is attached through its setter.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

public class KitchenCampaignDetailInfo extends BaseModel {

    /**
     * Stored as raw text; the class gives its values no meaning, so any reading of the expiry kind
     * is left to the caller.
     */
    private String expire_type;
    /**
     * The setter stores the reference it is given, so later changes to that TicketDataInfo object
     * show through this getter.
     */
    private TicketDataInfo data_info;
    private String desc;
    /**
     * Start and end times are independent strings; nothing checks their format or that the start
     * comes before the end.
     */
    private String end_time;
    private TicketInfo meal_ticket_info;
    private TicketUseInfo meal_ticket_using_info;
    private String name;
    private String start_time;

    public String getExpire_type() {
        return expire_type;
    }

    public void setExpire_type(String expire_type) {
        this.expire_type = expire_type;
    }

    public TicketDataInfo getData_info() {
        return data_info;
    }

    public void setData_info(TicketDataInfo data_info) {
        this.data_info = data_info;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public TicketInfo getMeal_ticket_info() {
        return meal_ticket_info;
    }

    public void setMeal_ticket_info(TicketInfo meal_ticket_info) {
        this.meal_ticket_info = meal_ticket_info;
    }

    public TicketUseInfo getMeal_ticket_using_info() {
        return meal_ticket_using_info;
    }

    public void setMeal_ticket_using_info(TicketUseInfo meal_ticket_using_info) {
        this.meal_ticket_using_info = meal_ticket_using_info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Groups two quantities, days and decrease money, each as a current value with min and max
     * bounds. The six strings are set separately, and nothing enforces that min ≤ cur ≤ max or
     * that any of them parses as a number.
     */
    public static class TicketDataInfo {
        private String day_cur;
        private String day_max;
        private String day_min;
        private String decrease_money_cur;
        private String decrease_money_max;
        private String decrease_money_min;

        public String getDay_cur() {
            return day_cur;
        }

        public void setDay_cur(String day_cur) {
            this.day_cur = day_cur;
        }

        public String getDay_max() {
            return day_max;
        }

        public void setDay_max(String day_max) {
            this.day_max = day_max;
        }

        public String getDay_min() {
            return day_min;
        }

        public void setDay_min(String day_min) {
            this.day_min = day_min;
        }

        public String getDecrease_money_cur() {
            return decrease_money_cur;
        }

        public void setDecrease_money_cur(String decrease_money_cur) {
            this.decrease_money_cur = decrease_money_cur;
        }

        public String getDecrease_money_max() {
            return decrease_money_max;
        }

        public void setDecrease_money_max(String decrease_money_max) {
            this.decrease_money_max = decrease_money_max;
        }

        public String getDecrease_money_min() {
            return decrease_money_min;
        }

        public void setDecrease_money_min(String decrease_money_min) {
            this.decrease_money_min = decrease_money_min;
        }
    }

    /**
     * Counts and amounts about ticket use, all as strings. Nothing ties used to received or total,
     * so any sum or ratio must be parsed and checked by the caller; for example, "3" used of "10"
     * total only becomes 30% after both strings are parsed.
     */
    public static class TicketUseInfo {
        private String order_flow;
        private String received;
        private String total;
        private String used;
        private String used_cost;

        public String getOrder_flow() {
            return order_flow;
        }

        public void setOrder_flow(String order_flow) {
            this.order_flow = order_flow;
        }

        public String getReceived() {
            return received;
        }

        public void setReceived(String received) {
            this.received = received;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getUsed() {
            return used;
        }

        public void setUsed(String used) {
            this.used = used;
        }

        public String getUsed_cost() {
            return used_cost;
        }

        public void setUsed_cost(String used_cost) {
            this.used_cost = used_cost;
        }
    }

    /**
     * Settings of one ticket kind, held as strings. type is free text with no mapping here, unlike
     * the status mapping in SendCouponDetailInfo.TicketInfo. The getters and setters are ordered
     * differently from the fields, which has no effect on behaviour.
     */
    public static class TicketInfo {
        private String day_limit_amount;
        private String decrease_money;
        private String extra_info;
        private String per_ticket_money;
        private String platform_cost_money;
        private String reach_gift;
        private String reach_money;
        private String type;

        public String getDay_limit_amount() {
            return day_limit_amount;
        }

        public void setDay_limit_amount(String day_limit_amount) {
            this.day_limit_amount = day_limit_amount;
        }

        public String getDecrease_money() {
            return decrease_money;
        }

        public void setDecrease_money(String decrease_money) {
            this.decrease_money = decrease_money;
        }

        public String getExtra_info() {
            return extra_info;
        }

        public void setExtra_info(String extra_info) {
            this.extra_info = extra_info;
        }

        public String getPer_ticket_money() {
            return per_ticket_money;
        }

        public void setPer_ticket_money(String per_ticket_money) {
            this.per_ticket_money = per_ticket_money;
        }

        public String getReach_money() {
            return reach_money;
        }

        public void setReach_money(String reach_money) {
            this.reach_money = reach_money;
        }

        public String getReach_gift() {
            return reach_gift;
        }

        public void setReach_gift(String reach_gift) {
            this.reach_gift = reach_gift;
        }

        public String getPlatform_cost_money() {
            return platform_cost_money;
        }

        public void setPlatform_cost_money(String platform_cost_money) {
            this.platform_cost_money = platform_cost_money;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
