/*
 * Lists expected response formats, each with a fixed integer code returned by getValue.
 */
package com.talnorel.huijiachifan.model;

public enum HttpResType {

    
    JSON(1001), XML(1003), HTML(1005), STRING(1007), BYTES(1009), IOSTREAM(1011);
    
    private int value;
    
    private HttpResType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
