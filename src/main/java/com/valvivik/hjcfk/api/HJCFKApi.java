/*
 * Holds the server endpoints and the shared request parameters. The nested api class lists a base
 * address, upload address and image host for each environment, plus relative path strings that
 * carry no scheme or host. The nested task class gives each request an integer ID. createParamsMap
 * combines the public URL parameters with the ktoken value, a version flag and any parameters the
 * caller supplies.
 */
package com.valvivik.hjcfk.api;

import com.valvivik.hjcfk.other.model.AppInfo;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import java.util.HashMap;

public class HJCFKApi {
    public static final class api {
        /**
         * As a static final, this is computed once, when the api class is first loaded, and is not
         * refreshed afterwards.
         */
        public static final String mpublicParamsStr = AppUtil.getPublicUrlParamsStr();

        // 测试版本接口
        public static final String testBase = "http://test2.kitchen.mapi.service-cn.example/";
        public static final String testUploadImgUrl = "http://test2.kitchen.mapi.service-cn.example/Upload/uploadFile";
        public static final String tserverImgBaseUrl = "http://test2.kitchen.mapi.service-cn.example";

        // 预发布版本接口
        public static final String prereleaseBase = "https://gray.kitchen.mapi.service.example/";
        public static final String prereleaseUploadImgUrl = "http://static.service.example/Upload/uploadFile";
        public static final String prereleaseImgBaseUrl = "http://static.service.example";

        // 正式版本接口
        public static final String officialBase = "https://kitchen.mapi.service.example/";
        public static final String officialUploadImgUrl = "http://static.service.example/Upload/uploadFile";
        public static final String oserverImgBaseUrl = "http://static.service.example";

        // 本地版本接口
        public static final String localBase = "http://192.168.0.51";



        /**
         * These three fields are the only mutable ones and start on the test set; pointing at
         * another environment means reassigning all three, e.g. base = officialBase, uploadImgUrl
         * = officialUploadImgUrl, serverImgBaseUrl = oserverImgBaseUrl.
         */
        public static String base = testBase;
        public static String uploadImgUrl = testUploadImgUrl;
        public static String serverImgBaseUrl = tserverImgBaseUrl;

        /*********************************LBS接口********************************************/
        // 获取线上城市信息——开放
        public static final String pgetOnlineCity = "KRegion/getOnlineCityList";
        // 获取线上城市信息——非开放
        public static final String pugetOnlineCity = "URegion/getOnlineCityList";
        // 获取子集区域信息——开放
        public static final String pgetOnlineCityChild = "KRegion/getChildrenRegion";
        // 获取子集区域信息——非开放
        public static final String pugetOnlineCityChild = "URegion/getChildrenRegion";
        // 获取所有H5连接的url——开放
        public static final String pgetAllH5Url = "Kitchen/urls";

        /*********************************O端接口********************************************/
        // 获取新订单信息
        public static final String ogetNewOrder = "KOrder/orderDetail";
        // 通知数据
        public static final String onotificationInfo = "Kitchen/getMessage";
        // 审核状态
        public static final String oapprobalState = "Kitchen/getCheckStatus";
        // 用餐状态
        public static final String odishState = "Kitchen/getEatStatus";
        // 更新订单详情
        public static final String oupdateOrder = "KOrder/orderDetail";


    }

    /**
     * IDs fall into an 88xx block for the shared requests and a 17xx block for the O-side ones.
     * Getting and updating an order both use the path KOrder/orderDetail, so only their IDs, 1701
     * and 1705, tell them apart.
     */
    public static final class task {

        // 获取线上城市信息——开放
        public static final int pgetOnlineCity = 8804;
        // 获取线上城市信息——非开放
        public static final int pugetOnlineCity = 8806;
        // 获取子集区域信息——开放
        public static final int pgetOnlineCityChild = 8805;
        // 获取所有H5的连接的url
        public static final int pgetAllH5Url = 8801;

        public static final int uploadImgUrl = 8802;
        public static final int pgetLabels = 8807;



        /*******************o端模块*********************/
        // 我接收到的新订单
        public static final int ogetNewOrder = 1701;
        // 通知数据
        public static final int onotificationInfo = 1702;
        // 审核状态
        public static final int oapprobalState = 1703;
        // 用餐状态
        public static final int odishState = 1704;
        // 更新订单详情
        public static final int oupdateOrder = 1705;

    }

    /**
     * A null argument falls through to the no-argument version. Otherwise the caller's entries are
     * added last, so they override defaults with the same key; e.g. passing {"ktoken":"x"} yields
     * ktoken "x".
     */
    public static HashMap<String, String> createParamsMap(HashMap<String, String> paramsMap) {
        HashMap<String, String> allParamsMap = null;

        if (paramsMap == null) {
            allParamsMap = createParamsMap();
        } else {
            allParamsMap = AppUtil.getPublicUrlParams();

            allParamsMap.put("ktoken", AppInfo.getKtoken());
            boolean isNewVersion = SharedPreferencesUtil.getBoolean("isNewVersion");
            // The stored flag becomes the string "1" when true and "0" otherwise.
            allParamsMap.put("bNewVersion", isNewVersion ? "1" : "0");
            allParamsMap.putAll(paramsMap);
        }

        return allParamsMap;
    }

    public static HashMap<String, String> createParamsMap() {
        // Builds the same default set as the branch above, but without any caller entries.
        HashMap<String, String> allParamsMap = AppUtil.getPublicUrlParams();
        allParamsMap.put("ktoken", AppInfo.getKtoken());
        boolean isNewVersion = SharedPreferencesUtil.getBoolean("isNewVersion");
        allParamsMap.put("bNewVersion", isNewVersion ? "1" : "0");

        return allParamsMap;
    }
}
