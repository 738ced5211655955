/*
 * Holds a user's withdrawal details: balance, pending balance, withdrawable amount, bank, card,
 * holder name and status, all kept as strings with plain getters and setters.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

public class WithdrawInfo extends BaseModel {
	private String balance;// 余额
    private String wait_charge;//待入的余额
	private String withdraw_price;//可提现的余额
	private String bank_name;// 银行名称
	private String card_code;
	private String user_name;
	private String status;
	
	public WithdrawInfo() {
		super();
	}
	
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}	
	
	public String getWait_charge() {
		return wait_charge;
	}
	public void setWait_charge(String wait_charge) {
		this.wait_charge=wait_charge;
	}	
	
	public String getWithdraw_price() {
		return withdraw_price;
	}
	public void setWithdraw_price(String withdraw_price) {
		this.withdraw_price = withdraw_price;
	}
	
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	
	public String getCard_code() {
		return card_code;
	}
	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}
	
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	public boolean canWithdraw(){//是否能提现
		boolean isCan=false;
		
		// Withdrawal is refused when the withdrawable amount is missing, is one of the zero
		// spellings "0", "0.0" or "0.00", or contains a minus sign. For example, "12.50" allows
		// it, while "-3" or null does not. isCan marks the refused case, which is why the return
		// is negated.
		if (withdraw_price==null||"0".equals(withdraw_price)||"0.0".equals(withdraw_price)||"0.00".equals(withdraw_price)||withdraw_price.contains("-")) {
			isCan=true;
		}
		
		return !isCan;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
