/*
 * Holds a broadcast's text, date range, status, the server's current date and tags. It adds an
 * expiry check, a display range and a conversion to KitchenBroadcastVO.
 */
package com.valvivik.hjcfk.kitchen.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.model.vo.KitchenBroadcastVO;
import com.valvivik.hjcfk.util.DateUtil;

import java.util.List;

/**
 * 厨房小广播：内容、起止日期（yyyy-MM-dd）、状态，以及当前日期与可选标签
 */
public class KitchenBroadcast extends BaseModel {

	private String content;
	private String start_time;
	private String end_time;
	private int status;
	private String cur_time;
	private List<String> tags;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCur_time() {
		return cur_time;
	}

	public void setCur_time(String cur_time) {
		this.cur_time = cur_time;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * 结束日期早于当前日期（没有当前日期时用今天）即为过期
	 */
	public boolean isOverDue() {
		// A broadcast with no end date never counts as expired.
		if (TextUtils.isEmpty(end_time)) return false;
		String today = TextUtils.isEmpty(cur_time) ? DateUtil.getTodayDateStr() : cur_time;
		return DateUtil.compareDate(end_time, today) < 0;
	}

	public String getDateStr() {
		// Joins the two stored dates with " 至 " for display, as they are, without checking either
		// one.
		return start_time + " 至 " + end_time;
	}

	public KitchenBroadcastVO getKitchenBroadcastVO() {
		KitchenBroadcastVO vo = new KitchenBroadcastVO();
		vo.broadcastContent = content;
		// Start and end are copied only when non-empty, so an empty value leaves whatever the new
		// VO holds for that field.
		if (!TextUtils.isEmpty(start_time)) vo.startDate = start_time;
		if (!TextUtils.isEmpty(end_time)) vo.endDate = end_time;
		vo.currentDate = cur_time;
		vo.broadcastStatus = status;
		// The tag list is copied into a new array of the same size; a null list stays null.
		vo.tags = tags == null ? null : tags.toArray(new String[tags.size()]);
		return vo;
	}
}
