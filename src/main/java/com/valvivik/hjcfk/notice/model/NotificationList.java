/*
 * Holds one page of notifications with its size, page and totalPage as strings. It can also mark
 * every item on the page as read, in memory only.
 */
package com.valvivik.hjcfk.notice.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 一页通知：每页条数、当前页、总页数
 */
public class NotificationList extends BaseModel {

	private String size;
	private String page;
	private String totalPage;
	private List<NotificationItem> list;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<NotificationItem> getList() {
		return list;
	}

	public void setList(List<NotificationItem> list) {
		this.list = list;
	}

	/**
	 * 全部标为已读
	 */
	public void updateStatusAll() {
		// A null list is a no-op and null entries are skipped; only each item's status field
		// changes, and nothing is sent anywhere.
		if (list == null) return;
		for (NotificationItem item : list) {
			if (item != null) {
				item.setStatus("2");
			}
		}
	}
}
