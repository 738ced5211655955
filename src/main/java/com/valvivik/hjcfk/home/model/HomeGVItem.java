/*
 * Describes one home grid cell: its image, either a drawable id or a URL, its title, its tags and
 * where tapping it leads. getDefaultHomeGVItems builds the six built-in local entries from
 * parallel arrays, and the constructor and factory that take an ExtendItem build web entries from
 * server data. Where an item leads depends on jumpClassName. The value "uiwebview" makes
 * isJumptoWeb true and uses jumpWebTitle and jumpWebUrl. Any other value is looked up in
 * C.activitys by getJumpIntent. equals and hashCode compare only some fields, so items that differ
 * in other fields can still be equal.
 */
package com.valvivik.hjcfk.home.model;

import android.content.Context;
import android.content.Intent;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid cell on the home screen, built either from a local drawable or from a remote image URL.
 */
public class HomeGVItem extends BaseModel implements Serializable {
	/**
	 * 本地资源id
	 */
	private int resId;
	/**
	 * 网络资源地址
	 */
	private String resUrl;
	/**
	 * 统计事件id
	 */
	private String eventId;
	/**
	 * 标题
	 */
	private String name;
	/**
	 * 位置
	 */
	private int location;
	/**
	 * 显示未完成标志
	 */
	private boolean showUnfinishedTag;
	/**
	 * 显示new标志位
	 */
	private boolean showNewTag;
	/**
	 * 是否本地资源标志位
	 */
	private boolean isLocal;
	/**
	 * 跳转界面类名
	 */
	private String jumpClassName;
	
	/**
	 * 要跳转的web view的title
	 */
	private String jumpWebTitle;
	/**
	 * 要跳转的web view的url
	 */
	private String jumpWebUrl;
	/**
	 * 显示样式
	 */
	private int itemType;
	/**
	 * Private so items are only made through the factory methods and the ExtendItem constructor,
	 * which set isLocal consistently.
	 */
	private HomeGVItem() {
	}

	/**
	 * 由扩展项生成跳转到web view的网络资源item
	 */
	public HomeGVItem(HomeData.ExtendItem extendItem) {
		// A null extendItem leaves every field at its default, giving an item with no name, no
		// image and no jump target.
		if(extendItem != null){
			setResUrl(extendItem.getIcon_url());
			setName(extendItem.getName());
			setShowNewTag(extendItem.showNewTag());
			setJumpWebTitle(extendItem.getName());
			setJumpWebUrl(extendItem.getUrl());
			// This value makes isJumptoWeb return true, so jumpWebUrl is the target rather than an
			// activity class.
			setJumpClassName("uiwebview");
			setLocal(false);
		}
	}

	/**
	 * 首页默认的快捷菜单，jumpClassName为C.activitys中的界面名
	 */
	public static List<HomeGVItem> getDefaultHomeGVItems() {
		// The four arrays are parallel: index i of each describes the same entry, so they must
		// stay the same length and in the same order. For example, index 2 pairs "我的收入" with
		// uimyincome and MainPage_myincome.
		String[] names = { "全部订单", "饭友说", "我的收入", "管理厨房", "管理菜品", "设置" };
		int[] resIds = { R.drawable.acd_myorder_pressed, R.drawable.acd_myaward_pressed,
				R.drawable.acd_myincome_pressed, R.drawable.acd_editkitchen_pressed,
				R.drawable.acd_managerdishes_pressed, R.drawable.acd_setting_pressed };
		String[] classNames = { "uiorderlist", "uiusercomment", "uimyincome", "uieditkitchen",
				"uimanagerdishes", "uisetting" };
		String[] eventIds = { "home2_allorder_eid", "home2_usercomment_eid", "MainPage_myincome",
				"home2_editkitchen_eid", "home2_managerdish_eid", "home2_setting_eid" };
		List<HomeGVItem> items = new ArrayList<HomeGVItem>(names.length);
		for (int i = 0; i < names.length; i++) {
			// No built-in entry shows the unfinished tag at creation.
			HomeGVItem item = getLocalGVItem(resIds[i], names[i], false, classNames[i]);
			item.setEventId(eventIds[i]);
			// location is the array index, 0 to 5, in the order of the names.
			item.setLocation(i);
			items.add(item);
		}
		return items;
	}

	/**
	 * Local item: resId is used for the image and resUrl stays null.
	 */
	public static HomeGVItem getLocalGVItem(int resId, String name,
			boolean showUnfinishedTag, String jumpClassName) {
		HomeGVItem homeGVItem = new HomeGVItem();
		homeGVItem.setResId(resId);
		homeGVItem.setName(name);
		homeGVItem.setShowUnfinishedTag(showUnfinishedTag);
		homeGVItem.setJumpClassName(jumpClassName);
		homeGVItem.setLocal(true);
		return homeGVItem;
	}

	/**
	 * Remote item: resUrl is used for the image and resId stays 0.
	 */
	public static HomeGVItem getUrlGVItem(String resUrl, String name,
			boolean showNewTag, String jumpClassName) {
		// showUnfinishedTag and resId stay at their defaults, false and 0.
		HomeGVItem homeGVItem = new HomeGVItem();
		homeGVItem.setResUrl(resUrl);
		homeGVItem.setName(name);
		homeGVItem.setShowNewTag(showNewTag);
		homeGVItem.setJumpClassName(jumpClassName);
		homeGVItem.setLocal(false);
		return homeGVItem;
	}
	
	/**
	 * 由扩展项生成跳转到web view的网络资源item
	 */
	public static HomeGVItem getUrlGVItem(HomeData.ExtendItem extendItem) {
		// The item is created before the null check, so null input still returns an item, holding
		// only default values.
		HomeGVItem homeGVItem = new HomeGVItem();
		if(extendItem != null){
			homeGVItem.setResUrl(extendItem.getIcon_url());
			homeGVItem.setName(extendItem.getName());
			homeGVItem.setShowNewTag(extendItem.showNewTag());
			homeGVItem.setJumpWebTitle(extendItem.getName());
			homeGVItem.setJumpWebUrl(extendItem.getUrl());
			// "uiwebview" marks the item as opening a web view with jumpWebTitle and jumpWebUrl.
			homeGVItem.setJumpClassName("uiwebview");
			homeGVItem.setLocal(false);
		}
		
		return homeGVItem;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isShowUnfinishedTag() {
		return showUnfinishedTag;
	}

	public void setShowUnfinishedTag(boolean showUnfinished) {
		this.showUnfinishedTag = showUnfinished;
	}

	public boolean isShowNewTag() {
		return showNewTag;
	}

	public void setShowNewTag(boolean showNewTag) {
		this.showNewTag = showNewTag;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	@Override
	public int hashCode() {
		// hashCode covers isLocal, name, resUrl, showNewTag and showUnfinishedTag. resId, eventId,
		// location, jump targets and itemType are ignored.
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the same boolean hash constants that Boolean.hashCode uses.
		result = prime * result + (isLocal ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((resUrl == null) ? 0 : resUrl.hashCode());
		result = prime * result + (showNewTag ? 1231 : 1237);
		result = prime * result + (showUnfinishedTag ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Equality uses only name, resUrl and showNewTag. For example, two local items with the
		// same name, null resUrl and different resId are equal.
		HomeGVItem other = (HomeGVItem) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (resUrl == null) {
			if (other.resUrl != null)
				return false;
		} else if (!resUrl.equals(other.resUrl))
			return false;
		if (showNewTag != other.showNewTag)
			return false;
		return true;
	}

	public String getJumpClassName() {
		return jumpClassName;
	}

	public void setJumpClassName(String jumpClassName) {
		this.jumpClassName = jumpClassName;
	}

	public String getJumpWebTitle() {
		return jumpWebTitle;
	}

	public void setJumpWebTitle(String jumpWebTitle) {
		this.jumpWebTitle = jumpWebTitle;
	}

	public String getJumpWebUrl() {
		return jumpWebUrl;
	}

	public void setJumpWebUrl(String jumpWebUrl) {
		this.jumpWebUrl = jumpWebUrl;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * Alias of getName.
	 */
	public String getTitle() {
		return name;
	}

	/**
	 * Alias of getJumpWebUrl.
	 */
	public String getJumpUrl() {
		return jumpWebUrl;
	}

	public boolean isJumptoWeb() {
		return "uiwebview".equals(jumpClassName);
	}

	/**
	 * 打开本地界面的Intent；全部订单带上"ismyorder"
	 */
	public Intent getJumpIntent(Context context) {
		// jumpClassName is the key into C.activitys, and the class found there becomes the
		// Intent's target.
		Intent intent = new Intent(context, C.activitys.get(jumpClassName));
		// Only the order list gets the extra, ismyorder=true. Other screens get no extras.
		if ("uiorderlist".equals(jumpClassName)) {
			intent.putExtra("ismyorder", true);
		}
		return intent;
	}
}
