/*
 * Keeps the review state as an unparsed string, so callers compare it as text.
 */
package com.valvivik.hjcfk.home.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 厨房审核状态 0未申请 1审核通过 2未通过 3审核中
 */
public class ApprovalState extends BaseModel {

	private String is_check;

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
}
