/*
 * Builds paged bill responses into a list grouped by date. The groups are MyBillItem objects, and
 * itemlists is the flat list of their entries. dates maps a group id to its header, the date plus
 * "*" and the total, and myBillMap maps a header to its group. getDatas merges each page in,
 * stamping entries with group ids. getDateStr then turns a flat position back into its header via
 * the entry's groupId. getAmount picks one of the total fields by a 1-to-5 type code.
 */
package com.talnorel.huijiachifan.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.talnorel.huijiachifan.BaseModel;
import com.talnorel.huijiachifan.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的账单 - 收入+支出 - 列表
 * 
 */
@SuppressWarnings("serial")
public class MyBillList extends BaseModel {

	// 返回数据集
	private List<MyBillItem> list;

	/**
	 * Keys are group ids that getDatas hands out in a row from 0.
	 */
	private SparseArray<String> dates;// 日期集合

	public List<MyBillItem> getList() {
		return list;
	}

	public void setList(List<MyBillItem> list) {
		this.list = list;
	}

	public SparseArray<String> getDates() {
		return dates;
	}

	public void setDates(SparseArray<String> dates) {
		this.dates = dates;
	}

	public String getDateStr(int position) {
		String s = null;
		// Looks up itemlists as last built or set; returns null when it is null. A position
		// outside its bounds makes the list lookup throw.
		if (itemlists != null && itemlists.get(position) != null) {
			int key = itemlists.get(position).getGroupId();
			s = dates.get(key);
		}
		return s;
	}

	public void setLists(List<MyBillItemItem> tlists) {
		this.itemlists = tlists;
	}

	// 返回数据集
	private List<MyBillItemItem> itemlists;

	public List<MyBillItemItem> getLists() {
		// Rebuilds itemlists from the groups on each call and returns null, not an empty list,
		// when there are no groups.
		if (list != null) {
			itemlists = new ArrayList<MyBillItemItem>();
			for (MyBillItem item : list) {
				itemlists.addAll(item.getItem());
			}
			return itemlists;
		}
		return null;
	}

	/**
	 * Total entry count across all groups; 0 when list is null.
	 */
	public int size() {
		int size = 0;
		if (list == null) {
			size = 0;
		} else {
			for (MyBillItem item : list) {
				size += item.getItem().size();
			}
		}
		return size;
	}

	private String total_order_fee;

	private String total_withdraw;

	private String total_distr_fee;

	private String already_charge;

	private String charge_url;

	private String total_reward_fee;

	public String getTotal_reward_fee() {
		return total_reward_fee;
	}

	public void setTotal_reward_fee(String total_reward_fee) {
		this.total_reward_fee = total_reward_fee;
	}

	public String getAmount(String type) {
		String amount = "";
		// Uses the same 1-to-5 numbering as the type comment in MyBillItemItem; any other code
		// returns "".
		int type_int = TextUtil.getIntFromString(type);
		switch (type_int) {
		case 1:
			amount = total_order_fee;
			break;
		case 2:
			amount = total_withdraw;
			break;
		case 3:
			amount = total_distr_fee;
			break;
		case 4:
			amount = already_charge;
			break;
		case 5:
			amount = total_reward_fee;
			break;

		default:
			break;
		}
		return amount;
	}

	// 当前页码
	private String page;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	private String size;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	private String total_page;

	public String getTotal_page() {
		return total_page;
	}

	public void setTotal_page(String total_page) {
		this.total_page = total_page;
	}

	/**
	 * Merges one fetched page into this accumulated list and returns the page object filled with
	 * the merged state. Refresh clears groups, dates and myBillMap.
	 */
	public MyBillList getDatas(MyBillList mybilllist, boolean isrefresh) {
		// Starts empty on refresh, or when there is no earlier data.
		if (this.list == null || this.list.size() < 1 || isrefresh) {

			this.list = null;
			this.list = new ArrayList<MyBillItem>();
		}
		if (this.itemlists == null || isrefresh) {
			this.itemlists = null;
			this.itemlists = new ArrayList<MyBillItemItem>();
		}
		// dates and myBillMap reset together, so group ids and map keys stay in step.
		if (this.dates == null || isrefresh) {
			this.dates = null;
			this.dates = new SparseArray<String>();
			myBillMap.clear();
		}
		// The fetched page must carry a non-null list.
		int size = mybilllist.getList().size();
		// Continues from the last id, so with ids 0 to 2 in use a new header gets 3; this relies
		// on ids running in a row from 0.
		int gid = dates.size() - 1;
		for (int i = 0; i < size; i++) {
			MyBillItem t_item = mybilllist.getList().get(i);
			String t_total = t_item.getTotal();
			// A date "D" with total "12" gives the header "D*12", and an empty total leaves just
			// "D".
			t_total = TextUtils.isEmpty(t_total) ? "" : "*" + t_total;
			// 分组标题：日期加合计
			String t_date = t_item.getDate() + t_total;
			// Looked up before any insert, so it is non-null only for a header seen on an earlier
			// page or earlier in this page.
			MyBillItem mt_item = myBillMap.get(t_date);
			int datekey = getDatePosition(dates, t_date);
			// A title already seen reuses its existing id.
			if (datekey < 0) {
				gid++;
				dates.put(gid, t_date);
				datekey = gid;
			}
			List<MyBillItemItem> t_iilist = t_item.getItem();
			int t_iilist_size = t_iilist.size();
			// Stamps every entry with its group id so getDateStr can find the header later.
			for (int j = 0; j < t_iilist_size; j++) {
				MyBillItemItem t_itemitem = t_iilist.get(j);
				t_itemitem.setGroupId(datekey);
				t_iilist.set(j, t_itemitem);
			}
			t_item.setItem(t_iilist);
			if (mt_item != null) {
				// Appends the new entries to the stored group's own list, and t_item then shares
				// that list; continue keeps a second group for the same header out of list.
				List<MyBillItemItem> mt_iilist = mt_item.getItem();
				mt_iilist.addAll(t_iilist);
				t_item.setItem(mt_iilist);
				continue;
			}
			myBillMap.put(t_date, t_item);
			int list_size = this.list.size();
			if (isrefresh || list_size == 0) {
				this.list.add(t_item);
			} else {
				// Merges into the last group when its raw date equals the header string; otherwise
				// a new group is added.
				if (list.get(list_size - 1).getDate().equals(t_date)) {
					MyBillItem olditem = list.get(list_size - 1);
					List<MyBillItemItem> olditemitem = olditem.getItem();
					olditemitem.addAll(t_item.getItem());
					olditem.setItem(olditemitem);
					list.set(list_size - 1, olditem);
				} else {
					list.add(t_item);
				}
			}
		}
		// The returned page shares this object's list and dates. Its flat list comes from
		// getLists, which also refreshes this.itemlists.
		mybilllist.setList(list);
		mybilllist.setDates(dates);
		mybilllist.setLists(getLists());
		return mybilllist;

	}

	/**
	 * Header string to group, used by getDatas to merge entries that share a header across pages.
	 */
	private Map<String, MyBillItem> myBillMap = new HashMap<String, MyBillItem>();

	/**
	 * Scans the values in order and returns the key of the first match. It returns -1 when there
	 * is no match, the header is empty or the array is null.
	 */
	private int getDatePosition(SparseArray<String> dates2, String t_date) {
		int datepo = -1;
		if (TextUtils.isEmpty(t_date) || dates2 == null) {
			return datepo;
		}
		int size = dates2.size();
		for (int i = 0; i < size; i++) {
			int key = dates2.keyAt(i);
			String value = dates2.get(key);
			if (t_date.equals(value)) {
				datepo = key;
				break;
			}
		}
		return datepo;
	}

	public String getTotal_order_fee() {
		return total_order_fee;
	}

	public void setTotal_order_fee(String total_order_fee) {
		this.total_order_fee = total_order_fee;
	}

	public String getTotal_withdraw() {
		return total_withdraw;
	}

	public void setTotal_withdraw(String total_withdraw) {
		this.total_withdraw = total_withdraw;
	}

	public String getTotal_distr_fee() {
		return total_distr_fee;
	}

	public void setTotal_distr_fee(String total_distr_fee) {
		this.total_distr_fee = total_distr_fee;
	}

	public String getAlready_charge() {
		return already_charge;
	}

	public void setAlready_charge(String already_charge) {
		this.already_charge = already_charge;
	}

	public String getCharge_url() {
		return charge_url;
	}

	public void setCharge_url(String charge_url) {
		this.charge_url = charge_url;
	}

}
