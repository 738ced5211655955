/*
 * Describes one entry of an account history (an order, withdrawal, delivery fee, restaurant charge
 * or reward) and turns it into display text, colours and icons. The display getters take the
 * transaction type as an int argument, 1 to 5 matching the type field's codes, and choose labels
 * and values by it. They do not read the type field themselves. getValue2 masks the bank card
 * number, and getIcon maps the type onto drawable resources by index.
 */
package com.talnorel.huijiachifan.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnorel.huijiachifan.BaseModel;
import com.talnorel.huijiachifan.R;

import java.util.List;

public class DetailTrace extends BaseModel {

	/**订单提交时间*/
	private String time;
	
	/**奖惩费用*/
	private String reward_fee;
	
	/**
	 * 交易类型 </br> 
	 * 1表示订单 </br> 
	 * 2表示提现 </br> 
	 * 3表示配送费 </br> 
	 * 4表示餐厅费用 </br>
	 * 5表示奖惩 
	 */
	private String type;
	
	/**订单类型 堂食、包餐*/
	private String title;
	
	/**消费的收益金额*/
	private String price;
	
	/**订单ID 、银行名*/
	private String from;
	
	/**备注*/
	private String remark;
	
	private String card_code;
	
	/**提现状态*/
	private String withdraw_status;
	
	/**配送费*/
	private String distr_fee;
	
	/**餐厅扣款*/
	private String charge_fee;
	
	/**订单状态*/
	private String order_status;

	/** 详细的说明信息 */
	private RewardDesc desc;
	
	/**
	 * Sub-entries of this record; none of the display getters here read them.
	 */
	private List<DetailTraceItem> list;
	
	
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReward_fee() {
		return reward_fee;
	}

	public void setReward_fee(String reward_fee) {
		this.reward_fee = reward_fee;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		
		// Never returns null; a missing title becomes "".
		return TextUtils.isEmpty(title)?"":title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCard_code() {
		return card_code;
	}

	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}

	public String getWithdraw_status() {
		return withdraw_status;
	}

	public void setWithdraw_status(String withdraw_status) {
		this.withdraw_status = withdraw_status;
	}

	public String getDistr_fee() {
		return distr_fee;
	}

	public void setDistr_fee(String distr_fee) {
		this.distr_fee = distr_fee;
	}

	public String getCharge_fee() {
		return charge_fee;
	}

	public void setCharge_fee(String charge_fee) {
		this.charge_fee = charge_fee;
	}

	public List<DetailTraceItem> getList() {
		return list;
	}

	public void setList(List<DetailTraceItem> list) {
		this.list = list;
	}
	
	public String getTip1(int type){
		
		String tip1 = "";
		
		switch(type){
		case 1:
			tip1 = "订单总额";
			break;
		case 2:
			tip1 = "提现金额";
			break;
		case 3:
			tip1 = "配送费扣款";
			break;
		case 4:
			
			// Reads the raw title field, so a null title falls into the material-fee branch.
			if("团购".equals(title)){
				tip1 = "团购扣款";
			}else{
				tip1 = "物料费用";
			}
			break;
		case 5:
			tip1 = "补贴";
			break;
		default:break;
		}
		
		return tip1;
	}
	
	/**
	 * Types 1 and 2 both show price. Any type outside 1 to 5 gives "".
	 */
	public String getValue1(int type){
		
		String value1 = "";
		
		switch(type){
		case 1:
			value1 = price;
			break;
		case 2:
			value1 = price;
			break;
		case 3:
			value1 = distr_fee;
			break;
		case 4:
			value1 = charge_fee;
			break;
		case 5:
			value1 = reward_fee;
			break;
		default:break;
		}
		
		return value1;
	}
	
	public int getValue1Color(int type){
		
		// Green is the default for every type except 1 (red) and 5 (grey).
		int value1Color = Color.parseColor("#3FB88B");
		
		int RED = Color.parseColor("#F37C51");
		
		int GREY = Color.parseColor("#5D5D5D");
		
		switch(type){
		case 1:
			value1Color = RED;
			break;
		case 5:
			value1Color = GREY;
			break;
		default:break;
		}
		return value1Color;
	}
	
	public int getValue1Drawable(int type){
		
		int value1Drawable = R.drawable.acd_rmb_green_small;
		
		// Same choice as getValue1Color: red for type 1, grey for type 5, green otherwise.
		value1Drawable = type == 1 ? R.drawable.acd_rmb_red_small_bottom:
						 type == 5 ? R.drawable.acd_rmb_grey_small:
							 		 R.drawable.acd_rmb_green_small;
		return value1Drawable;
	}
	
	/**
	 * The type argument is ignored; every entry gets the same label.
	 */
	public String getTip2(int type){
		return "银行卡号";
	}
	
	/**卡号打码：16位、19位保留后4位,23位保留后3位*/
	public String getValue2(int type){
		
		String value2 = "";
		
		// Null becomes "". Lengths below 16 are returned unmasked.
		value2 = TextUtils.isEmpty(card_code)?"":card_code;
		
		int len = value2.length();
		
		
		
		// Lengths 17, 18, 20 to 22 and over 23 match no branch and give "". Example: a 16-digit
		// number shows digits 1 to 4, then " **** **** ", then digits 13 to 16. A 23-character
		// number keeps only its last three.
		if(len >= 16){
			
			value2 = "";
			
			if(len==16){
				value2 = card_code.substring(0,4)+" **** **** "+card_code.substring(card_code.length()-4,card_code.length());
			}else if(len==19){
				value2 = card_code.substring(0,4)+" **** **** *** "+card_code.substring(card_code.length()-4,card_code.length());
			}else if(len==23){
				value2 = card_code.substring(0,4)+" **** **** **** "+card_code.substring(card_code.length()-3,card_code.length());
			}
		}
		
		return value2;
	}
	
	public String getValue3(int type){
		
		String value3 = from;
		
		return value3;
	}
	
	public String getValue4(int type){
		
		String value4 = remark;
		
		return value4;
	}
	
	
	public int getIcon(int type){
		
		int[] icons = {R.drawable.acd_orderitem_icon,
				R.drawable.acd_withdrawitem_icon,
						R.drawable.acd_orderitem_icon,
						R.drawable.acd_groupon_icon,
						R.drawable.acd_awarditem_icon};
		
		// type must be 1 to 5. Type 3 reuses the order icon, and anything outside that range
		// throws ArrayIndexOutOfBoundsException.
		return icons[type-1];
	}
	
	public int getIcon(int type,int ordertype){
		
		// Only orders (type 1) use the order type. ordertype must then be 1 to 3.
		if(type != 1){
			return getIcon(type);
		}else{
			
			int[] iconsOrder = {R.drawable.acd_orderitem_icon,
					R.drawable.acd_returndorder_icon,
					R.drawable.acd_refusedorder_icon};
			
			return iconsOrder[ordertype-1];
		}
		
	}

	public RewardDesc getDesc() {
		return desc;
	}

	public void setDesc(RewardDesc desc) {
		this.desc = desc;
	}

	public String getOrderStatus() {
		// An empty status gives "", "0" means pending entry, and any other value is shown as
		// entered.
		return TextUtils.isEmpty(order_status)?"":"0".equals(order_status)?"待入账":"已入账";
	}
	
}
