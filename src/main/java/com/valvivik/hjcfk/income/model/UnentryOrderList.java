/*
 * Holds one response of unentered orders and grows across pages: addAll appends the next page's
 * orders, while size and get read the list with null-safe bounds. total and tip stay as the
 * strings received.
 */
package com.valvivik.hjcfk.income.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 未入账订单：订单总数、提示，以及一页订单
 */
public class UnentryOrderList extends BaseModel {

	private String total;
	private String tip;
	private List<UnentryOrder> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public List<UnentryOrder> getList() {
		return list;
	}

	public void setList(List<UnentryOrder> list) {
		this.list = list;
	}

	public int size() {
		return list == null ? 0 : list.size();
	}

	public UnentryOrder get(int position) {
		// Out-of-range positions give null instead of throwing; with 10 orders, get(10) and
		// get(-1) both return null.
		return position >= 0 && position < size() ? list.get(position) : null;
	}

	/**
	 * 加上下一页的订单
	 */
	public void addAll(UnentryOrderList more) {
		// A null page, or a page with no list, leaves this list unchanged.
		if (more == null || more.list == null) return;
		if (list == null) {
			// When this list is still null, the next page's list object itself is adopted, so
			// later pages are appended into that same object.
			list = more.list;
		} else {
			list.addAll(more.list);
		}
	}

	public static class UnentryOrder extends BaseModel {
		private String order_no;
		private String title;
		private String create_time;

		public String getOrder_no() {
			return order_no;
		}

		public void setOrder_no(String order_no) {
			this.order_no = order_no;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}
}
