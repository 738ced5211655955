/*
 * Holds the detail of one bill entry and maps an entry-type code to the labels, values, colours
 * and icons shown for it. Most display methods take an int type chosen by the caller, not the
 * stored type field, and switch on it; codes 1 to 4 and 10 are handled. getValue2 masks the card
 * number by length. The two getIcon overloads pick a drawable: the two-argument form checks the
 * refund flag and the order type first, and otherwise falls back to the one-argument form.
 */
package com.valvivik.hjcfk.income.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

public class DetailTrace extends BaseModel {

    private String order_status;
    private String card_code;
    private String charge_fee;
    private String charge_url;
    private RewardDesc desc;
    private String distr_fee;
    private String from;
    private List<DetailTraceItem> list;
    private String price;
    private String remark;
    private String time;
    private String reward_fee;
    private String type;
    private String withdraw_status;
    private String title;
    private String refund_distr_fee;//订单退单状态：2表示退单



    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReward_fee() {
        return reward_fee;
    }

    public void setReward_fee(String reward_fee) {
        this.reward_fee = reward_fee;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns "" instead of null so callers can compare or display the title directly.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCard_code() {
        return card_code;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;

    }

    public String getWithdraw_status() {
        return withdraw_status;
    }

    public void setWithdraw_status(String withdraw_status) {
        this.withdraw_status = withdraw_status;
    }


    public String getDistr_fee() {
        return distr_fee;
    }

    public void setDistr_fee(String distr_fee) {
        this.distr_fee = distr_fee;
    }


    public String getCharge_fee() {
        return charge_fee;
    }

    public void setCharge_fee(String charge_fee) {
        this.charge_fee = charge_fee;
    }


    public String getCharge_url() {
        return charge_url;
    }

    public void setCharge_url(String charge_url) {
        this.charge_url = charge_url;
    }

    public List<DetailTraceItem> getList() {
        return list;
    }

    public void setList(List<DetailTraceItem> list) {
        this.list = list;
    }

    /**
     * 第一段提示内容
     *
     * @param type 1、入账收入（订单）2、提现 3、扣款支出（配送费） 4、扣款支出（物料、团购）10、补贴
     */
    public String getTip1(int type) {
        // Unlisted type codes leave the label as "".
        String result = "";
        switch (type) {
            case 1:
                result = "订单总额";
                break;
            case 2:
                result = "提现金额";
                break;
            case 3:
                result = "配送费扣款";
                break;
            case 4:
                // Type 4 is shared by two kinds of deduction, and the stored title tells them
                // apart. Only the exact title 团购 gives the group-buy label.
                if ("团购".equals(title)) {
                    result = "团购扣款";
                } else {
                    result = "物料费用";
                }

                break;
            case 10:
                result = "补贴";
                break;
        }
        return result;
    }

    /**
     * Types 1 and 2 both show price. The "¥" prefix is added after the switch, so an unlisted type
     * returns "¥" alone.
     */
    public String getValue1(int type) {
        String value = "";
        switch (type) {
            case 1:
                value = price;
                break;
            case 2:
                value = price;
                break;
            case 3:
                value = distr_fee;
                break;
            case 4:
                value = charge_fee;
                break;
            case 10:
                value = reward_fee;
                break;
        }
        value = "¥" + value;
        return value;
    }

    /**
     * 第一段数值颜色
     *
     * @param type 1、入账收入（订单）10、补贴，其他为扣款支出
     */
    public int getValue1Color(int type) {
        // The colours are parsed on every call. Green is the default, so every code other than 1
        // and 10 is treated as a deduction.
        int RED_COLOR_DETAIL = Color.parseColor("#F37C51");
        int GREY_COLOR_DETAIL = Color.parseColor("#5D5D5D");
        int GREEN_COLOR_DETAIL = Color.parseColor("#3FB88B");

        int color = GREEN_COLOR_DETAIL;
        switch (type) {
            case 1:
                color = RED_COLOR_DETAIL;
                break;
            case 10:
                color = GREY_COLOR_DETAIL;
                break;
        }

        return color;
    }


    /**
     * The type argument is ignored here, and also in getValue3 and getValue4.
     */
    public String getTip2(int type) {
        return "银行卡号";
    }

    /**
     * Masks by exact length. For example, 16 digits "1111222233334444" become "1111 **** ****
     * 4444", and 19 digits keep the first four and last four around four masked groups. At 23
     * characters only the last three are kept. Lengths under 16 are returned unmasked, while 17,
     * 18, 20 to 22 and over 23 give "".
     */
    public String getValue2(int type) {
        String value = "";
        if (TextUtils.isEmpty(card_code)) {
            return value;
        }
        int length = card_code.length();
        if (length < 16) {
            value = card_code;
        } else if (length == 16) {
            value = card_code.substring(0, 4) + " **** **** "
                    + card_code.substring(card_code.length() - 4, card_code.length());
        } else if (length == 19) {
            value = card_code.substring(0, 4) + " **** **** *** "
                    + card_code.substring(card_code.length() - 4, card_code.length());
        } else if (length == 23) {
            value = card_code.substring(0, 4) + " **** **** **** "
                    + card_code.substring(card_code.length() - 3, card_code.length());
        }
        return value;
    }


    public String getValue3(int type) {
        return from;
    }

    public String getValue4(int type) {
        return remark;
    }


    /**
     * 根据账单类别，返回对应的图标
     *
     * @param type 1、入账收入（订单）2、提现 3、扣款支出（配送费） 4、扣款支出（物料、团购）
     *             10:奖励
     */
    public int getIcon(int type) {
        // Indexed by type minus one, so the valid types are 1 to 12, with 5 through 12 all sharing
        // the extra-award icon. Any other type throws ArrayIndexOutOfBoundsException.
        int[] icons = {
                R.drawable.ic_normalorder_item,
                R.drawable.ic_withdraw_item,
                R.drawable.ic_normalorder_item,
                R.drawable.ic_mailcharge_item,
                R.drawable.ic_extraaward_item,
                R.drawable.ic_extraaward_item,
                R.drawable.ic_extraaward_item,
                R.drawable.ic_extraaward_item,
                R.drawable.ic_extraaward_item,
                R.drawable.ic_extraaward_item,
                R.drawable.ic_extraaward_item,
                R.drawable.ic_extraaward_item
        };
        return icons[type - 1];
    }

    /**
     * The refund check runs first, so type 3 with order type 1 and refund_distr_fee "2" gets the
     * refund icon instead of the normal-order icon. Other type 1 or 3 entries index by orderType
     * minus one, which must be 1 to 3. All other types delegate to getIcon(type).
     */
    public int getIcon(int type, int orderType) {
        int id = 0;
        //2表示退单
        if (type == 3 && orderType == 1 && "2".equals(refund_distr_fee)) {
            id = R.drawable.ic_refundorder_item;
        } else if (type == 1 || type == 3) {
            //1、正常订单 2、退回订单 3、拒收订单
            int[] icons = {
                    R.drawable.ic_normalorder_item,
                    R.drawable.ic_returndorder_item,
                    R.drawable.ic_refusedorder_item,

            };
            id = icons[orderType - 1];
        } else {
            id = getIcon(type);
        }
        return id;
    }

    public RewardDesc getDesc() {
        return desc;
    }

    public void setDesc(RewardDesc desc) {
        this.desc = desc;
    }

    /**
     * The initial value is always overwritten. An empty status gives "", "0" gives 待入账 and any
     * other value gives 已入账.
     */
    public String getOrderStatus() {
        String status = "待入账";
        if (TextUtils.isEmpty(order_status)) {
            status = "";
        } else {
            if ("0".equals(order_status)) {
                status = "待入账";
            } else {
                status = "已入账";
            }
        }
        return status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getRefund_distr_fee() {
        return refund_distr_fee;
    }

    public void setRefund_distr_fee(String refund_distr_fee) {
        this.refund_distr_fee = refund_distr_fee;
    }
}
