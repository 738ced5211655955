/*
 * Represents one province or city entry in a birthplace choice, with a name, an id, a position and
 * two flags. The flags start false and change only through their setters.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 籍贯选择中的省或市
 */
public class BirthplaceItem extends BaseModel {

	private String itemName;
	private String itemId;
	/**
	 * Set by the caller; nothing here checks it against any list.
	 */
	private int position;
	private boolean isChecked;
	private boolean hasChildren;

	public BirthplaceItem(String itemName, String itemId, int position) {
		this.itemName = itemName;
		this.itemId = itemId;
		this.position = position;
	}

	/**
	 * Copies the city's name and id and always uses position 0.
	 */
	public BirthplaceItem(CityItemNew city) {
		this(city.getName(), city.getId(), 0);
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
}
