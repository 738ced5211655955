/*
 * Holds the list of ticket types on offer, each with an id, titles, an image and a position index,
 * all through plain getters and setters.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 可发的饭票类型
 */
public class CouponTypeInfo extends BaseModel {

    /**
     * Stays null until setList is called. getList returns this same list, so edits made through it
     * change this object.
     */
    private List<CouponTypeInfoItem> list;

    public List<CouponTypeInfoItem> getList() {
        return list;
    }

    public void setList(List<CouponTypeInfoItem> list) {
        this.list = list;
    }

    /**
     * 一种饭票：类型id、标题、副标题、图标
     */
    public static class CouponTypeInfoItem {
        /**
         * type_id is text, so match it with equals, because == compares references.
         */
        private String type_id;
        private String title;
        private String sub_title;
        private String image_url;
        /**
         * Row index set by callers through setPosition. It defaults to 0.
         */
        private int position;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
