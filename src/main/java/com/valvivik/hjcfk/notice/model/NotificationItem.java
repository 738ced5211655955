/*
 * Holds one notification: its id, read status, order number, creation time and a nested content
 * object with text and a url. Every member is a plain getter or setter; the status changes only
 * through setStatus, which NotificationList.updateStatusAll calls with "2".
 */
package com.valvivik.hjcfk.notice.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 一条通知：状态"2"为已读；订单通知带订单号，系统通知的内容带网址
 */
public class NotificationItem extends BaseModel {

	private String id;
	/**
	 * Kept as a raw string; this class never interprets it.
	 */
	private String status;
	private String order_no;
	private NotifyContent content;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public NotifyContent getContent() {
		return content;
	}

	public void setContent(NotifyContent content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * 通知内容与点击打开的网址
	 */
	public static class NotifyContent extends BaseModel {
		private String content;
		private String url;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
