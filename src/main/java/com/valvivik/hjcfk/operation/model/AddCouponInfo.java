/*
 * Holds only the id string of a created ticket, read and written through a plain getter and
 * setter.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 创建饭票的结果：饭票id
 */
public class AddCouponInfo extends BaseModel {

    private String ticket_id;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }
}
