/*
 * Holds four weekly kitchen metrics and turns them into display values for numbered slots. Slot 1
 * is grade, slot 2 order_dispatch, slot 3 order_reject and slot 4 repeat_rate. Grade carries a
 * score, and the other three carry a percent. A missing item or an empty value gives "" and a true
 * no-data flag, and only the status "1" picks the yellow background. The getLastWeekItem methods
 * build a "上周" label for each slot, and they return null when the item itself is absent.
 */
package com.valvivik.hjcfk.analyses.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;

/**
 *  厨房统计
 */
public class KitchenStatistics extends BaseModel {
    /**
     * Slot 1 uses Item1, which has a score where the Item2 slots have a percent.
     */
    private Item1 grade;
    private Item2 order_dispatch;
    private Item2 order_reject;
    /**
     * Unlike the other three fields, this one has no getter or setter. test() therefore leaves it
     * null, and slot 4 reports no data for that sample.
     */
    private Item2 repeat_rate;

    public Item1 getGrade() {
        return grade;
    }

    public void setGrade(Item1 grade) {
        this.grade = grade;
    }

    public Item2 getOrder_dispatch() {
        return order_dispatch;
    }

    public void setOrder_dispatch(Item2 order_dispatch) {
        this.order_dispatch = order_dispatch;
    }

    public Item2 getOrder_reject() {
        return order_reject;
    }

    public void setOrder_reject(Item2 order_reject) {
        this.order_reject = order_reject;
    }

    /**
     * Builds a fixed sample with slots 1 to 3 filled. grade has status "1", so it gets yellow;
     * order_reject has status "2", so it gets grey.
     */
    public static KitchenStatistics test() {
        KitchenStatistics kitchenStatistics = new KitchenStatistics();
        Item1 grade = new Item1();
        grade.setMsg("测测测");
        grade.setScore("33");
        grade.setStatus("1");
        grade.setTitle("Item1");
        Item2 order_dispatch = new Item2();
        order_dispatch.setTitle("ceshi");
        order_dispatch.setStatus("1");
        order_dispatch.setMsg("测试");
        order_dispatch.setPercent("33%");
        Item2 order_reject = new Item2();
        order_reject.setTitle("测试");
        order_reject.setStatus("2");
        order_reject.setMsg("测试");
        order_reject.setPercent("66%");
        kitchenStatistics.setGrade(grade);
        kitchenStatistics.setOrder_dispatch(order_dispatch);
        kitchenStatistics.setOrder_reject(order_reject);
        return kitchenStatistics;

    }

    public String getItem1Data() {
        // Reads Item1's private fields directly, which Java allows because Item1 is nested in this
        // class.
        return (grade == null || TextUtils.isEmpty(grade.score)) ? "" : grade.score;
    }

    /**
     * This flag is true in exactly the cases where getItem1Data returns "".
     */
    public boolean isItem1NoData() {
        return grade == null || TextUtils.isEmpty(grade.score);
    }

    public String getItem1Status() {

        return (grade == null || TextUtils.isEmpty(grade.msg)) ? "" : grade.msg;
    }

    public int getItem1StatusBackground() {
        // Only the exact string "1" selects the yellow drawable. null, "", "2" and any other value
        // give grey.
        return (grade == null || TextUtils.isEmpty(grade.status) || !"1".equals(grade.status)) ?
                R.drawable.bg_biground_dgrey : R.drawable.bg_biground_jy_yellow;
    }

    public String getItem2Data() {
        return (order_dispatch == null || TextUtils.isEmpty(order_dispatch.percent)) ? "" : order_dispatch.percent;
    }

    public boolean isItem2NoData() {
        return order_dispatch == null || TextUtils.isEmpty(order_dispatch.percent);
    }

    public String getItem2Status() {
        return (order_dispatch == null || TextUtils.isEmpty(order_dispatch.msg)) ? "" : order_dispatch.msg;
    }

    public int getItem2StatusBackground() {
        return (order_dispatch == null || TextUtils.isEmpty(order_dispatch.status) || !"1".equals(order_dispatch.status)) ?
                R.drawable.bg_biground_dgrey : R.drawable.bg_biground_jy_yellow;
    }

    public String getItem3Data() {
        return (order_reject == null || TextUtils.isEmpty(order_reject.percent)) ? "" : order_reject.percent;
    }

    /**
     * Slot 4 reads repeat_rate, using the same null and empty rules as the other slots.
     */
    public String getItem4Data() {
        return (repeat_rate == null || TextUtils.isEmpty(repeat_rate.percent)) ? "" : repeat_rate.percent;
    }

    public boolean isItem3NoData() {
        return order_reject == null || TextUtils.isEmpty(order_reject.percent);
    }

    public boolean isItem4NoData() {
        return repeat_rate == null || TextUtils.isEmpty(repeat_rate.percent);
    }

    public String getItem4Status() {
        return (repeat_rate == null || TextUtils.isEmpty(repeat_rate.msg)) ? "" : repeat_rate.msg;
    }

    public String getItem3Status() {
        return (order_reject == null || TextUtils.isEmpty(order_reject.msg)) ? "" : order_reject.msg;
    }

    public int getItem3StatusBackground() {
        return (order_reject == null || TextUtils.isEmpty(order_reject.status) || !"1".equals(order_reject.status)) ?
                R.drawable.bg_biground_dgrey : R.drawable.bg_biground_jy_yellow;
    }

    public int getItem4StatusBackground() {
        return (repeat_rate == null || TextUtils.isEmpty(repeat_rate.status) || !"1".equals(repeat_rate.status)) ?
                R.drawable.bg_biground_dgrey : R.drawable.bg_biground_jy_yellow;
    }


    /**
     * The value for slot 1: a title, a score, a message and a status string.
     */
    public static class Item1 {
        private String title;
        private String score;
        private String msg;
        private String status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * The value for slots 2 to 4, with a percent where Item1 has a score.
     */
    public static class Item2 {
        private String title;
        private String percent;
        private String msg;
        private String status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public String getLastWeekItem1() {
        // A missing grade returns null rather than "". A grade with an empty score gives "上周暂无",
        // and a score of "33" gives "上周33".
        if (grade == null) return null;
        else
            return "上周" + (TextUtils.isEmpty(grade.score) ? "暂无" : grade.score);


    }

    public String getLastWeekItem2() {
        if (order_dispatch == null) return null;
        else
            return "上周" + (TextUtils.isEmpty(order_dispatch.percent) ? "暂无" : order_dispatch.percent);

    }

    public String getLastWeekItem3() {
        if (order_reject == null) return null;
        else
            return "上周" + (TextUtils.isEmpty(order_reject.percent) ? "暂无" : order_reject.percent);

    }

    /**
     * Same rule as the other slots: a null repeat_rate gives null, and an empty percent gives
     * "上周暂无".
     */
    public String getLastWeekItem4() {
        if (repeat_rate == null) return null;
        else
            return "上周" + (TextUtils.isEmpty(repeat_rate.percent) ? "暂无" : repeat_rate.percent);
    }
}
