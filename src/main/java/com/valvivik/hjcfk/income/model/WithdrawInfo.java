/*
 * Holds the withdrawal page's amounts, bank card fields and blocking reason as received strings.
 * It derives whether withdrawal is allowed, plus the tip and card text to show. canWithdraw
 * combines withdraw_price with a comparison of balance against wait_charge. getCanWithdrawTip
 * prints withdraw_price as given, and getWithdrawBankInfo reveals only the card code's last four
 * characters.
 */
package com.valvivik.hjcfk.income.model;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.TextUtil;

public class WithdrawInfo extends BaseModel {
    //余额
    private String balance;
    private String wait_charge;
    //实际可提金额
    private String withdraw_price;
    //银行卡信息
    private String bank_name;
    private String card_code;
    private String user_name;
    //不能提现的提示
    private String desc;
    //不能提现的原因类型
    private String status;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWait_charge() {
        return wait_charge;
    }

    public void setWait_charge(String wait_charge) {
        this.wait_charge = wait_charge;
    }

    public String getWithdraw_price() {
        return withdraw_price;
    }

    public void setWithdraw_price(String withdraw_price) {
        this.withdraw_price = withdraw_price;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_code() {
        return card_code;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public boolean canWithdraw() {
        // ret is set when any blocking condition holds and is negated on return, so while
        // computing it means "cannot withdraw".
        boolean ret = false;

        // Zero is matched only as the texts "0", "0.0" and "0.00"; any minus sign anywhere counts
        // as negative.
        if (withdraw_price == null || "0".equals(withdraw_price) || "0.0".equals(withdraw_price) || "0.00".equals(withdraw_price) || withdraw_price.contains("-")) {//实际可提现金额缺失、为零或负数，不能提现
            ret = true;
        }

        // This check runs only when both strings are present; otherwise withdraw_price alone
        // decides. Balance "30" against wait_charge "30" blocks withdrawal, while "80" against
        // "30" does not.
        if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(wait_charge)) {
            float balanceFloat = TextUtil.getFloatFromString(balance);
            float waitChargeFloat = TextUtil.getFloatFromString(wait_charge);
            if (balanceFloat <= waitChargeFloat) {//余额-待结余额<=0
                ret = true;
            }
        }

        return !ret;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCanWithdrawTip() {

        return "实际可提现金额：\u00A5" + withdraw_price;
    }

    public Spanned getWithdrawBankInfo() {
        if (TextUtils.isEmpty(card_code)) {
            return new SpannableString("");
        }

        int len = card_code.length();
        // Codes of nine characters or fewer yield empty text; a ten-character code "1234567890"
        // shows its tail "7890" inside the colored font tag.
        if (len <= 9) {
            return new SpannableString("");
        }

        String bankCardTail = card_code.substring(len-4);

        return Html.fromHtml("提现至 尾号<font color='#5B5B59'>（" + bankCardTail + "）</font>的银行卡");
    }


}
