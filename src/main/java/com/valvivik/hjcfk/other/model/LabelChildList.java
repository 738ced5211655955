/*
 * A titled group of label items. getChildNamelist rebuilds the list of tag names from the items on
 * every call, and returns an empty list when there are no items. setGroupId stamps one group id
 * onto every item of the group in place.
 */
package com.valvivik.hjcfk.other.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class LabelChildList extends BaseModel {

	
	private String title;
	private List<LabelItem> chile_list;
	private List<String> childNamelist;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<LabelItem> getChile_list() {
		return chile_list;
	}

	public void setChile_list(List<LabelItem> chile_list) {
		this.chile_list = chile_list;
	}

	public List<String> getChildNamelist() {
		// The cached field is replaced on each call, so callers get a new list every time.
		childNamelist = new ArrayList<String>();
		if(chile_list==null)
			return childNamelist;
		for (LabelItem item : chile_list) {
			childNamelist.add(item.getTag_name());
		}
		return childNamelist;
	}

	public void setGroupId(int gid) {
		// A group without items is left unchanged.
		if(chile_list!=null){
			int location = 0;
			for (LabelItem item : chile_list) {
				item.setGroupId(gid);
				chile_list.set(location, item);
				location ++;
			}
		}
	}

}
