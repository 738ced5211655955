/*
 * Caches server responses for the home screen, income, cook profile, bank card, kitchen story,
 * update info, city list, share content and paired printer in the app's public preference store,
 * and rebuilds model objects from those same keys. Each cacheX method writes an object's fields
 * under fixed keys, and the matching getX method reads the same keys back into a new instance.
 * cacheHomeData also derives red-dot flags and unread counts by comparing fresh values with
 * previously stored ones. All state lives in SharedPreferencesUtil, so a key name must match
 * between its writer and its reader.
 */
package com.talnorel.huijiachifan.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.model.BankCardInfo;
import com.talnorel.huijiachifan.model.CityItemNew;
import com.talnorel.huijiachifan.model.CityList;
import com.talnorel.huijiachifan.model.CookInfo;
import com.talnorel.huijiachifan.model.DefaultPrintInfo;
import com.talnorel.huijiachifan.model.HomeData;
import com.talnorel.huijiachifan.model.KitchenInfo;
import com.talnorel.huijiachifan.model.MyIncome;
import com.talnorel.huijiachifan.model.ShareData;
import com.talnorel.huijiachifan.model.UpdateInfo;

import java.util.List;

/**
 * Stateless set of static helpers; every value goes through SharedPreferencesUtil's public
 * preferences, and cleanSPCache wipes that store through SharedPreferencesUtil.clear.
 */
public class SPCacheUtil {

    /**
     * Turns a HomeData response into flags and counters for the home screen; a null argument
     * writes nothing and leaves earlier values in place.
     */
    public static void cacheHomeData(HomeData data) {
        if (null != data) {
            // String fields are parsed with TextUtil before any comparison, so every count and id
            // below is compared as a number, not as text.
            int approval_state = TextUtil.getIntFromString(data.getIs_check());
            // The previous_* values are only read in this method; it writes the latest_* keys, so
            // these baselines change only when other code updates them.
            int previous_needcookdish_num = SharedPreferencesUtil.getPublicPreferenceInt("previous_needcookdish_num");
            int latest_needcookdish_num = TextUtil.getIntFromString(data.getDish_num());
            int previous_todayorder_num = SharedPreferencesUtil.getPublicPreferenceInt("previous_todayorder_num");
            int latest_todayorder_num = TextUtil.getIntFromString(data.getToday_order_num());
            int previous_tomorroworder_num = SharedPreferencesUtil.getPublicPreferenceInt("previous_tomorroworder_num");
            int latest_tomorroworder_num = TextUtil.getIntFromString(data.getTomorrow_order_num());
            int unread_uc_num = TextUtil.getIntFromString(data.getNo_reply_num());
            int unread_on_num = TextUtil.getIntFromString(data.getNew_message());
            int unread_tdo_num = TextUtil.getIntFromString(data.getToday_new_order());
            int unread_tmo_num = TextUtil.getIntFromString(data.getTomorrow_new_order());
            int unread_nmsg_num = TextUtil.getIntFromString(data.getNew_message());
            // Unlike the other unread counts, the system-notice count starts from the stored value
            // rather than from the response.
            int unread_sn_num = SharedPreferencesUtil.getPublicPreferenceInt("unread_sn_num");
            long previous_on_id = SharedPreferencesUtil.getPublicPreferenceLong("previous_on_id");
            long latest_on_id = TextUtil.getLongFromString(data.getLast_ordermessage_id());
            long previous_sn_id = SharedPreferencesUtil.getPublicPreferenceLong("previous_sn_id");
            long latest_sn_id = TextUtil.getLongFromString(data.getLast_message_id());
            long previous_award_id = SharedPreferencesUtil.getPublicPreferenceLong("previous_award_id");
            long latest_award_id = TextUtil.getLongFromString(data.getLast_reward_id());
            long previous_uc_id = SharedPreferencesUtil.getPublicPreferenceLong("previous_uc_id");
            //更新未读消息和通知数
            unread_on_num = (0 == unread_on_num) ? (int) (latest_on_id - previous_on_id) : unread_on_num;
            // Same fallback as the line above. Example: stored unread_sn_num 0, previous_sn_id
            // 120, latest_sn_id 125 gives 125 - 120 = 5 unread notices. A non-zero stored count is
            // kept unchanged, and the long difference is cast to int.
            unread_sn_num = (0 == unread_sn_num) ? (int) (latest_sn_id - previous_sn_id) : unread_sn_num;
            //缓存首页小红点显示状态
            boolean is_open = data.getIs_open().equals("1");
            boolean hasnew_notification = (unread_nmsg_num > 0);
            // A red dot appears only when the count rose against the stored baseline: previous 3
            // and latest 5 gives true, while latest 3 or 2 gives false.
            boolean hasnew_needcookdish = (latest_needcookdish_num > previous_needcookdish_num);
            boolean hasnew_todayorder = (unread_tdo_num > 0);
            boolean hasnew_tomorroworder = (unread_tmo_num > 0);
            // Award ids are compared numerically, so any newer id above the stored one turns the
            // award dot on.
            boolean hasnew_award = (latest_award_id > previous_award_id);
            boolean hasnew_usercomment = (unread_uc_num > 0);
            boolean hasnew_version = data.getNew_version().equals("1");
            boolean isKitchenInfoComplete = data.isKitchenInfoComplete();
            boolean isDishInfoComplete = data.isDishInfoComplete();

            // Flags are written before the counters; getHomeData later turns the booleans back
            // into "1"/"0" strings.
            SharedPreferencesUtil.keepPublicPreference("approval_state", approval_state);
            SharedPreferencesUtil.keepPublicPreference("is_open", is_open);
            SharedPreferencesUtil.keepPublicPreference("hasnew_notification", hasnew_notification);
            SharedPreferencesUtil.keepPublicPreference("hasnew_needcookdish", hasnew_needcookdish);
            SharedPreferencesUtil.keepPublicPreference("hasnew_todayorder", hasnew_todayorder);
            SharedPreferencesUtil.keepPublicPreference("hasnew_tomorroworder", hasnew_tomorroworder);
            SharedPreferencesUtil.keepPublicPreference("hasnew_award", hasnew_award);
            SharedPreferencesUtil.keepPublicPreference("hasnew_usercomment", hasnew_usercomment);
            SharedPreferencesUtil.keepPublicPreference("hasnew_version", hasnew_version);
            SharedPreferencesUtil.keepPublicPreference("isKitchenInfoComplete", isKitchenInfoComplete);
            SharedPreferencesUtil.keepPublicPreference("isDishInfoComplete", isDishInfoComplete);
            //缓存首页各模块信息条数
            SharedPreferencesUtil.keepPublicPreference("latest_needcookdish_num", latest_needcookdish_num);
            SharedPreferencesUtil.keepPublicPreference("latest_todayorder_num", latest_todayorder_num);
            SharedPreferencesUtil.keepPublicPreference("latest_tomorroworder_num", latest_tomorroworder_num);
            SharedPreferencesUtil.keepPublicPreference("unread_uc_num", unread_uc_num);
            SharedPreferencesUtil.keepPublicPreference("unread_on_num", unread_on_num);
            SharedPreferencesUtil.keepPublicPreference("unread_tdo_num", unread_tdo_num);
            SharedPreferencesUtil.keepPublicPreference("unread_tmo_num", unread_tmo_num);
            SharedPreferencesUtil.keepPublicPreference("unread_sn_num", unread_sn_num);
            SharedPreferencesUtil.keepPublicPreference("latest_on_id", latest_on_id);
            SharedPreferencesUtil.keepPublicPreference("latest_sn_id", latest_sn_id);
            SharedPreferencesUtil.keepPublicPreference("latest_award_id", latest_award_id);
            //缓存今日营收金额
            SharedPreferencesUtil.keepPublicPreference("today_revenue", data.getToday_income());
        }
    }

    /**
     * Builds a fresh HomeData from the keys written by cacheHomeData. Numbers become strings
     * through concatenation with "", so a stored 7 comes back as "7". Fields that have no setter
     * call here, such as the new-message and new-order counts, keep whatever a new HomeData holds.
     */
    public static HomeData getHomeData() {
        HomeData data = new HomeData();
        data.setIs_check(SharedPreferencesUtil.getPublicPreferenceInt("approval_state") + "");
        data.setIs_open(SharedPreferencesUtil.getPublicPreferenceBoolean("is_open") ? "1" : "0");
        data.setLast_ordermessage_id(SharedPreferencesUtil.getPublicPreferenceLong("latest_on_id") + "");
        data.setLast_message_id(SharedPreferencesUtil.getPublicPreferenceLong("latest_sn_id") + "");
        data.setDish_num(SharedPreferencesUtil.getPublicPreferenceInt("latest_needcookdish_num") + "");
        data.setToday_order_num(SharedPreferencesUtil.getPublicPreferenceInt("latest_todayorder_num") + "");
        data.setTomorrow_order_num(SharedPreferencesUtil.getPublicPreferenceInt("latest_tomorroworder_num") + "");
        data.setNo_reply_num(SharedPreferencesUtil.getPublicPreferenceInt("unread_uc_num") + "");
        data.setLast_reward_id(SharedPreferencesUtil.getPublicPreferenceLong("latest_award_id") + "");
        data.setNew_version(SharedPreferencesUtil.getPublicPreferenceBoolean("hasnew_version") ? "1" : "0");
        data.setKitchenInfoComplete(SharedPreferencesUtil.getPublicPreferenceBoolean("isKitchenInfoComplete"));
        data.setDishInfoComplete(SharedPreferencesUtil.getPublicPreferenceBoolean("isDishInfoComplete"));

        return data;
    }

    /**
     * Stores each income figure under its own key; a null argument leaves the previous figures
     * untouched.
     */
    public static void cacheMyIncome(MyIncome data) {
        if (data != null) {
            SharedPreferencesUtil.keepPublicPreference("balance", data.getBalance());
            SharedPreferencesUtil.keepPublicPreference("wait_charge", data.getWait_charge());
            SharedPreferencesUtil.keepPublicPreference("wait_finish", data.getWait_finish());
            SharedPreferencesUtil.keepPublicPreference("total_order_fee", data.getTotal_order_fee());
            SharedPreferencesUtil.keepPublicPreference("total_withdraw", data.getTotal_withdraw());
            SharedPreferencesUtil.keepPublicPreference("already_charge", data.getAlready_charge());
            SharedPreferencesUtil.keepPublicPreference("total_distr_fee", data.getTotal_distr_fee());
            SharedPreferencesUtil.keepPublicPreference("income_url", data.getIncome_url());
        }
    }

    /**
     * Reads the eight keys written by cacheMyIncome back with the string getter, so
     * getMyIncomeData fills a new MyIncome with exactly the fields cacheMyIncome saved.
     */
    public static MyIncome getMyIncomeData() {
        MyIncome data = new MyIncome();
        data.setBalance(SharedPreferencesUtil.getPublicPreferenceString("balance"));
        data.setWait_charge(SharedPreferencesUtil.getPublicPreferenceString("wait_charge"));
        data.setWait_finish(SharedPreferencesUtil.getPublicPreferenceString("wait_finish"));
        data.setTotal_order_fee(SharedPreferencesUtil.getPublicPreferenceString("total_order_fee"));
        data.setTotal_withdraw(SharedPreferencesUtil.getPublicPreferenceString("total_withdraw"));
        data.setAlready_charge(SharedPreferencesUtil.getPublicPreferenceString("already_charge"));
        data.setTotal_distr_fee(SharedPreferencesUtil.getPublicPreferenceString("total_distr_fee"));
        data.setIncome_url(SharedPreferencesUtil.getPublicPreferenceString("income_url"));

        return data;
    }

    /**
     * Cook profile fields are stored under keys whose names differ from the getters (cook name
     * goes to "family_name", age to "age_range"); getCookInfoData must use the same keys.
     */
    public static void cacheCookInfo(CookInfo data) {
        if (data != null) {
            SharedPreferencesUtil.keepPublicPreference("headimg_url", data.getCook_image_url());
            SharedPreferencesUtil.keepPublicPreference("family_name", data.getCook_name());
            SharedPreferencesUtil.keepPublicPreference("gender", data.getGender());
            SharedPreferencesUtil.keepPublicPreference("age_range", data.getAge());
            SharedPreferencesUtil.keepPublicPreference("native_place", data.getNative_place());
            SharedPreferencesUtil.keepPublicPreference("native_place_city", data.getNative_place_city());
            SharedPreferencesUtil.keepPublicPreference("province_name", data.getProvince_name());
            SharedPreferencesUtil.keepPublicPreference("city_name", data.getCity_name());
            SharedPreferencesUtil.keepPublicPreference("idcardimg_url", data.getIdentity_path());
            SharedPreferencesUtil.keepPublicPreference("healtycard_url", data.getHealth_path());
        }
    }

    /**
     * Mirror of cacheCookInfo: each setter reads the key the matching getter was written to, e.g.
     * identity path from "idcardimg_url".
     */
    public static CookInfo getCookInfoData() {
        CookInfo data = new CookInfo();
        data.setCook_image_url(SharedPreferencesUtil.getPublicPreferenceString("headimg_url"));
        data.setCook_name(SharedPreferencesUtil.getPublicPreferenceString("family_name"));
        data.setGender(SharedPreferencesUtil.getPublicPreferenceString("gender"));
        data.setAge(SharedPreferencesUtil.getPublicPreferenceString("age_range"));
        data.setNative_place(SharedPreferencesUtil.getPublicPreferenceString("native_place"));
        data.setNative_place_city(SharedPreferencesUtil.getPublicPreferenceString("native_place_city"));
        data.setProvince_name(SharedPreferencesUtil.getPublicPreferenceString("province_name"));
        data.setCity_name(SharedPreferencesUtil.getPublicPreferenceString("city_name"));
        data.setIdentity_path(SharedPreferencesUtil.getPublicPreferenceString("idcardimg_url"));
        data.setHealth_path(SharedPreferencesUtil.getPublicPreferenceString("healtycard_url"));

        return data;
    }

    /**
     * Bank card fields are written under keys such as "bank_loaction" for the bank area; the
     * spelling must stay identical in getBankCardInfoData or the value reads back empty.
     */
    public static void cacheBankCardInfo(BankCardInfo data) {
        if (data != null) {
            SharedPreferencesUtil.keepPublicPreference("bank_name", data.getBank_name());
            SharedPreferencesUtil.keepPublicPreference("bank_loaction", data.getBank_area());
            SharedPreferencesUtil.keepPublicPreference("bank_of_deposit", data.getBranch_name());
            SharedPreferencesUtil.keepPublicPreference("bankcard_number", data.getCard_code());
            SharedPreferencesUtil.keepPublicPreference("cardholder_name", data.getUser_name());
            SharedPreferencesUtil.keepPublicPreference("idcard_number", data.getId_number());
            SharedPreferencesUtil.keepPublicPreference("city", data.getCity());
        }
    }

    /**
     * Rebuilds a BankCardInfo from the seven keys saved by cacheBankCardInfo, one setter per key.
     */
    public static BankCardInfo getBankCardInfoData() {
        BankCardInfo data = new BankCardInfo();
        data.setBank_name(SharedPreferencesUtil.getPublicPreferenceString("bank_name"));
        data.setBank_area(SharedPreferencesUtil.getPublicPreferenceString("bank_loaction"));
        data.setBranch_name(SharedPreferencesUtil.getPublicPreferenceString("bank_of_deposit"));
        data.setCard_code(SharedPreferencesUtil.getPublicPreferenceString("bankcard_number"));
        data.setUser_name(SharedPreferencesUtil.getPublicPreferenceString("cardholder_name"));
        data.setId_number(SharedPreferencesUtil.getPublicPreferenceString("idcard_number"));
        data.setCity(SharedPreferencesUtil.getPublicPreferenceString("city"));

        return data;
    }

    /**
     * Only the kitchen story part of KitchenInfo is cached here, under the "cook_hobbies" and
     * "kstory_" keys.
     */
    public static void cacheKitchenStory(KitchenInfo.Story data) {
        if (data != null) {
            SharedPreferencesUtil.keepPublicPreference("cook_hobbies", data.getHobbies());
            SharedPreferencesUtil.keepPublicPreference("kstory_title", data.getStory_title());
            SharedPreferencesUtil.keepPublicPreference("kstory_content", data.getStory_content());
            SharedPreferencesUtil.keepPublicPreference("kstory_img", data.getStory_img());
        }
    }

    public static KitchenInfo.Story getKitchenStoryData() {
        // The Story instance is taken from a fresh KitchenInfo instead of being constructed
        // directly, then filled from the four cached keys.
        KitchenInfo.Story data = (new KitchenInfo()).getStory();
        data.setHobbies(SharedPreferencesUtil.getPublicPreferenceString("cook_hobbies"));
        data.setStory_title(SharedPreferencesUtil.getPublicPreferenceString("kstory_title"));
        data.setStory_content(SharedPreferencesUtil.getPublicPreferenceString("kstory_content"));
        data.setStory_img(SharedPreferencesUtil.getPublicPreferenceString("kstory_img"));

        return data;
    }

    /**
     * Writes the update's version to "versioncode", the same key that isVersionChange reads and
     * cacheVersionCode overwrites.
     */
    public static void cacheUpdateInfo(UpdateInfo data) {
        if (data != null) {
            SharedPreferencesUtil.keepPublicPreference("versioncode", data.getVersion());
            SharedPreferencesUtil.keepPublicPreference("newversionurl", data.getUrl());
            SharedPreferencesUtil.keepPublicPreference("description", data.getDescription());
        }
    }

    /**
     * Returns an UpdateInfo holding whatever "versioncode" currently contains, which may be the
     * app's own version name if cacheVersionCode ran last.
     */
    public static UpdateInfo getUpdateInfoData() {
        UpdateInfo data = new UpdateInfo();
        data.setVersion(SharedPreferencesUtil.getPublicPreferenceString("versioncode"));
        data.setUrl(SharedPreferencesUtil.getPublicPreferenceString("newversionurl"));
        data.setDescription(SharedPreferencesUtil.getPublicPreferenceString("description"));

        return data;
    }

    /**
     * There is no null check, so a null list throws a NullPointerException at toString(). The text
     * goes to "onlinecitylist", the key read by getCityListData and getOnLineCityList.
     */
    public static void cacheCityList(CityList data) {
        String jsonstr = data.toString();
        Logger.e("City_List",jsonstr);
        SharedPreferencesUtil.keepPublicPreference("onlinecitylist", jsonstr);
    }

    /**
     * Parses the stored text as a JSON array of CityItemNew through a TypeToken so Gson keeps the
     * generic element type; Gson returns null when the stored string is null.
     */
    public static List<CityItemNew> getCityListData() {
        String listjson = SharedPreferencesUtil.getPublicPreferenceString("onlinecitylist");
        Gson gson = new Gson();
        List<CityItemNew> data = gson.fromJson(listjson, new TypeToken<List<CityItemNew>>() {
        }.getType());

        return data;
    }

    /**
     * Share content is kept under "k_"-prefixed keys, separate from the "ks_" set below; a null
     * argument throws at the first getter.
     */
    public static void cacheKShareData(ShareData data) {
        SharedPreferencesUtil.keepPublicPreference("k_title", data.getTitle());
        SharedPreferencesUtil.keepPublicPreference("k_image_url", data.getImage_url());
        SharedPreferencesUtil.keepPublicPreference("k_content", data.getContent());
        SharedPreferencesUtil.keepPublicPreference("k_jump_url", data.getJump_url());
    }

    /**
     * Reads the four "k_" keys back into a new ShareData.
     */
    public static ShareData getKShareData() {
        ShareData data = new ShareData();
        data.setTitle(SharedPreferencesUtil.getPublicPreferenceString("k_title"));
        data.setImage_url(SharedPreferencesUtil.getPublicPreferenceString("k_image_url"));
        data.setContent(SharedPreferencesUtil.getPublicPreferenceString("k_content"));
        data.setJump_url(SharedPreferencesUtil.getPublicPreferenceString("k_jump_url"));

        return data;
    }

    /**
     * Second share set, stored under "ks_" keys so it never overwrites the "k_" values.
     */
    public static void cacheKSShareData(ShareData data) {
        SharedPreferencesUtil.keepPublicPreference("ks_title", data.getTitle());
        SharedPreferencesUtil.keepPublicPreference("ks_image_url", data.getImage_url());
        SharedPreferencesUtil.keepPublicPreference("ks_content", data.getContent());
        SharedPreferencesUtil.keepPublicPreference("ks_jump_url", data.getJump_url());
    }

    /**
     * Reads the four "ks_" keys back into a new ShareData.
     */
    public static ShareData getKSShareData() {
        ShareData data = new ShareData();
        data.setTitle(SharedPreferencesUtil.getPublicPreferenceString("ks_title"));
        data.setImage_url(SharedPreferencesUtil.getPublicPreferenceString("ks_image_url"));
        data.setContent(SharedPreferencesUtil.getPublicPreferenceString("ks_content"));
        data.setJump_url(SharedPreferencesUtil.getPublicPreferenceString("ks_jump_url"));

        return data;
    }

    /**
     * Stores raw JSON text under the same "onlinecitylist" key as cacheCityList; whichever call
     * runs last wins.
     */
    public static void cacheOnLineCityListJsonStr(String jsonstr) {
        SharedPreferencesUtil.keepPublicPreference("onlinecitylist", jsonstr);
    }

    public static String getOnLineCityListStr() {
        return SharedPreferencesUtil.getPublicPreferenceString("onlinecitylist");
    }


    /**
     * Same parsing as getCityListData on the same key, so both return equal lists for the same
     * stored text.
     */
    public static List<CityItemNew> getOnLineCityList() {
        String listjson = SharedPreferencesUtil.getPublicPreferenceString("onlinecitylist");
        Gson gson = new Gson();
        List<CityItemNew> data = gson.fromJson(listjson, new TypeToken<List<CityItemNew>>() {
        }.getType());

        return data;
    }

    //拒绝设置打印机次数加一
    public static void cancelSetPrint() {
        // Reads the current count, adds one and writes it back, so three refusals in a row store 3
        // until cancelSetPrintReset sets it back to zero.
        SharedPreferencesUtil.keepPublicPreference("cancel_setprint_count", SharedPreferencesUtil.getPublicPreferenceInt("cancel_setprint_count") + 1);
    }

    /**
     * Returns the "kitchen_name" value, which no method here writes.
     */
    public static String getKitchenName() {
        String kname = SharedPreferencesUtil.getPublicPreferenceString("kitchen_name");
        return kname;
    }

    /**
     * The kitchen phone is read from the last login phone key, "previous_loginphone_num".
     */
    public static String getKitchenPhone() {
        String kphone = SharedPreferencesUtil.getPublicPreferenceString("previous_loginphone_num");
        return kphone;
    }

    /**
     * Compares the running app's version name with the cached "versioncode". If both are empty it
     * reports a change; otherwise any difference between the two strings counts as one.
     */
    public static boolean isVersionChange() {
        String currentVersionCode = AppUtil.getVersionName();
        String cachedVersionCode = SharedPreferencesUtil.getPublicPreferenceString("versioncode");
        if (TextUtils.isEmpty(currentVersionCode) && TextUtils.isEmpty(cachedVersionCode)) {
            return true;
        }
        return !currentVersionCode.equals(cachedVersionCode);
    }

    /**
     * Records the current version name so that isVersionChange returns false until the version
     * name changes.
     */
    public static void cacheVersionCode() {
        SharedPreferencesUtil.keepPublicPreference("versioncode", AppUtil.getVersionName());
    }

    /**
     * Updates the in-memory default printer on BaseApp first, then saves its four fields; a null
     * argument changes neither.
     */
    public static void cachePairedPrintInfo(DefaultPrintInfo printInfo) {
        if (printInfo != null) {
            BaseApp.getInstance().setDefaultPrintInfo(printInfo);
            SharedPreferencesUtil.keepPublicPreference("isAutoPrint", printInfo.isAutoPrint());
            SharedPreferencesUtil.keepPublicPreference("printCoiesNum", printInfo.getPrintCoiesNum());
            SharedPreferencesUtil.keepPublicPreference("pairedPrintID", printInfo.getPairedPrintID());
            SharedPreferencesUtil.keepPublicPreference("printName", printInfo.getPrintName());
        }
    }

    /**
     * Rebuilds the printer settings with auto print defaulting to false. A stored copy count of
     * zero or below becomes 1, so a caller always gets at least one copy.
     */
    public static DefaultPrintInfo getPairedPrintInfo() {
        DefaultPrintInfo printInfo = new DefaultPrintInfo();
        printInfo.setAutoPrint(SharedPreferencesUtil.getPublicPreferenceBoolean("isAutoPrint", false));
        int pNum = SharedPreferencesUtil.getPublicPreferenceInt("printCoiesNum");
        if (pNum <= 0) {
            pNum = 1;
        }
        printInfo.setPrintCoiesNum(pNum);
        printInfo.setPairedPrintID(SharedPreferencesUtil.getPublicPreferenceString("pairedPrintID"));
        printInfo.setPrintName(SharedPreferencesUtil.getPublicPreferenceString("printName"));
        return printInfo;
    }

    //拒绝设置打印机次数清零
    public static void cancelSetPrintReset() {
        // Setting the refusal counter back to 0 undoes every earlier cancelSetPrint call.
        SharedPreferencesUtil.keepPublicPreference("cancel_setprint_count", 0);
    }

    //拒绝设置打印机次数
    public static int cancelSetPrintCount() {
        return SharedPreferencesUtil.getPublicPreferenceInt("cancel_setprint_count");
    }

    /**
     * Delegates to SharedPreferencesUtil.clear; after it, the getters here return the helper's
     * values for missing keys.
     */
    public static void cleanSPCache() {
        SharedPreferencesUtil.clear();
    }
}
