/*
 * Holds the self-service marketing home page: a cover image with its jump address, a usage guide
 * address and a list of tools. Its nested CouponTypeInfoItem has the same simple name as the one
 * nested in CouponTypeInfo but different fields, so imports must name the outer class to get the
 * right one.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 自主营销首页：封面图与跳转地址、使用指南，以及各营销工具
 */
public class SelfOperateInfo extends BaseModel {

    private String cover_image;
    /**
     * Address opened from the cover image, separate from the guide address below.
     */
    private String cover_image_jump_url;
    private String using_guide_url;
    /**
     * Refers to the nested type declared below, not to CouponTypeInfo.CouponTypeInfoItem.
     */
    private List<CouponTypeInfoItem> list;

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCover_image_jump_url() {
        return cover_image_jump_url;
    }

    public void setCover_image_jump_url(String cover_image_jump_url) {
        this.cover_image_jump_url = cover_image_jump_url;
    }

    public String getUsing_guide_url() {
        return using_guide_url;
    }

    public void setUsing_guide_url(String using_guide_url) {
        this.using_guide_url = using_guide_url;
    }

    public List<CouponTypeInfoItem> getList() {
        return list;
    }

    public void setList(List<CouponTypeInfoItem> list) {
        this.list = list;
    }

    /**
     * 一个营销工具：item_id区分工具，is_tips为显示“新”标
     */
    public static class CouponTypeInfoItem {
        /**
         * A text id, so match it with equals, because == compares references.
         */
        private String item_id;
        private String title;
        private String title1;
        private String sub_title;
        private String desc;
        private String icon_image;
        /**
         * Each tool carries its own url, separate from the page-level addresses above.
         */
        private String url;
        /**
         * false unless it is set, so a tool without the flag shows no "new" mark.
         */
        private boolean is_tips;
        /**
         * Row index set by callers. It defaults to 0.
         */
        private int position;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon_image() {
            return icon_image;
        }

        public void setIcon_image(String icon_image) {
            this.icon_image = icon_image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean getIs_tips() {
            return is_tips;
        }

        public void setIs_tips(boolean is_tips) {
            this.is_tips = is_tips;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
