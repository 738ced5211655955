/*
 * Holds the list of dish campaigns as plain data. No code here computes state or a badge, so the
 * rules given in the item comment are applied by the code that reads these fields.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 菜品活动列表
 */
public class DishCampaignInfo extends BaseModel {

    private List<DishCampaignInfoItem> list;

    public List<DishCampaignInfoItem> getList() {
        return list;
    }

    public void setList(List<DishCampaignInfoItem> list) {
        this.list = list;
    }

    /**
     * 一个菜品活动：state "1"为已报名；is_tips时按tips_type（含"2"新、含"4"最新）显示角标
     */
    public static class DishCampaignInfoItem {
        private String activity_id;
        private String name;
        private String start_time;
        private String end_time;
        /**
         * A count held as text, which must be parsed before it is used as a number.
         */
        private String kitchen_amount;
        private String state;
        private boolean is_tips;
        /**
         * Matched by containment as the item comment says, so one value holding both "2" and "4"
         * satisfies both checks. Its exact format is not fixed here.
         */
        private String tips_type;
        /**
         * Row index. It defaults to 0.
         */
        private int position;

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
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

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getKitchen_amount() {
            return kitchen_amount;
        }

        public void setKitchen_amount(String kitchen_amount) {
            this.kitchen_amount = kitchen_amount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * This getter is named is_tips, not getIs_tips as in the sibling models. The flag is false
         * unless it is set.
         */
        public boolean is_tips() {
            return is_tips;
        }

        public void setIs_tips(boolean is_tips) {
            this.is_tips = is_tips;
        }

        public String getTips_type() {
            return tips_type;
        }

        public void setTips_type(String tips_type) {
            this.tips_type = tips_type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
