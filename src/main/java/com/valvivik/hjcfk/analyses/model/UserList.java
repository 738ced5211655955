/*
 * Models one page of kitchen users parsed from the server; addAll joins a further page onto the
 * current one.
 */
package com.valvivik.hjcfk.analyses.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 厨房用户列表（收藏厨房的用户、近三个月下单的用户）
 */
public class UserList extends BaseModel {

    private List<Item> list;

    public List<Item> getList() { return list; }

    public void setList(List<Item> list) { this.list = list; }

    /**
     * 加上下一页的用户
     */
    public void addAll(UserList more) {
        // A null page, or a page without a list, leaves this one unchanged.
        if (more == null || more.list == null) return;
        if (list == null) {
            // When this list is still null, it takes over the other page's list object itself, so
            // later additions also change that page's list.
            list = more.list;
        } else {
            // Appends in order, so the new page follows the items already held; duplicates are
            // kept.
            list.addAll(more.list);
        }
    }

    /**
     * One user; order_num is kept as a string and may be null.
     */
    public static class Item {
        private String user_id;
        private String nickname;
        private String avatar_url;
        private String order_num;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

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
}
