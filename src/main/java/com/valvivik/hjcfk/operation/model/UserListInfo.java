/*
 * Holds one page of users who took a coupon as a list of flat items, each item only carrying
 * strings through getters and setters. Nothing here parses or checks the values: is_used is
 * compared as text by whoever reads it, and order_num and order_no are separate fields with no
 * link enforced between them.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 领券的饭友（一页）
 */
public class UserListInfo extends BaseModel {

    /**
     * Null until setList is called; readers must treat that as an empty page themselves.
     */
    private List<UserListInfoItem> list;

    public List<UserListInfoItem> getList() {
        return list;
    }

    public void setList(List<UserListInfoItem> list) {
        this.list = list;
    }

    /**
     * 一位饭友：is_used "1"为已用券，order_no为用券的订单
     */
    public static class UserListInfoItem {
        private String linkman;
        private String phone;
        private String address;
        private String order_num;
        private String avatar_url;
        /**
         * A string, not a boolean, so checks must compare text (for example "1") rather than test
         * truth.
         */
        private String is_used;
        private String order_no;

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getIs_used() {
            return is_used;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }
}
