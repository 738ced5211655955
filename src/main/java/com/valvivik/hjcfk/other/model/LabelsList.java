/*
 * Holds label groups and derives flat views of them: all items in group order, all tag names, one
 * group title per item, the group titles, and per-group item counts. getItemsList and
 * getItemNamesList rebuild their lists on every call and keep the result in a field.
 * setLabelItemByPosition writes into the item list from the most recent rebuild. setSelectedArr
 * checks the items whose names appear in the given array. It collects them, plus placeholder items
 * for unknown names, in selectedLabels, which keeps growing across calls.
 */
package com.valvivik.hjcfk.other.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** 标签列表 */
public class LabelsList extends BaseModel {
	private List<LabelChildList> list;
	private List<String> itemNameList;
	private List<LabelItem> itemsList;

	private List<LabelItem> selectedLabels = new ArrayList<LabelItem>();

	public List<LabelChildList> getList() {
		return list;
	}

	public void setList(List<LabelChildList> list) {
		this.list = list;
	}

	/**
	 * Sums item counts and skips null groups or groups with no item list, e.g. groups of 3, none
	 * and 2 give 5.
	 */
	public int size() {
		int count = 0;
		if(list==null){
			return 0;
		}
		for (LabelChildList item : list) {
			if(item==null || item.getChile_list()==null){
				count = count + 0;
			}else{
				count = count + item.getChile_list().size();
			}
		}
		return count;
	}

	/**
	 * Emits one title per item so index i lines up with getItemsList index i. As a side effect it
	 * numbers the groups, and groups without an item list use no number. E.g. A(2 items), B(no
	 * list), C(1 item) gives titles [A, A, C] with ids A=0 and C=1.
	 */
	public List<String> getTitlesList() {
		List<String> t_list = new ArrayList<String>();
		if (list == null)
			return t_list;
		int gid = 0;
		for (LabelChildList item : list) {
			item.setGroupId(gid);
			if(item.getChile_list()!=null){
				int count = item.getChile_list().size();
				for (int i = 0; i < count; i++) {
					t_list.add(item.getTitle());
				}
				gid++;
			}
			
		}
		return t_list;
	}
	
	/**
	 * Builds a list.size() by 1 array whose rows each hold a group's item count, e.g. [[3], [0],
	 * [2]]; a null group counts 0.
	 */
	public int[][] getGroupSizes(){
        if(list == null){
            return new int[0][];
        } else {
            int[] dimensions = {list.size(),1};
            int[][] groupSizes =
                    (int[][]) Array.newInstance(int.class, dimensions);

            for(int i = 0, len = list.size(); i < len; ++i){
				LabelChildList labelChildList = list.get(i);
				List<LabelItem> lagelItems = labelChildList == null ? null : labelChildList.getChile_list();
                groupSizes[i][0] = lagelItems == null ? 0 : lagelItems.size();
            }
            return groupSizes;
        }
    }

	public List<String> getGroupsList() {
		List<String> t_list = new ArrayList<String>();
		if (list == null)
			return t_list;
		for (LabelChildList item : list) {
			t_list.add(item.getTitle());

		}
		return t_list;
	}

	public List<LabelItem> getItemsList() {

		// Adds the groups' item objects themselves, so changes to items in this list are seen
		// through the groups too.
		itemsList = new ArrayList<LabelItem>();
		if(list==null)
			return itemsList;
		for (LabelChildList childlist : list) {
			if(childlist.getChile_list()!=null){
				itemsList.addAll(childlist.getChile_list());
			}
		}
		return itemsList;
	}

	public List<String> getItemNamesList() {

		itemNameList = new ArrayList<String>();
		if(list==null)
			return itemNameList;
		for (LabelChildList childlist : list) {
			if(childlist.getChildNamelist()!=null){
				itemNameList.addAll(childlist.getChildNamelist());
			}
		}
		return itemNameList;
	}

	/**
	 * Does nothing until getItemsList has been called, and ignores positions at or past the end of
	 * that list.
	 */
	public void setLabelItemByPosition(int position, LabelItem labelItem) {
		if(itemsList==null)
			return;
		int count = itemsList.size();
		if(position<count)
			itemsList.set(position, labelItem);
	}
	
	public void setSelectedArr(String[] featuresArr) {
		if(featuresArr==null)
			return;
		
		itemsList = getItemsList();
		int position = 0;
		
		// Names that match an existing item go to tempArr. Unknown names become placeholder items
		// with tag id "-1" and go straight into selectedLabels. With no groups set, every name
		// becomes a placeholder.
		List<String> tempArr = new ArrayList<String>();
		List<String> tempList = getItemNamesList();
		if(tempList!=null){
			for (String featrue : featuresArr) {
				if(tempList.contains(featrue)){
					tempArr.add(featrue);
				}else{
					LabelItem temp = new LabelItem();
					temp.setTag_id("-1");
					temp.setPosition(-1);
					temp.setTag_name(featrue);
					selectedLabels.add(temp);
				}
			}
		}
		
		// position tracks the index of lableitem in itemsList, so the set writes the same item
		// back at its own index.
		for (LabelItem lableitem : itemsList) {
			for (String featrue : tempArr) {
				// Empty names are skipped; a name listed twice adds the same item to
				// selectedLabels twice.
				if(!TextUtils.isEmpty(featrue)){
					if (featrue.equals(lableitem.getTag_name())){
						LabelItem temp = lableitem;
						temp.setCheck(true);
						if(-1 ==temp.getPosition()){
							temp.setPosition(position);
						}
						itemsList.set(position, temp);
						selectedLabels.add(temp);
					}
				}
				
			}
			position++;
		}
	}

	/**
	 * Recreates an empty list if setSelectedLabels was given null.
	 */
	public List<LabelItem> getSelectedLabels() {
		if(selectedLabels==null){
			selectedLabels = new ArrayList<LabelItem>();
		}
		return selectedLabels;
	}

	public void setSelectedLabels(List<LabelItem> selectedLabels) {
		this.selectedLabels = selectedLabels;
	}
}
