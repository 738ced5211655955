/*
 * Dish record covering stock, price, category, labels, review status and sale state, with most
 * values kept as strings. There are two sets of name, price and image fields: dish_name,
 * dish_price and dish_img, and name, price and image_url. The DishItem constructor fills only the
 * second set. The derived methods split comma-joined fields (dish_type as "code,id", image_url,
 * material), join feature tags with '*', and turn status strings such as "0", "1" and "2" into
 * booleans, display text or drawable ids. The class is Serializable, so its nested DishFeature is
 * Serializable too.
 */
package com.valvivik.hjcfk.dish.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.TextUtil;

import java.io.Serializable;
import java.util.List;

public class DishDetails extends BaseModel implements Serializable {

	private String is_new;
	/**
	 * Fields given a "" default read as null only after a setter stores null. Fields with no
	 * default, such as dish_id and dish_stock, start as null.
	 */
	private String cooking_time = "";//预计制作时间
	private String dish_type = "";
	private String dish_id;
	private String dish_type_name = "";
	private String dish_stock;
	private String daily_stock = "";//每日库存

	private String dish_img;
	private String dish_name;
	private String dish_price;

	private String today_stock;//今日库存

	private String category;
	private String dish_activity_id;
	private String category_id;

	private String price = "";

	private String name = "";

	private double box_fee;

	private String sale;//状态
	private String is_shelves;//沽清
	private String stock;

	private List<String> group_name;
	private String material;
	private String material_str;
	private int show_special_price;
	private String show_small_blow;

	public int getShow_special_price() {
		return show_special_price;
	}

	public void setShow_special_price(int show_special_price) {
		this.show_special_price = show_special_price;
	}

	public String getDish_id() {
		return dish_id;
	}

	public void setDish_id(String dish_id) {
		this.dish_id = dish_id;
	}

	public String getDish_stock() {
		return dish_stock;
	}

	public void setDish_stock(String dish_stock) {
		this.dish_stock = dish_stock;
	}

	public String getDish_img() {
		return dish_img;
	}

	public void setDish_img(String dish_img) {
		this.dish_img = dish_img;
	}

	public String getDish_name() {
		return dish_name;
	}

	public void setDish_name(String dish_name) {
		this.dish_name = dish_name;
	}

	public String getDish_price() {
		return dish_price;
	}

	public void setDish_price(String dish_price) {
		this.dish_price = dish_price;
	}

	public String getToday_stock() {
		return today_stock;
	}

	public void setToday_stock(String today_stock) {
		this.today_stock = today_stock;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public double getBox_fee() {
		return box_fee;
	}

	public void setBox_fee(double box_fee) {
		this.box_fee = box_fee;
	}

	public String getIs_shelves() {
		return is_shelves;
	}

	public void setIs_shelves(String is_shelves) {
		this.is_shelves = is_shelves;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getShow_small_blow() {
		return show_small_blow;
	}

	public void setShow_small_blow(String show_small_blow) {
		this.show_small_blow = show_small_blow;
	}

	/**
	 * type starts as "3" and tmr_only as "0" until a setter or the DishItem constructor changes
	 * them.
	 */
	private String type = "3";
	private String tmr_only = "0";

	private List<DishFeature> feature;
	/**
	 * Public and never read or written inside this class.
	 */
	public int position;
	private boolean isByQueried;
	
	private boolean require_dish_tag;//是否必填标签
	private String recommend_dish_check_status;

	private String check_status;//审核状态
    /**
     * The no-arg constructor leaves every field at its declared default.
     */
    public DishDetails(){

    }

    public DishDetails(DishItem item){
        // With a null item every field keeps its default.
        if(item == null){
			return;
		}
        // Only these six fields are copied. dish_name, dish_price, dish_img, sale and the rest
        // keep their defaults.
        this.name = item.getName();
        this.price = item.getPrice();
        this.image_url = item.getImage_url();
        this.is_shelves = item.getIs_shelves();
        this.daily_stock = item.getDaily_stock();
        this.stock = item.getStock();
    }

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getDish_activity_id() {
		return dish_activity_id;
	}

	public void setDish_activity_id(String dish_activity_id) {
		this.dish_activity_id = dish_activity_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDaily_stock() {
		// Null becomes "" only through this getter. getDishStockStr reads the field directly.
		return daily_stock==null ? "" : daily_stock;
	}

	public void setDaily_stock(String daily_stock) {
		this.daily_stock = daily_stock;
	}

	private String description = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String taste = "";

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	private String tags = "";

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	private String image_url = "";

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	private String volume = "";

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getTmr_only() {
		return tmr_only;
	}

	public void setTmr_only(String tmr_only) {
		this.tmr_only = tmr_only;
	}

	public List<DishFeature> getFeature() {
		return feature;
	}

	public void setFeature(List<DishFeature> feature) {
		this.feature = feature;
	}

	/**
	 * Joins the tag names of non-null features with '*'. For tags "Spicy" and "Sweet" the builder
	 * holds "Spicy*Sweet*", and the trailing '*' is cut to give "Spicy*Sweet". A null or empty
	 * feature list gives "".
	 */
	public String getDishFeature() {

		StringBuilder sb = new StringBuilder();
		if (feature != null && feature.size() > 0) {
			for (DishFeature kFeature : feature) {
				if (kFeature != null) {
					sb.append(kFeature.getTag_name() + "*");
				}
			}
		}
		String dfeatrue = sb.toString();
		// The trim runs only when the length is over 1. A single feature with an empty name leaves
		// "*" untouched, and a null name appends "null*".
		if (dfeatrue.length() > 1) {
			dfeatrue = dfeatrue.substring(0, dfeatrue.length() - 1);
		}
		return dfeatrue;
	}
	
	/**
	 * Same joining as getDishFeature but with tag ids, so ids 12 and 15 give "12*15".
	 */
	public String getDishFeatureIDs() {

		StringBuilder sb = new StringBuilder();
		if (feature != null && feature.size() > 0) {
			for (DishFeature kFeature : feature) {
				if (kFeature != null) {
					sb.append(kFeature.getTag_id() + "*");
				}
			}
		}
		String dfeatrueid = sb.toString();
		if (dfeatrueid.length() > 1) {
			dfeatrueid = dfeatrueid.substring(0, dfeatrueid.length() - 1);
		}
		return dfeatrueid;
	}

	private String image_locked = "";

	public String getImage_locked() {
		return image_locked;
	}

	public void setImage_locked(String image_locked) {
		this.image_locked = image_locked;
	}

	private String is_check = "";

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	private String refusal_reason = "";

	public String getRefusal_reason() {
		return refusal_reason;
	}

	public void setRefusal_reason(String refusal_reason) {
		this.refusal_reason = refusal_reason;
	}

	public boolean isImgLocked() {
		// Locked only when image_locked is exactly "1".
		return "1".equals(image_locked);
	}

	public int dishAppealState() {
		// is_check converted to an int by TextUtil.
		return TextUtil.getIntFromString(is_check);
	}

	public boolean canEditLabels() {
		// && binds tighter than ||. Labels are editable when tags is empty and there are no
		// features, or whenever is_check is "2", whatever the tags are.
		return TextUtils.isEmpty(tags)&&(feature==null||feature.size()==0) ||  "2".equals(is_check);
	}

	public boolean isShowRejectReason() {
		// Only "2" together with a non-empty refusal_reason shows the reason.
		return "2".equals(is_check) && !TextUtils.isEmpty(refusal_reason);
	}

	public String getDish_type() {
		return dish_type;
	}

	public void setDish_type(String dish_type) {
		this.dish_type = dish_type;
	}

	public String getDish_type_name() {
		return dish_type_name;
	}

	public void setDish_type_name(String dish_type_name) {
		this.dish_type_name = dish_type_name;
	}

	public String getMaterial() {
		return material==null?"":material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getMaterial_str() {
		return material_str;
	}

	public void setMaterial_str(String material_str) {
		this.material_str = material_str;
	}

	public String getDishTypeId(){
		// dish_type "5,12" gives id "12", and getDishTypeCode gives "5". Without a comma the id is
		// the whole string and the code is "1". A null or empty dish_type gives "" for both.
		return TextUtils.isEmpty(dish_type)?"":dish_type.contains(",")?dish_type.split(",")[1]:dish_type;
	}

	public String getDishTypeCode(){
		return TextUtils.isEmpty(dish_type)?"":dish_type.contains(",")?dish_type.split(",")[0]:"1";
	}

	public String[] getFoodMaterialArr(){
		// Reads the field directly, so a null or empty material gives null here, while getMaterial
		// gives "". "a,b" gives {"a","b"} and "a" gives {"a"}.
		return TextUtils.isEmpty(material)?null:material.contains(",")?material.split(","):new String[]{material};
	}

	public List<String> getGroup_name() {
		return group_name;
	}

	public void setGroup_name(List<String> group_name) {
		this.group_name = group_name;
	}

	public boolean isRequire_dish_tag() {
		return require_dish_tag;
	}

	public void setRequire_dish_tag(boolean require_dish_tag) {
		this.require_dish_tag = require_dish_tag;
	}

	public String getRecommend_dish_check_status() {
		return recommend_dish_check_status;
	}

	public void setRecommend_dish_check_status(String recommend_dish_check_status) {
		this.recommend_dish_check_status = recommend_dish_check_status;
	}

	public String getCheck_status() {
		return check_status;
	}

	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}

	public String getCooking_time() {
		return cooking_time;
	}

	public void setCooking_time(String cooking_time) {
		this.cooking_time = cooking_time;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public static class DishFeature implements Serializable {
		
		private String tag_id;
		private String tag_name;

		public String getTag_id() {
			return tag_id;
		}

		public void setTag_id(String tag_id) {
			this.tag_id = tag_id;
		}

		public String getTag_name() {
			return tag_name;
		}

		public void setTag_name(String tag_name) {
			this.tag_name = tag_name;
		}

	}

	public String getDishImg(){
		// Returns the first entry of a comma-joined image_url, so "x.jpg,y.jpg" gives "x.jpg". An
		// empty value gives "".
		return TextUtils.isEmpty(image_url)?"":image_url.contains(",")?image_url.split(",")[0]:image_url;
	}

	public String getDishTypeName(){
		return dish_type_name;
	}

	public String getDishName(){
		// Null is read as "". The field starts as "" and the DishItem constructor may set null.
		return name == null ? "" : name;
	}

	public String getDishFoodMaterial(){
		return material_str;
	}

	public List<String> getDishGroupList(){
		return group_name;
	}

	public boolean isByQueried() {
		return isByQueried;
	}

	public void setIsByQueried(boolean isByQueried) {
		this.isByQueried = isByQueried;
	}

	public String getEstimatedTime(){
		return cooking_time;
	}

    public boolean isShowChooseLabelTip(){
        // The inverse of require_dish_tag: the tip shows when a tag is not required.
        return !require_dish_tag;
    }

	public int getDishState(){
		// Uses recommend_dish_check_status, not check_status, which drives getDishStateResId.
		return TextUtil.getIntFromString(recommend_dish_check_status);
	}
	/**
	 * 审核状态 "0" -> 【待审核】图标，"2" -> 【审核驳回】图标，其它 -> 0
	 *
	 * @return
	 */
	public int getDishStateResId() {
		if ("0".equals(check_status)) {
			return R.drawable.ic_daishenhe;
		} else if ("2".equals(check_status)) {
			return R.drawable.ic_shenhebohui;
		} else {
			return 0;
		}
	}

	/**
	 * On sale only when sale is exactly "1". Likewise show_small_blow must be "1".
	 */
	public boolean isOnSell(){ return "1".equals(sale);}
	public boolean isShowCopyLittle(){ return "1".equals(show_small_blow);}

	public void chahgeIsOnsell(){
		// "0" becomes "1". Any other value, including "1" and null, becomes "0".
		this.sale = "0".equals(sale) ? "1" : "0";
	}


	public String getDishStockStr(){
		// When sale is "1" the remaining stock is added. With daily "20" and today "5" this gives
		// "每日库存20份/剩余5份". Otherwise only the daily part is shown. Null fields print as "null".
		return "1".equals(sale) ? "每日库存"+daily_stock+"份/剩余"+today_stock+"份" : "每日库存"+daily_stock+"份";
	}

	public String getDishPriceStr(){
		// A null dish_price gives "¥null".
		return "¥"+dish_price;
	}

	public String getOtherInfoStatus(){
		// TextUtils.isEmpty catches a null cooking_time before equals runs. A cooking_time of "0"
		// counts as missing, so the status is "待完善".
		return TextUtils.isEmpty(material)||TextUtils.isEmpty(cooking_time) || cooking_time.equals("0") ? "待完善" : "已完成";
	}

	public boolean isNewPutAway(){
		// New only when is_new is exactly "1".
		return "1".equals(is_new);
	}

	public void setStock(int chooseType,String stock){
		// chooseType 3 writes daily_stock. Any other value writes dish_stock, never the stock
		// field that setStock(String) sets.
		if(chooseType == 3){
			this.daily_stock = stock;
		}else {
			this.dish_stock = stock;
		}
	}

}
