/*
 * Holds one category of dish labels, its minimum and maximum number of selections, and answers
 * selection questions from each LabelItem's check flag. Index access is bounds-checked and returns
 * null out of range. checkSelectState, which getLabelTypeString also calls, rewrites the public
 * isCheckedSome field, so that field is current only after one of them has run.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.kitchen.model.LabelItem;

import java.util.List;

/**
 * 某一类别的菜品标签
 */
public class DishLabelsList extends BaseModel {

	private String title;// 类别名称
	private int max;// 可选上限，0表示不限
	private int min;// 最少要选的个数
	private List<LabelItem> chile_list;// 标签
	/**
	 * Only stored and read back here.
	 */
	private int lableType;// 类别位置
	/**
	 * Public and written by checkSelectState; nothing else here updates it.
	 */
	public boolean isCheckedSome;// 是否选了该类别的标签

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public List<LabelItem> getChile_list() {
		return chile_list;
	}

	public void setChile_list(List<LabelItem> chile_list) {
		this.chile_list = chile_list;
	}

	public int getLableType() {
		return lableType;
	}

	public void setLableType(int lableType) {
		this.lableType = lableType;
	}

	public boolean isEmpty() {
		return chile_list == null || chile_list.isEmpty();
	}

	public int size() {
		return chile_list == null ? 0 : chile_list.size();
	}

	public LabelItem get(int position) {
		// An out-of-range index, an empty list or a null list gives null instead of throwing.
		return position >= 0 && position < size() ? chile_list.get(position) : null;
	}

	public void set(int position, LabelItem item) {
		// Replaces only an existing non-null entry; an index past the end or a null slot is left
		// as it is.
		if (get(position) != null)
			chile_list.set(position, item);
	}

	/**
	 * 标签在本类别中的位置，按标签id（没有id时按名称）查找，没有时返回-1
	 */
	public int getItemPosition(LabelItem item) {
		if (item == null) return -1;
		for (int i = 0; i < size(); i++) {
			LabelItem k = chile_list.get(i);
			if (k == null) continue;
			// An id match takes priority; only an item without an id is compared by name. For
			// example, an item with a null id and the name 辣 matches the first entry named 辣, and
			// null entries are skipped.
			if (item.getTag_id() != null ? item.getTag_id().equals(k.getTag_id())
					: item.getTag_name() != null && item.getTag_name().equals(k.getTag_name())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 按名称设置标签的选中状态
	 */
	public void setItemByName(String name, boolean isCheck) {
		if (name == null) return;
		for (int i = 0; i < size(); i++) {
			LabelItem k = chile_list.get(i);
			// Every entry with that name is updated, not only the first one.
			if (k != null && name.equals(k.getTag_name())) {
				k.setCheck(isCheck);
			}
		}
	}

	/**
	 * 已选标签个数
	 */
	public int getCheckedCount() {
		int count = 0;
		for (int i = 0; i < size(); i++) {
			LabelItem k = chile_list.get(i);
			if (k != null && k.isCheck()) count++;
		}
		return count;
	}

	/**
	 * 重新计算是否选了该类别的标签
	 */
	public boolean checkSelectState() {
		// Writes the field on every call, so reading the label text also refreshes it.
		isCheckedSome = getCheckedCount() > 0;
		return isCheckedSome;
	}

	/**
	 * 类别按钮的文字：没选标签时用未选的文字
	 */
	public String getLabelTypeString() {
		return checkSelectState() ? title : getUnCheckedLabelType();
	}

	/**
	 * 没选标签时类别按钮的文字，必选的类别加上提示
	 */
	public String getUnCheckedLabelType() {
		return min > 0 ? title + "(必选)" : title;
	}

	/**
	 * 上下限的描述文字，没有限制时返回null
	 */
	public String getUpperLimitText() {
		// For example, min 1 and max 3 give 至少选1个，最多选3个; min 0 and max 2 give 最多选2个.
		if (max <= 0 && min <= 0) return null;
		if (max <= 0) return "至少选" + min + "个";
		if (min <= 0) return "最多选" + max + "个";
		return "至少选" + min + "个，最多选" + max + "个";
	}

	/**
	 * 是否低于最少要选的个数
	 */
	public boolean isBelowMinScratch() {
		// With min 0 or below, this is never true, because a count is never negative.
		return getCheckedCount() < min;
	}
}
