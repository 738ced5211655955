/*
 * Holds one dish campaign's identity, texts and time window, plus the dishes entered in it. Every
 * field is a string or a list behind plain accessors, so the status and shelf codes are text such
 * as "1", not numbers.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 菜品活动详情：说明、规则、时间与报名的菜品
 */
public class DishCampaignDetailInfo extends BaseModel {

    /**
     * The campaign's group id, kept as text like the other ids.
     */
    private String dish_group_id;
    private String name;
    private String desc;
    private String rule;
    /**
     * start_time and end_time are kept as unparsed text, and no code here compares them.
     */
    private String start_time;
    private String end_time;
    /**
     * Stays null until setDish_list is called. The getter returns this same list.
     */
    private List<DishCampaignDetailInfoItem> dish_list;

    public String getDish_group_id() {
        return dish_group_id;
    }

    public void setDish_group_id(String dish_group_id) {
        this.dish_group_id = dish_group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public List<DishCampaignDetailInfoItem> getDish_list() {
        return dish_list;
    }

    public void setDish_list(List<DishCampaignDetailInfoItem> dish_list) {
        this.dish_list = dish_list;
    }

    /**
     * 报名的菜品：status 0待提交 1待审核 2已通过 3未入选；is_shelves "0"为未上架
     */
    public static class DishCampaignDetailInfoItem {
        private String dish_id;
        private String name;
        /**
         * price stays text, so it must be parsed before any arithmetic.
         */
        private String price;
        private String img_url;
        /**
         * Kept as text, so matching approved needs equals("2"), and an int 2 never equals it.
         */
        private String status;
        private String is_shelves;
        private String deny_reason;
        /**
         * Row index set by callers. It defaults to 0.
         */
        private int position;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_shelves() {
            return is_shelves;
        }

        public void setIs_shelves(String is_shelves) {
            this.is_shelves = is_shelves;
        }

        public String getDeny_reason() {
            return deny_reason;
        }

        public void setDeny_reason(String deny_reason) {
            this.deny_reason = deny_reason;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
