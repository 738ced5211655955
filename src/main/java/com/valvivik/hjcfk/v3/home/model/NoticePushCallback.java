/*
 * Declares a single callback, onNewNoticeIn, for implementers to react when a notice arrives.
 */
package com.valvivik.hjcfk.v3.home.model;

/**
 * 通知中心
 */
public interface NoticePushCallback {
	
	public void onNewNoticeIn();
	
}
