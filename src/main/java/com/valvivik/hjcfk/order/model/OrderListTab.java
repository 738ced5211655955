/*
 * Holds per-status order counts as strings and derives tab badge values from them. The top1–top5
 * fields are written only by their setters. Every getTop getter ignores them and builds its value
 * from the status_N fields, either returning one field with "0" for null or passing several fields
 * to StringUtil.stringPlus. Many getters also write their "0" default back into the field, so
 * reading changes state: after getStatus_3() that field is no longer null.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.StringUtil;
import com.valvivik.hjcfk.util.TextUtil;

public class OrderListTab extends BaseModel {

    /**
     * These are set through setTop1–setTop5 but never read by any getter in this class.
     */
    private String top1;
    private String top2;
    private String top3;
    private String top4;
    private String top5;

    private String distr;

    private String other;

    /**
     * 是否需要退款, 0不需要 1需要
     */
    private String need_refund;

    private String status_1;

    private String status_2;

    private String status_3;

    private String status_4;

    private String status_5;

    private String status_6;

    private String status_7;

    private String status_8;

    private String status_9;

    private String status_10;

    private String status_11;

    private String status_12;

    private String status_13;

    private String status_14;

    /**
     * Returns status_1 rather than top1, with "0" for null, and does not store that default.
     */
    public String getTop1() {
        return status_1 == null ? "0" : status_1;
    }

    public void setTop1(String top1) {
        this.top1 = top1;
    }

    /**
     * When isOnDoor is true, this returns status_2, or "0" for null. Otherwise status_2 and
     * status_4 are passed together to StringUtil.stringPlus, nulls included.
     */
    public String getTop2(boolean isOnDoor) {
        return isOnDoor ? status_2 == null ? "0" : status_2 : StringUtil.stringPlus(status_2, status_4);
    }

    public void setTop2(String top2) {
        this.top2 = top2;
    }

    /**
     * Normalizes status_13 to "0" first, even on the branch that doesn't use it. A true isOnDoor
     * combines statuses 3, 8, 9, 10 and 12 through StringUtil.stringPlus, and false returns
     * status_13.
     */
    public String getTop3(boolean isOnDoor) {
        status_13 = status_13 == null ? "0" : status_13;
        return isOnDoor ? StringUtil.stringPlus(status_3, status_8, status_9, status_10, status_12) : status_13;
    }

    public void setTop3(String top3) {
        this.top3 = top3;
    }

    /**
     * isOnDoor is not used: both cases return status_14, storing "0" into it when it is null.
     */
    public String getTop4(boolean isOnDoor) {
        status_14 = status_14 == null ? "0" : status_14;
        return status_14;
    }

    public void setTop4(String top4) {
        this.top4 = top4;
    }

    /**
     * Gives the same combination as getTop3(true), but without touching status_13.
     */
    public String getTop5() {
        return StringUtil.stringPlus(status_3, status_8, status_9, status_10, status_12);
    }

    public void setTop5(String top5) {
        this.top5 = top5;
    }

    public String getDistr() {
        return distr;
    }

    public void setDistr(String distr) {
        this.distr = distr;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * Recomputes need_refund from status_8 on every call, overwriting any value passed to the
     * setter. A parsed count of 0 or less gives "0", and anything above gives "1". For example, if
     * status_8 parses to 2, the result is "1".
     */
    public String getNeed_refund() {
        int refundingNum = TextUtil.getIntFromString(status_8);
        need_refund = refundingNum <= 0 ? "0" : "1";
        return need_refund;
    }

    public void setNeed_refund(String need_refund) {
        this.need_refund = need_refund;
    }

    /**
     * Each getStatus_N getter stores "0" into its field when it is null and then returns it, so
     * only a setter called with null can make the field null again.
     */
    public String getStatus_1() {
        status_1 = status_1 == null ? "0" : status_1;
        return status_1;
    }

    public void setStatus_1(String status_1) {
        this.status_1 = status_1;
    }

    public String getStatus_2() {
        status_2 = status_2 == null ? "0" : status_2;
        return status_2;
    }

    public void setStatus_2(String status_2) {
        this.status_2 = status_2;
    }

    public String getStatus_3() {
        status_3 = status_3 == null ? "0" : status_3;
        return status_3;
    }

    public void setStatus_3(String status_3) {
        this.status_3 = status_3;
    }

    public String getStatus_4() {
        status_4 = status_4 == null ? "0" : status_4;
        return status_4;
    }

    public void setStatus_4(String status_4) {
        this.status_4 = status_4;
    }

    public String getStatus_5() {
        status_5 = status_5 == null ? "0" : status_5;
        return status_5;
    }

    public void setStatus_5(String status_5) {
        this.status_5 = status_5;
    }

    public String getStatus_6() {
        status_6 = status_6 == null ? "0" : status_6;
        return status_6;
    }

    public void setStatus_6(String status_6) {
        this.status_6 = status_6;
    }

    public String getStatus_7() {
        status_7 = status_7 == null ? "0" : status_7;
        return status_7;
    }

    public void setStatus_7(String status_7) {
        this.status_7 = status_7;
    }

    public String getStatus_8() {
        status_8 = status_8 == null ? "0" : status_8;
        return status_8;
    }

    public void setStatus_8(String status_8) {
        this.status_8 = status_8;
    }

    public String getStatus_9() {
        status_9 = status_9 == null ? "0" : status_9;
        return status_9;
    }

    public void setStatus_9(String status_9) {
        this.status_9 = status_9;
    }

    public String getStatus_10() {
        status_10 = status_10 == null ? "0" : status_10;
        return status_10;
    }

    public void setStatus_10(String status_10) {
        this.status_10 = status_10;
    }

    public String getStatus_11() {
        status_11 = status_11 == null ? "0" : status_11;
        return status_11;
    }

    public void setStatus_11(String status_11) {
        this.status_11 = status_11;
    }

    public String getStatus_12() {
        status_12 = status_12 == null ? "0" : status_12;
        return status_12;
    }

    public void setStatus_12(String status_12) {
        this.status_12 = status_12;
    }

    public String getStatus_13() {
        status_13 = status_13 == null ? "0" : status_13;
        return status_13;
    }

    public void setStatus_13(String status_13) {
        this.status_13 = status_13;
    }

    public String getStatus_14() {
        status_14 = status_14 == null ? "0" : status_14;
        return status_14;
    }

    public void setStatus_14(String status_14) {
        this.status_14 = status_14;
    }

}
