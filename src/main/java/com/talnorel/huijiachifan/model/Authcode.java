/*
 * Holds one authentication code string behind a plain getter and setter.
 */
package com.talnorel.huijiachifan.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 *认证码存储类
 *
 */
public class Authcode extends BaseModel {
    private String scalar;//认证码

    public String getScalar() {
        return scalar;
    }

    public void setScalar(String scalar) {
        this.scalar = scalar;
    }

}
