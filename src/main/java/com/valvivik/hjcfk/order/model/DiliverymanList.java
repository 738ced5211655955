/*
 * Holds a fee string and a list of DiliverymanInfo entries, all Serializable so the whole object
 * can be passed along in one piece. getDiliverymanInfoList turns each entry into a display line
 * built from its staff name and distribution name. updateDiliverymanInfo puts an edited entry back
 * at the index kept in the entry's own position field, so position must hold the entry's list
 * index before that round trip.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiliverymanList extends BaseModel implements Serializable {
	private String distr_fee;
	public String getDistr_fee() {
		return distr_fee;
	}

	public void setDistr_fee(String distr_fee) {
		this.distr_fee = distr_fee;
	}

	public List<DiliverymanInfo> getList() {
		return list;
	}

	public void setList(List<DiliverymanInfo> list) {
		this.list = list;
	}
    private List<DiliverymanInfo> list;
   public static class DiliverymanInfo implements  Serializable{
		private String distr_com;
    private String distr_name;
		private String staff_name;
		private String staff_phone;
		private String user_address;
		private String send_time;
		/**
		 * Selection flag and list index kept beside the server fields; the index is what
		 * updateDiliverymanInfo writes back to.
		 */
		private boolean isCheck;
		private int position;

		public String getDistr_com() {
			return distr_com;
		}

		public void setDistr_com(String distr_com) {
			this.distr_com = distr_com;
		}

		public String getDistr_name() {
			return distr_name;
		}

		public void setDistr_name(String distr_name) {
			this.distr_name = distr_name;
		}

		public String getStaff_name() {
			return staff_name;
		}

		public void setStaff_name(String staff_name) {
			this.staff_name = staff_name;
		}

		public String getStaff_phone() {
			return staff_phone;
		}

		public void setStaff_phone(String staff_phone) {
			this.staff_phone = staff_phone;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean check) {
			isCheck = check;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getSend_time() {
			return send_time;
		}

		/**
		 * Formats send_time through DateUtil.getShortDateStr; the form of the result depends on
		 * that helper.
		 */
		public String getShortMealTime() {
			return DateUtil.getShortDateStr(send_time);
		}

		public void setSend_time(String send_time) {
			this.send_time = send_time;
		}
		public String getUser_address() {
			return user_address;
		}

		public void setUser_address(String user_address) {
			this.user_address = user_address;
		}
    }

	/**
	 * Returns an empty list, not null, when list is null or empty, and keeps the order of list.
	 * For staff_name A and distr_name B the entry reads 追单至A(B).
	 */
	public ArrayList<String> getDiliverymanInfoList(){
		ArrayList<String> diliverymanInfoList = new ArrayList<>();
		if(list != null && list.size() != 0){
			for(DiliverymanInfo item: list){
				String info = "追单至"+item.getStaff_name()+"("+item.getDistr_name()+")";
				diliverymanInfoList.add(info);
			}
		}
		return diliverymanInfoList;
	}

	/**
	 * Replaces the element at item.getPosition() with item and returns this so calls can be
	 * chained; a null item changes nothing. The position must be a valid index into a non-null
	 * list, or List.set throws.
	 */
	public DiliverymanList updateDiliverymanInfo(DiliverymanInfo item){
		if(item != null){
			list.set(item.getPosition() , item);
		}

		return this;
	}
}
