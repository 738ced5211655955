/*
 * Plain bean for one set meal: id, image path, name, price, taste, tags, a description text, a
 * diet flag and a stock flag. It has one getter and setter per field and no logic of its own.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

/**
 * 
 * 名称： ComboInfo.java
 * 描述： 套餐信息
 */
public class ComboInfo extends BaseModel {
	
	/**eat_id*/
	private String eat_id;
	
	/**菜单简介图片地址*/
	private String introduce_path;
	
	/**是否是减肥套餐(true表示是)*/
	private String is_diet;
	
	/**套餐名称*/
	private String name;
	
	/**套餐价格*/
	private String price;
	
	/**菜式描述*/
	private String speech_time;
	
	/**是否有库存(true表示有,false表示无)*/
	private boolean isinofstock;
	
	/**口味*/
	private String taste;
	
	/**标签*/
	private String tags;

	
	public String getEat_id() {
		return eat_id;
	}

	public void setEat_id(String eat_id) {
		this.eat_id = eat_id;
	}

	public String getIntroduce_path() {
		return introduce_path;
	}

	public void setIntroduce_path(String introduce_path) {
		this.introduce_path = introduce_path;
	}

	/**
	 * Returns the raw text as received and parses nothing. A check for the diet case compares
	 * text, unlike the boolean stock flag.
	 */
	public String getIs_diet() {
		return is_diet;
	}

	public void setIs_diet(String is_diet) {
		this.is_diet = is_diet;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Price is kept as text; nothing here converts it to a number.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpeech_time() {
		return speech_time;
	}

	public void setSpeech_time(String speech_time) {
		this.speech_time = speech_time;
	}

	/**
	 * Defaults to false when never set, which reads as out of stock.
	 */
	public boolean isIsinofstock() {
		return isinofstock;
	}

	public void setIsinofstock(boolean isinofstock) {
		this.isinofstock = isinofstock;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	
	
}
