/*
 * Carries the income screen's balance, pending deduction, order count, link and two tip objects as
 * received, and derives display text and yes/no decisions from them. Withdrawal eligibility
 * combines balance with shop_wait_deduct. The two popup checks read nested tip objects that may be
 * absent. The unfinished order count becomes either plain text or a span with its digits colored.
 */
package com.valvivik.hjcfk.income.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.TextUtil;

public class MineIncome extends BaseModel {
    private String balance;//总余额
    private String shop_wait_deduct;//总需扣款
    private String income_url;
    private String order_num;
    private IncomePupTip income_tips_info;
    private BillPupTip bill_tips_info;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public IncomePupTip getIncome_tips_info() {
        return income_tips_info;
    }

    public void setIncome_tips_info(IncomePupTip income_tips_info) {
        this.income_tips_info = income_tips_info;
    }

    public String getShop_wait_deduct() {
        return shop_wait_deduct;
    }

    public void setShop_wait_deduct(String shop_wait_deduct) {
        this.shop_wait_deduct = shop_wait_deduct;
    }

    public String getIncome_url() {
        return income_url;
    }

    public void setIncome_url(String income_url) {
        this.income_url = income_url;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public BillPupTip getBill_tips_info() {
        return bill_tips_info;
    }

    public void setBill_tips_info(BillPupTip bill_tips_info) {
        this.bill_tips_info = bill_tips_info;
    }


    public String getCanWithdrawAmount() {
        // An empty or null balance shows as "¥0"; otherwise the raw string is prefixed, so "12.30"
        // becomes "¥12.30".
        return TextUtils.isEmpty(balance) ? "\u00A50":"\u00A5" + balance;
    }

    public boolean isShowNeedDeducted() {
        // Only empty, "0" and "0.00" count as nothing owed; any other text, such as "5.00", shows
        // the deduction line.
        return !(TextUtils.isEmpty(shop_wait_deduct) || "0".equals(shop_wait_deduct) || "0.00".equals(shop_wait_deduct));
    }

    public String getNeedDeducted() {
        return "商城应扣款\u00A5" + shop_wait_deduct;
    }

    public boolean isCanWithdraw() {
        //实际可提金额为负数或0时，返回false
        if (TextUtils.isEmpty(balance) || "0".equals(balance) || "0.0".equals(balance) || "0.00".equals(balance)) {
            return false;
        }

        // Non-zero balances reach this numeric check. Balance "10.00" with shop_wait_deduct "3"
        // gives 7.0 > 0 and returns true, while an equal deduction gives 0 and returns false.
        return (TextUtil.getFloatFromString(balance) - TextUtil.getFloatFromString(shop_wait_deduct) > 0.0f);
    }

    public boolean isShowIncomePup() {
        // A missing tip object means no popup.
        return income_tips_info == null ? false : income_tips_info.is_tips();
    }

    public boolean isShowNewBillPup() {
        return bill_tips_info == null ? false : bill_tips_info.is_tips();
    }

    public String getUnfinishOrderNum() {
        return TextUtils.isEmpty(order_num) ? "0" : order_num;
    }

    public SpannableString getUnfinishOrderNumSpan() {
        // Returns null rather than an empty span when there is no count, so callers must check for
        // null.
        if (TextUtils.isEmpty(order_num)) {
            return null;
        }

        // The length is taken before the suffix is appended, so only the count is colored: "12"
        // gives "12张新订单" with its first two characters colored.
        int orderNumStrLen = order_num.length();
        SpannableString spannableString = new SpannableString(order_num + "张新订单");
        spannableString.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), 0, orderNumStrLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
    /**
     * Nested holder for the single is_tips flag that isShowIncomePup reads; BillPupTip below plays
     * the same role for isShowNewBillPup.
     */
    public static final class IncomePupTip {
        private boolean is_tips;

        public boolean is_tips() {
            return is_tips;
        }

        public void setIs_tips(boolean is_tips) {
            this.is_tips = is_tips;
        }
    }

    public static final class BillPupTip {
        private boolean is_tips;

        public boolean is_tips() {
            return is_tips;
        }

        public void setIs_tips(boolean is_tips) {
            this.is_tips = is_tips;
        }
    }
}
