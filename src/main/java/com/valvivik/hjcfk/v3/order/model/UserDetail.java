/*
 * Models the customer shown with an order: profile info, common remarks and dishes eaten before,
 * any of which may be null. Its helpers return null-tolerant values and build SpannableStrings in
 * which the eat count, placed between a fixed prefix and suffix, is colored BASE_RED.
 */
package com.valvivik.hjcfk.v3.order.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;

import java.util.Collections;
import java.util.List;

/**
 * 订单用户详情的模型实体
 */

public class UserDetail extends BaseModel {

    /**
     * May be null; getUserImageUrl, getUserName and getMealTime each check it first.
     */
    private UserInfo user_info;
    private List<String> common_remark = null;
    private List<DishItem> eat_dishes = null;

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public List<String> getCommon_remark() {
        return common_remark;
    }

    public void setCommon_remark(List<String> common_remark) {
        this.common_remark = common_remark;
    }

    public List<DishItem> getEat_dishes() {
        return eat_dishes;
    }

    public void setEat_dishes(List<DishItem> eat_dishes) {
        this.eat_dishes = eat_dishes;
    }

    /**
     * A single dish and the number of times it was eaten, with the count held as text.
     */
    public static final class DishItem {

        private String eat_count;
        private String dish_name;

        public String getEat_count() {
            return eat_count;
        }

        public void setEat_count(String eat_count) {
            this.eat_count = eat_count;
        }

        public String getDish_name() {
            return dish_name;
        }

        public void setDish_name(String dish_name) {
            this.dish_name = dish_name;
        }

        /**
         * A null or empty eat_count is set to "0" on this object before the text is built, and
         * only the count is colored; for example, count "3" after the 2-character prefix colors
         * indices 2 to 3.
         */
        public SpannableString getMealTime() {
            final String prefix = "吃过";
            final String postfix = "次";
            if (TextUtils.isEmpty(eat_count)) eat_count = "0";
            final SpannableString mealTime = new SpannableString(prefix + eat_count + postfix);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the count outside the
            // color.
            mealTime.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), prefix.length(), (prefix+eat_count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return mealTime;
        }
    }

    /**
     * Profile values, all held as strings; the outer class's getters read these fields directly.
     */
    public static final class UserInfo {

        private String user_img;
        private String nickname;
        private String kitchen_eat_num;
        private String platform_eat_num;

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getKitchen_eat_num() {
            return kitchen_eat_num;
        }

        public void setKitchen_eat_num(String kitchen_eat_num) {
            this.kitchen_eat_num = kitchen_eat_num;
        }

        public String getPlatform_eat_num() {
            return platform_eat_num;
        }

        public void setPlatform_eat_num(String platform_eat_num) {
            this.platform_eat_num = platform_eat_num;
        }
    }

    // 用户头像url
    public String getUserImageUrl() {
        return user_info == null ? null : user_info.user_img;
    }

    public String getUserName() {
        return user_info == null ? null : user_info.nickname;
    }

    /**
     * Uses kitchen_eat_num and falls back to "0" without changing user_info; for example, "12"
     * after the 4-character prefix colors indices 4 to 6.
     */
    public SpannableString getMealTime() {
        final String prefix = "厨房就餐";
        final String postfix = "次";
        final String eat_count = (user_info == null || TextUtils.isEmpty(user_info.kitchen_eat_num)) ? "0" : user_info.kitchen_eat_num;
        final SpannableString mealTime = new SpannableString(prefix + eat_count + postfix);
        mealTime.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), prefix.length(), (prefix+eat_count).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mealTime;
    }

    /**
     * True for both a null remark list and an empty one.
     */
    public boolean isNoRemark() {
        return common_remark == null || common_remark.isEmpty();
    }

    /**
     * Returns the same list as getCommon_remark, which may be null.
     */
    public List<String> getRemarkList() {
        return common_remark;
    }

    /**
     * Collections.emptyList is immutable, so adding to the returned list throws.
     */
    public static List<DishItem> emptyDishList() {
        return Collections.emptyList();
    }
}
