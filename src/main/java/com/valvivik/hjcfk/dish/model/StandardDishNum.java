/*
 * Wraps a single boolean flag, false until set, read through is_show() and written through
 * setIs_show.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 是否显示“快速添加”（标准菜品库）
 */
public class StandardDishNum extends BaseModel {

	private boolean is_show;

	public boolean is_show() {
		return is_show;
	}

	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}
}
