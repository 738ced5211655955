/*
 * Carries the title text and the remaining total amount for the priority advance display, with
 * plain getters and setters.
 */
package com.valvivik.hjcfk.income.model;

import com.valvivik.hjcfk.base.BaseModel;

public class ExtraSubsidy extends BaseModel {
    private String description;
    /**
     * Kept as a string; this class never parses it.
     */
    private String total_allwance_fee;


    /**
     * 用于剩余优先垫付标题显示
     */
    public String getDescription() {
        return description;
    }

    /**
     * 用于剩余优先垫付标题显示
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * 剩余垫付总金额 用于剩余优先垫付展示
     */
    public String getTotal_allwance_fee() {
        return total_allwance_fee;
    }


    /**
     * 剩余垫付总金额 用于剩余优先垫付展示
     */
    public void setTotal_allwance_fee(String total_allwance_fee) {
        this.total_allwance_fee = total_allwance_fee;
    }
}
