/*
 * Label groups, each a DishLabelsList holding LabelItem children. A group's label type is its
 * index, stamped by setList, and the per-type lookups use that index. Selection lives in each
 * LabelItem's check flag. setSelectedLabelsArr matches tag names and uses the group index i and
 * child index j that getAllLabels writes into each item to locate and write back the group.
 */
package com.valvivik.hjcfk.dish.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.kitchen.model.LabelItem;

import java.util.ArrayList;
import java.util.List;

public class DishLabels extends BaseModel {

	private List<DishLabelsList> list;
	
	public List<DishLabelsList> getList() {
		return list;
	}

	public void setList(List<DishLabelsList> list) {
		this.list = list;
		if(!isEmpty()) {
			int size = size();
			for (int i=0; i<size; ++i) {
				DishLabelsList lablesList = this.list.get(i);
				// Stamping each group with its position lets get(labelType) and the other per-type
				// methods find it by index.
				lablesList.setLableType(i);
				this.list.set(i, lablesList);
			}
		}
	}

	public boolean isEmpty() {
		return list == null || list.isEmpty();
	}
	
	public int size() {
		return isEmpty() ? 0 : list.size();
	}
	
	public void setTypeList(List<String> typeList) {
		if(typeList != null && !typeList.isEmpty()) {
			// Titles are applied by position only when the counts match exactly. Otherwise nothing
			// changes. list must already be set.
			if(typeList.size() == list.size()) {
				int size = size();
				for(int i=0; i<size; ++i) {
					String type = typeList.get(i);
					DishLabelsList item = list.get(i);
					item.setTitle(type);
					list.set(i, item);
				}
			}
		}
	}
	
	public DishLabelsList get(int position) {
		return !isEmpty() && position < size() ? list.get(position) : null;
	}
	
	public void set(int position, DishLabelsList item) {
		if(position >= 0 && get(position) != null) {
			list.set(position, item);
		}
	}
	
	public List<LabelItem> getSelectedLabels() {
		// Returns null, not an empty list, when there are no groups.
		if(isEmpty()) return null;
		List<LabelItem> selectedItemsList = new ArrayList<LabelItem>();
		for(DishLabelsList kItem : list) {
			if(kItem != null)
				for(LabelItem k : kItem.getChile_list()){
					if(k != null && k.isCheck()){
						selectedItemsList.add(k);
					}
				}
		}
		return selectedItemsList;
	}
	
	public void setSelectedLabelsArr(String[] selectedLabels) {
		if(selectedLabels == null || selectedLabels.length == 0) return;
		
		// Each call rebuilds the i/j coordinates, so they reflect the current list.
		List<LabelItem> allLableItemsList = getAllLabels();
		if(allLableItemsList != null){
			for(String kSelect : selectedLabels) {
				 if(!TextUtils.isEmpty(kSelect)) {
					 int size = allLableItemsList.size();
						  for(int i=0; i<size; ++i) {
							  LabelItem item = allLableItemsList.get(i);
							  // Every item with that tag name, in any group, is checked, and its
							  // group is marked isCheckedSome. Items not named are never
							  // unchecked.
							  if(kSelect.equals(item.getTag_name())){
								  	item.setCheck(true);
		                        	DishLabelsList list2 = list.get(item.i);
		                        	list2.isCheckedSome = true;
		                        	list2.set(item.j, item);
		                        	
		                        	list.set(item.i, list2);
		                        }
				    }
				 }
			  }
		}
	}
 
	private List<LabelItem> getAllLabels() {
		if(isEmpty()) return null;
		// ii counts null groups too and jj counts null children too, so i and j are real indexes.
		// With groups [A, null, B], items of B get i = 2.
		int ii=0;
		List<LabelItem> allLableItemsList = new ArrayList<LabelItem>();
		for(DishLabelsList list2 : list){
			if(list2 == null) {
				++ii;
				continue;
			}
			int jj = 0;
			for(LabelItem item : list2.getChile_list()) {
				if(item == null) {
					++jj;
					continue;
				}
				item.i = ii;
				item.j = jj++;
				allLableItemsList.add(item);
			}
			++ii;
		}
		return allLableItemsList;
	}

	/**
	 * 指定label类别的最大上限
	 */
	public int getUpperLimit(int labelType) {
		DishLabelsList item = get(labelType);
		// A max of 0 or less means no limit (Integer.MAX_VALUE). A missing group gives 0.
		return item == null ? 0 : item.getMax()<=0 ? Integer.MAX_VALUE : item.getMax();
	}

	/**
	 * 获取labelType类别中被选择项
	 */
	public List<LabelItem> getSelectedLabelsByType(int labelType) {
		DishLabelsList item = get(labelType);
		// A missing or empty group gives null rather than an empty list.
		if(item == null || item.isEmpty()) return null;
		List<LabelItem> selectedItemsList = new ArrayList<LabelItem>();
		for(LabelItem k : item.getChile_list()){
			if(k != null && k.isCheck()){
				selectedItemsList.add(k);
			}
		}
		return selectedItemsList;
	}

	/**
	 * 指定label类别的上下限的描述文字
	 */
	public String getUpperLimitText(int labelType) {
		DishLabelsList item = get(labelType);
		return item == null || item.isEmpty() ? null : item.getUpperLimitText();
	}
	
	/**
	 * 是否达到最低刮值
	 */
	public boolean isUpToMinScratch() {
		// True unless some non-null group reports it is below its minimum. An empty list also
		// gives true.
		for(DishLabelsList kItem : list) {
			if(kItem != null && kItem.isBelowMinScratch()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 根据lable项获取对应的DishLabelsList
	 */
	public DishLabelsList getLableListByItem(LabelItem item) {
		if(item == null) return null;

		DishLabelsList list1 = null;
		for (DishLabelsList list2 : list) {
			if(list2 != null) {
				// Every group that contains the item gets the item's check state copied in, and
				// the last such group is returned. null is returned when no group matches.
				int position = list2.getItemPosition(item);
				if(position >= 0) {
					LabelItem temp = list2.get(position);
					temp.setCheck(item.isCheck());
					list2.set(item.getPosition(), temp);
					list1 = list2;
				}
			}
		}
		return  list1;
	}
}
