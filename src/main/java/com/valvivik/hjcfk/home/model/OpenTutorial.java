/*
 * Holds two step flags as strings, so callers compare them as text.
 */
package com.valvivik.hjcfk.home.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 开店引导的完成情况，"1"为已完成
 */
public class OpenTutorial extends BaseModel {

	private String step1;
	private String step2;

	public String getStep1() {
		return step1;
	}

	public void setStep1(String step1) {
		this.step1 = step1;
	}

	public String getStep2() {
		return step2;
	}

	public void setStep2(String step2) {
		this.step2 = step2;
	}
}
