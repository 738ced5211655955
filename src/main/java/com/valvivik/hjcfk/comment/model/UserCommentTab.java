/*
 * Holds four count strings, top1 to top4, one for each review tab; they are only stored and read
 * back.
 */
package com.valvivik.hjcfk.comment.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 评价各标签页的数量，依次对应四个标签页
 */
public class UserCommentTab extends BaseModel {

	/**
	 * The counts stay as the strings received; nothing here parses or checks them.
	 */
	private String top1;
	private String top2;
	private String top3;
	private String top4;

	public String getTop1() {
		return top1;
	}

	public void setTop1(String top1) {
		this.top1 = top1;
	}

	public String getTop2() {
		return top2;
	}

	public void setTop2(String top2) {
		this.top2 = top2;
	}

	public String getTop3() {
		return top3;
	}

	public void setTop3(String top3) {
		this.top3 = top3;
	}

	public String getTop4() {
		return top4;
	}

	public void setTop4(String top4) {
		this.top4 = top4;
	}
}
