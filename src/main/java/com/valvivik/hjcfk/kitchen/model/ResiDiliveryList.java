/*
 * Wraps a list of resident delivery person records in a BaseModel. The list stays null until
 * setList is called.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

public class ResiDiliveryList extends BaseModel {

    private List<ResidentDiliverymanInfo> list;

    public List<ResidentDiliverymanInfo> getList() {
        return list;
    }

    public void setList(List<ResidentDiliverymanInfo> list) {
        this.list = list;
    }
}
