/*
 * Holds activities that already have tickets built, grouped into three lists by progress: not
 * proceeded, proceeding and complete. It has only getters and setters and no logic. Each list is
 * null until it is set.
 */
package com.valvivik.hjcfk.operation.model;

import java.util.List;

/**
 * description ：已建票的活动的详细
 */
public class BuildedTicketAllBean {

    private List<BuildTicketBean> notProceed;
    private List<BuildTicketBean> proceed;
    private List<BuildTicketBean> complete;

    public List<BuildTicketBean> getNotProceed() {
        return notProceed;
    }

    public void setNotProceed(List<BuildTicketBean> notProceed) {
        this.notProceed = notProceed;
    }

    public List<BuildTicketBean> getProceed() {
        return proceed;
    }

    public void setProceed(List<BuildTicketBean> proceed) {
        this.proceed = proceed;
    }

    public List<BuildTicketBean> getComplete() {
        return complete;
    }

    public void setComplete(List<BuildTicketBean> complete) {
        this.complete = complete;
    }

    /**
     * One activity entry in one of the three progress lists.
     */
    public static class BuildTicketBean {

        /**
         * The id of the activity this entry refers to.
         */
        private int activityId;
        private String title;
        /**
         * startTime, endTime and createTime are longs whose unit this class does not fix.
         */
        private long startTime;
        private long endTime;
        /**
         * Per-day maximum count, stored only; nothing here enforces it.
         */
        private int dayMaxNum;
        private long createTime;
        /**
         * Activity type code, passed through unchanged.
         */
        private int activityType;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getDayMaxNum() {
            return dayMaxNum;
        }

        public void setDayMaxNum(int dayMaxNum) {
            this.dayMaxNum = dayMaxNum;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }
    }
}
