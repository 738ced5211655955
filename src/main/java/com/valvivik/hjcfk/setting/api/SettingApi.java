/*
 * Builds the settings module's server requests: the nested api class holds relative endpoint paths
 * and several full page addresses, and the nested task class holds integer request ids. Each
 * static method posts one path through OkHttpHelp.post, together with the task id of the same
 * name, a map from HJCFKApi.createParamsMap and the caller's HttpCallback. Methods that receive a
 * HashMap pass it to the createParamsMap overload, and the rest use the no-argument form. Nothing
 * is kept between calls, and every method returns void, so results reach the caller only through
 * the callback.
 */
package com.valvivik.hjcfk.setting.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

/**
 * Every member is static, so callers never need an instance; a new endpoint needs a path in api,
 * an id in task and a method that posts the two together.
 */
public class SettingApi {

    private static final String TAG = "DishApi";

    /**
     * 设置模块公共接口
     */
    public static final class api {
        /**
         * 获取款项明细
         */
        public static final String sgetDisclaimer = "Kitchen/disclaimer";
        /**
         * 检查版本更新
         */
        public static final String scheckNewVersion = "Public/checkInfo";
        /**
         * 检查版本更新
         */
        public static final String scheckNewVersion2 = "Public/checkNewVersion";
        /**
         * 获取银行卡信息
         */
        public static final String sgetBankCardInfo = "KBank/getBankInfo";
        /**
         * 获取支行列表
         */
        public static final String sgetBranchList = "KBank/branchNameList";
        /**
         * 设置银行卡信息
         */
        public static final String seditBankCardInfo = "KBank/setBankInfo";
        /**
         * 联系我们
         */
        public static final String sconnectUs = "Kitchen/callUs";
        /**
         * 获取外卖打印机帮助
         */
        public static final String sgetPrinterHelp = "KDish/printerHelp";
        /**
         * 切换到WB
         */
        public static final String sswitchVersion = "Kitchen/SwitchVersion";
        /**
         * 用户协议
         */
        public static final String suseAgreement = "http://m.kitchen-host.example/Public/BAgreement";
        /**
         * 款项明细
         */
        public static final String  sdisclaimer   = "http://m.kitchen-host.example/Public/BDisclaimer";
        /**
         * 获取帮助文档
         */
        public static final String  shelpDocument   = "http://m.kitchen-host.example/Public/BHelpDocument" + HJCFKApi.api.mpublicParamsStr;
        /**
         * 截取header的数量
         */
        public static final String youzanFilterHeader = "Index/youzanFilterHeader";

        /**
         * Like shelpDocument, this address is built once by concatenation, so it holds whatever
         * HJCFKApi.api.mpublicParamsStr was at that moment; none of the methods here posts it or
         * the other full addresses.
         */
        public static final String  stestHelpDocument   = "http://test.m.kitchen-host.example/Public/BHelpDocument" + HJCFKApi.api.mpublicParamsStr;
    }

    /**
     * 设置模块消息
     */
    public static final class task {
        /**
         * 截取header的数量
         */
        public static final int youzanFilterHeader = 99092;
        /**
         * 获取外卖打印机帮助
         */
        public static final int sgetPrinterHelp = 9902;
        /**
         * 联系我们
         */
        public static final int sconnectUs = 9903;
        /**
         * 设置银行卡信息
         */
        public static final int seditBankCardInfo = 9904;
        /**
         * 获取银行卡信息
         */
        public static final int sgetBankCardInfo = 9905;
        /**
         * 获取支行列表
         */
        public static final int sgetBranchList = 9906;
        /**
         * 切换到WB
         */
        public static final int sswitchVersion = 9907;
        /**
         * 获取款项明细
         */
        public static final int sgetDisclaimer = 9908;
        /**
         * 检查版本更新
         */
        public static final int scheckNewVersion = 9901;

        /**
         * Paired with api.scheckNewVersion2, a path separate from scheckNewVersion's; the ten ids
         * in this class all differ from one another.
         */
        public static final int scheckNewVersion2 = 99091;

    }

    /**
     * 获取外卖打印机帮助
     * @param requestCallback
     */
    public static void getPrinterHelp(final HttpCallback requestCallback) {
        // Sends only the no-argument createParamsMap result, so the request carries no
        // caller-chosen fields.
        OkHttpHelp.post(task.sgetPrinterHelp, api.sgetPrinterHelp, HJCFKApi.createParamsMap(), requestCallback);
    }
    /**
     * 获取款项明细
     * @param requestCallback
     */
    public static void getDisclaimer(final HttpCallback requestCallback) {
        // Posts the relative path Kitchen/disclaimer under task.sgetDisclaimer, not the full
        // address in api.sdisclaimer.
        OkHttpHelp.post(task.sgetDisclaimer, api.sgetDisclaimer, HJCFKApi.createParamsMap(), requestCallback);
    }
    /**
     * 获取H5页面的url
     * @param requestCallback
     */
    public static void getAllH5Url(final HttpCallback requestCallback) {
        // Uses HJCFKApi.task.pgetAllH5Url and a literal path instead of constants from task and
        // api. A new task constant must not reuse 8801, or handlers would mix the two responses.
        OkHttpHelp.post(HJCFKApi.task.pgetAllH5Url, "Kitchen/urls", HJCFKApi.createParamsMap(), requestCallback);
    }
    /**
     * 检查版本更新
     * @param requestCallback
     */
    public static void checkNewVersion(HashMap<String, String> valueParams,
                                       final HttpCallback requestCallback) {
        // The caller's valueParams go to the createParamsMap overload, and the request is posted
        // to api.scheckNewVersion with id task.scheckNewVersion.
        OkHttpHelp.post(task.scheckNewVersion, api.scheckNewVersion, HJCFKApi.createParamsMap(valueParams), requestCallback);
    }
    /**
     * 检查版本更新
     * @param requestCallback
     */
    public static void checkNewVersion2(HashMap<String, String> valueParams,
                                       final HttpCallback requestCallback) {
        // Same shape as checkNewVersion, differing only in path and task id, so changing one
        // check's path or id leaves the other alone.
        OkHttpHelp.post(task.scheckNewVersion2, api.scheckNewVersion2, HJCFKApi.createParamsMap(valueParams), requestCallback);
    }

    /**
     * 获取银行卡信息
     * @param requestCallback
     */
    public static void getBankCardInfo(final HttpCallback requestCallback) {
        // No argument selects the card; the request holds only what the no-argument
        // createParamsMap supplies.
        OkHttpHelp.post(task.sgetBankCardInfo, api.sgetBankCardInfo, HJCFKApi.createParamsMap(), requestCallback);
    }

    /**
     * 获取支行列表
     * @param valueParams
     * @param requestCallback
     */
    public static void getBranchList(HashMap<String, String> valueParams,
                                     final HttpCallback requestCallback) {
        // valueParams holds whatever lookup fields the caller chooses, passed through the
        // createParamsMap overload.
        OkHttpHelp.post(task.sgetBranchList, api.sgetBranchList, HJCFKApi.createParamsMap(valueParams), requestCallback);
    }

    /**
     * 设置银行卡信息
     * @param valueParams
     * @param requestCallback
     */
    public static void editBankCardInfo(HashMap<String, String> valueParams,
                                        final HttpCallback requestCallback) {
        // Every card field to save must already be in valueParams; this method adds nothing beyond
        // what createParamsMap builds.
        OkHttpHelp.post(task.seditBankCardInfo, api.seditBankCardInfo, HJCFKApi.createParamsMap(valueParams), requestCallback);
    }

    /**
     * 联系我们
     * @param requestCallback
     */
    public static void connectUs(final HttpCallback requestCallback) {
        // No caller input: the request is the path, id task.sconnectUs and the no-argument
        // parameter map.
        OkHttpHelp.post(task.sconnectUs, api.sconnectUs, HJCFKApi.createParamsMap(), requestCallback);
    }

    /**
     * 切换到WB
     * @param requestCallback
     */
    public static void switchVersion(final HttpCallback requestCallback) {
        // Takes only the callback, so the request carries just the no-argument parameter map.
        OkHttpHelp.post(task.sswitchVersion, api.sswitchVersion, HJCFKApi.createParamsMap(), requestCallback);
    }

    /**
     * 截取header的数量
     * @param requestCallback
     */
    public static void youzanFilterHeader(final HttpCallback requestCallback) {
        // Id task.youzanFilterHeader is 99092, outside the 9901 to 9908 run used by most requests
        // here.
        OkHttpHelp.post(task.youzanFilterHeader, api.youzanFilterHeader, HJCFKApi.createParamsMap(), requestCallback);
    }
}
