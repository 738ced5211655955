/*
 * Plain holder for two public strings, name and nameNum.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

public class CategoryStr extends BaseModel {

    public String name;
    public String nameNum;

}
