/*
 * One label: its tag name and id, the group id it belongs to, whether it is checked, and the list
 * row it was last bound to.
 */
package com.valvivik.hjcfk.other.model;

import com.valvivik.hjcfk.base.BaseModel;

public class LabelItem extends BaseModel {
	private String tag_name;
	private String tag_id;
	/**
	 * Stays 0 until the owning group assigns an id.
	 */
	private int groupId = 0;
	private boolean isCheck;
	/**
	 * -1 means no row has been assigned; LabelsList.setSelectedArr only fills it in while it is
	 * still -1.
	 */
	private int position = -1;

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public int getGroupId() {
		return groupId;
	}
	

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Returns this so the call can be chained.
	 */
	public LabelItem setCheck(boolean isCheck) {
		this.isCheck = isCheck;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

}
