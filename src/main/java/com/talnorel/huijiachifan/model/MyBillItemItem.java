/*
 * Models one income or expense bill entry, holding raw string fields for every entry kind (order,
 * withdrawal, commission, charge, reward). getId, getMoney and getSubtitle pick a field by a
 * zero-based index. getTypeInt parses the string type, whose comment numbers kinds 1 to 5, and
 * getStatus and getOrderStatus(int) use that 1-to-5 numbering. Status text comes from private
 * mappers, and most of them wrap the text in an HTML font tag through getColorHtmlStr, so callers
 * must render it as HTML. MyBillList fills groupId to tie the entry to its date header.
 */
package com.talnorel.huijiachifan.model;

import android.text.TextUtils;

import com.talnorel.huijiachifan.BaseModel;
import com.talnorel.huijiachifan.util.TextUtil;

/**
 * 我的账单 - 收入+支出 - 子子项
 * 
 */
@SuppressWarnings("serial")
public class MyBillItemItem extends BaseModel {

	// 返回数据标识
	private String type;// : "1 订单 2提现 3佣金 4充值 5奖励",
	private String title;// : "订单收入",
	private String time;
	private String number;// : "*",
	// 订单ID
	private String order_no;
	private String price;
	private String order_status;
	// 提现ID
	private String withdraw_id;
	private String withdraw_status;
	// 佣金
	private String distr_fee;
	// 充值ID
	private String charge_id;
	private String charge_title;
	private String charge_fee;
	private String reward_id;
	private String reward_fee;
	private String create_time;
	private String image_url;
	/* 分组 id */
	private int groupId = 0;
	/**
	 * Cache for getStatus; null or empty means it is not yet computed.
	 */
	private String status;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Takes an index 0 to 4 in the order of the case comments, not the type field; index 2 also
	 * returns order_no. Any other index returns "".
	 */
	public String getId(int type) {
		String id = "";
		switch (type) {
		case 0:// 订单
			id = order_no;
			break;
		case 1:// 提现
			id = withdraw_id;
			break;
		case 2:// 佣金
			id = order_no;
			break;
		case 3:// 充值
			id = charge_id;
			break;
		case 4:// 奖励
			id = reward_id;
			break;
		default:
			break;
		}
		return id;
	}

	/**
	 * Indexes 0 and 1 both read price; any index outside 0 to 4 gives "".
	 */
	public String getMoney(int type) {
		String money = "";
		switch (type) {
		case 0:// 订单
			money = price;
			break;
		case 1:// 提现
			money = price;
			break;
		case 2:// 佣金
			money = distr_fee;
			break;
		case 3:
			money = charge_fee;
			break;
		case 4:// 奖励
			money = reward_fee;
			break;
		default:
			break;
		}
		return money;
	}

	/**
	 * Indexes 0 and 2 read create_time; indexes 1, 3 and 4 read time; any other index gives "".
	 */
	public String getSubtitle(int type) {
		String subtitle = "";
		switch (type) {
		case 0:// 订单
			subtitle = create_time;
			break;
		case 1:// 提现
			subtitle = time;
			break;
		case 2:// 佣金
			subtitle = create_time;
			break;
		case 3:
			subtitle = time;
			break;
		case 4:// 奖励
			subtitle = time;
			break;
		default:
			break;
		}
		return subtitle;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getReward_status() {
		return reward_status;
	}

	public void setReward_status(String reward_status) {
		this.reward_status = reward_status;
	}

	public String getWithdraw_status() {
		return withdraw_status;
	}

	public void setWithdraw_status(String withdraw_status) {
		this.withdraw_status = withdraw_status;
	}

	/**
	 * Read by getStatus for type 5 and by getOrderStatus(int) for item type 5.
	 */
	private String reward_status;

	/**
	 * Gives -1 unless type is non-empty and all digits, e.g. "3" gives 3 while "3a" and "" give
	 * -1.
	 */
	public int getTypeInt() {
		int type_int = -1;
		if (type != null && !TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
			type_int = TextUtil.getIntFromString(type);
		}
		return type_int;
	}

	/**
	 * Computes the text once and keeps it in status; later calls return the cached text even if
	 * the source status fields change. Type 2 maps to withdraw status and 5 to reward status here.
	 */
	public String getStatus() {
		if (status == null || TextUtils.isEmpty(status)) {
			int type_int = getTypeInt();
			// Type 1 yields plain order text, while types 2 and 5 yield HTML. Any other type
			// stores "", which counts as empty, so the switch runs again on the next call.
			switch (type_int) {
			case 1:// 订单
				status = getOrderStatus(order_status, false);
				break;
			case 5:
				status = getRewardStatus(reward_status);
				break;
			case 2:
				status = getWithdrawStatus(withdraw_status);
				break;
			default:
				status = "";
				break;
			}
		}
		return status;
	}

	public String getOrderStatus() {
		// Empty order_status gives "", "0" gives the not-yet-credited text, and any other value,
		// e.g. "3", gives the credited text.
		return TextUtils.isEmpty(order_status) ? "" : "0".equals(order_status) ? "待入账" : "已入账";
	}

	public String getOrderStatus(int itemtype) {
		// An empty status for item type 1 or 5 gives "". Item type 1 gives plain credited or
		// not-yet-credited text. Item types 2 and 5 map withdraw_status or reward_status codes
		// "1", "2" and "3" to font-wrapped texts, and any other code gives "". For example, item
		// type 2 with withdraw_status "3" gives the wrapped arrived text, and "0" gives "". Any
		// other item type also gives "". These codes differ from the 0-to-2 codes the private
		// mappers use.
		return itemtype == 1 && TextUtils.isEmpty(order_status) ? ""
				: (itemtype == 5 && TextUtils.isEmpty(reward_status) ? "" : (itemtype == 1 ? "0"
						.equals(order_status) ? "待入账" : "已入账" : (itemtype == 2 ? ("1".equals(withdraw_status) ? getColorHtmlStr("等待打款",
						"#5C5C5C") : ("2".equals(withdraw_status) ? getColorHtmlStr("打款成功", "#919191") : ("3".equals(withdraw_status) ? getColorHtmlStr(
						"已到账", "#D0D0D0") : ""))) : (itemtype == 5 ? ("1".equals(reward_status) ? getColorHtmlStr("等待打款",
						"#5C5C5C") : ("2".equals(reward_status) ? getColorHtmlStr("打款成功", "#919191") : ("3".equals(reward_status) ? getColorHtmlStr(
						"已到账", "#D0D0D0") : ""))) : ""))));
	}

	/**
	 * Null, empty or non-digit input stays 0 and gives the unknown text. ishtml chooses between
	 * font-wrapped and plain text; codes 7 and 8 share one text, as do 9 and 10.
	 */
	private String getOrderStatus(String order_status, boolean ishtml) {
		int type_int = 0;
		if (order_status != null && !TextUtils.isEmpty(order_status) && TextUtils.isDigitsOnly(order_status)) {
			type_int = TextUtil.getIntFromString(order_status);
		}
		String orderstatus_str = "";
		switch (type_int) {
		case -1:// 待付款 -> 未知
		case 0:// 待付款 -> 未知
			orderstatus_str = ishtml ? getColorHtmlStr("未知", "#D0D0D0") : "未知";
			break;
		case 1:// 待确认
			orderstatus_str = ishtml ? getColorHtmlStr("待确认", "#F5BC13") : "待确认";
			break;
		case 2:
			orderstatus_str = ishtml ? getColorHtmlStr("已接单", "#D0D0D0") : "已接单";
			break;
		case 3:// 已完成
			orderstatus_str = ishtml ? getColorHtmlStr("已完成", "#D0D0D0") : "已完成";
			break;
		case 4:// 退款中
			orderstatus_str = ishtml ? getColorHtmlStr("退款中", "#FE0000") : "退款中";
			break;
		case 5:// 已退款
			orderstatus_str = ishtml ? getColorHtmlStr("已退款", "#D0D0D0") : "已退款";
			break;
		case 6:// 已拒单
			orderstatus_str = ishtml ? getColorHtmlStr("已拒单", "#D0D0D0") : "已拒单";
			break;
		case 7:
		case 8:
			orderstatus_str = ishtml ? getColorHtmlStr("配送中", "#FE0000") : "配送中";
			break;
		case 9:
		case 10:
			orderstatus_str = ishtml ? getColorHtmlStr("做饭中", "#FE0000") : "做饭中";
			break;
		default:// 未知
			orderstatus_str = ishtml ? getColorHtmlStr("未知", "#D0D0D0") : "未知";
			break;
		}
		return orderstatus_str;
	}

	/**
	 * Always returns HTML. Null, empty or non-digit input stays 0 and so gives the unpaid text,
	 * not unknown; for example "abc" gives the unpaid text.
	 */
	private String getRewardStatus(String reward_status) {
		int type_int = 0;
		if (reward_status != null && !TextUtils.isEmpty(reward_status) && TextUtils.isDigitsOnly(reward_status)) {
			type_int = TextUtil.getIntFromString(reward_status);
		}
		String rewardstatus_str = "";
		switch (type_int) {
		case 0:// 未打款
			rewardstatus_str = getColorHtmlStr("未打款", "#F5BC13");
			break;
		case 1:// 已完成
			rewardstatus_str = getColorHtmlStr("已完成", "#D0D0D0");
			break;
		case 2:// 打款中
			rewardstatus_str = getColorHtmlStr("打款中", "#FE0000");
			break;
		default:// 未知
			rewardstatus_str = getColorHtmlStr("未知", "#D0D0D0");
			break;
		}
		return rewardstatus_str;
	}

	/**
	 * Same code mapping and fallback as getRewardStatus, applied to the withdrawal status.
	 */
	private String getWithdrawStatus(String withdraw_status) {
		int type_int = 0;
		if (withdraw_status != null && !TextUtils.isEmpty(withdraw_status) && TextUtils.isDigitsOnly(withdraw_status)) {
			type_int = TextUtil.getIntFromString(withdraw_status);
		}
		String withdrawstatus_str = "";
		switch (type_int) {
		case 0:// 未打款
			withdrawstatus_str = getColorHtmlStr("未打款", "#F5BC13");
			break;
		case 1:// 已完成
			withdrawstatus_str = getColorHtmlStr("已完成", "#D0D0D0");
			break;
		case 2:// 打款中
			withdrawstatus_str = getColorHtmlStr("打款中", "#FE0000");
			break;
		default:// 未知
			withdrawstatus_str = getColorHtmlStr("未知", "#D0D0D0");
			break;
		}
		return withdrawstatus_str;
	}

	/**
	 * Inserts both arguments as they are, e.g. ("已完成", "#D0D0D0") gives <font
	 * color='#D0D0D0'>已完成</font>.
	 */
	private String getColorHtmlStr(String str, String colorStr) {
		return "<font color='" + colorStr + "'>" + str + "</font>";
	}

	/**
	 * A non-empty value set here is returned by getStatus without being recomputed.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWithdraw_id() {
		return withdraw_id;
	}

	public void setWithdraw_id(String withdraw_id) {
		this.withdraw_id = withdraw_id;
	}

	public String getDistr_fee() {
		return distr_fee;
	}

	public void setDistr_fee(String distr_fee) {
		this.distr_fee = distr_fee;
	}

	public String getCharge_id() {
		return charge_id;
	}

	public void setCharge_id(String charge_id) {
		this.charge_id = charge_id;
	}

	public String getCharge_fee() {
		return charge_fee;
	}

	public void setCharge_fee(String charge_fee) {
		this.charge_fee = charge_fee;
	}

	public String getReward_id() {
		return reward_id;
	}

	public void setReward_id(String reward_id) {
		this.reward_id = reward_id;
	}

	public String getReward_fee() {
		return reward_fee;
	}

	public void setReward_fee(String reward_fee) {
		this.reward_fee = reward_fee;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getCharge_title() {
		return charge_title;
	}

	public void setCharge_title(String charge_title) {
		this.charge_title = charge_title;
	}

}
