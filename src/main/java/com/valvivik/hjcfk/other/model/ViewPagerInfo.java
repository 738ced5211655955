/*
 * Describes one ViewPager page by its title, its tag and the class given for it.
 */
package com.valvivik.hjcfk.other.model;

/**
 * ViewPager的一页：标题、标签、Fragment类
 */
public class ViewPagerInfo {

	public String title;
	public String tag;
	public Class<?> clss;

	public ViewPagerInfo(String title, String tag, Class<?> clss) {
		this.title = title;
		this.tag = tag;
		this.clss = clss;
	}
}
