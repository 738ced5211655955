/*
 * Holds a single type string returned when joining a campaign, with a plain getter and setter.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 参加活动的结果类型
 */
public class AttendCampaignInfo extends BaseModel {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
