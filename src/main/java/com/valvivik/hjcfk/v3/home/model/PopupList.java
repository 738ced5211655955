/*
 * Holds popup items and turns them into the parallel image and jump url arrays that
 * HomePopupDialog.setData takes. getImageArr must be called before getJumpUrlArr, because
 * getImageArr fills jumpArr as a side effect. newInstance builds a one-item list from a bundled
 * asset.
 */
package com.valvivik.hjcfk.v3.home.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PopupList extends BaseModel {

	private List<PopupItem> list;
	
	String[] jumpArr;
	
	
	public static PopupList newInstance(String path, String url){
		PopupList popupList = new PopupList();
		popupList.list = new ArrayList<>(1);
		PopupList.PopupItem popupItem = new PopupList.PopupItem();
		popupItem.image_url = "file:///android_asset/"+path;
		popupItem.jump_url = url;
		popupList.list.add( popupItem);
		return popupList;
	}
	public List<PopupItem> getList() {
		return list;
	}

	public void setList(List<PopupItem> list) {
		this.list = list;
	}
	
	public int size(){
		// A null list counts as empty.
		return null == list? 0 : list.size();
	}
	
	public String[] getImageArr(){
		String[] imageArr;
		int size = size();
		if(0 == size){
			imageArr = null;
		}else{
			imageArr = new String[size];
			jumpArr = new String[size];
			// Both arrays are filled at the same index, so image i always pairs with jump url i.
			for(int i = 0; i < size; i ++){
				imageArr[i] = list.get(i).getImageUrl();
				jumpArr[i] = list.get(i).getJumpUrl();
			}
		}
		return imageArr;
	}
	
	public String[] getJumpUrlArr(){
		// Returns null for an empty list; otherwise it returns the array that the last getImageArr
		// call built, or null if none has run.
		return size() == 0 ? null :jumpArr;
	}
	
	public static final class PopupItem {
		
		private String item_id,image_url,jump_url;
		public  int resId = -1;
		public PopupItem() {
			super();
		}
		
		public String getItem_id() {
			return item_id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getJump_url() {
			return jump_url;
		}

		public void setJump_url(String jump_url) {
			this.jump_url = jump_url;
		}
		
		public String getImageUrl(){
			return image_url;
		}
		
		public String getJumpUrl(){
			return jump_url;
		}
		
	} 
}
