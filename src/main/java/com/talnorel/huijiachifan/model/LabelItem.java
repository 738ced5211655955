/*
 * Represents one selectable tag with its name and id, the id of its group (0 until set), a checked
 * flag, and a position that stays -1 until it is set.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

public class LabelItem extends BaseModel {
	private String tag_name;
	private String tag_id;
	private int groupId = 0;
	private boolean isCheck;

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
	 * Returns this, so the call can be chained right after construction.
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
