/*
 * Holds a city list entry's name and its pcode as strings, read and written only through plain
 * getters and setters.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 城市列表项：名称与编码
 */
public class CityListItem extends BaseModel {

	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
