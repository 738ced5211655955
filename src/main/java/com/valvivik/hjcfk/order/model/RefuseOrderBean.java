/*
 * Holds a refusal cause and the id of the order it applies to. The two-argument constructor takes
 * the cause first, then the order id, and the no-argument constructor leaves both null.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;

public class RefuseOrderBean extends BaseModel {

    private String refuseCause;

    private String orderId;

    public RefuseOrderBean() {
    }

    public RefuseOrderBean(String refuseCause, String orderId) {
        this.orderId = orderId;
        this.refuseCause = refuseCause;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRefuseCause() {
        return refuseCause;
    }

    public void setRefuseCause(String refuseCause) {
        this.refuseCause = refuseCause;
    }
}
