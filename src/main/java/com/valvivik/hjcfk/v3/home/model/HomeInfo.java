/*
 * Models the kitchen's home-screen state and derives from it a numeric title status and a status
 * string. The inputs are the open flag, approval state, busy time, quick-dispatch info and a
 * BusyTime countdown. init must run after the fields are filled in. It sets titleStatus, stores
 * is_show_new_version in shared preferences, and parses business_time_list into at most four
 * positive minute values. getStatusStr and getTitleStatus both overwrite titleStatus as a side
 * effect, so the most recent call decides its value.
 */
package com.valvivik.hjcfk.v3.home.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.home.model.BusyTime;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.List;

public class HomeInfo extends BaseModel {

	private String id;
	/**
	 * These are int codes. is_open of 1 means open. is_check of 1 means approved, and is_check
	 * values 2 and 3 map to title status 9 and 8.
	 */
	private int is_open, is_check, busy_time, level;
	private boolean new_version, is_support_quick_dispatch, is_show_new_version;
	private String business_time_msg, new_kitchen_guide_url;
	private boolean new_message;
	//忙时
	private int[] busyTimeArr = {-1,-1,-1,-1};
	private List<String> business_time_list;
	private SpeedDelivery quick_dispatch;
	
	/**
	 * Stays -1 until init, getStatusStr or getTitleStatus assigns it.
	 */
	private int titleStatus = -1;
	/**
	 * Only this countdown object drives isBusying and the busy string; the busy_time int only
	 * decides whether that string is built.
	 */
	private BusyTime busyTime;
	
	public HomeInfo() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIs_open() {
		return is_open;
	}


	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}


	public int getIs_check() {
		return is_check;
	}


	public void setIs_check(int is_check) {
		this.is_check = is_check;
	}


	public int getBusy_time() {
		return busy_time;
	}


	public void setBusy_time(int busy_time) {
		this.busy_time = busy_time;
	}
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isNew_version() {
		return new_version;
	}


	public void setNew_version(boolean new_version) {
		this.new_version = new_version;
	}


	public boolean is_support_quick_dispatch() {
		return is_support_quick_dispatch;
	}

	public void setIs_support_quick_dispatch(boolean is_support_quick_dispatch) {
		this.is_support_quick_dispatch = is_support_quick_dispatch;
	}
	
	public String getBusiness_time_msg() {
		return business_time_msg;
	}


	public void setBusiness_time_msg(String business_time_msg) {
		this.business_time_msg = business_time_msg;
	}

	public boolean isNew_message() {
		return new_message;
	}

	public void setNew_message(boolean new_message) {
		this.new_message = new_message;
	}
	
	public String getNew_kitchen_guide_url() {
		return new_kitchen_guide_url;
	}

	public void setNew_kitchen_guide_url(String new_kitchen_guide_url) {
		this.new_kitchen_guide_url = new_kitchen_guide_url;
	}

	public BusyTime getBusyTime() {
		return busyTime;
	}

	public void setBusyTime(BusyTime busyTime) {
		this.busyTime = busyTime;
	}

	public SpeedDelivery getQuick_dispatch(){
		return quick_dispatch;
	}
	
	public void setQuick_dispatch(SpeedDelivery quick_dispatch){
		this.quick_dispatch = quick_dispatch;
	}
	
	public List<String> getBusiness_time_list() {
		return business_time_list;
	}

	public void setBusiness_time_list(List<String> business_time_list) {
		this.business_time_list = business_time_list;
	}
	
	public boolean is_show_new_version() {
		return is_show_new_version;
	}

	public void setIs_show_new_version(boolean is_show_new_version) {
		this.is_show_new_version = is_show_new_version;
	}
	
	public void init(){
		//初始化titleStatus
		getStatusStr();
		//处理是否显示新UI
		cacheIsShowNewUI();
		//设置忙时
		if(business_time_list != null){
			int i = 0;
			// Each index advances only when an entry is accepted, so skipped entries leave no
			// gaps. For example, ["10","abc","0","20","30","40","50"] gives {10,20,30,40}: "abc"
			// is not digits, "0" is not positive, and "50" hits the break.
			for(String timeItem : business_time_list){
				if(i < busyTimeArr.length){
					if(TextUtils.isDigitsOnly(timeItem)){
						int minute = TextUtil.getIntFromString(timeItem);
						if(minute > 0){
							busyTimeArr[i] = minute;
							i ++;
						}
					}
				}else{
					break;
				}
			}
		}
	}
	//处理是否显示新UI
	private void cacheIsShowNewUI(){
		// Stored under "isNeedShowNewUI" so that other code can read the flag without this object.
		SharedPreferencesUtil.setPreference("isNeedShowNewUI", is_show_new_version);
	}
	
	public boolean hasNewNotice(){
		return new_message;
	}
	
	public boolean isKitchenOpen(){
		return 1 == is_open;
	}
	
	public boolean isApproval(){
		return is_check == 1;
	}
	
	public int getApprovalState(){
		return is_check;
	}

	/**
	 * Approval states come first: 2 gives 9 and 3 gives 8, whatever the open flag is. Next, an
	 * open kitchen with a running countdown gives 1. Anything else is recomputed by getStatusStr.
	 */
	public int getTitleStatus() {
		if(is_check == 2){
			this.titleStatus = 9;
		}else if(is_check == 3){
			titleStatus = 8;
		}else{
			if(is_open == 1 && isBusying()){
				titleStatus = 1;
			}else{
				getStatusStr();
			}
		}
		return titleStatus;
	}

	public void setTitleStatus(int titleStatus) {
		this.titleStatus = titleStatus;
	}
	
	public int[] getBusyTimeArr() {
		return busyTimeArr;
	}

	public int getBusyTime1(){
		return busyTimeArr[0];
	}
	
	public int getBusyTime2(){
		return busyTimeArr[1];
	}
	
	public int getBusyTime3(){
		return busyTimeArr[2];
	}
	
	public int getBusyTime4(){
		return busyTimeArr[3];
	}
	
	public String getBusyTimeStr1(){
		return busyTimeArr[0] > 0 ? busyTimeArr[0] + "分钟" : null;
	}
	
	public String getBusyTimeStr2(){
		return busyTimeArr[1] > 0 ? busyTimeArr[1] + "分钟" : null;
	}
	
	public String getBusyTimeStr3(){
		return busyTimeArr[2] > 0 ? busyTimeArr[2] + "分钟" : null;
	}
	
	public String getBusyTimeStr4(){
		return busyTimeArr[3] > 0 ? busyTimeArr[3] + "分钟" : null;
	}

	/**
	 * The precedence is quick dispatch with is_dispatch "1" (status 7), then busy_time > 0 (status
	 * 1), then open (0), then closed (5). In the busy branch getBusyTimeStr may overwrite the
	 * status. For example, busy_time 15 with no running countdown and is_open 1 ends with status 0
	 * and the normal-business string.
	 */
	public String getStatusStr(){
		String statusStr;
		if (is_support_quick_dispatch && quick_dispatch != null && "1".equals(quick_dispatch.is_dispatch)) {
		        titleStatus = 7;
				statusStr = "极速送达";
		}else if (busy_time > 0) {
				titleStatus = 1;
			statusStr = getBusyTimeStr();
		}else if(1 == is_open) {
			titleStatus = 0;
			statusStr = "正常营业";
		}else{
			titleStatus = 5;
			statusStr = "关店";
		}
		return statusStr;
	}
	
	/**
	 * Replaces the stored countdown and builds only the busy string; quick dispatch and busy_time
	 * are ignored here.
	 */
	public String getStatusStr(BusyTime busyTime){
		this.busyTime = busyTime;
		return getBusyTimeStr();
	}
	
	private String getBusyTimeStr(){
		String s = null;
		// The countdown branch leaves titleStatus unchanged and puts the remaining minutes into
		// the text.
		if(busyTime != null && busyTime.isCountDown()){
			s = "忙" + busyTime.getRemainingTime() + "分钟";
		}else if(1 == is_open){
			titleStatus = 0;
			s = "正常营业";
		}else{
			titleStatus = 5;
			s = "关店";
		}
		return s;
	}
	
	//是否显示急速送达
	public boolean isShowSpeedLayout(){
		return is_support_quick_dispatch;
	}
	
	public String getSpeedExplain(){
		return quick_dispatch == null ? null : quick_dispatch.msg;
	}
	
	public String getBusyTimeTip(){
		return business_time_msg;
	}
	
	public boolean isBusying(){
		// All three conditions must hold: a countdown exists, it is running, and is_open is 1.
		return busyTime != null && busyTime.isCountDown() && isKitchenOpen();
	}
	
	public boolean isShowNewUI(){
		return is_show_new_version;
	}
	
    /**
     * is_dispatch is a string compared with "1" in getStatusStr; msg is what getSpeedExplain
     * returns.
     */
    public static final class SpeedDelivery extends Object{
		private String msg, is_dispatch;

		public SpeedDelivery(){
			super();
		}
		
		public String getIs_dispatch(){
			return is_dispatch;
		}
		
		public void setIs_dispatch(String is_dispatch){
			this.is_dispatch = is_dispatch;
		}
		
		public String getMsg(){
			return msg;
		}
		
		public void setMsg(String msg){
			this.msg = msg;
		}
	}
	
	public boolean hasNewVersion(){
		return new_version;
	}
	
	public boolean isIntern(){
		return 1 == level;
	}
}
