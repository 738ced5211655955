/*
 * Model for quickly adding dishes. It wraps a single list of DishDetails with no logic of its own,
 * and the list is null until set.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.dish.model.DishDetails;

import java.util.List;

/**
 * description ：快捷添加菜品
 */
public class FastAddDishInfo extends BaseModel {
    private List<DishDetails> list;

    public List<DishDetails> getList() {
        return list;
    }

    public void setList(List<DishDetails> list) {
        this.list = list;
    }
}
