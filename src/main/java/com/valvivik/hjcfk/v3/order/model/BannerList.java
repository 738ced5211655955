/*
 * Banners above the order list, each holding an image and a tap link.
 */
package com.valvivik.hjcfk.v3.order.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 订单列表顶部的广告
 */
public class BannerList extends BaseModel {

    private List<BannerItem> list;

    public List<BannerItem> getList() {
        return list;
    }

    public void setList(List<BannerItem> list) {
        this.list = list;
    }

    public boolean isEmpty() {
        // True for a null list as well as an empty one, so this single check covers both before
        // getList is used.
        return list == null || list.isEmpty();
    }

    /**
     * 一张广告：图片与点击跳转的链接
     */
    public static class BannerItem {
        private String image_url;
        private String jump_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
