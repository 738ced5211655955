/*
 * Wraps one page of reviews and lets later pages be appended to it in place.
 */
package com.valvivik.hjcfk.comment.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页饭友评价
 */
public class UserCommentList extends BaseModel {

	private List<UserCommentItem> list;

	public List<UserCommentItem> getList() {
		return list;
	}

	public void setList(List<UserCommentItem> list) {
		this.list = list;
	}

	/**
	 * 没有评价的列表
	 */
	public static UserCommentList empty() {
		UserCommentList commentList = new UserCommentList();
		// Starts with a real list, so the first addAll appends to it instead of adopting the other
		// page's list.
		commentList.list = new ArrayList<UserCommentItem>();
		return commentList;
	}

	/**
	 * 加上下一页的评价
	 */
	public void addAll(UserCommentList more) {
		// A null page or a page without a list changes nothing.
		if (more == null || more.list == null) return;
		if (list == null) {
			// Takes the other page's list object itself, so both wrappers then share it and later
			// appends show in both.
			list = more.list;
		} else {
			list.addAll(more.list);
		}
	}
}
