/*
 * Holds a period bill summary, with income and deduction amounts grouped under the nested Income
 * and Expand objects, and formats them for display. Each per-category getter returns an empty span
 * when its group or amount is missing; otherwise it calls getAmountSpan, which picks the sign, the
 * "¥" prefix and the colour from the parsed value. getAmount(int) returns the same raw strings by
 * numeric category code. isNotSupport and the range getters work on start_time, which is expected
 * in yyyy.MM.dd form.
 */
package com.valvivik.hjcfk.income.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.TextUtil;

public class BillDetail extends BaseModel {

    /**
     * Shared by getAmountSpan: red for positive amounts, green for negative ones and grey for
     * zero.
     */
    private static final int RED_COLOR = Color.parseColor("#F37546");
    private static final int GREY_COLOR = Color.parseColor("#5D5D5D");
    private static final int GREEN_COLOR = Color.parseColor("#3FB88B");

    private String end_time;
    private Expand expand;
    private Income income;
    private boolean is_next;
    private String start_time;
    private String total;
    private String type;


    /**
     * 账单类型
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * 是否有下一段数据
     */
    public boolean is_next() {
        return is_next;
    }

    public void setIs_next(boolean is_next) {
        this.is_next = is_next;
    }


    /**
     * 结束日期
     */
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }


    /**
     * 扣款支出
     */
    public Expand getExpand() {
        return expand;
    }

    public void setExpand(Expand expand) {
        this.expand = expand;
    }


    /**
     * 入账收入
     */
    public Income getIncome() {
        return income;
    }

    public void setIncome(Income income) {
        this.income = income;
    }


    /**
     * 开始日期（格式：yyyy.MM.dd）
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }


    /**
     * 净收总计
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    /**
     * Joins the start and end dates with "~" as they stand. A missing date shows as "null" in the
     * text.
     */
    public String getWeakRange() {
        return start_time + "~" + end_time;
    }

    /**
     * Drops the last three characters of start_time, so "2016.03.01" gives "2016.03". Strings
     * shorter than three characters are returned unchanged, and an empty or null start gives "".
     */
    public String getMonthRange() {
        if (TextUtils.isEmpty(start_time)) return "";
        int length = start_time.length();
        if (length < 3) {
            return start_time;
        }
        return start_time.substring(0, length - 3);
    }


    /**
     * This getter and the six below differ only in which Income or Expand field they read. A null
     * group or an empty string gives an empty span instead of "¥0.00".
     */
    public SpannableString getOrderIncome() {
        if (income == null || TextUtils.isEmpty(income.getOrder())) {
            return new SpannableString("");
        }
        return getAmountSpan(income.getOrder());
    }

    public SpannableString getSelfDistriIncome() {
        if (income == null || TextUtils.isEmpty(income.getSelf_dispatch())) {
            return new SpannableString("");
        }
        return getAmountSpan(income.getSelf_dispatch());
    }

    public SpannableString getAwardIncome() {
        if (income == null || TextUtils.isEmpty(income.getReward())) {
            return new SpannableString("");
        }
        return getAmountSpan(income.getReward());
    }

    public SpannableString getDistriExpand() {
        if (expand == null || TextUtils.isEmpty(expand.getDispatch())) {
            return new SpannableString("");
        }
        return getAmountSpan(expand.getDispatch());
    }

    public SpannableString getMallExpand() {
        if (expand == null || TextUtils.isEmpty(expand.getShop_deduct())) {
            return new SpannableString("");
        }
        return getAmountSpan(expand.getShop_deduct());
    }

    public SpannableString getOperationFee() {
        if (expand == null || TextUtils.isEmpty(expand.getSelf_business())) {
            return new SpannableString("");
        }
        return getAmountSpan(expand.getSelf_business());
    }

    public SpannableString getBrokerageFee() {
        if (expand == null || TextUtils.isEmpty(expand.getCommission())) {
            return new SpannableString("");
        }
        return getAmountSpan(expand.getCommission());
    }

    /**
     * A positive value keeps the original string, so "12.50" becomes "+¥12.50". A negative value
     * prints the parsed float negated, so -12.5 becomes "-¥12.5", without the trailing zero. Zero,
     * or anything that parses to 0, becomes "¥0.00".
     */
    private SpannableString getAmountSpan(String amountStr) {
        String moneyStr = "";
        int color = GREY_COLOR;
        float value = TextUtil.getFloatFromString(amountStr);
        if (value > 0) {
            moneyStr = "+¥" + amountStr;
            color = RED_COLOR;
        } else if (value < 0) {
            moneyStr = "-¥" + (-1) * value;
            color = GREEN_COLOR;
        } else {
            moneyStr = "¥0.00";
            color = GREY_COLOR;
        }

        int length = moneyStr.length();
        SpannableString spanAmount = new SpannableString(moneyStr);
        // The colour span covers the whole string, from index 0 to its length.
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing if text is inserted at either edge.
        spanAmount.setSpan(new ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanAmount;
    }


    /**
     * Unlike getAmountSpan, the negative branch strips every "-" from the original string and does
     * not print the float. So "-12.50" keeps its form as "净收总计：-¥12.50". An empty total returns
     * just the label.
     */
    public String getTotalFee() {
        if (TextUtils.isEmpty(total)) {
            return "净收总计：";
        }
        float value = TextUtil.getFloatFromString(total);
        String amountStr = "";
        if (value > 0) {
            amountStr = "净收总计：¥" + total;
        } else if (value < 0) {
            amountStr = "净收总计：-¥" + total.replaceAll("-", "");
        } else {
            amountStr = "净收总计：¥0.00";
        }

        return amountStr;
    }


    /**
     * get amount
     *
     * @param type 收入，扣款类型 入账收入：（1：订单、2：自配、3：奖励）；扣款支出：（4：配送服务费、5：商城扣款、6：操作费、7：中介费）
     */
    public String getAmount(int type) {
        // Stays "" for codes outside 1 to 7, and also when the matching group or field is missing.
        // The code mapping is listed in the Javadoc above.
        String result = "";
        switch (type) {
            case 1:
                if (income != null && !TextUtils.isEmpty(income.getOrder())) {
                    result = income.getOrder();
                }
                break;
            case 2:
                if (income != null && !TextUtils.isEmpty(income.getSelf_dispatch())) {
                    result = income.getSelf_dispatch();
                }
                break;
            case 3:
                if (income != null && !TextUtils.isEmpty(income.getReward())) {
                    result = income.getReward();
                }
                break;
            case 4:
                if (expand != null && !TextUtils.isEmpty(expand.getDispatch())) {
                    result = expand.getDispatch();
                }
                break;
            case 5:
                if (expand != null && !TextUtils.isEmpty(expand.getShop_deduct())) {
                    result = expand.getShop_deduct();
                }
                break;
            case 6:
                if (expand != null && !TextUtils.isEmpty(expand.getSelf_business())) {
                    result = expand.getSelf_business();
                }
                break;
            case 7:
                if (expand != null && !TextUtils.isEmpty(expand.getCommission())) {
                    result = expand.getCommission();
                }
                break;
        }
        return result;
    }

    /**
     * Returns true only when start_time is a valid yyyy.MM.dd date and DateUtil.compareDate ranks
     * it before 2016.03.01. Empty or unparsable dates return false.
     */
    public boolean isNotSupport() {
        boolean isBefore = false;
        if (TextUtils.isEmpty(start_time)) {
            return false;
        }
        if (!DateUtil.isValidDate(start_time, "yyyy.MM.dd")) {
            return false;
        }
        if (DateUtil.compareDate(start_time, "2016.03.01", "yyyy.MM.dd") < 0) {
            isBefore = true;
        }
        return isBefore;
    }

    /**
     * Returns the same flag as is_next().
     */
    public boolean hasNext() {
        return is_next;
    }

    /**
     * Holds the deduction amounts as raw strings. Codes 4 to 7 in getAmount map to dispatch,
     * shop_deduct, self_business and commission.
     */
    public static final class Expand {
        private String commission;
        private String dispatch;
        private String self_business;
        private String shop_deduct;

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getDispatch() {
            return dispatch;
        }

        public void setDispatch(String dispatch) {
            this.dispatch = dispatch;
        }

        public String getSelf_business() {
            return self_business;
        }

        public void setSelf_business(String self_business) {
            this.self_business = self_business;
        }

        public String getShop_deduct() {
            return shop_deduct;
        }

        public void setShop_deduct(String shop_deduct) {
            this.shop_deduct = shop_deduct;
        }
    }

    /**
     * Holds the income amounts as raw strings. Codes 1 to 3 in getAmount map to order,
     * self_dispatch and reward.
     */
    public static final class Income {
        private String order;
        private String reward;
        private String self_dispatch;

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getSelf_dispatch() {
            return self_dispatch;
        }

        public void setSelf_dispatch(String self_dispatch) {
            this.self_dispatch = self_dispatch;
        }
    }
}
