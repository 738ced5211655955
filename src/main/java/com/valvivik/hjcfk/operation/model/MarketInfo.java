/*
 * Wraps one banner, an image with the address it opens, under a single field. The field is null
 * until it is set, so check it before reading image or url.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 营销页的横幅：给指定饭友发券
 */
public class MarketInfo extends BaseModel {

    /**
     * Stays null until setSendTicketToFixedUser is called.
     */
    private BannerInfo sendTicketToFixedUser;

    public BannerInfo getSendTicketToFixedUser() {
        return sendTicketToFixedUser;
    }

    public void setSendTicketToFixedUser(BannerInfo sendTicketToFixedUser) {
        this.sendTicketToFixedUser = sendTicketToFixedUser;
    }

    /**
     * 横幅图片与点击打开的地址
     */
    public static class BannerInfo {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
