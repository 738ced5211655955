/*
 * Holds the home screen summary from the server and turns raw fields into values ready for
 * display. Several count and id getters reset a null, empty or non-digit value to "0" and store it
 * back, so the field keeps the cleaned value after the first read. Derived methods combine the
 * nested blocks with other state: completion flags come from is_perfect, the notice bubble from
 * notice_info and a saved preference, the delivery text from distr_statistics, and the ad and
 * new-cook state from pop_data. The nested classes are plain holders for those blocks.
 */
package com.valvivik.hjcfk.home.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Home screen summary; numeric fields default to "0" so the screen shows zero before data arrives.
 */
public class HomeData extends BaseModel implements Serializable {
	/**
	 * Of these string fields, is_open and no_reply_num are returned as stored, and
	 * last_ordermessage_id is cleaned only in its setter. The others are checked in their getters.
	 */
	private String is_check = "0";
	private String is_open = "0";
	private String today_order_num = "0";
	private String tomorrow_order_num = "0";
	private String dish_num = "0";
	private String today_income = "0";
	private String last_message_id = "0";
	private String last_ordermessage_id ="0";
	private String last_reward_id ="0";
	private String no_reply_num ="0";
	private String new_version ="0";
	private String ktoken;
	private List<ExtendItem> extend_list;
	private String new_message;
	/**
	 * When non-null, is_perfect overrides both completion flags below on every read. The flags
	 * keep their set values only while it is null.
	 */
	private PerfectInfo is_perfect;
	private String today_new_order;
	private String tomorrow_new_order;
	private String feedback_url;
	private NoticeInfo notice_info;
	private DistrStatistics distr_statistics;
	private PopData pop_data;
    /**
     * 厨房信息是否完善
     */
	
	private boolean isKitchenInfoComplete;
	
	 /**
     * 菜品信息是否完善
     */
	private boolean isDishInfoComplete;
	

	public String getKtoken() {
		return ktoken;
	}

	public void setKtoken(String ktoken) {
		this.ktoken = ktoken;
	}

	/**
	 * Null, empty or non-digit values are replaced by "0" and stored, so later reads see the
	 * cleaned value.
	 */
	public String getIs_check() {
		// isDigitsOnly is reached only for non-empty text. A value such as "-1" or "3.0" has a
		// non-digit character, so it becomes "0".
		if (is_check == null || TextUtils.isEmpty(is_check)
				|| !TextUtils.isDigitsOnly(is_check))
			is_check = "0";
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	/**
	 * Same cleaning as getIs_check. For example, a stored "" or "n/a" is replaced by "0", and "7"
	 * is returned unchanged.
	 */
	public String getToday_order_num() {
		if (today_order_num == null || TextUtils.isEmpty(today_order_num)
				|| !TextUtils.isDigitsOnly(today_order_num))
			today_order_num = "0";
		return today_order_num;
	}

	public void setToday_order_num(String today_order_num) {
		this.today_order_num = today_order_num;
	}

	/**
	 * Because the field is written back here, reading a count changes the object's state.
	 */
	public String getTomorrow_order_num() {
		if (tomorrow_order_num == null || TextUtils.isEmpty(tomorrow_order_num)
				|| !TextUtils.isDigitsOnly(tomorrow_order_num))
			tomorrow_order_num = "0";
		return tomorrow_order_num;
	}

	public void setTomorrow_order_num(String tomorrow_order_num) {
		this.tomorrow_order_num = tomorrow_order_num;
	}

	public String getDish_num() {
		if (dish_num == null || TextUtils.isEmpty(dish_num)
				|| !TextUtils.isDigitsOnly(dish_num))
			dish_num = "0";
		return dish_num;
	}

	public void setDish_num(String dish_num) {
		this.dish_num = dish_num;
	}

	/**
	 * Only null or empty is replaced here; a decimal amount such as "12.5" is kept because digits
	 * are not checked.
	 */
	public String getToday_income() {
		if (today_income == null || TextUtils.isEmpty(today_income))
			today_income = "0";
		return today_income;
	}

	public void setToday_income(String today_income) {
		this.today_income = today_income;
	}

	/**
	 * Ids are cleaned like the counts, so a non-numeric id reads as "0".
	 */
	public String getLast_message_id() {
		if (last_message_id == null || TextUtils.isEmpty(last_message_id)
				|| !TextUtils.isDigitsOnly(last_message_id))
			last_message_id = "0";
		return last_message_id;
	}

	public void setLast_message_id(String last_message_id) {
		this.last_message_id = last_message_id;
	}

	public String getLast_reward_id() {
		if (last_reward_id == null || TextUtils.isEmpty(last_reward_id)
				|| !TextUtils.isDigitsOnly(last_reward_id))
			last_reward_id = "0";
		return last_reward_id;
	}

	public void setLast_reward_id(String last_reward_id) {
		this.last_reward_id = last_reward_id;
	}
	
	/**
	 * A non-numeric version string such as "2.1" fails the digit check and is reset to "0".
	 */
	public String getNew_version() {
		if (new_version == null || TextUtils.isEmpty(new_version)
				|| !TextUtils.isDigitsOnly(new_version))
			new_version = "0";
		return new_version;
	}
	public void setNew_version(String new_version) {
		this.new_version = new_version;
	}
	
	/**
	 * No cleaning here. The digit check for this field is done in the setter below.
	 */
	public String getLast_ordermessage_id() {
		return last_ordermessage_id;
	}

	/**
	 * Unlike the other id fields, cleaning happens on set, so a null passed in is stored as "0".
	 */
	public void setLast_ordermessage_id(String last_ordermessage_id) {
		// For example, setLast_ordermessage_id("abc") stores "0", while "42" is stored unchanged.
		if (last_ordermessage_id == null || TextUtils.isEmpty(last_ordermessage_id)
				|| !TextUtils.isDigitsOnly(last_ordermessage_id))
			last_ordermessage_id = "0";
		this.last_ordermessage_id = last_ordermessage_id;
	}
	
	/**
	 * Returned as stored, with no digit check, unlike the other counts.
	 */
	public String getNo_reply_num() {
		return no_reply_num;
	}

	public void setNo_reply_num(String no_reply_num) {
		this.no_reply_num = no_reply_num;
	}
	
	public String getToday_new_order() {
		return today_new_order;
	}

	public void setToday_new_order(String today_new_order) {
		this.today_new_order = today_new_order;
	}
	
	public String getTomorrow_new_order() {
		return tomorrow_new_order;
	}

	public void setTomorrow_new_order(String tomorrow_new_order) {
		this.tomorrow_new_order = tomorrow_new_order;
	}

	public String getNew_message() {
		return new_message;
	}

	public void setNew_message(String new_message) {
		this.new_message = new_message;
	}

	public PerfectInfo getIs_perfect() {
		return is_perfect;
	}

	public void setIs_perfect(PerfectInfo is_perfect) {
		this.is_perfect = is_perfect;
	}

	/**
	 * Recomputed from is_perfect on each call when present; "1" means complete, any other value
	 * means not. Without is_perfect the last set value is returned.
	 */
	public boolean isKitchenInfoComplete() {
		if(is_perfect != null){
			// A null from getInfo() gives false, because the comparison is written as
			// "1".equals(...).
			isKitchenInfoComplete = "1".equals(is_perfect.getInfo());
		}
		return isKitchenInfoComplete;
	}

	public void setKitchenInfoComplete(boolean isKitchenInfoComplete) {
		this.isKitchenInfoComplete = isKitchenInfoComplete;
	}

	/**
	 * Same rule as the kitchen flag, but read from the dish field of is_perfect.
	 */
	public boolean isDishInfoComplete() {
		if(is_perfect != null){
			// Reads the dish marker, so a kitchen can be complete while its dishes are not.
			isDishInfoComplete = "1".equals(is_perfect.getDish());
		}
		return isDishInfoComplete;
	}

	public void setDishInfoComplete(boolean isDishInfoComplete) {
		this.isDishInfoComplete = isDishInfoComplete;
	}

	public List<ExtendItem> getExtend_list() {
		return extend_list;
	}

	public void setExtend_list(List<ExtendItem> extend_list) {
		this.extend_list = extend_list;
	}

	public String getFeedback_url() {
		return feedback_url;
	}

	public void setFeedback_url(String feedback_url) {
		this.feedback_url = feedback_url;
	}

	public NoticeInfo getNotice_info() {
		return notice_info;
	}

	public void setNotice_info(NoticeInfo notice_info) {
		this.notice_info = notice_info;
	}

	/**
	 * 公告数多于上次查看时记下的数（偏好设置"tips_num"）时显示新公告气泡
	 */
	public boolean isShowNewNoticeBubble() {
		// With notice_info null, this returns false without reading preferences. For example,
		// tips_num 5 against a saved 3 shows the bubble, and 3 against 3 does not.
		return notice_info != null
				&& notice_info.getTips_num() > SharedPreferencesUtil.getInt("tips_num");
	}

	public DistrStatistics getDistr_statistics() {
		return distr_statistics;
	}

	public void setDistr_statistics(DistrStatistics distr_statistics) {
		this.distr_statistics = distr_statistics;
	}

	/**
	 * 及时点配送的比例，没有数据时为"暂无"
	 */
	public String getDistriStatisticePercent() {
		// A missing statistics block and an empty percent both fall back to the placeholder. A
		// non-empty percent is returned exactly as received, with no formatting.
		if (distr_statistics == null || TextUtils.isEmpty(distr_statistics.getPercent()))
			return "暂无";
		return distr_statistics.getPercent();
	}

	public String getDistriStatisticeTip() {
		// Returns null, not a placeholder, when there are no statistics. The URL getter below does
		// the same.
		return distr_statistics == null ? null : distr_statistics.getTip();
	}

	public String getDistriStatisticsUrl() {
		return distr_statistics == null ? null : distr_statistics.getUrl();
	}

	public PopData getPop_data() {
		return pop_data;
	}

	public void setPop_data(PopData pop_data) {
		this.pop_data = pop_data;
	}

	/**
	 * 首页弹窗广告的图片地址
	 */
	public String getUrl() {
		// Null when pop_data is missing. hasAD relies on this.
		return pop_data == null ? null : pop_data.getAd_image();
	}

	/**
	 * 新晋家厨，"1"为是
	 */
	public boolean isNewUser() {
		return pop_data != null && "1".equals(pop_data.getIs_new_user());
	}

	public boolean hasAD() {
		// True only when pop_data exists and its ad_image is non-empty.
		return !TextUtils.isEmpty(getUrl());
	}

	/**
	 * 公告入口：公告数与公告页地址
	 */
	public static class NoticeInfo implements Serializable {
		/**
		 * Compared in isShowNewNoticeBubble with the "tips_num" value kept in
		 * SharedPreferencesUtil.
		 */
		private int tips_num;
		private String url;

		public int getTips_num() {
			return tips_num;
		}

		public void setTips_num(int tips_num) {
			this.tips_num = tips_num;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 及时点配送统计
	 */
	public static class DistrStatistics implements Serializable {
		/**
		 * percent is read by getDistriStatisticePercent, which substitutes a placeholder when it
		 * is empty.
		 */
		private String percent;
		private String tip;
		private String url;

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 首页弹窗：新晋家厨的学习指南，或广告图片与链接
	 */
	public static class PopData implements Serializable {
		/**
		 * is_new_user is read by isNewUser, and ad_image by getUrl and hasAD.
		 */
		private String is_new_user;
		private String first_url;
		private String ad_image;
		private String ad_url;

		public String getIs_new_user() {
			return is_new_user;
		}

		public void setIs_new_user(String is_new_user) {
			this.is_new_user = is_new_user;
		}

		public String getFirst_url() {
			return first_url;
		}

		public void setFirst_url(String first_url) {
			this.first_url = first_url;
		}

		public String getAd_image() {
			return ad_image;
		}

		public void setAd_image(String ad_image) {
			this.ad_image = ad_image;
		}

		public String getAd_url() {
			return ad_url;
		}

		public void setAd_url(String ad_url) {
			this.ad_url = ad_url;
		}
	}

	/**
	 * Extra home entry supplied by the server, shown with an icon and opened as a web page.
	 */
	public class ExtendItem implements Serializable {
		/**
		 * HomeGVItem copies these fields: icon_url becomes resUrl, name becomes both the title and
		 * the web title, and url becomes jumpWebUrl. As a non-static inner class, each instance
		 * belongs to an enclosing HomeData object.
		 */
		private String icon_url;
		private String name;
		private String mark_new;
		private String url;

		public String getIcon_url() {
			return icon_url;
		}

		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMark_new() {
			return mark_new;
		}

		public void setMark_new(String mark_new) {
			this.mark_new = mark_new;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
		
		/**
		 * Only the exact string "1" shows the tag; null or any other value hides it.
		 */
		public boolean showNewTag() {
			return "1".equals(mark_new);
		}

	}

	/**
	 * Completion markers for kitchen info and dishes, where "1" means complete.
	 */
	public class PerfectInfo implements Serializable {
		/**
		 * info feeds isKitchenInfoComplete and dish feeds isDishInfoComplete. Only "1" counts as
		 * complete.
		 */
		private String info;
		private String dish;

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getDish() {
			return dish;
		}

		public void setDish(String dish) {
			this.dish = dish;
		}

	}
}
