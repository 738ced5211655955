/*
 * Carries auto-dispatch defaults: a list of integer time choices and a fee held as a string.
 */
package com.valvivik.hjcfk.v3.order.model;

import com.valvivik.hjcfk.operation.model.PackMessage;

import java.util.List;

/**
 * 自动派单的默认模型
 */
public class AutoDispatch extends PackMessage<AutoDispatch> {

    public List<Integer> time;
    public String fee;

}
