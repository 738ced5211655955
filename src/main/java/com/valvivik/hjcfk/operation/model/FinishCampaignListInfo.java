/*
 * Holds a list of ended campaigns, each a set of strings behind plain accessors. Two coded fields
 * describe a campaign: type1 gives its kind, and type2 gives which limits were set.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 已结束的活动
 */
public class FinishCampaignListInfo extends BaseModel {

    private List<FinishCampaignListInfoItem> list;

    public List<FinishCampaignListInfoItem> getList() {
        return list;
    }

    public void setList(List<FinishCampaignListInfoItem> list) {
        this.list = list;
    }

    /**
     * 一个活动：type1 0日常营销 1定向营销；type2 1仅设置对象 2仅设置时间 3都设置
     */
    public static class FinishCampaignListInfoItem {
        private String id;
        private String name;
        private String start_time;
        private String end_time;
        /**
         * The codes are text, for example "1" for directed. A value not in the list is stored as
         * it is, because no code here checks it.
         */
        private String type1;
        /**
         * "3" means both object and time were set, which combines the meanings of "1" and "2".
         */
        private String type2;
        /**
         * state has no codes listed here, unlike type1 and type2.
         */
        private String state;
        /**
         * Count of used tickets as text. Parse it before any arithmetic.
         */
        private String ticket_used_amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getType1() {
            return type1;
        }

        public void setType1(String type1) {
            this.type1 = type1;
        }

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTicket_used_amount() {
            return ticket_used_amount;
        }

        public void setTicket_used_amount(String ticket_used_amount) {
            this.ticket_used_amount = ticket_used_amount;
        }
    }
}
