/*
 * Bean for one combo record: string fields plus one boolean flag. Each is exposed by a getter and
 * setter that neither checks nor converts values.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

public class ComboInfo  extends BaseModel{

    private String eat_id;
    private String introduce_path;
    private String is_diet;
    /**
     * The only non-string field. Its getter is named isIsinofstock, following the JavaBean boolean
     * pattern.
     */
    private boolean isinofstock ;
    private String name;
    /**
     * Price is kept as text, so callers must parse it before doing any arithmetic.
     */
    private String price;
    private String speech_time;

    /**
     * taste and tags are single strings and are not split into lists here.
     */
    private String taste;
    private String tags;

    public String getEat_id() {
        return eat_id;
    }

    public void setEat_id(String eat_id) {
        this.eat_id = eat_id;
    }

    public String getIntroduce_path() {
        return introduce_path;
    }

    public void setIntroduce_path(String introduce_path) {
        this.introduce_path = introduce_path;
    }

    public String getIs_diet() {
        return is_diet;
    }

    public void setIs_diet(String is_diet) {
        this.is_diet = is_diet;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpeech_time() {
        return speech_time;
    }

    public void setSpeech_time(String speech_time) {
        this.speech_time = speech_time;
    }

    public boolean isIsinofstock() {
        return isinofstock;
    }

    public void setIsinofstock(boolean isinofstock) {
        this.isinofstock = isinofstock;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
