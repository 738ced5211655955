/*
 * Stores app data in key-value preferences through SharedPreferencesUtil and reads it back, so it
 * can be shown without a new network call. Most data types have a pair of methods: a cache method
 * that writes each field under a fixed string key, and a get method that builds a fresh model
 * object from those same keys. The pairs only match if both sides use the same key spelling. Some
 * keys are shared across pairs: "versioncode" is written by the update-info cache and by
 * cacheVersionCode, and "onlinecitylist" is written by both city-list cache methods. cacheHomeData
 * also compares new values with stored ones to work out unread counts and "has new" flags.
 */
package com.valvivik.hjcfk.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.home.model.HomeData;
import com.valvivik.hjcfk.kitchen.model.CityItemNew;
import com.valvivik.hjcfk.kitchen.model.CityList;
import com.valvivik.hjcfk.kitchen.model.CookInfo;
import com.valvivik.hjcfk.kitchen.model.KitchenInfo;
import com.valvivik.hjcfk.order.model.ShareData;
import com.valvivik.hjcfk.setting.model.BankCardInfo;
import com.valvivik.hjcfk.setting.model.DefaultPrintInfo;
import com.valvivik.hjcfk.setting.model.UpdateInfo;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.util.List;

/**
 * 类描述:基于 SharedPreferences 的数据缓存读写工具
 */

public class SPCacheUtil {

	/** 是否完成厨房基本信息认证单页面填写 */
	private static final String IS_FINISH_ONE_PAGE = "isFinishOnePageV3";

	/**
	 * Turns the server's home summary into persisted numbers and flags. It reads the stored
	 * baselines first and writes the results afterwards, so each comparison uses the values from
	 * before this call. A null argument leaves every key unchanged.
	 */
	public static void cacheHomeData(HomeData homedata) {
		if (homedata != null) {

			int approval_state = TextUtil.getIntFromString(homedata
					.getIs_check());

			// Baseline for the new-dish flag. It is read from "previous_needcookdish_num", but
			// this method only writes "latest_needcookdish_num".
			int previous_needcookdish_num = SharedPreferencesUtil
					.getInt("previous_needcookdish_num");
			int latest_needcookdish_num = TextUtil.getIntFromString(homedata
					.getDish_num());

			SharedPreferencesUtil.getInt("previous_todayorder_num");
			int latest_todayorder_num = TextUtil.getIntFromString(homedata
					.getToday_order_num());

			SharedPreferencesUtil.getInt("previous_tomorroworder_num");
			int latest_tomorroworder_num = TextUtil.getIntFromString(homedata
					.getTomorrow_order_num());

			int unread_uc_num = TextUtil.getIntFromString(homedata
					.getNo_reply_num());
			// unread_on_num and unread_nmsg_num are both parsed from getNew_message, so they start
			// from the same number.
			int unread_on_num = TextUtil.getIntFromString(homedata
					.getNew_message());
			int unread_tdo_num = TextUtil.getIntFromString(homedata
					.getToday_new_order());
			int unread_tmo_num = TextUtil.getIntFromString(homedata
					.getTomorrow_new_order());
			int unread_nmsg_num = TextUtil.getIntFromString(homedata
					.getNew_message());
			// Unlike the other unread counts, this one starts from the stored value rather than
			// from homedata.
			int unread_sn_num = SharedPreferencesUtil.getInt("unread_sn_num");

			long previous_on_id = SharedPreferencesUtil.getLong("previous_on_id");
			long latest_on_id = TextUtil.getLongFromString(homedata
					.getLast_ordermessage_id());

			long previous_sn_id = SharedPreferencesUtil.getLong("previous_sn_id");
			long latest_sn_id = TextUtil.getLongFromString(homedata
					.getLast_message_id());
			long previous_award_id = SharedPreferencesUtil.getLong("previous_award_id");

			long latest_award_id = TextUtil.getLongFromString(homedata.getLast_reward_id());

			// When the server reports no new order messages, the count falls back to the gap
			// between message ids. For example, latest 120 and previous 115 gives 5. The long
			// difference is cast to int.
			if (unread_on_num == 0) {
				unread_on_num = (int) (latest_on_id - previous_on_id);
			}

			// Same id-gap fallback for unread_sn_num. It only applies when the stored count is 0.
			if (unread_sn_num == 0) {
				unread_sn_num = (int) (latest_sn_id - previous_sn_id);
			}

			boolean is_open = false;
			// Only the exact string "1" counts as open; any other value stores false.
			is_open = homedata.getIs_open().equals("1");

			boolean hasnew_notification = false;
			if (unread_nmsg_num > 0) {
				hasnew_notification = true;
			}

			boolean hasnew_needcookdish = false;
			// A strictly larger dish count sets the flag. An equal or smaller count leaves it
			// false.
			if (latest_needcookdish_num > previous_needcookdish_num) {
				hasnew_needcookdish = true;
			}

			boolean hasnew_todayorder = false;
			if (unread_tdo_num > 0) {
				hasnew_todayorder = true;
			}

			boolean hasnew_tomorroworder = false;
			if (unread_tmo_num > 0) {
				hasnew_tomorroworder = true;
			}

			boolean hasnew_award = false;
			// An award id greater than the stored one means a new award; equal ids do not.
			if (latest_award_id > previous_award_id) {
				hasnew_award = true;
			}

			boolean hasnew_version = false;
			hasnew_version = homedata.getNew_version().equals("1");

			boolean isKitchenInfoComplete = false;
			isKitchenInfoComplete = homedata.isKitchenInfoComplete();

			boolean isDishInfoComplete = false;
			isDishInfoComplete = homedata.isDishInfoComplete();

			// The writes happen only after every value is computed. Any key whose value did not
			// change is simply written again with the same value.
			SharedPreferencesUtil.setPreference("approval_state", approval_state);
			SharedPreferencesUtil.setPreference("is_open", is_open);
			SharedPreferencesUtil.setPreference("hasnew_notification",
					hasnew_notification);
			SharedPreferencesUtil.setPreference("hasnew_needcookdish",
					hasnew_needcookdish);
			SharedPreferencesUtil.setPreference("hasnew_todayorder",
					hasnew_todayorder);
			SharedPreferencesUtil.setPreference("hasnew_tomorroworder",
					hasnew_tomorroworder);
			SharedPreferencesUtil.setPreference("hasnew_award", hasnew_award);
			SharedPreferencesUtil.setPreference("hasnew_version", hasnew_version);

			SharedPreferencesUtil.setPreference("isKitchenInfoComplete", isKitchenInfoComplete);
			SharedPreferencesUtil.setPreference("isDishInfoComplete", isDishInfoComplete);

			SharedPreferencesUtil.setPreference("latest_needcookdish_num",
					latest_needcookdish_num);
			SharedPreferencesUtil.setPreference("latest_todayorder_num",
					latest_todayorder_num);
			SharedPreferencesUtil.setPreference("latest_tomorroworder_num",
					latest_tomorroworder_num);
			SharedPreferencesUtil.setPreference("unread_uc_num", unread_uc_num);
			SharedPreferencesUtil.setPreference("unread_on_num", unread_on_num);
			SharedPreferencesUtil.setPreference("unread_tdo_num", unread_tdo_num);
			SharedPreferencesUtil.setPreference("unread_tmo_num", unread_tmo_num);
			SharedPreferencesUtil.setPreference("unread_sn_num", unread_sn_num);
			SharedPreferencesUtil.setPreference("latest_on_id", latest_on_id);
			SharedPreferencesUtil.setPreference("latest_sn_id", latest_sn_id);
			SharedPreferencesUtil
					.setPreference("latest_award_id", latest_award_id);
			SharedPreferencesUtil.setPreference("today_revenue",
					homedata.getToday_income());
			SharedPreferencesUtil.setPreference("feedback_url",
					homedata.getFeedback_url());
		}
	}

	/**
	 * Rebuilds a HomeData from the keys written by cacheHomeData, turning numbers back into
	 * strings with + "". Keys that were never written come back as whatever default
	 * SharedPreferencesUtil gives.
	 */
	public static HomeData getHomeData() {
		HomeData homedata = new HomeData();
		homedata.setIs_check(SharedPreferencesUtil.getInt("approval_state") + "");
		// The boolean is mapped back to the "1"/"0" form that cacheHomeData parsed.
		homedata.setIs_open(SharedPreferencesUtil.getBoolean("is_open") ? "1"
				: "0");
		homedata.setLast_ordermessage_id(SharedPreferencesUtil
				.getLong("latest_on_id") + "");
		homedata.setLast_message_id(SharedPreferencesUtil.getLong("latest_sn_id")
				+ "");
		homedata.setDish_num(SharedPreferencesUtil.getInt("latest_needcookdish_num")
				+ "");
		homedata.setToday_order_num(SharedPreferencesUtil
				.getInt("latest_todayorder_num") + "");
		homedata.setTomorrow_order_num(SharedPreferencesUtil
				.getInt("latest_tomorroworder_num") + "");
		homedata.setNo_reply_num(SharedPreferencesUtil.getInt("unread_uc_num")
				+ "");

		homedata.setLast_reward_id(SharedPreferencesUtil.getLong("latest_award_id")
				+ "");
		homedata.setNew_version(SharedPreferencesUtil.getBoolean("hasnew_version") ? "1"
				: "0");

		homedata.setKitchenInfoComplete(SharedPreferencesUtil.getBoolean("isKitchenInfoComplete"));
		homedata.setDishInfoComplete(SharedPreferencesUtil.getBoolean("isDishInfoComplete"));

		homedata.setFeedback_url(SharedPreferencesUtil.getString("feedback_url"));
		return homedata;
	}

	/**
	 * Writes each CookInfo field under its own key. getCookInfoData must read the same keys, for
	 * example "healtycard_url" for the health path. A null argument writes nothing.
	 */
	public static void cacheCookInfo(CookInfo cookinfo) {
		if (cookinfo != null) {
			SharedPreferencesUtil.setPreference("headimg_url",
					cookinfo.getCook_image_url());
			SharedPreferencesUtil.setPreference("family_name",
					cookinfo.getCook_name());
			SharedPreferencesUtil.setPreference("gender", cookinfo.getGender());
			SharedPreferencesUtil.setPreference("age_range", cookinfo.getAge());
			SharedPreferencesUtil.setPreference("native_place",
					cookinfo.getNative_place());
			SharedPreferencesUtil.setPreference("native_place_city",
					cookinfo.getNative_place_city());
			SharedPreferencesUtil.setPreference("province_name",
					cookinfo.getProvince_name());
			SharedPreferencesUtil.setPreference("city_name", cookinfo.getCity_name());
			SharedPreferencesUtil.setPreference("idcardimg_url",
					cookinfo.getIdentity_path());
			SharedPreferencesUtil.setPreference("healtycard_url",
					cookinfo.getHealth_path());
			SharedPreferencesUtil.setPreference("health_time",
					cookinfo.getHealth_time());
			// This cook-level "is_check" key is separate from the "approval_state" key that
			// cacheHomeData derives from the home data's is_check.
			SharedPreferencesUtil.setPreference("is_check", cookinfo.getIs_check());
			SharedPreferencesUtil.setPreference("health_cert",
					cookinfo.getHealth_cert());
			SharedPreferencesUtil.setPreference("health_reason",
					cookinfo.getHealth_reason());
			SharedPreferencesUtil.setPreference("is_auth", cookinfo.getIs_auth());
			SharedPreferencesUtil.setPreference("identity_reason",
					cookinfo.getIdentity_reason());
			SharedPreferencesUtil.setPreference("current_date",
					cookinfo.getCurrent_date());

		}
	}

	/**
	 * Builds a new CookInfo with every field read as a string from the keys written by
	 * cacheCookInfo.
	 */
	public static CookInfo getCookInfoData() {
		CookInfo cookinfo = new CookInfo();
		cookinfo.setCook_image_url(SharedPreferencesUtil.getString("headimg_url"));
		cookinfo.setCook_name(SharedPreferencesUtil.getString("family_name"));
		cookinfo.setGender(SharedPreferencesUtil.getString("gender"));
		cookinfo.setAge(SharedPreferencesUtil.getString("age_range"));
		cookinfo.setNative_place(SharedPreferencesUtil.getString("native_place"));
		cookinfo.setNative_place_city(SharedPreferencesUtil
				.getString("native_place_city"));
		cookinfo.setProvince_name(SharedPreferencesUtil.getString("province_name"));
		cookinfo.setCity_name(SharedPreferencesUtil.getString("city_name"));
		cookinfo.setIdentity_path(SharedPreferencesUtil.getString("idcardimg_url"));
		cookinfo.setHealth_path(SharedPreferencesUtil.getString("healtycard_url"));
		cookinfo.setHealth_time(SharedPreferencesUtil.getString("health_time"));
		cookinfo.setIs_check(SharedPreferencesUtil.getString("is_check"));
		cookinfo.setHealth_cert(SharedPreferencesUtil.getString("health_cert"));
		cookinfo.setHealth_reason(SharedPreferencesUtil.getString("health_reason"));
		cookinfo.setIs_auth(SharedPreferencesUtil.getString("is_auth"));
		cookinfo.setIdentity_reason(SharedPreferencesUtil
				.getString("identity_reason"));
		cookinfo.setCurrent_date(SharedPreferencesUtil.getString("current_date"));
		return cookinfo;
	}

	/**
	 * Stores the bank card fields under keys that getBankCardInfoData reads back. "bank_loaction"
	 * must keep this exact spelling on both sides.
	 */
	public static void cacheBankCardInfo(BankCardInfo bankcardinfo) {
		if (bankcardinfo != null) {
			SharedPreferencesUtil.setPreference("bank_name",
					bankcardinfo.getBank_name());
			SharedPreferencesUtil.setPreference("bank_loaction",
					bankcardinfo.getBank_area());
			SharedPreferencesUtil.setPreference("bank_of_deposit",
					bankcardinfo.getBranch_name());
			SharedPreferencesUtil.setPreference("bankcard_number",
					bankcardinfo.getCard_code());
			SharedPreferencesUtil.setPreference("cardholder_name",
					bankcardinfo.getUser_name());
			SharedPreferencesUtil.setPreference("idcard_number",
					bankcardinfo.getId_number());
			SharedPreferencesUtil.setPreference("city", bankcardinfo.getCity());
		}
	}

	/**
	 * Returns a new BankCardInfo filled from the stored strings, one key per field.
	 */
	public static BankCardInfo getBankCardInfoData() {
		BankCardInfo bankcardinfo = new BankCardInfo();
		bankcardinfo.setBank_name(SharedPreferencesUtil.getString("bank_name"));
		bankcardinfo
				.setBank_area(SharedPreferencesUtil.getString("bank_loaction"));
		bankcardinfo.setBranch_name(SharedPreferencesUtil
				.getString("bank_of_deposit"));
		bankcardinfo
				.setCard_code(SharedPreferencesUtil.getString("bankcard_number"));
		bankcardinfo.setUser_name(SharedPreferencesUtil
				.getString("cardholder_name"));
		bankcardinfo.setId_number(SharedPreferencesUtil.getString("idcard_number"));
		bankcardinfo.setCity(SharedPreferencesUtil.getString("city"));
		return bankcardinfo;
	}

	/**
	 * Caches the kitchen story text fields and image. A null story writes nothing.
	 */
	public static void cacheKitchenStory(KitchenInfo.Story kitchenstory) {
		if (kitchenstory != null) {
			SharedPreferencesUtil.setPreference("cook_hobbies",
					kitchenstory.getHobbies());
			SharedPreferencesUtil.setPreference("kstory_title",
					kitchenstory.getStory_title());
			SharedPreferencesUtil.setPreference("kstory_content",
					kitchenstory.getStory_content());
			SharedPreferencesUtil.setPreference("kstory_img",
					kitchenstory.getStory_img());
		}
	}

	public static KitchenInfo.Story getKitchenStoryData() {
		// The Story object comes from a newly constructed KitchenInfo rather than being created
		// directly, and is then filled from the cached keys.
		KitchenInfo.Story kitchenstory = new KitchenInfo().getStory();
		kitchenstory.setHobbies(SharedPreferencesUtil.getString("cook_hobbies"));
		kitchenstory.setStory_title(SharedPreferencesUtil
				.getString("kstory_title"));
		kitchenstory.setStory_content(SharedPreferencesUtil
				.getString("kstory_content"));
		kitchenstory.setStory_img(SharedPreferencesUtil.getString("kstory_img"));
		return kitchenstory;
	}

	/**
	 * Writes the update info's version into "versioncode". That is the same key isVersionChange
	 * compares with the installed version name, so calling this changes that method's result.
	 */
	public static void cacheUpdateInfo(UpdateInfo updateInfo) {
		if (updateInfo != null) {
			SharedPreferencesUtil.setPreference("versioncode",
					updateInfo.getVersion());
			SharedPreferencesUtil.setPreference("newversionurl",
					updateInfo.getUrl());
			SharedPreferencesUtil.setPreference("description",
					updateInfo.getDescription());
		}
	}

	public static UpdateInfo getUpdateInfoData() {
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setVersion(SharedPreferencesUtil.getString("versioncode"));
		updateInfo.setUrl(SharedPreferencesUtil.getString("newversionurl"));
		updateInfo.setDescription(SharedPreferencesUtil.getString("description"));
		return updateInfo;
	}

	/**
	 * 缓存城市列表
	 * @param citylist 城市列表
	 */
	public static void cacheCityList(CityList citylist) {
		// Stores the list's toString output. getCityListData and getOnLineCityList parse this key
		// as a JSON array of CityItemNew, so the stored text must be in that form.
		String cityliststr = citylist.toString();
		Logger.e("City_List", cityliststr);
		SharedPreferencesUtil.setPreference("onlinecitylist", cityliststr);
	}

	/**
	 * Parses the stored "onlinecitylist" JSON into a list. If the stored text is null or empty,
	 * Gson returns null, so callers must handle a null list.
	 */
	public static List<CityItemNew> getCityListData() {
		String cityliststr = SharedPreferencesUtil.getString("onlinecitylist");

		Gson gson = new Gson();
		List<CityItemNew> citylist = gson.fromJson(cityliststr,
				new TypeToken<List<CityItemNew>>() {
				}.getType());
		return citylist;
	}

	/**
	 * The "k_" keys hold one ShareData and the "ks_" keys below hold another, so the two share
	 * payloads are cached independently.
	 */
	public static void cacheKShareData(ShareData shareData) {
		if (shareData != null) {
			SharedPreferencesUtil.setPreference("k_title", shareData.getTitle());
			SharedPreferencesUtil.setPreference("k_image_url",
					shareData.getImage_url());
			SharedPreferencesUtil.setPreference("k_content", shareData.getContent());
			SharedPreferencesUtil.setPreference("k_jump_url",
					shareData.getJump_url());
		}
	}

	/**
	 * Reads back the ShareData stored under the "k_" keys.
	 */
	public static ShareData getKShareData() {
		ShareData shareData = new ShareData();
		shareData.setTitle(SharedPreferencesUtil.getString("k_title"));
		shareData.setImage_url(SharedPreferencesUtil.getString("k_image_url"));
		shareData.setContent(SharedPreferencesUtil.getString("k_content"));
		shareData.setJump_url(SharedPreferencesUtil.getString("k_jump_url"));
		return shareData;
	}

	/**
	 * Same as cacheKShareData but under the "ks_" prefix. Mixing the two prefixes would return the
	 * wrong share content.
	 */
	public static void cacheKSShareData(ShareData shareData) {
		if (shareData != null) {
			SharedPreferencesUtil.setPreference("ks_title", shareData.getTitle());
			SharedPreferencesUtil.setPreference("ks_image_url",
					shareData.getImage_url());
			SharedPreferencesUtil.setPreference("ks_content", shareData.getContent());
			SharedPreferencesUtil.setPreference("ks_jump_url",
					shareData.getJump_url());
		}
	}

	/**
	 * Reads back the ShareData stored under the "ks_" keys.
	 */
	public static ShareData getKSShareData() {
		ShareData shareData = new ShareData();
		shareData.setTitle(SharedPreferencesUtil.getString("ks_title"));
		shareData.setImage_url(SharedPreferencesUtil.getString("ks_image_url"));
		shareData.setContent(SharedPreferencesUtil.getString("ks_content"));
		shareData.setJump_url(SharedPreferencesUtil.getString("ks_jump_url"));
		return shareData;
	}

	/**
	 * Writes raw JSON to the same key as cacheCityList, so whichever of the two runs last decides
	 * what the list readers see.
	 */
	public static void cacheOnLineCityListJsonStr(String cityListJsonStr) {
		SharedPreferencesUtil.setPreference("onlinecitylist", cityListJsonStr);
	}

	public static String getOnLineCityListStr() {
		String cityListJsonStr = SharedPreferencesUtil.getString("onlinecitylist");
		return cityListJsonStr;
	}

	/**
	 * 获取缓存的城市列表
	 */
	public static List<CityItemNew> getOnLineCityList() {
		// Same parsing as getCityListData: a TypeToken keeps the generic element type, and null or
		// empty text gives a null list.
		String cityListJsonStr = SharedPreferencesUtil.getString("onlinecitylist");
		Gson gson = new Gson();
		List<CityItemNew> citylist = gson.fromJson(cityListJsonStr,
				new TypeToken<List<CityItemNew>>() {
				}.getType());
		return citylist;
	}

	/**
	 * Counts how many times printer setup was cancelled. cancelSetPrintReset sets the count back
	 * to 0 and cancelSetPrintCount reads it.
	 */
	public static void cancelSetPrint() {
		int count = SharedPreferencesUtil.getInt("cancel_setprint_count");
		count++;
		SharedPreferencesUtil.setPreference("cancel_setprint_count", count);
	}

	public static String getKitchenName() {
		// "kitchen_name" is not written anywhere in this class.
		String kname = SharedPreferencesUtil.getString("kitchen_name");
		return kname;
	}

	public static String getKitchenPhone() {
		// The phone is read from the key holding the previous login phone number.
		String kphone = SharedPreferencesUtil.getString("previous_loginphone_num");
		return kphone;
	}

	/**
	 * 判断是否是一个新版本
	 *
	 * @return true为有新版本，反之，false为无新版本
	 */
	public static boolean isVersionChange() {
		// Compares the installed version name with the cached one. If both are empty, the result
		// is true. Otherwise any difference is true; for example, installed "2.1.0" and cached
		// "2.0.5" give true. After cacheVersionCode, equal strings give false.
		boolean isVersionChange = false;
		String currentVersionCode = AppUtil.getVersionName();
		String cachedVersionCode = SharedPreferencesUtil.getString("versioncode");

		if (TextUtils.isEmpty(currentVersionCode) && TextUtils.isEmpty(cachedVersionCode)) {
			isVersionChange = true;
		} else if (!currentVersionCode.equals(cachedVersionCode)) {
			isVersionChange = true;
		} else {
			isVersionChange = false;
		}

		return isVersionChange;
	}

	/**
	 * Stores the installed version name so that isVersionChange returns false until the app
	 * version changes or cacheUpdateInfo overwrites the key.
	 */
	public static void cacheVersionCode() {
		SharedPreferencesUtil.setPreference("versioncode", AppUtil.getVersionName());
	}

	/**
	 * Keeps the printer settings in two places: the in-memory copy on BaseApp, and the persisted
	 * keys that getPairedPrintInfo reads after a restart.
	 */
	public static void cachePairedPrintInfo(DefaultPrintInfo defaultPrintInfo) {
		if (defaultPrintInfo != null) {
			BaseApp.getInstance().setDefaultPrintInfo(defaultPrintInfo);

			SharedPreferencesUtil.setPreference("isAutoPrint", defaultPrintInfo.isAutoPrint());
			SharedPreferencesUtil.setPreference("printCoiesNum", defaultPrintInfo.getPrintCoiesNum());
			SharedPreferencesUtil.setPreference("pairedPrintID", defaultPrintInfo.getPairedPrintID());
			SharedPreferencesUtil.setPreference("printName", defaultPrintInfo.getPrintName());
		}
	}

	/**
	 * Rebuilds the printer settings. Auto-print defaults to false when the key is missing.
	 */
	public static DefaultPrintInfo getPairedPrintInfo() {
		DefaultPrintInfo defaultPrintInfo = new DefaultPrintInfo();
		defaultPrintInfo.setAutoPrint(SharedPreferencesUtil.getBoolean("isAutoPrint", false));
		int printCoiesNum = SharedPreferencesUtil.getInt("printCoiesNum");
		// A stored copy count of 0 or below becomes 1, so at least one copy is always printed. For
		// example, a stored 0 gives 1 and a stored 3 stays 3.
		defaultPrintInfo.setPrintCoiesNum(printCoiesNum > 0 ? printCoiesNum : 1);
		defaultPrintInfo.setPairedPrintID(SharedPreferencesUtil.getString("pairedPrintID"));
		defaultPrintInfo.setPrintName(SharedPreferencesUtil.getString("printName"));
		return defaultPrintInfo;
	}

	/**
	 * Puts the cancel counter back to 0 so cancelSetPrint starts counting again from zero.
	 */
	public static void cancelSetPrintReset() {
		SharedPreferencesUtil.setPreference("cancel_setprint_count", 0);
	}

	public static int cancelSetPrintCount() {
		int count = SharedPreferencesUtil.getInt("cancel_setprint_count");
		return count;
	}

	/**
	 * 清空缓存
	 */
	public static void cleanSPCache() {
		// Login info is cleared through AppUtil first, then the preference store is cleared. The
		// store holds the keys of every cache method here, including printer, location and version
		// data.
		AppUtil.cleanLoginInfo();
		SharedPreferencesUtil.clear();
	}

	public static void cacheLocationInfo(AMapLocation aMapLocation) {
		// AMapLocation uses error code 0 for a successful fix. Any other code, or a null location,
		// leaves the stored coordinates and the statistics agent unchanged.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			SharedPreferencesUtil.setPreference("latitude", aMapLocation.getLatitude() + "");
			SharedPreferencesUtil.setPreference("longitude", aMapLocation.getLongitude() + "");
			// The same coordinates and the area code are also passed to HJClickAgent.
			HJClickAgent.setLatitude(aMapLocation.getLatitude() + "");
			HJClickAgent.setLongitude(aMapLocation.getLongitude() + "");
			HJClickAgent.setCityId(aMapLocation.getAdCode());
			// Stored as "longitude,latitude", for example "116.4,39.9", which is the reverse of
			// the order of the two separate keys above.
			SharedPreferencesUtil.setPreference("my_location", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
		}
	}

	public static boolean hasLocationInfo() {
		// True only when both latitude and longitude strings are non-empty, which
		// cacheLocationInfo ensures by writing them together.
		return !TextUtils.isEmpty(SharedPreferencesUtil.getString("latitude"))
				&& !TextUtils.isEmpty(SharedPreferencesUtil.getString("longitude"));
	}

	/**
	 * Records whether the kitchen basic-info single page was filled in, under the key in
	 * IS_FINISH_ONE_PAGE.
	 */
	public static void updateFinishOnePage(boolean flag) {
		SharedPreferencesUtil.setPreference(IS_FINISH_ONE_PAGE,flag);
	}

	public static boolean isFinishOnePage() {
		// Defaults to false when the flag was never saved, for example after cleanSPCache.
		boolean flag = SharedPreferencesUtil.getBoolean(IS_FINISH_ONE_PAGE,false);
		Logger.e("SPCacheUtil","IS_FINISH_ONE_PAGE = " + flag);
		return flag;
	}

}
