/*
 * Carries everything a share action needs: title, text, image address, link, and the mini-program
 * id and path for a mini-program share. It has only getters and setters and no logic of its own,
 * so any check that a field is present belongs to the code that uses it.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 分享内容：标题、内容、图片、链接，以及微信小程序的id和路径
 */
public class ShareData extends BaseModel {

    private String title;
    private String content;
    private String image_url;
    private String jump_url;
    private String wxapp_id;
    private String wxapp_path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getWxapp_id() {
        return wxapp_id;
    }

    public void setWxapp_id(String wxapp_id) {
        this.wxapp_id = wxapp_id;
    }

    public String getWxapp_path() {
        return wxapp_path;
    }

    public void setWxapp_path(String wxapp_path) {
        this.wxapp_path = wxapp_path;
    }
}
