/*
 * Holds one user's details and the dishes that user has eaten, and builds display text from them.
 * The name and avatar getters return "" when data is missing. The order count and per-dish count
 * are returned as Html-parsed text, with the number in an orange font tag.
 */
package com.valvivik.hjcfk.analyses.model;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 用户详情
 */
public class UserDetails extends BaseModel {
    private Info user_info;
    private List<DishItem> dish_list;

    public Info getUser_info() {
        return user_info;
    }

    public void setUser_info(Info user_info) {
        this.user_info = user_info;
    }

    public List<DishItem> getDish_list() {
        return dish_list;
    }

    public void setDish_list(List<DishItem> dish_list) {
        this.dish_list = dish_list;
    }

    public String getUserImageUrl() {

        return (user_info == null || TextUtils.isEmpty(user_info.avatar_url)) ? "" : user_info.avatar_url;
    }

    public String getUserName() {
        return (user_info == null || TextUtils.isEmpty(user_info.nickname)) ? "" : user_info.nickname;
    }

    public Spanned getOrderNumber() {
        // Writes "0" back into user_info when order_num is empty, so later calls to getOrder_num
        // also return "0".
        if (user_info != null && TextUtils.isEmpty(user_info.order_num))
            user_info.order_num = "0";
        // A null user_info shows 0 as well. The count sits inside a font tag that Html.fromHtml
        // turns into a colored span, so with "4" the result reads "最近三个月下单：4次" with 4 colored.
        String s = "最近三个月下单：<font color='#F27243'>" + (user_info == null ? "0" : user_info.order_num) + "</font>次";
        return Html.fromHtml(s);
    }

    public boolean isNoDish() {
        // A null list and an empty list both count as having no dishes.
        return dish_list == null || dish_list.size() == 0;
    }

    /**
     * Returns the same list as getDish_list.
     */
    public List<DishItem> getDishList() {
        return dish_list;
    }


    public static class Info {
        private String nickname;
        private String avatar_url;
        private String order_num;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }
    }

    public static class DishItem {
        private String dish_id;
        private String name;
        private String eat_count;

        public String getDish_id() {
            return dish_id;
        }

        public void setDish_id(String dish_id) {
            this.dish_id = dish_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEat_count() {
            return eat_count;
        }

        public void setEat_count(String eat_count) {
            this.eat_count = eat_count;
        }

        public Spanned getNum() {
            // eat_count is inserted as is. "3" renders as "吃过3次" with the 3 colored.
            String s = "吃过<font color='#F27243'>" + eat_count + "</font>次";
            return Html.fromHtml(s);
        }
    }
}
