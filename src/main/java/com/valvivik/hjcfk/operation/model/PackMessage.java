/*
 * Wraps a payload of type T with an int code and a message.
 */
package com.valvivik.hjcfk.operation.model;

public class PackMessage<T> {

    public int code;
    public String msg;
    public T data;

    //方便获取 请求状态
    public int getCode() {
        return code;
    }
}
