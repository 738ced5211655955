/*
 * Holds one bill or income record as string fields and turns it into the parts of a list row,
 * keyed by an integer record type passed to each getItem call. Each accessor switches on that type
 * to pick which field supplies the id, title, time, icon, amount and status, so one row needs the
 * same type value in every call. The isBill flag, set before those calls, changes the type 3 icon
 * and the sign and colour rules of the amount. Amount and status come back as SpannableStrings
 * coloured over their whole length, and the ticket and coupon lists feed the type 9 amount and
 * status.
 */
package com.valvivik.hjcfk.income.model;

import android.content.ContentResolver;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.TextUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 账单详情model
 */
public class MineBillItem extends BaseModel {
    private static final String TAG = "MineBillItem";
    /**
     * Colours are parsed once when the class loads, so the per-row amount and status calls only
     * pick among these ints.
     */
    private static final int T_5C5C5C = Color.parseColor("#5C5C5C");
    private static final int T_909090 = Color.parseColor("#909090");
    private static final int T_3DB88A = Color.parseColor("#3DB88A");// 绿色
    private static final int T_40B78D = Color.parseColor("#40B78D");// 绿色 
    private static final int T_3FB88B = Color.parseColor("#3FB88B");// 绿色 
    private static final int T_5D5D5D = Color.parseColor("#5D5D5D");// 灰色
    private static final int T_5E5E5E = Color.parseColor("#5E5E5E");// 灰色 
    private static final int T_5F5F5F = Color.parseColor("#5F5F5F");// 灰色
    private static final int T_8F8F8F = Color.parseColor("#8F8F8F");// 灰色
    private static final int T_D0D0D0 = Color.parseColor("#D0D0D0");// 灰色
    private static final int T_E0E0E0 = Color.parseColor("#E0E0E0");// 灰色
    private static final int T_E3BA44 = Color.parseColor("#E3BA44");// 黄色
    private static final int T_EAC251 = Color.parseColor("#EAC251");// 黄色 
    private static final int T_D9B85B = Color.parseColor("#D9B85B");// 黄色 
    private static final int T_D1D1D1 = Color.parseColor("#D1D1D1");// 浅灰色 
    private static final int T_F37546 = Color.parseColor("#F37546");// 红色 

    private String name;
    private String user_name;
    private String distr_fee;
    private String self_distr_fee;
    private String distrfee_refund_status;
    private String status;
    private String order_no;
    private String price;
    private String fee;
    private String image_url;
    private String type;
    private String msg;
    private String create_time;
    private String h5_url;
    private String time;
    private String title;
    private String lock_reason;
    private String send_time;
    private String order_status;
    private String reward_status;
    private String withdraw_id;
    private String withdraw_status;
    private String charge_fee;
    private String charge_id;
    private String incentive_fee;
    private String reward_fee;
    private String reward_id;
    private List<MealTicket> tickets;
    private List<Coupon> coupons;

    /**
     * Starts false; it must be set before getItemIcon or getItemAmount is called, because both
     * read it.
     */
    private boolean isBill = false;

    public boolean isBill() {
        return isBill;
    }

    public void setIsBill(boolean isBill) {
        this.isBill = isBill;
    }

    public String getCharge_fee() {
        return charge_fee;
    }

    public void setCharge_fee(String charge_fee) {
        this.charge_fee = charge_fee;
    }

    public String getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDistr_fee() {
        return distr_fee;
    }

    public void setDistr_fee(String distr_fee) {
        this.distr_fee = distr_fee;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getLock_reason() {
        return lock_reason;
    }

    public void setLock_reason(String lock_reason) {
        this.lock_reason = lock_reason;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIncentive_fee() {
        return incentive_fee;
    }

    public void setIncentive_fee(String incentive_fee) {
        this.incentive_fee = incentive_fee;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDistrfee_refund_status() {
        return distrfee_refund_status;
    }

    public void setDistrfee_refund_status(String distrfee_refund_status) {
        this.distrfee_refund_status = distrfee_refund_status;
    }

    public String getReward_fee() {
        return reward_fee;
    }

    public void setReward_fee(String reward_fee) {
        this.reward_fee = reward_fee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getReward_status() {
        return reward_status;
    }

    public void setReward_status(String reward_status) {
        this.reward_status = reward_status;
    }

    public String getSelf_distr_fee() {
        return self_distr_fee;
    }

    public void setSelf_distr_fee(String self_distr_fee) {
        this.self_distr_fee = self_distr_fee;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public void setWithdraw_id(String withdraw_id) {
        this.withdraw_id = withdraw_id;
    }

    public String getWithdraw_status() {
        return withdraw_status;
    }

    public void setWithdraw_status(String withdraw_status) {
        this.withdraw_status = withdraw_status;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public List<MealTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<MealTicket> tickets) {
        this.tickets = tickets;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Parses the type field only for record types 1 and 3 and returns -1 for every other type. For
     * those two types the parsed value is whatever TextUtil.getIntFromString yields for the stored
     * string.
     */
    public int getOrderType(int mineBillType) {
        int orderType = -1;

        switch (mineBillType) {
            case 1:
            case 3:
                orderType = TextUtil.getIntFromString(type);
                break;

            default:
                break;
        }
        return orderType;
    }

    /**
     * Picks the identifier field that matches the record type. Types 1, 3, 6, 9 and 11 use
     * order_no; types 2, 8, 12 and 13 use withdraw_id; types 7 and 10 use reward_id; type 4 uses
     * charge_id. Any unlisted type returns the empty string, and a listed type returns null if its
     * field was never set.
     */
    public String getItemId(int mineBillType) {
        String itemId = "";

        switch (mineBillType) {
            case 1:
                itemId = order_no;
                break;
            case 2:
            case 8:
            case 12:
            case 13:
                itemId = withdraw_id;
                break;
            case 3:
                itemId = order_no;
                break;
            case 4:
                itemId = charge_id;
                break;
            case 6:
                itemId = order_no;
                break;
            case 7:
                itemId = reward_id;
                break;
            case 9:
                itemId = order_no;
                break;
            case 10:
                itemId = reward_id;
                break;
            case 11:
                itemId = order_no;
                break;

            default:
                break;
        }
        return itemId;
    }

    public String getItemIcon(int mineBillType) {
        String imgPath = "";
        // This default is set before the switch, so unlisted record types and any sub-status
        // outside 1 to 3 keep this icon.
        imgPath = getResourceUrlStr(R.drawable.ic_order_red_small);

        switch (mineBillType) {
            case 1:
                // For type 1 the icon follows the type field: 1 keeps the red order icon, and 2 or
                // 3 switch to the golden one.
                int orderTypeInt1 = TextUtil.getIntFromString(type);
                if (orderTypeInt1 == 1) {
                    imgPath = getResourceUrlStr(R.drawable.ic_order_red_small);
                } else if (orderTypeInt1 == 2) {
                    imgPath = getResourceUrlStr(R.drawable.ic_order_gloden_small);
                } else if (orderTypeInt1 == 3) {
                    imgPath = getResourceUrlStr(R.drawable.ic_order_gloden_small);
                }
                break;

            case 2: // 代打款
                imgPath = getResourceUrlStr(R.drawable.ic_withdraw_daidakuan_small);
                break;

            case 3:
                // A bill row of type 3 always gets the green icon and skips the order_status check
                // below.
                if (isBill) {
                    imgPath = getResourceUrlStr(R.drawable.ic_distri_green_small);
                    break;
                }
                // Outside bill mode the icon follows order_status: 1 gives green, and 2 or 3 give
                // golden.
                int orderTypeInt3 = TextUtil.getIntFromString(order_status);
                if (orderTypeInt3 == 1) {
                    imgPath = getResourceUrlStr(R.drawable.ic_distri_green_small);
                } else if (orderTypeInt3 == 2) {
                    imgPath = getResourceUrlStr(R.drawable.ic_distri_gloden_small);
                } else if (orderTypeInt3 == 3) {
                    imgPath = getResourceUrlStr(R.drawable.ic_distri_gloden_small);
                }
                break;

            case 4: // 充值
                // Unlike the other branches, type 4 returns the stored image URL as given, so it
                // is null when that field was never set.
                imgPath = image_url;
                break;

            case 6:
                // Type 6 follows order_status like type 3, but status 1 gives the red icon instead
                // of the green one.
                int orderTypeInt6 = TextUtil.getIntFromString(order_status);
                if (orderTypeInt6 == 1) {
                    imgPath = getResourceUrlStr(R.drawable.ic_distri_red_small);
                } else if (orderTypeInt6 == 2) {
                    imgPath = getResourceUrlStr(R.drawable.ic_distri_gloden_small);
                } else if (orderTypeInt6 == 3) {
                    imgPath = getResourceUrlStr(R.drawable.ic_distri_gloden_small);
                }
                break;

            case 7:
                // Only the exact string "1" picks the recommend icon; null or any other value
                // falls through to the other reward icon.
                if ("1".equals(type)) {
                    imgPath = getResourceUrlStr(R.drawable.ic_recommend_red_small);
                } else {
                    imgPath = getResourceUrlStr(R.drawable.ic_awardbrokerage_red_small);
                }
                break;

            case 8: // 提现异常
                imgPath = getResourceUrlStr(R.drawable.ic_withdraw_exception_small);
                break;

            case 9:
                // Type 9 uses the operation icons: order_status 1 gives green, and 2 or 3 give
                // golden.
                int orderTypeInt9 = TextUtil.getIntFromString(order_status);
                if (orderTypeInt9 == 1) {
                    imgPath = getResourceUrlStr(R.drawable.ic_operation_green_small);
                } else if (orderTypeInt9 == 2) {
                    imgPath = getResourceUrlStr(R.drawable.ic_operation_gloden_small);
                } else if (orderTypeInt9 == 3) {
                    imgPath = getResourceUrlStr(R.drawable.ic_operation_gloden_small);
                }
                break;

            case 10:
                imgPath = getResourceUrlStr(R.drawable.ic_extraaward_item);
                break;

            case 11:
                // Only the exact string "1" selects the golden wallet icon; null or any other
                // status gives the green one.
                if ("1".equals(status)) {
                    imgPath = getResourceUrlStr(R.drawable.ic_wallet_gloden_small);
                } else {
                    imgPath = getResourceUrlStr(R.drawable.ic_wallet_green_small);
                }
                break;

            case 12: // 到账
                imgPath = getResourceUrlStr(R.drawable.ic_withdraw_account_small);
                break;

            case 13:
                imgPath = getResourceUrlStr(R.drawable.ic_withdraw_submitting_small);
                break;

            default:
                break;
        }
        return imgPath;
    }

    /**
     * Chooses which stored string serves as the row title. Types 1, 4 and 10 use title, type 9
     * uses user_name, and the other listed types use name. Unlisted types get the empty string,
     * and a listed type gets null if its field is unset.
     */
    public String getItemTitle(int mineBillType) {
        String itemTitle = "";

        switch (mineBillType) {
            case 1:
                itemTitle = title;
                break;
            case 2: // 代打款
            case 8:
            case 12: // 到账
            case 13:
                itemTitle = name;
                break;
            case 3:
                itemTitle = name;
                break;
            case 4:// 充值
                itemTitle = title;
                break;
            case 6:
                itemTitle = name;
                break;
            case 7:
                itemTitle = name;
                break;
            case 9:
                itemTitle = user_name;
                break;
            case 10:
                itemTitle = title;
                break;
            case 11:
                itemTitle = name;
                break;

            default:
                break;
        }
        return itemTitle;
    }

    /**
     * Only type 1 reads create_time; every other listed type reads time, and unlisted types return
     * the empty string.
     */
    public String getItemTime(int mineBillType) {
        String itemTime = "";

        switch (mineBillType) {
            case 1:
                itemTime = create_time;
                break;
            case 2: // 代打款
            case 8:
            case 12: // 到账
            case 13:
                itemTime = time;
                break;
            case 3:
                itemTime = time;
                break;
            case 4:// 充值
                itemTime = time;
                break;
            case 6:
                itemTime = time;
                break;
            case 7:
                itemTime = time;
                break;
            case 9:
                itemTime = time;
                break;
            case 10:
                itemTime = time;
                break;
            case 11:
                itemTime = time;
                break;
            default:
                break;
        }
        return itemTime;
    }

    /**
     * 获得数量 , 因为有可能有红色、或者绿色
     *
     * @param mineBillType
     * @return
     */
    public SpannableString getItemAmount(int mineBillType) {
        // Each branch parses a type-specific amount field into this float and chooses a colour;
        // the text and span are built once after the switch.
        float itemAmountFloat = 0;
        String itemAmountStr;
        // An unlisted type leaves this colour at 0x00000000, which has zero alpha, so its amount
        // text is drawn fully transparent.
        int itemAmountColor = 0x00000000;

        switch (mineBillType) {
            case 1:
                // Type 1 colours by sign in either mode. For example, price "12.5" gives the
                // red-orange colour, "-3" gives green, and "0" gives grey.
                itemAmountFloat = TextUtil.getFloatFromString(price);
                if (itemAmountFloat > 0) {
                    itemAmountColor = T_F37546;
                } else if (itemAmountFloat < 0) {
                    itemAmountColor = T_3FB88B;
                } else {
                    itemAmountColor = T_5D5D5D;
                }
                break;

            case 2:
            case 8:
            case 12:
            case 13:
                itemAmountFloat = TextUtil.getFloatFromString(fee);
                itemAmountColor = T_3FB88B;
                break;

            case 3:
                itemAmountFloat = TextUtil.getFloatFromString(distr_fee);
                // Outside bill mode only a positive amount is green and zero or negative is grey.
                // In bill mode the sign rule of the inline comment below applies.
                if (!isBill) {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_3FB88B;
                    } else {
                        itemAmountColor = T_5E5E5E;
                    }
                } else { // 账单佣金为正数的话，应该是红色的；为负数的话，绿色 , 0为黑色
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_F37546;
                    } else if (itemAmountFloat < 0) {
                        itemAmountColor = T_3FB88B;
                    } else {
                        itemAmountColor = T_5D5D5D;
                    }
                }
                break;

            case 4:
                // Type 4 follows the same two colour schemes as type 3, but it reads charge_fee
                // instead of distr_fee.
                itemAmountFloat = TextUtil.getFloatFromString(charge_fee);
                if (!isBill) {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_3FB88B;
                    } else {
                        itemAmountColor = T_5E5E5E;
                    }
                } else {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_F37546;
                    } else if (itemAmountFloat < 0) {
                        itemAmountColor = T_3FB88B;
                    } else {
                        itemAmountColor = T_5D5D5D;
                    }
                }
                break;

            case 6:
                itemAmountFloat = TextUtil.getFloatFromString(self_distr_fee);
                // Outside bill mode a positive value is red-orange rather than green, and zero or
                // negative values are grey.
                if (!isBill) {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_F37546;
                    } else {
                        itemAmountColor = T_5D5D5D;
                    }
                } else {
                    // 账单佣金为正数的话，应该是红色的；为负数的话，绿色 , 0为黑色
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_F37546;
                    } else if (itemAmountFloat < 0) {
                        itemAmountColor = T_3FB88B;
                    } else {
                        itemAmountColor = T_5D5D5D;
                    }
                }
                break;

            case 7:
                // Type 7 ignores isBill for colour: positive is red-orange and anything else is
                // grey.
                itemAmountFloat = TextUtil.getFloatFromString(fee);
                if (itemAmountFloat > 0) {
                    itemAmountColor = T_F37546;
                } else {
                    itemAmountColor = T_5D5D5D;
                }

                break;

            case 9:
                // The amount comes from the combined first ticket and coupon fees, formatted to
                // two decimals and then parsed back to a float.
                String operationFee = getOperationFee();
                itemAmountFloat = TextUtil.getFloatFromString(operationFee);
                // Neither scheme for type 9 has a negative colour; in bill mode anything not
                // positive is grey.
                if (!isBill) {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_3FB88B;
                    } else {
                        itemAmountColor = T_5D5D5D;
                    }
                } else {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_F37546;
                    } else {
                        itemAmountColor = T_5D5D5D;
                    }
                }
                break;

            case 10:
                // Type 10 uses the three-way sign colouring whatever isBill is.
                itemAmountFloat = TextUtil.getFloatFromString(reward_fee);
                if (itemAmountFloat > 0) {
                    itemAmountColor = T_F37546;
                } else if (itemAmountFloat < 0) {
                    itemAmountColor = T_3FB88B;
                } else {
                    itemAmountColor = T_5D5D5D;
                }
                break;

            case 11:
                itemAmountFloat = TextUtil.getFloatFromString(fee);
                // In bill mode type 11 has no grey case: zero and negative amounts both become
                // green.
                if (!isBill) {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_3FB88B;
                    } else {
                        itemAmountColor = T_5D5D5D;
                    }
                } else {
                    if (itemAmountFloat > 0) {
                        itemAmountColor = T_F37546;
                    } else {
                        itemAmountColor = T_3FB88B;
                    }
                }

                break;

            default:
                break;
        }

        // Only bill rows carry a sign. The float is turned to text with Float.toString, so a bill
        // amount of -3.5 becomes "-¥3.5" and 100 becomes "+¥100.0". Zero in bill mode reads
        // "+¥0.0". A non-bill negative value keeps its own minus sign, giving "¥-3.5". Very large
        // or very small values may print in exponent form, such as 1.0E7.
        if (isBill) {
            if (itemAmountFloat < 0) {
                itemAmountFloat = itemAmountFloat * (-1);
                itemAmountStr = "-¥" + itemAmountFloat;
            } else {
                itemAmountStr = "+¥" + itemAmountFloat;
            }
        } else {
            itemAmountStr = "¥" + itemAmountFloat;
        }

        int len = itemAmountStr.length();

        SpannableString spannableString = new SpannableString(itemAmountStr);
        // The colour span covers the whole string, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either end outside the span.
        spannableString.setSpan(new ForegroundColorSpan(itemAmountColor), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Adds the fee of only the first ticket and the first coupon; later list entries are ignored.
     * A null or empty list, or a null first entry, adds nothing. The pattern "#.00" always prints
     * two decimals but omits a zero integer part. So fees 3 and 2.5 give "5.50", 0.5 alone gives
     * ".50", and no fees give ".00".
     */
    private String getOperationFee() {
        float operationFee = 0;
        float ticketFee = 0;
        float couponFee = 0;
        if (tickets != null && tickets.size() > 0 && tickets.get(0) != null) {
            ticketFee = TextUtil.getFloatFromString(tickets.get(0).getFee());
            operationFee += ticketFee;
        }
        if (coupons != null && coupons.size() > 0 && coupons.get(0) != null) {
            couponFee = TextUtil.getFloatFromString(coupons.get(0).getFee());
            operationFee += couponFee;
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String operationFeeStr = df.format(operationFee);
        return operationFeeStr;
    }

    public SpannableString getItemStatus(int mineBillType) {
        String itemStatusStr = "";
        int itemStatusColor = T_909090;
        switch (mineBillType) {
            case 3:
                // For type 3, refund status 1, 2 and 3 map to three labels; any other parsed value
                // shows no text.
                int itemStatusInt = TextUtil.getIntFromString(distrfee_refund_status);
                if (itemStatusInt == 1) {
                    itemStatusStr = "申请退还中";
                } else if (itemStatusInt == 2) {
                    itemStatusStr = "已退还";
                } else if (itemStatusInt == 3) {
                    itemStatusStr = "拒绝退还";
                } else {
                    itemStatusStr = "";
                }
                itemStatusColor = T_909090;
                break;

            case 7:
                // Type 7 labels status 1, 2 and 3 by string comparison. Null, empty, "0" or any
                // other value shows nothing.
                if (TextUtils.isEmpty(status) || "0".equals(status)) {
                    itemStatusStr = "";
                } else if ("1".equals(status)) {
                    itemStatusStr = "已到账";
                } else if ("2".equals(status)) {
                    itemStatusStr = "待发放";
                } else if ("3".equals(status)) {
                    itemStatusStr = "无法发放";
                } else {
                    itemStatusStr = "";
                }
                itemStatusColor = T_909090;
                break;

            case 8: // 这是提现异常
                // Type 8 shows lock_reason as given; a null value is replaced with the empty
                // string below.
                itemStatusStr = lock_reason;
                itemStatusColor = T_909090;
                break;

            case 9:
                itemStatusStr = getTicketType();
                itemStatusColor = T_909090;
                break;

            case 10:
                // Type 10 is the only case whose colour varies: statuses 1 and 3 use the lighter
                // grey D0D0D0 and status 2 the darker 909090. Any other value leaves the empty
                // text and the default colour.
                int itemStatusInt3 = TextUtil.getIntFromString(reward_status);
                if (itemStatusInt3 == 1) {
                    itemStatusStr = "审核中";
                    itemStatusColor = T_D0D0D0;
                } else if (itemStatusInt3 == 2) {
                    itemStatusStr = "已打款";
                    itemStatusColor = T_909090;
                } else if (itemStatusInt3 == 3) {
                    itemStatusStr = "已完成";
                    itemStatusColor = T_D0D0D0;
                }
                break;

            default:
                itemStatusStr = "";
                break;
        }

        // Needed because lock_reason and getTicketType can both be null, and the length and span
        // calls below need a real string.
        if (itemStatusStr == null) {
            itemStatusStr = "";
        }
        int len = itemStatusStr.length();
        SpannableString spannableString = new SpannableString(itemStatusStr);
        spannableString.setSpan(new ForegroundColorSpan(itemStatusColor), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Checks only that each list is non-null, not that it has entries, so an empty ticket list
     * still adds the ticket label. With both lists present the two labels are joined by a plus
     * sign. With both null the result is null, which getItemStatus turns into the empty string.
     */
    private String getTicketType() {
        String ticketType = null;
        if (tickets != null) {
            ticketType = "饭票";
        }
        if (coupons != null) {
            if (ticketType != null) {
                ticketType = ticketType + "+优惠券";
            } else {
                ticketType = "优惠券";
            }
        }
        return ticketType;
    }

    public int getItemStatusBgResId(int mineBillType) {
        int statusBgResId = -1;

        switch (mineBillType) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;

            default:
                break;
        }
        return statusBgResId;
    }

    private String getResourceUrlStr(int resId) {
        String packageName = "com.valvivik.hjcfk";
        String resourceUrlStr = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + resId;
        Logger.i(TAG, resourceUrlStr);
        return resourceUrlStr;
    }

    /**
     * Holds one meal-ticket entry of a record; of its fields, this class reads only fee, and only
     * from the first list entry.
     */
    public static final class MealTicket {
        private String ticket_id;
        private String type;
        private String fee;
        private String msg;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Holds one coupon entry of a record; like MealTicket, only the fee of the first entry is read
     * here, by getOperationFee.
     */
    public static final class Coupon {
        private String coupon_id;
        private String type;
        private String fee;
        private String msg;
        private String time;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
