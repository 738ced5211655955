/*
 * Groups tag items under one title. getChildNamelist derives a list of names from the items, and
 * setGroupId marks every item with the id of this group.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class LabelChildList extends BaseModel{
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
	// A new list is built on each call, so the result is empty rather than null when there are no
	// children.
	childNamelist =new ArrayList<String>();
	if(chile_list != null){
		for(LabelItem li: chile_list){
			childNamelist.add(li.getTag_name());
			
		}
		return childNamelist;
		}
		return childNamelist;
	}
/**
 * 为所有子标签设置所属分组id
 * @param gid
 */
public void setGroupId(int gid) {
		if(chile_list != null){
			int location = 0;
			for(LabelItem child: chile_list){
				child.setGroupId(gid);
				// Puts the same object back at its own index, so the size and order of the list do
				// not change.
				chile_list.set(location++, child);
				
			}
		}
	}



}
