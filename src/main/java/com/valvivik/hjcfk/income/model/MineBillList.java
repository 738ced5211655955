/*
 * Holds one page of bill entries plus the summary totals sent with it, all as strings, and turns
 * those totals into colored, yen-prefixed display text. getAmount picks one total by a numeric
 * bill type, while getBillAmount colors an amount the caller passes in; both strip minus signs and
 * wrap the whole text in a single color span. The list starts as an immutable empty list, and
 * addAll swaps it for an ArrayList copy before appending another page. calculateMarker reads the
 * last entry's order number from whatever list is current, and get and size cope with a null list
 * set through setList.
 */
package com.valvivik.hjcfk.income.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineBillList extends BaseModel {
    /**
     * Colors are parsed once when the class loads; getAmount and getBillAmount choose among them
     * by bill type.
     */
    private static final int T_F47143 = Color.parseColor("#F47143");
    private static final int T_40B88B = Color.parseColor("#40B88B");
    private static final int T_F07242 = Color.parseColor("#F07242");
    private static final int T_F27242 = Color.parseColor("#F27242");
    private static final int T_3FB88C = Color.parseColor("#3FB88C");

    private String already_charge;
    private String frozen_withdraw_total;
    /**
     * Defaults to the immutable Collections.emptyList(), so new entries have to come in through
     * addAll, which replaces it with a modifiable copy first.
     */
    private List<MineBillItem> list = Collections.emptyList();

    private String marker;
    private String total_distr_fee;
    private String total_fee;
    private String total_order_fee;
    private String total_ticket_fee;
    private String total_withdraw;

    public String getAlready_charge() {
        return already_charge;
    }

    public void setAlready_charge(String already_charge) {
        this.already_charge = already_charge;
    }

    public String getFrozen_withdraw_total() {
        return frozen_withdraw_total;
    }

    public void setFrozen_withdraw_total(String frozen_withdraw_total) {
        this.frozen_withdraw_total = frozen_withdraw_total;
    }

    public List<MineBillItem> getList() {
        // A null list, for example after setList(null), is replaced with the immutable empty list,
        // so this getter never returns null.
        if (list == null) {
            list = Collections.emptyList();
        }
        return list;
    }

    public void setList(List<MineBillItem> list) {
        this.list = list;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getTotal_distr_fee() {
        return total_distr_fee;
    }

    public void setTotal_distr_fee(String total_distr_fee) {
        this.total_distr_fee = total_distr_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTotal_order_fee() {
        return total_order_fee;
    }

    public void setTotal_order_fee(String total_order_fee) {
        this.total_order_fee = total_order_fee;
    }

    public String getTotal_ticket_fee() {
        return total_ticket_fee;
    }

    public void setTotal_ticket_fee(String total_ticket_fee) {
        this.total_ticket_fee = total_ticket_fee;
    }

    public String getTotal_withdraw() {
        return total_withdraw;
    }

    public void setTotal_withdraw(String total_withdraw) {
        this.total_withdraw = total_withdraw;
    }

    public String getMarker() {
        return marker == null ? "" : marker;
    }

    /**
     * Types 2, 12 and 13 share total_withdraw, and 6, 7, 10 and 11 all read total_fee but differ
     * in color. Any other type, such as 5, leaves the text empty and the color 0.
     */
    public SpannableString getAmount(int mineBillType) {
        String amountStr = "";
        int amountColor = 0;
        switch (mineBillType) {
            case 1:
                amountStr = total_order_fee;
                amountColor = T_F47143;
                break;
            case 2:
            case 12:
            case 13:
                amountStr = total_withdraw;
                amountColor = T_40B88B;
                break;
            case 3:
                amountStr = total_distr_fee;
                amountColor = T_40B88B;
                break;
            case 4:
                amountStr = already_charge;
                amountColor = T_40B88B;
                break;
            case 6:
                amountStr = total_fee;
                amountColor = T_F47143;
                break;
            case 7:
                amountStr = total_fee;
                amountColor = T_F47143;
                break;
            case 8:
                amountStr = total_withdraw;
                amountColor = T_40B88B;
                break;
            case 9:
                amountStr = total_ticket_fee;
                amountColor = T_40B88B;
                break;
            case 10:
                amountStr = total_fee;
                amountColor = T_F07242;
                break;
            case 11:
                amountStr = total_fee;
                amountColor = T_3FB88C;
                break;
            default:
                break;
        }

        // Every minus sign is removed, so only the magnitude shows: type 2 with total_withdraw
        // "-12.50" becomes "¥12.50". An unmatched type yields just "¥" under color 0, which is
        // fully transparent.
        amountStr = ("\u00A5"+amountStr).replaceAll("-", "");
        int len = amountStr.length();
        SpannableString spannableString = new SpannableString(amountStr);
        // One span covers the whole string, including the currency symbol, from index 0 to len.
        spannableString.setSpan(new ForegroundColorSpan(amountColor), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Only the color depends on the type: 1 to 3 get T_F27242, 4 to 7 get T_3FB88C, and any other
     * type gets color 0. mAmount receives the same ¥ prefix and minus removal as in getAmount.
     */
    public SpannableString getBillAmount(int mineBillType, String mAmount) {
        String amountStr = mAmount;
        int amountColor = 0;
        switch (mineBillType) {
            case 1:
                amountColor = T_F27242;
                break;
            case 2:
                amountColor = T_F27242;
                break;
            case 3:
                amountColor = T_F27242;
                break;
            case 4:
                amountColor = T_3FB88C;
                break;
            case 5:
                amountColor = T_3FB88C;
                break;
            case 6:
                amountColor = T_3FB88C;
                break;
            case 7:
                amountColor = T_3FB88C;
                break;
            default:
                break;
        }

        amountStr = ("\u00A5"+amountStr).replaceAll("-", "");
        int len = amountStr.length();
        SpannableString spannableString = new SpannableString(amountStr);
        spannableString.setSpan(new ForegroundColorSpan(amountColor), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    public int size() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null instead of throwing when the list is null or position is at or past the end.
     */
    public MineBillItem get(int position) {
        MineBillItem item = null;
        if (list != null) {
            int size = list.size();
            if (position < size) {
                item = list.get(position);
            }
        }

        return item;
    }

    public String getFreeze() {
        // Both an empty value and the exact text "0" hide the notice; a value such as "5.20"
        // yields "含异常冻结¥5.20".
        if (TextUtils.isEmpty(frozen_withdraw_total) || "0".equals(frozen_withdraw_total)) {
            return "";
        }

        return "含异常冻结\u00A5" + frozen_withdraw_total;
    }

    public void addAll(MineBillList list) {
        // The default list is immutable, so anything that is not already an ArrayList is copied
        // into a new one first; getList() also turns a null list into an empty starting point.
        if (!(this.list instanceof ArrayList)) {
            this.list = new ArrayList<>(getList());
        }
        // Appends the other page's entries after the current ones, so order follows load order;
        // the argument must be non-null.
        this.list.addAll(list.getList());
    }

    /**
     * Returns the order number of the last entry across all loaded pages, or an empty string when
     * there are no entries.
     */
    public String calculateMarker() {
        int size = size();

        if (size <= 0) {
            return "";
        }

        return list.get(size - 1).getOrder_no();
    }
}
