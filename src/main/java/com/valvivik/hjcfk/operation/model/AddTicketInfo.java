/*
 * Groups the four settings blocks for creating a ticket into nested holders, each a set of strings
 * with getters and setters. RangeInfo is used both for the reach amount and, inside DayInfo, for
 * the number of valid days, so one min/max/scale shape serves both money and days. Every number is
 * stored as text, so it must be parsed before it is compared or used as a step.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 创建饭票的配置：满额范围、减额比例、有效期范围、发券协议
 */
public class AddTicketInfo extends BaseModel {

    private RangeInfo reach_money_info;
    private DecreaseMoneyInfo decrease_money_info;
    private DayInfo day_info;
    private LicenceInfo licence_info;

    public RangeInfo getReach_money_info() {
        return reach_money_info;
    }

    public void setReach_money_info(RangeInfo reach_money_info) {
        this.reach_money_info = reach_money_info;
    }

    public DecreaseMoneyInfo getDecrease_money_info() {
        return decrease_money_info;
    }

    public void setDecrease_money_info(DecreaseMoneyInfo decrease_money_info) {
        this.decrease_money_info = decrease_money_info;
    }

    public DayInfo getDay_info() {
        return day_info;
    }

    public void setDay_info(DayInfo day_info) {
        this.day_info = day_info;
    }

    public LicenceInfo getLicence_info() {
        return licence_info;
    }

    public void setLicence_info(LicenceInfo licence_info) {
        this.licence_info = licence_info;
    }

    /**
     * 范围：最小值、最大值、步长
     */
    public static class RangeInfo {
        /**
         * min, max and scale are numeric text, and no code here checks that min is at most max or
         * that scale is positive.
         */
        private String min;
        private String max;
        private String scale;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }
    }

    /**
     * 减额：步长，以及减额与满额的比例
     */
    public static class DecreaseMoneyInfo {
        /**
         * Step for the decrease amount, separate from the scale of the reach range.
         */
        private String scale;
        private String percent;

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * 有效期：最早开始时间与有效天数的范围
     */
    public static class DayInfo {
        private String start_time;
        /**
         * Unlike the flat fields around it, the valid days come as a nested RangeInfo with their
         * own min, max and scale.
         */
        private RangeInfo valid_day;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public RangeInfo getValid_day() {
            return valid_day;
        }

        public void setValid_day(RangeInfo valid_day) {
            this.valid_day = valid_day;
        }
    }

    /**
     * 发券协议：标题与各条内容
     */
    public static class LicenceInfo {
        private String title;
        /**
         * Each string is one clause of the terms. The list stays null until setData is called, and
         * getData returns this same list.
         */
        private List<String> data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }
}
