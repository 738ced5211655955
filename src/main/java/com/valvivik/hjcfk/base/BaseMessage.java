/*
 * Holds the server's reply fields with no setters. result stays as raw JSON text for callers to
 * parse into their own model, as DishAnalyzeActivity does with JSONUtil.
 */
package com.valvivik.hjcfk.base;

import android.text.TextUtils;

/**
 * 服务器返回的消息体 {"code","msg","result"}，result保存为原始json文本
 */
public class BaseMessage {

    private String code;
    private String msg;
    private String result;

    public BaseMessage(String code, String msg, String result) {
        this.code = code;
        this.msg = msg;
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    /**
     * 有提示内容时才弹toast
     */
    public boolean isShowToast() {
        // A null or "" msg means no toast.
        return !TextUtils.isEmpty(msg);
    }

    @Override
    public String toString() {
        return "BaseMessage{code=" + code + ", msg=" + msg + ", result=" + result + "}";
    }
}
