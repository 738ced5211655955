/*
 * Holds groups of labels, each group a LabelChildList with its own child list of LabelItem, and
 * flattens them into per-item views: a title repeated once per item, one-element rows of group
 * sizes, and flat item and name lists. setSelectedArr takes chosen names, marks matching items in
 * the flattened list as checked, and gathers them in selectedLabels. Names not among the known
 * ones become placeholder items with tag id "-1". Each getItemsList call rebuilds itemsList, so
 * setLabelItemByPosition changes only the list built by the latest call.
 */
package com.talnorel.huijiachifan.model;

import android.text.TextUtils;

import com.talnorel.huijiachifan.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表实体
 */
@SuppressWarnings("serial")
public class LabelsList extends BaseModel {

	// 标签列表
	private List<LabelChildList> list;

	private List<LabelItem> itemsList;

	private List<String> itemNameList;
	/* 被选中的Label */
	private List<LabelItem> selectedLabels = new ArrayList<LabelItem>();

	public List<LabelChildList> getList() {
		return list;
	}

	public void setList(List<LabelChildList> list) {
		this.list = list;
	}

	/**
	 * Counts items across all groups; a null group list gives 0.
	 */
	public int size() {
		int size = 0;
		if (list == null) {
			size = 0;
		} else {
			for (LabelChildList item : list) {
				size += item.getChile_list().size();
			}
		}
		return size;
	}

	/**
	 * title 参数列表
	 * 
	 * @return
	 */
	public List<String> getTitlesList() {
		// Yields one title per item, e.g. groups A with 2 items and B with 1 give [A, A, B]. It
		// also numbers groups as a side effect; a group whose child list is null takes the current
		// id but does not advance it.
		List<String> t_list = new ArrayList<String>();
		if (list != null) {
			int gid = 0;
			for (LabelChildList child : list) {
				child.setGroupId(gid);
				if (child.getChile_list() != null) {
					int count = child.getChile_list().size();
					for (int i = 0; i < count; i++) {
						t_list.add(child.getTitle());
					}
					gid++;
				}
			}
		}
		return t_list;
	}

	/**
	 * [[grouped_item_number_1],...,[grouped_item_number_n]]
	 * 
	 * @return
	 */
	public int[][] getGroupSizes() {
		int[][] groupSizes;
		if (list == null) {
			groupSizes = new int[0][];
		} else {
			// Each row is a one-element array holding that group's item count, e.g. [[2], [1]] for
			// the groups above.
			groupSizes = new int[list.size()][1];
			int i = 0;
			for (LabelChildList child : list) {
				groupSizes[i][0] = child.getChile_list().size();
				i++;
			}
		}
		return groupSizes;
	}

	public List<String> getGroupsList() {
		List<String> t_list = new ArrayList<String>();
		if (list != null) {
			for (LabelChildList child : list) {
				t_list.add(child.getTitle());
			}
		}
		return t_list;
	}

	public List<LabelItem> getItemsList() {
		// Replaces the itemsList field on every call; groups with a null child list add nothing.
		itemsList = new ArrayList<LabelItem>();
		if (list != null) {
			for (LabelChildList childlist : list) {
				if (childlist.getChile_list() != null) {
					itemsList.addAll(childlist.getChile_list());
				}
			}
			return itemsList;
		}
		return itemsList;
	}

	public List<String> getItemNamesList() {
		// Concatenates each group's getChildNamelist in group order, so indexes line up with
		// getItemsList when both cover the same items.
		itemNameList = new ArrayList<String>();
		if (list != null) {
			for (LabelChildList childlist : list) {
				itemNameList.addAll(childlist.getChildNamelist());
			}
			return itemNameList;
		}
		return itemNameList;
	}

	public void setLabelItemByPosition(int position, LabelItem item) {
		if (itemsList != null) {
			int count = itemsList.size();
			// Positions at or beyond the current size are ignored.
			if (position < count) {
				itemsList.set(position, item);
			}
		}
	}

	public void setSelectedArr(String[] featuresArr) {

		if (featuresArr != null) {
			// Rebuilds itemsList so the flat positions used below match the current groups.
			itemsList = getItemsList();
			int position = 0;
			List<String> tempArr = new ArrayList<String>();
			List<String> tempList = getItemNamesList();
			if (tempList != null) {
				for (String featrue : featuresArr) {
					if (tempList.contains(featrue)) {
						tempArr.add(featrue);
					} else {
						// 不在已有标签中的自定义标签
						LabelItem temp = new LabelItem();
						// Placeholder for a name outside the known list, marked by id "-1" and
						// position -1.
						temp.setTag_id("-1");
						temp.setPosition(-1);
						temp.setTag_name(featrue);
						selectedLabels.add(temp);
					}
				}
			}
			// position is the flat index in itemsList and advances for every item, matched or not.
			// For items [a, b, c] and names ["b", "x"], the placeholder x is added first, then b
			// is checked and added. Entries are appended to earlier ones and never replace them.
			for (LabelItem lableitem : itemsList) {
				for (String featrue : tempArr) {
					if (!TextUtils.isEmpty(featrue) && featrue.equals(lableitem.getTag_name())) {
						LabelItem temp = lableitem;
						temp.setCheck(true);
						// Only an item whose position is still -1 takes its flat index; an item
						// that already has a position keeps it.
						if (-1 == temp.getPosition()) {
							temp.setPosition(position);
						}
						itemsList.set(position, temp);
						selectedLabels.add(temp);
					}
				}
				position++;
			}
		}
	}

	public List<LabelItem> getSelectedLabels() {
		// Replaces a null set through setSelectedLabels with an empty list, so callers always get
		// a list.
		if (selectedLabels == null) {
			selectedLabels = new ArrayList<LabelItem>();
		}
		return selectedLabels;
	}

	public void setSelectedLabels(List<LabelItem> selectedLabels) {
		this.selectedLabels = selectedLabels;
	}
}
