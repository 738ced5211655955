/*
 * Turns string status codes for five profile sections into colored label text for display. It also
 * reports whether everything is done or nothing is done. The constructor builds a fixed map from
 * the codes "1" to "6" to SpannableString labels. Each section getter looks up its field's code in
 * that map and falls back to "".
 */
package com.valvivik.hjcfk.kitchen.model;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;

import java.util.HashMap;

/**
 * 厨房未完善信息Model
 *
 */
public class KitchenUnfinishedInfo extends BaseModel {
    private String info; // 用戶未完成信息
    private String kitchen_info; // 厨房未完成信息
    private String business_time; // 营业时间未完成 1 :必填 2 :待完善 3 :已完成
    private String dine_way; // 1 :必填 2 :待完善 3 :已完成 4 过期 5尚未认证 6 到期
    private String story; // 厨房故事1 :必填 2 :待完善 3 :已完成
    private String dispatch_threshold; // 配送起送额
    private boolean isAllUnFinished;// 全部未完善
    private boolean isAllFinished;// 全部已完成
    /**
     * Filled once in the constructor; the keys are the strings "1" to "6".
     */
    private HashMap<String, SpannableString> unfinishedInfoMap = new HashMap<String, SpannableString>();
    /**
     * Index 0 is never used by the constructor loop, so the code "0" has no map entry.
     */
    private String[] tempArr = {"", "必填", "待完善", "已完成", "认证过期", "尚未认证", "即将过期"};

    public KitchenUnfinishedInfo() {
        // Builds one label per code from 1 to 6; every label except code 3 ("已完成") gets the grey
        // color span over its whole text, and code 3 keeps the default color.
        for (int i = 1; i <= 6; i++) {
            SpannableString spannableString = new SpannableString(tempArr[i]);
            if (i != 3) {
                spannableString.setSpan(new ForegroundColorSpan(C.Color.BASE_GREY), 0, tempArr[i].length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            unfinishedInfoMap.put(i + "", spannableString);
        }
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getKitchen_info() {
        return kitchen_info;
    }

    public void setKitchen_info(String kitchen_info) {
        this.kitchen_info = kitchen_info;
    }

    public String getDine_way() {
        return dine_way;
    }

    public void setDine_way(String dine_way) {
        this.dine_way = dine_way;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public CharSequence getUserUnfinishInfo() {
        // An empty code or one with no map entry (such as "0" or "7") gives ""; for example info
        // "2" gives the grey "待完善".
        return TextUtils.isEmpty(info) ? "" : unfinishedInfoMap.get(info) == null ? "" : unfinishedInfoMap.get(info);
    }

    public CharSequence getKitchenUnfinishInfo() {
        return TextUtils.isEmpty(kitchen_info) ? "" : unfinishedInfoMap.get(kitchen_info) == null ? "" : unfinishedInfoMap.get(kitchen_info);
    }

    public CharSequence getDinewayUnfinishInfo() {
        return TextUtils.isEmpty(dine_way) ? "" : unfinishedInfoMap.get(dine_way) == null ? "" : unfinishedInfoMap.get(dine_way);
    }

    public CharSequence getOpentimeUnfinishInfo() {
        return TextUtils.isEmpty(business_time) ? "" : unfinishedInfoMap.get(business_time) == null ? "" : unfinishedInfoMap.get(business_time);
    }

    public CharSequence getKStoryUnfinishInfo() {
        return TextUtils.isEmpty(story) ? "" : unfinishedInfoMap.get(story) == null ? "" : unfinishedInfoMap.get(story);
    }

    /**
     * 全部未完善
     *
     * @return
     */
    public boolean isAllUnFinished() {
        // Recomputed and stored on each call; only info and kitchen_info take part, both of which
        // must be "1".
        isAllUnFinished = "1".equals(info) && "1".equals(kitchen_info);
        return isAllUnFinished;
    }

    public boolean isAllFinished() {
        // True only when all five section codes are "3".
        isAllFinished = "3".equals(info) && "3".equals(business_time) && "3".equals(dine_way)
                && "3".equals(kitchen_info) && "3".equals(story);
        return isAllFinished;
    }

    public String getDispatch_threshold() {
        return dispatch_threshold;
    }

    public void setDispatch_threshold(String dispatch_threshold) {
        this.dispatch_threshold = dispatch_threshold;
    }

    /**
     * 获取起订金额文字
     *
     * @return
     */
    public String getOrderPrice() {
        // Appends a fixed suffix, so "20" gives "20元起订"; an empty threshold gives null.
        return TextUtils.isEmpty(dispatch_threshold) ? null : dispatch_threshold + "元起订";
    }
}
