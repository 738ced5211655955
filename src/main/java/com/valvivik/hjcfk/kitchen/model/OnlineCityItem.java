/*
 * Holds one opened city's id and name as strings, exposed through plain getters and setters.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 已开通的城市
 */
public class OnlineCityItem extends BaseModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
