/*
 * Wraps a server list of standard dish groups and derives parallel id and name lists from it. Each
 * derived list is built fresh on every call and follows list order, so index i in the id list and
 * index i in the name list describe the same group.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准菜品库的分组
 */
public class StandardDishGroupList extends BaseModel {

	private List<StandardDishGroup> list;

	public List<StandardDishGroup> getList() {
		return list;
	}

	public void setList(List<StandardDishGroup> list) {
		this.list = list;
	}

	public int size() {
		// A null list counts as zero groups, so the two loops below return empty lists instead of
		// throwing.
		return list == null ? 0 : list.size();
	}

	public List<String> getGroupIdList() {
		List<String> idList = new ArrayList<>();
		for (int i = 0; i < size(); i++) {
			// Example: groups g1 and g2 give [g1's id, g2's id]; a null id is added as null and
			// keeps its slot.
			idList.add(list.get(i).getGroup_id());
		}
		return idList;
	}

	public List<String> getGroupNameList() {
		List<String> nameList = new ArrayList<>();
		for (int i = 0; i < size(); i++) {
			nameList.add(list.get(i).getGroup_name());
		}
		return nameList;
	}

	public static class StandardDishGroup extends BaseModel {
		private String group_id;
		private String group_name;

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}
	}
}
