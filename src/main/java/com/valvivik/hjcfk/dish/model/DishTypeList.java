/*
 * Flattens groups of dish types into one list for display and tracks a single selection in it.
 * initList must run before size, get, updateStatus or setChecked, because they read dataList;
 * until then it is null and counts as empty. Groups are marked itemType 0 and each is followed by
 * its types, marked 1. Selection sets isCheck on the same DishTypeInfo objects the groups hold.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品类型列表：分组下挂类型，initList后展开成一个列表（组行 itemType 0，类型行 itemType 1）
 */
public class DishTypeList extends BaseModel {

	private List<DishTypeInfo> list;// 分组
	private List<DishTypeInfo> dataList;// 展开后的列表

	public List<DishTypeInfo> getList() {
		return list;
	}

	public void setList(List<DishTypeInfo> list) {
		this.list = list;
	}

	/**
	 * 初始化展开后的列表
	 */
	public void initList() {
		// A fresh list on every call, so running initList again does not duplicate rows.
		dataList = new ArrayList<>();
		if (list == null) return;
		for (DishTypeInfo group : list) {
			if (group == null) continue;
			group.itemType = 0;
			dataList.add(group);
			if (group.getType_list() != null) {
				for (DishTypeInfo item : group.getType_list()) {
					if (item == null) continue;
					// Groups A with [x,y] and B with [z] give A,x,y,B,z with types 0,1,1,0,1.
					item.itemType = 1;
					dataList.add(item);
				}
			}
		}
	}

	public int size() {
		return dataList == null ? 0 : dataList.size();
	}

	public DishTypeInfo get(int position) {
		return position >= 0 && position < size() ? dataList.get(position) : null;
	}

	public int getItemViewType(int position) {
		DishTypeInfo item = get(position);
		// An out-of-range position reports 0, the group type.
		return item == null ? 0 : item.itemType;
	}

	/**
	 * 单选：点击已选中的项取消选中，否则只选中该项
	 */
	public void updateStatus(DishTypeInfo item) {
		if (item == null) return;
		// The old state is read before everything is cleared; otherwise the toggle would always
		// turn the item on. An item that is not in dataList is still toggled after the others are
		// cleared.
		boolean isCheck = !item.isCheck;
		for (int i = 0; i < size(); i++) {
			dataList.get(i).isCheck = false;
		}
		item.isCheck = isCheck;
	}

	/**
	 * 选中指定类型id的项，返回其名称；没有该项时返回null
	 */
	public String setChecked(String typeId) {
		String name = null;
		for (int i = 0; i < size(); i++) {
			DishTypeInfo item = dataList.get(i);
			// Group rows are never selected, and a null typeId clears every row; if several types
			// share the id, the last one's name is returned.
			item.isCheck = item.itemType != 0 && typeId != null && typeId.equals(item.getType_id());
			if (item.isCheck) {
				name = item.getName();
			}
		}
		return name;
	}

	public static class DishTypeInfo extends BaseModel {
		public int itemType;// 0 组 1 类型
		public boolean isCheck;
		/**
		 * Only stored and read back here; initList does not set it.
		 */
		private int position;

		private String type_id;
		private String name;
		private String tip;
		private List<DishTypeInfo> type_list;

		public String getType_id() {
			return type_id;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		public List<DishTypeInfo> getType_list() {
			return type_list;
		}

		public void setType_list(List<DishTypeInfo> type_list) {
			this.type_list = type_list;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
