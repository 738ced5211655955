/*
 * Holds a cover image string and a list of items, each with an icon image, a title and a url, as a
 * plain bean with getters and setters on top of BaseModel.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

public class SelfOperationHomeInfo extends BaseModel {

    private String cover_image;
    /**
     * Stays null until setList is called; getList hands out this same list object, so callers that
     * change it change this model.
     */
    private List<SelfOperationHomeInfoItem> list;

    /**
     * Each entry holds the icon, title and url of one item shown with the cover.
     */
    public static class SelfOperationHomeInfoItem{
        private String icon_image;
        private String title;
        private String url;

        public String getIcon_image() {
            return icon_image;
        }

        public void setIcon_image(String icon_image) {
            this.icon_image = icon_image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public List<SelfOperationHomeInfoItem> getList() {
        return list;
    }

    public void setList(List<SelfOperationHomeInfoItem> list) {
        this.list = list;
    }
}
