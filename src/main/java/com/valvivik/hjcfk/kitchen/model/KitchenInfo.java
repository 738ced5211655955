/*
 * Holds a kitchen's editable profile: name, image and its lock flag, rice prices, feature labels,
 * free tags, and coordinates as strings. It also holds nested address, business-hours, story and
 * dining-way objects. Feature labels are flattened into "*"-joined name or id strings, and
 * coordinates are parsed to doubles on read. BTime and DineType define equality over their
 * editable values, so two instances holding the same values compare equal.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 厨房信息：基本信息、地址、营业时间、厨房故事、就餐方式
 */
public class KitchenInfo extends BaseModel {

	private String kitchen_name;
	private String kitchen_image_url;
	private String image_locked;// 图片是否锁定 1锁定
	private String rice_price;// 米饭价格
	private String max_rice_price;
	private List<LabelItem> feature;// 厨房特色
	private String tags;// 自定义标签
	private String kitchen_latitude;
	private String kitchen_longitude;
	/**
	 * Address and story start as empty objects, so their getters return non-null until a setter
	 * stores null; business_time and dine_way start null.
	 */
	private KitchenAddress kitchen_address = new KitchenAddress();
	private BTime business_time;
	private Story story = new Story();
	private DineType dine_way;

	public String getKitchen_name() {
		return kitchen_name;
	}

	public void setKitchen_name(String kitchen_name) {
		this.kitchen_name = kitchen_name;
	}

	public String getKitchen_image_url() {
		return kitchen_image_url;
	}

	public void setKitchen_image_url(String kitchen_image_url) {
		this.kitchen_image_url = kitchen_image_url;
	}

	public String getImage_locked() {
		return image_locked;
	}

	public void setImage_locked(String image_locked) {
		this.image_locked = image_locked;
	}

	/**
	 * Only the exact string "1" counts as locked; null or any other value reads as unlocked.
	 */
	public boolean isImgLocked() {
		return "1".equals(image_locked);
	}

	public String getRice_price() {
		return rice_price;
	}

	public void setRice_price(String rice_price) {
		this.rice_price = rice_price;
	}

	public String getMax_rice_price() {
		return max_rice_price;
	}

	public void setMax_rice_price(String max_rice_price) {
		this.max_rice_price = max_rice_price;
	}

	public List<LabelItem> getFeature() {
		return feature;
	}

	public void setFeature(List<LabelItem> feature) {
		this.feature = feature;
	}

	/**
	 * 特色名称用"*"连接
	 */
	public String getKitchenFeature() {
		StringBuilder sb = new StringBuilder();
		if (feature != null) {
			for (LabelItem item : feature) {
				if (item != null) {
					// Each non-null label adds its name and a "*"; null labels are skipped without
					// leaving an empty slot.
					sb.append(item.getTag_name()).append("*");
				}
			}
		}
		// The final "*" is cut off: labels A and B produce "A*B", and a null or empty list gives
		// "".
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}

	/**
	 * 特色id用"*"连接
	 */
	public String getKitchenFeatureIDs() {
		StringBuilder sb = new StringBuilder();
		if (feature != null) {
			for (LabelItem item : feature) {
				if (item != null) {
					// Same skipping of null labels and trimming of the last "*" as
					// getKitchenFeature, applied to tag ids instead of names.
					sb.append(item.getTag_id()).append("*");
				}
			}
		}
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getKitchen_latitude() {
		return kitchen_latitude;
	}

	public void setKitchen_latitude(String kitchen_latitude) {
		this.kitchen_latitude = kitchen_latitude;
	}

	public String getKitchen_longitude() {
		return kitchen_longitude;
	}

	public void setKitchen_longitude(String kitchen_longitude) {
		this.kitchen_longitude = kitchen_longitude;
	}

	public double getKLatitude() {
		// Parses the stored latitude string through TextUtil.getDoubleFromString on every call;
		// nothing is cached.
		return TextUtil.getDoubleFromString(kitchen_latitude);
	}

	public double getKLongitude() {
		return TextUtil.getDoubleFromString(kitchen_longitude);
	}

	public KitchenAddress getKitchen_address() {
		return kitchen_address;
	}

	public void setKitchen_address(KitchenAddress kitchen_address) {
		this.kitchen_address = kitchen_address;
	}

	public BTime getBusiness_time() {
		return business_time;
	}

	public void setBusiness_time(BTime business_time) {
		this.business_time = business_time;
	}

	/**
	 * 新的营业时间
	 */
	public BTime getBusinessTime() {
		// Returns a fresh BTime with every field unset, independent of the stored business_time.
		return new BTime();
	}

	public Story getStory() {
		return story;
	}

	public void setStory(Story story) {
		this.story = story;
	}

	public DineType getDine_way() {
		return dine_way;
	}

	public void setDine_way(DineType dine_way) {
		this.dine_way = dine_way;
	}

	/**
	 * 新的就餐方式
	 */
	public DineType getDineType() {
		// Returns a fresh DineType with every field unset, independent of the stored dine_way.
		return new DineType();
	}

	/**
	 * 厨房地址
	 */
	public static class KitchenAddress extends BaseModel {
		private String city_id;
		private String city_name;
		private String district_id;
		private String address;
		private String house_number;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getDistrict_id() {
			return district_id;
		}

		public void setDistrict_id(String district_id) {
			this.district_id = district_id;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getHouse_number() {
			return house_number;
		}

		public void setHouse_number(String house_number) {
			this.house_number = house_number;
		}
	}

	/**
	 * 营业时间：开始、结束的整点，和一周中营业的日子（"1"营业）
	 */
	public static class BTime extends BaseModel {
		/**
		 * start_time and end_time are compared in equals and hashCode as integers parsed by
		 * TextUtil.getIntFromString, not as strings.
		 */
		private String start_time;
		private String end_time;
		private String monday;
		private String tuesday;
		private String wednesday;
		private String thursday;
		private String friday;
		private String saturday;
		private String sunday;

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setMonday(boolean monday) {
			// Each day setter stores "1" for true and "0" for false; there are no per-day getters,
			// so days are read back only through getWeekDays.
			this.monday = monday ? "1" : "0";
		}

		public void setTuesday(boolean tuesday) {
			this.tuesday = tuesday ? "1" : "0";
		}

		public void setWednesday(boolean wednesday) {
			this.wednesday = wednesday ? "1" : "0";
		}

		public void setThursday(boolean thursday) {
			this.thursday = thursday ? "1" : "0";
		}

		public void setFriday(boolean friday) {
			this.friday = friday ? "1" : "0";
		}

		public void setSaturday(boolean saturday) {
			this.saturday = saturday ? "1" : "0";
		}

		public void setSunday(boolean sunday) {
			this.sunday = sunday ? "1" : "0";
		}

		/**
		 * 周一到周日是否营业
		 */
		public boolean[] getWeekDays() {
			// Order is Monday to Sunday. Only "1" counts as open, so a day never set (null) and a
			// day set to "0" both read as false.
			return new boolean[] { "1".equals(monday), "1".equals(tuesday), "1".equals(wednesday),
					"1".equals(thursday), "1".equals(friday), "1".equals(saturday), "1".equals(sunday) };
		}

		@Override
		public int hashCode() {
			// Built from the same parsed hours and weekday array that equals compares, so equal
			// schedules hash the same.
			return 31 * (31 * TextUtil.getIntFromString(start_time) + TextUtil.getIntFromString(end_time))
					+ Arrays.hashCode(getWeekDays());
		}

		/**
		 * 开始、结束的整点与营业的日子都相同
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof BTime))
				return false;
			BTime other = (BTime) obj;
			// Two schedules match when their times parse to the same numbers and all seven days
			// agree, even if the raw time strings differ.
			return TextUtil.getIntFromString(start_time) == TextUtil.getIntFromString(other.start_time)
					&& TextUtil.getIntFromString(end_time) == TextUtil.getIntFromString(other.end_time)
					&& Arrays.equals(getWeekDays(), other.getWeekDays());
		}
	}

	/**
	 * 厨房故事
	 */
	public static class Story extends BaseModel {
		private String hobbies;
		private String story_title;
		private String story_content;
		private String story_img;

		public String getHobbies() {
			return hobbies;
		}

		public void setHobbies(String hobbies) {
			this.hobbies = hobbies;
		}

		public String getStory_title() {
			return story_title;
		}

		public void setStory_title(String story_title) {
			this.story_title = story_title;
		}

		public String getStory_content() {
			return story_content;
		}

		public void setStory_content(String story_content) {
			this.story_content = story_content;
		}

		public String getStory_img() {
			return story_img;
		}

		public void setStory_img(String story_img) {
			this.story_img = story_img;
		}
	}

	/**
	 * 就餐方式："1"为提供：堂食、配送、自取；配送半径、可容纳人数；厨房等级
	 */
	public static class DineType extends BaseModel {
		private String is_refectory;
		private String is_distr;
		private String is_door;
		private String distr_radius;
		private String hold_num;
		private String level;

		public String getIs_refectory() {
			return is_refectory;
		}

		public void setIs_refectory(String is_refectory) {
			this.is_refectory = is_refectory;
		}

		public String getIs_distr() {
			return is_distr;
		}

		public void setIs_distr(String is_distr) {
			this.is_distr = is_distr;
		}

		public String getIs_door() {
			return is_door;
		}

		public void setIs_door(String is_door) {
			this.is_door = is_door;
		}

		public String getDistr_radius() {
			return distr_radius;
		}

		public void setDistr_radius(String distr_radius) {
			this.distr_radius = distr_radius;
		}

		public String getHold_num() {
			return hold_num;
		}

		public void setHold_num(String hold_num) {
			this.hold_num = hold_num;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		@Override
		public int hashCode() {
			// Hashes the same five fields that equals compares, so hashCode stays consistent with
			// equals.
			return Arrays.hashCode(new String[] { is_refectory, is_distr, is_door, distr_radius, hold_num });
		}

		/**
		 * 比较可编辑的各项（不含等级）
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof DineType))
				return false;
			DineType other = (DineType) obj;
			// Arrays.equals compares element by element with null-aware equality, so two nulls in
			// the same slot match.
			return Arrays.equals(new String[] { is_refectory, is_distr, is_door, distr_radius, hold_num },
					new String[] { other.is_refectory, other.is_distr, other.is_door, other.distr_radius, other.hold_num });
		}
	}
}
