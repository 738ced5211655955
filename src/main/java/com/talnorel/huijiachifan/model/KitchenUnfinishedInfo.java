/*
 * Holds the completion state of five kitchen setup sections as string codes and turns each code
 * into prompt text through a lookup map. Each UnfinishInfo getter returns "" when its code is
 * empty or null or is not a key of the map. isAllUnFinished and isAllFinished compare the raw
 * codes and store their answer in a field on each call.
 */
package com.talnorel.huijiachifan.model;

import android.text.TextUtils;

import com.talnorel.huijiachifan.BaseModel;

import java.util.HashMap;

public class KitchenUnfinishedInfo extends BaseModel {
	/**
	 * 厨房信息
	 */
	private String info;
	/**
	 * 个人或者企业
	 */
	private String kitchen_info;
	/**
	 * 上线方式
	 */
	private String dine_way;
	/**
	 * 营业时间
	 */
	private String business_time;
	/**
	 * 厨房故事
	 */
	private String story;
	/**
	 * 完成状态对应的提示文字
	 */
	private HashMap<String, String> unfinishedInfoMap = new HashMap<String, String>();
	{
		// Every instance fills its own copy of this map when it is constructed.
		unfinishedInfoMap.put("1", "必填");
		unfinishedInfoMap.put("2", "待完善");
		unfinishedInfoMap.put("3", "已完成");
	}
	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getKitchen_info() {
		return kitchen_info;
	}

	public void setKitchen_info(String kitchen_info) {
		this.kitchen_info = kitchen_info;
	}

	public String getDine_way() {
		return dine_way;
	}

	public void setDine_way(String dine_way) {
		this.dine_way = dine_way;
	}

	public String getBusiness_time() {
		return business_time;
	}

	public void setBusiness_time(String business_time) {
		this.business_time = business_time;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}
	
	public String getUserUnfinishInfo(){
	    // Example: info "2" gives "待完善", while info "7" is missing from the map and gives "".
	    return TextUtils.isEmpty(info)?"":unfinishedInfoMap.get(info) == null?"":unfinishedInfoMap.get(info);
	}
	
	public String getKitchenUnfinishInfo(){
	    return TextUtils.isEmpty(kitchen_info)?"":unfinishedInfoMap.get(kitchen_info) == null?"":unfinishedInfoMap.get(kitchen_info);
	}
	
	public String getDinewayUnfinishInfo(){
	    return TextUtils.isEmpty(dine_way)?"":unfinishedInfoMap.get(dine_way) == null?"":unfinishedInfoMap.get(dine_way);
	}
	
	public String getOpentimeUnfinishInfo(){
	    return TextUtils.isEmpty(business_time)?"":unfinishedInfoMap.get(business_time) == null?"":unfinishedInfoMap.get(business_time);
	}
	
	public String getKStoryUnfinishInfo(){
	    return TextUtils.isEmpty(story)?"":unfinishedInfoMap.get(story) == null?"":unfinishedInfoMap.get(story);
	}
	
	private boolean isAllUnFinished;
	public boolean isAllUnFinished(){
	    // Only info and kitchen_info are checked, and both must be "1".
	    isAllUnFinished = "1".equals(info) && "1".equals(kitchen_info); 
	    return isAllUnFinished;
	}
	
	private boolean isAllFinished;
	public boolean isAllFinished(){
	    // All five codes must be "3"; a null code makes equals return false, so the result is
	    // false.
	    isAllFinished = "3".equals(info) && "3".equals(business_time) && "3".equals(dine_way) && "3".equals(kitchen_info) && "3".equals(story); 
        return isAllFinished;
	}
}
