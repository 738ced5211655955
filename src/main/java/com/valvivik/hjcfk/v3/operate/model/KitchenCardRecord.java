/*
 * Holds one kitchen card record as plain public fields on top of BaseModel, with no logic of its
 * own.
 */
package com.valvivik.hjcfk.v3.operate.model;

import com.valvivik.hjcfk.base.BaseModel;

public class KitchenCardRecord extends BaseModel {

    public int id;
    public int kitchenId;
    public String kitchenImg;
    public String otherImg;
    public String[]kitchenImgUrls;
    public String url;
    public int poi;
    public int likeUser;
    public String date;
    public long createTime;
    public int index;
}
