/*
 * Holds the kitchen header figures for today, yesterday and the last seven days as strings, plus
 * two page addresses. Two methods compare today with yesterday, one for order counts and one for
 * income. Each builds "较昨日" followed by an arrow and the absolute difference. Only the arrow part
 * is colored: red for a rise, grey for no change and green for a drop. getDispatchWebViewVO wraps
 * the distribution_rate address for a web view.
 */
package com.valvivik.hjcfk.analyses.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.TextUtil;

import java.text.DecimalFormat;

/**
 * 厨房师傅-顶部数据
 */
public class KitchenStatisticsHeader extends BaseModel {
    private String today_income;//今日收入
    private String today_order;//今日订单
    private String yesterday_income;//昨日收入
    private String yesterday_order;//昨日订单
    private String week_income;//7天收入
    private String week_order;//7天订单
    private String common_problem;//常见问题
    /**
     * An address, not a number. getDispatchWebViewVO loads it.
     */
    private String distribution_rate;//及时发配送率页面地址

    public String getToday_income() {
        return today_income;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public String getToday_order() {
        return today_order;
    }

    public void setToday_order(String today_order) {
        this.today_order = today_order;
    }

    public String getYesterday_income() {
        return yesterday_income;
    }

    public void setYesterday_income(String yesterday_income) {
        this.yesterday_income = yesterday_income;
    }

    public String getYesterday_order() {
        return yesterday_order;
    }

    public void setYesterday_order(String yesterday_order) {
        this.yesterday_order = yesterday_order;
    }

    public String getWeek_income() {
        return week_income;
    }

    public void setWeek_income(String week_income) {
        this.week_income = week_income;
    }

    public String getWeek_order() {
        return week_order;
    }

    public void setWeek_order(String week_order) {
        this.week_order = week_order;
    }

    public String getCommon_problem() {
        return common_problem;
    }

    public void setCommon_problem(String common_problem) {
        this.common_problem = common_problem;
    }

    public String getDistribution_rate() {
        return distribution_rate;
    }

    public void setDistribution_rate(String distribution_rate) {
        this.distribution_rate = distribution_rate;
    }

    /**
     * 较昨日订单量
     * @return
     */
    public SpannableString getOrderVSYesterday(){
        String prefix = "较昨日";
        // Both counts are parsed as ints, with 0 passed as the second argument to
        // TextUtil.getIntFromString.
        int difNum = TextUtil.getIntFromString(today_order,0)-TextUtil.getIntFromString(yesterday_order,0);

        int colorId = C.Color.BASE_GREY;
        // A rise is red and a drop is green. Zero stays grey, which is also the initial value.
        if(difNum > 0){
            colorId = C.Color.BASE_RED;
        }else if(difNum == 0){
            colorId = C.Color.BASE_GREY;
        }else{
            colorId = C.Color.BASE_GREEN;
        }
        String arrivalIndicator = " ↑ ";
        // The indicator text keeps its spaces, so it is always 3 characters long, and the span
        // bounds below depend on that.
        if(difNum > 0){
            arrivalIndicator = " ↑ ";
        }else if(difNum == 0){
            arrivalIndicator = " - ";
        }else{
            arrivalIndicator = " ↓ ";
        }
        // The sign now lives in the arrow, so only the size of the difference is printed.
        difNum = Math.abs(difNum);
        // "#.00" adds two decimal places to the whole-number difference. Today "12" and yesterday
        // "15" give -3, green, and "较昨日 ↓ 3.00".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String difNumStr = decimalFormat.format(difNum);
        // A zero difference prints "-" in place of a formatted number, giving "较昨日 - -".
        SpannableString spannableString = new SpannableString(prefix+arrivalIndicator+(difNum==0?"-":difNumStr));
        // The span runs from index 3, the length of prefix, to index 6, so only the arrow is
        // colored and the number keeps the default color.
        spannableString.setSpan(new ForegroundColorSpan(colorId),prefix.length(),(prefix+arrivalIndicator).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 较昨日营业额
     * @return
     */
    public SpannableString getTurnoverVSYesterday(){
        String prefix = "较昨日";
        // Income is compared as float. Today "120.5" and yesterday "100" give 20.5, shown in red
        // as "较昨日 ↑ 20.50".
        float difNum = TextUtil.getFloatFromString(today_income)-TextUtil.getFloatFromString(yesterday_income);
        int colorId;
        if(difNum > 0){
            colorId = C.Color.BASE_RED;
        }else if(difNum == 0){
            colorId = C.Color.BASE_GREY;
        }else{
            colorId = C.Color.BASE_GREEN;
        }
        String arrivalIndicator;
        if(difNum > 0){
            arrivalIndicator = " ↑ ";
        }else if(difNum == 0){
            arrivalIndicator = " - ";
        }else{
            arrivalIndicator = " ↓ ";
        }
        difNum = Math.abs(difNum);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String difNumStr = decimalFormat.format(difNum);
        // The same layout as the order comparison: "-" for an exact zero, otherwise the
        // two-decimal absolute value.
        SpannableString spannableString = new SpannableString(prefix+arrivalIndicator+(difNum==0?"-":difNumStr));
        spannableString.setSpan(new ForegroundColorSpan(colorId),prefix.length(),(prefix+arrivalIndicator).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public WebViewVO getDispatchWebViewVO() {
        // The page title is fixed, and the address is whatever distribution_rate holds, which may
        // be null.
        return WebViewVO.getLoadUrlVO("及时发配送率", getDispatchUrl());
    }

    private String getDispatchUrl() {
        return distribution_rate;
    }

}
