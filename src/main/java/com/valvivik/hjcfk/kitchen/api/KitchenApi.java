/*
 * Collects the kitchen-side server calls as static one-line wrappers. Each wrapper pairs an
 * integer task id with a relative endpoint path and hands both to OkHttpHelp.post, together with
 * parameters built by HJCFKApi.createParamsMap. The nested task and api classes hold those ids and
 * paths. The id travels with the request to the HttpCallback, so one callback's onSuccess can
 * switch on it to tell replies apart. Several wrappers share an id or a path, so a screen that
 * fires more than one of them at once cannot rely on the id alone. A few calls use ids from
 * HJCFKApi.task or inline paths instead of the nested classes.
 */
package com.valvivik.hjcfk.kitchen.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

public class KitchenApi {
    private static final String TAG = "DishApi";

    /**
     * Sends only the parameters the no-argument createParamsMap builds, with no caller input, and
     * the reply comes back to the callback under 1308.
     */
    public static void askforApproval(HttpCallback httpCallback) {

        OkHttpHelp.post(task.kaskforApproval, api.kaskforApproval, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * This and getKStoryShareInfo are the only wrappers that pass showProgressDialog, through the
     * five-argument post overload; every other wrapper uses the four-argument one.
     */
    public static void getKitchenShareInfo(boolean showProgressDialog, HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetKitchenShareInfo, api.kgetKitchenShareInfo, showProgressDialog, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * Posts to the same "Kitchen/share" path as getKitchenShareInfo, but tags the reply 1311
     * instead of 1310. Any difference between the two requests on the server side therefore has to
     * come from params.
     */
    public static void getKStoryShareInfo( boolean showProgressDialog, HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetKStoryShareInfo, api.kgetKStoryShareInfo, showProgressDialog, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * Sends the caller's params under 1319 to "Kitchen/alignment".
     */
    public static void adjustLocation(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.kadjustLocation, api.kadjustLocation, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void getCookInfo(HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetCookInfo, api.kgetCookInfo, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void editCookInfo(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.keditCookInfo, api.keditCookInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * Posts to api.kgetKitchenInfo ("Kitchen/kitchenInfoNew") but tags the reply with 1328. That
     * keeps dine-way replies apart from the other callers of that path, which all reply under
     * 1303.
     */
    public static void getDineWayInfo(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetDineWay, api.kgetKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * getKitchenStoryInfo, getOpeningTimeInfo and getKitchenInfo all post to
     * "Kitchen/kitchenInfoNew" under 1303. If two of them run together, their replies reach the
     * callback under the same id, so the handler must tell them apart by content.
     */
    public static void getKitchenStoryInfo(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetKitchenInfo, api.kgetKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void getOpeningTimeInfo(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetKitchenInfo, api.kgetKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * editDineWayInfo, editKitchenStory, editOpeningTimeInfo and addKitchen all post to
     * "Kitchen/editKitchenInfoNew" under 1304. Only the params decide what the server changes.
     */
    public static void editDineWayInfo(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.keditKitchenInfo, api.keditKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * Fetches the broadcast list with base parameters only, under 1315. getKithenBroadcastTags
     * below does the same for the tag list under 1316.
     */
    public static void getKithenBroadcast(HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetBroadcast, api.kgetBroadcast, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void getKithenBroadcastTags(HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetBroadcastTags, api.kgetBroadcastTags, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * Adding (1317) and editing (1318) a broadcast use separate paths and ids, so their replies
     * can be told apart.
     */
    public static void addKitchenBroadcast(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.kaddBroadcast, api.kaddBroadcast, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void editKitchenBroadcast(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.keditBroadcast, api.keditBroadcast, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void editKitchenStory(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.keditKitchenInfo, api.keditKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void editOpeningTimeInfo(HashMap<String, String> params, HttpCallback httpCallback) {

        OkHttpHelp.post(task.keditKitchenInfo, api.keditKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * Replies arrive under HJCFKApi.task.pgetLabels (8807), not task.kgetKitchenFeature (1313),
     * so response handlers must match 8807.
     */
    public static void getKitchenFeature(HashMap<String, String> params, HttpCallback httpCallback) {

        // The path is still api.kgetKitchenFeature ("Kitchen/feature"); only the reply id comes
        // from HJCFKApi.
        OkHttpHelp.post(HJCFKApi.task.pgetLabels, api.kgetKitchenFeature, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void getKUnfinishedInfo(HttpCallback httpCallback) {

        OkHttpHelp.post(task.kgetKUnfinishedInfo, api.kgetKUnfinishedInfo, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void getTwoDimensionCode(HttpCallback httpCallback) {

        OkHttpHelp.post(task.ktwoDimensionCode, api.ktwoDimensionCode, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * Replies arrive under HJCFKApi.task.pgetOnlineCity (8804). Ids outside the task class must
     * not collide with the 13xx range.
     */
    public static void getOnlineCityList(HttpCallback httpCallback) {

        // The path is written inline rather than taken from the api class, so a change to the
        // region endpoints has to be made here and in getDistrictList.
        OkHttpHelp.post(HJCFKApi.task.pgetOnlineCity, "KRegion/getOnlineCityList", HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * Replies arrive under HJCFKApi.task.pgetOnlineCityChild (8805), which
     * ChoiceCityFragment.onSuccess matches. The params are expected to carry "parent_id".
     */
    public static void getDistrictList(HashMap<String, String> params, HttpCallback httpCallback) {
        // ChoiceCityFragment.doTaskGetDistrictList builds the one-entry params map passed here.
        OkHttpHelp.post(HJCFKApi.task.pgetOnlineCityChild, "KRegion/getChildrenRegion", HJCFKApi.createParamsMap( params), httpCallback);
    }

    public static void addKitchen(HashMap<String, String> params, HttpCallback httpCallback) {
        // Shares path and id 1304 with the edit wrappers, so a reply to adding a kitchen arrives
        // under the same id as an edit reply.
        OkHttpHelp.post(task.keditKitchenInfo, api.keditKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void getKitchenInfo(HashMap<String, String> params, HttpCallback httpCallback) {
        OkHttpHelp.post(task.kgetKitchenInfo, api.kgetKitchenInfo, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * Loads the delivery-area list with base parameters only. Search, add and delete below each
     * take params and have their own ids, 1321 to 1323.
     */
    public static void getResiDilivery(HttpCallback httpCallback) {
        OkHttpHelp.post(task.kgetResiDilivery, api.kgetResiDilivery, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void searchResiDilivery(HashMap<String, String> params, HttpCallback httpCallback) {
        OkHttpHelp.post(task.ksearchResiDilivery, api.ksearchResiDilivery, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void addResiDilivery(HashMap<String, String> params, HttpCallback httpCallback) {
        OkHttpHelp.post(task.kaddResiDilivery, api.kaddResiDilivery, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void delResiDilivery(HashMap<String, String> params, HttpCallback httpCallback) {
        OkHttpHelp.post(task.kdelResiDilivery, api.kdelResiDilivery, HJCFKApi.createParamsMap(params), httpCallback);
    }

    public static void getProfessionList(HttpCallback httpCallback) {
        OkHttpHelp.post(task.kgetProfessionList, api.kgetProfessionList, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * Reads the two order amounts under 1325; setOrderPrice writes them under 1326 through a
     * separate path.
     */
    public static void getOrderPriceList(HttpCallback httpCallback) {
        OkHttpHelp.post(task.kgetOrderPriceList, api.kgetOrderPriceList, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void setOrderPrice(HashMap<String, String> params, HttpCallback httpCallback) {
        OkHttpHelp.post(task.ksetOrderPrice, api.ksetOrderPrice, HJCFKApi.createParamsMap(params), httpCallback);
    }

    /**
     * Unlike the other paths here, this one lies under "Public/" rather than "Kitchen/".
     */
    public static void getKitchenTip(HttpCallback httpCallback) {
        OkHttpHelp.post(task.kgetKitchenTip, api.kgetKitchenTip, HJCFKApi.createParamsMap(), httpCallback);
    }



    /**
     * Task ids 1301–1328, each unique within this class. A new id must not reuse one of these or
     * the HJCFKApi 8804/8805/8807 ids above, or its replies would be handled as another request.
     */
    public static final class task {
        /*----------------------------------------厨房相关------------------------------------------*/

        //厨房相关
        public final static int kgetCookInfo = 1301;                   //获取厨师信息
        public final static int keditCookInfo = 1302;                //编辑厨师信息
        public final static int kgetKitchenInfo = 1303;                //获取厨房信息
        public final static int keditKitchenInfo = 1304;               //编辑厨房信息(新)
        public final static int keditKitchenStory = 1305;               //编辑厨房故事
        public final static int keditKitchenImg = 1306;                //修改厨房图片信息
        public final static int keditCookHobbies = 1307;             //修改厨房爱好
        public final static int kaskforApproval = 1308;             //申请审核
        public final static int kgetKitchenStory = 1309;           //获取厨房故事信息
        public final static int kgetKitchenShareInfo = 1310;           //获取厨房分享信息
        public final static int kgetKStoryShareInfo = 1311;        //获取厨房故事分享信息
        public final static int kgetKUnfinishedInfo = 1312;           //获取厨房未填写信息
        public final static int kgetKitchenFeature = 1313;             //获取厨房特色信息

        public final static int ktwoDimensionCode = 1314;              //厨房二维码
        public final static int kgetBroadcast = 1315;               //厨房播报列表
        public final static int kgetBroadcastTags = 1316;              //播报标签列表
        public final static int kaddBroadcast = 1317;              //厨房播报添加
        public final static int keditBroadcast = 1318;              //修改厨房播报
        public final static int kadjustLocation = 1319;               //厨房定位
        public final static int kgetResiDilivery = 1320;             //获取配送区域信息
        public final static int ksearchResiDilivery = 1321;             //搜索配送区域信息
        public final static int kaddResiDilivery = 1322;              //添加配送区域信息
        public final static int kdelResiDilivery = 1323;              //删除配送区域信息
        public final static int kgetProfessionList = 1324;              //获取职业信息
        public final static int kgetOrderPriceList = 1325;              //获取厨房两个金额设置
        public final static int ksetOrderPrice = 1326;              //设置厨房两个金额
        public final static int kgetKitchenTip = 1327;              //获取厨房市场提示
        public final static int kgetDineWay = 1328;              //获取用餐方式
    }

    /**
     * Relative endpoint paths, named to match the ids in task. Some names share a value:
     * kgetKitchenShareInfo and kgetKStoryShareInfo are both "Kitchen/share".
     */
    public static final class api {//接口
        /*----------------------------------------厨房相关------------------------------------------*/

        public final static String kgetCookInfo = "Kitchen/showInfo";//获取厨师信息
        public final static String keditCookInfo = "Kitchen/editKitchenInfo";//编辑厨师信息
        public final static String kgetKitchenInfo = "Kitchen/kitchenInfoNew";//获取厨房信息
        public final static String keditKitchenInfo = "Kitchen/editKitchenInfoNew";//编辑厨房信息(新)
        public final static String keditKitchenStory = "Kitchen/editKitchenStory";//编辑厨房故事
        public final static String keditKitchenImg = "Kitchen/editKitchenImg";//修改厨房图片信息
        public final static String keditCookHobbies = "Kitchen/editKitchenHobbies";//修改厨房爱好
        public final static String kaskforApproval = "Kitchen/goCheck";//申请审核
        /**
         * Holds the same path as keditKitchenStory.
         */
        public final static String kgetKitchenStory = "Kitchen/editKitchenStory";//获取厨房故事信息
        public final static String kgetKitchenShareInfo = "Kitchen/share";//获取厨房分享信息
        public final static String kgetKStoryShareInfo = "Kitchen/share";//获取厨房故事分享信息
        public final static String kgetKUnfinishedInfo = "Kitchen/infoDetail";//获取厨房未填写项
        public final static String kgetKitchenFeature = "Kitchen/feature";//获取厨房特色相关
        public final static String ktwoDimensionCode = "Kitchen/qrCode";//厨房二维码
        public final static String kgetBroadcast = "Kitchen/kitchenBroadcast";              //厨房播报列表
        public final static String kgetBroadcastTags = "Kitchen/kitchenBroadcastTags";              //播报标签列表
        public final static String kaddBroadcast = "Kitchen/addKitchenBroadcast";              //厨房播报添加
        public final static String keditBroadcast = "Kitchen/updateKitchenBroadcast";              //修改厨房播报列表
        public final static String kadjustLocation = "Kitchen/alignment";              //厨房定位
        public final static String kgetResiDilivery = "Kitchen/kitchenDeliverList";              //获取配送区域信息
        public final static String ksearchResiDilivery = "Kitchen/searchDeliver";              //搜索配送区域信息
        public final static String kaddResiDilivery = "Kitchen/addKitchenDeliver";              //添加配送区域信息
        public final static String kdelResiDilivery = "Kitchen/delKitchenDeliver";              //删除配送区域信息
        public final static String kgetProfessionList = "Kitchen/occupationList";              //获取职业信息
        public final static String kgetOrderPriceList = "Kitchen/dispatchThresholdList";              //获取厨房两个金额设置
        public final static String ksetOrderPrice = "Kitchen/updateDispatchThreshold";              //设置厨房两个金额
        public final static String kgetKitchenTip = "Public/marketInfo";                          //获取厨房市场提示

    }
}
