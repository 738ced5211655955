/*
 * Holds the delivery staff offered for an order. Each entry carries company, branch, staff name
 * and phone, delivery time and address, plus a check flag and its own index in the list. Both
 * classes implement Serializable, so the list can go through Java serialization.
 * updateDiliverymanInfo writes an edited entry back into the slot named by its position field, so
 * that field must match the entry's index.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;
import com.talnorel.huijiachifan.util.DateUtil;

import java.io.Serializable;
import java.util.List;

public class DiliverymanList extends BaseModel implements Serializable{
	
	private List<DiliverymanInfo> list;
	
	
	
	public List<DiliverymanInfo> getList() {
		return list;
	}



	public void setList(List<DiliverymanInfo> list) {
		this.list = list;
	}



	public DiliverymanList updateDiliverymanInfo(DiliverymanInfo diliverymanInfo){
		
		if(null != diliverymanInfo){
			// Replaces rather than inserts. position must lie between 0 and size-1 and the list
			// must already be set, or set throws.
			list.set(diliverymanInfo.getPosition(), diliverymanInfo);
		}
		// Returns the same object so calls can chain. A null argument changes nothing.
		return this;
	}



	/**
	 * A non-static inner class, so each entry holds a reference to its enclosing list, and
	 * serializing an entry also writes that list.
	 */
	public class DiliverymanInfo  implements Serializable{
		
		/**配送公司*/
		private String distr_com;
		
		/**配送公司工作机构*/
		private String distr_name;
		
		/**配送机构 负责人名就人姓名*/
		private String staff_name;
		
		/**配送司机号码*/
		private String staff_phone;
		
		private boolean isCheck;
		
		/**
		 * Index of this entry inside the enclosing list, used as the target slot on update.
		 */
		private int position;
		
		/**送餐时间*/
		private String send_time;
		
		/**送餐地址*/
		private String user_address;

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

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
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
		
		public String getShortMealTime() {
			// Reformats the stored time through DateUtil for compact display. send_time itself is
			// unchanged.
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

}
