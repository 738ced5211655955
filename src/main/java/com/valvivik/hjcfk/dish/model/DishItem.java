/*
 * Plain record for one dish row: id, name, price, image, shelf and review state, stock, and a
 * new-dish flag. Every value is stored exactly as it is set.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 菜品列表中的一项
 */
public class DishItem extends BaseModel {

	private String id;
	private String name;
	/**
	 * Stored as text and never parsed here.
	 */
	private String price;
	private String image_url;
	private String is_shelves;// 上架状态 1在售 0不在售
	private String is_check;// 0待审核 1审核通过 2未通过
	private String daily_stock;// 每日库存
	/**
	 * Kept next to daily_stock; nothing here links or compares the two values.
	 */
	private String stock;
	private boolean is_new;// 新菜

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getIs_shelves() {
		return is_shelves;
	}

	public void setIs_shelves(String is_shelves) {
		this.is_shelves = is_shelves;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getDaily_stock() {
		return daily_stock;
	}

	public void setDaily_stock(String daily_stock) {
		this.daily_stock = daily_stock;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	/**
	 * The only boolean field; status codes such as is_shelves and is_check stay as strings.
	 */
	public boolean is_new() {
		return is_new;
	}

	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}
}
