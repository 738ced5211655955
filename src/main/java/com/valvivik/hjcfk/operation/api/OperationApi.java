/*
 * Holds the request table for the kitchen activity, meal ticket, dish-review and special-dish
 * screens, and one static wrapper per request. Each wrapper makes a single OkHttpHelp.post call
 * with an int from task, a relative path from api, and a parameter map built by
 * HJCFKApi.createParamsMap. That map is built either from nothing or from the caller's HashMap.
 * The wrappers return nothing and keep no state, so they can be called in any order from any
 * screen. Results come back only through the HttpCallback passed in.
 */
package com.valvivik.hjcfk.operation.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

/**
 * Only static members, so callers use OperationApi.getDishCampaign(cb) and the like without
 * creating an instance; the TAG string is not read by anything shown here.
 */
public class OperationApi {
    private final static String TAG = "DishApi";
    /**
     * Relative endpoint paths with no host and no leading slash, so the caller of post must join
     * them to a base address. All but one start with KitchenActivity/.
     */
    public static final class api {
        public static final String oaddCoupon = "KitchenActivity/addMealTicket";
        public static final String ogetSelfOperateList = "KitchenActivity/homePage";
        public static final String ogetMyCouponList = "KitchenActivity/kitchenAddedMealTicketList";
        public static final String ogetCouponTypeList = "KitchenActivity/mealTicketTypeList";
        public static final String odelCoupon="KitchenActivity/delMealTicket";
        public static final String ogetUserList="KitchenActivity/mealFriendList";
        public static final String osendCoupon="KitchenActivity/sendMealTicket";
        public static final String ocouponRecordDetail="KitchenActivity/mealTicketRecoredDetail";
        public static final String ocouponRecordUser="KitchenActivity/mealTicketUserList";
        public static final String osendCouponRecord="KitchenActivity/mealTicketSendRecored";
        public static final String ogetjoinList="KitchenActivity/joinList";//参加的活动
        public static final String ocampaigndetail="KitchenActivity/detail";//活动详情
        public static final String oattendcampaign="KitchenActivity/join";//参加活动
        public static final String ocampaigncompleted="KitchenActivity/completed";//结束报名
        public static final String oticketAddData="KitchenActivity/mealTicketAddData";//食券信息
        public static final String oaddTemplateTicket="KitchenActivity/addTemplateTicket";//添加食券

        public static final String ouseGuide="KitchenActivity/activityExtraInfo";//使用指南

        //考察菜活动
        public static final String ogetDishCampaign = "KitchenActivity/dishActivityList";//获取考察菜活动列表
        public static final String ogetDishCampaignDetail = "KitchenActivity/dishActivityDetail";//获取考察菜活动详情
        public static final String ojoindishCampaign = "KitchenActivity/joindishActivity";//参与活动
        public static final String ogetAddedDishCampaign = "KitchenActivity/kitchenAddedDishList";//获取已参加活动
        public static final String oquitDishCampaign = "KitchenActivity/quitdishActivity";//退出活动
        public static final String odishSubmitCheck = "KitchenActivity/dishSubmitCheck";//上传活动前查看活动

        //特价直供- 特价菜相关
        public static final String ogetSpecialActionList1 = "KitchenActivity/attendSpecialDish"; //获取活动列表
        public static final String ogetSpecialActionList2 = "KitchenActivity/attendedSpecialDish"; //获取已参加活动列表
        public static final String ogetSpecialActionDetail1 = "KitchenActivity/specialDishDetail"; //获取活动详情
        public static final String ogetSpecialActionDetail2 = "KitchenActivity/attendedSpecialDishList"; //获取已参加的活动详情
        public static final String ochooseDishList  = "KitchenActivity/specialDishList"; //获取可用菜单列表
        public static final String osubmitApply  = "KitchenActivity/submitSpecialDish"; //报名参加活动
        public static final String oremoveActionDish  = "KitchenActivity/removeSpecialDish"; //取消活动

        //自建活动
        public static final String buildedTickets="KitchenActivity/joinedActivityList";//已参加的自建活动列表
        public static final String ticketDetail="KitchenActivity/detail";//获取活动详情
        public static final String buildDefault="KitchenActivity/selfBuildTicketInfo";//获取自建活动相关信息
        public static final String saveTicket="KitchenActivity/selfBuildTicket";//创建新活动
        /**
         * The only path outside the KitchenActivity/ prefix; it sits under Public/, so changing a
         * shared prefix in one place would not cover it.
         */
        public static final String getMarketInfo="Public/marketInfo";//获取市场信息
        //新的分享发券接口~
        public static final String sendMealTicketNew="KitchenActivity/sendMealTicketNew";//分享发券接口
        //检测是否有未上传的自建活动
        public static final String checkSelfBuildTicket="KitchenActivity/CheckSelfBuildTicket";//检测是否有未上传的自建活动
        //提前结束自建活动
        public static final String quitKichenActivity="KitchenActivity/quit";//提前结束自建活动
        //关闭自建活动~结束自建活动
        public static final String stopKichenActivity="KitchenActivity/stopSelfBuildTicket";//结束自建活动
        //删除自建活动~
        public static final String deleteKichenActivity="KitchenActivity/deleteSelfBuildTicket";//删除自建活动
        /**特价直供菜------自建活动*/
        //获取可用菜单
        public static final String SelfBuildSpecialDishInfo="KitchenActivity/SelfBuildSpecialDishInfo";//获取可用菜单
        public static final String SelfBuildSpecialDishList="KitchenActivity/SelfBuildSpecialDishList";//获取已选择的菜
        public static final String SelfBuildSpecialDish="KitchenActivity/SelfBuildSpecialDish";//提交选择
        //提前结束特价直供菜
        public static final String StopSpecialDishActivity="KitchenActivity/StopSpecialDishActivity";//提前结束特价直供菜的活动
    }

    /**
     * Integer request ids passed to OkHttpHelp.post as its first argument. Every one has the same
     * name as an api constant, and all 44 values in the shown class are distinct, from 2001 to
     * 2045.
     */
    public static final class task {
        /**
         * A new request needs a new id that no other constant here uses, because two constants
         * with the same value could not be told apart by the int alone.
         */
        public static final int ogetSelfOperateList = 2001;
        public static final int ogetMyCouponList =2002 ;
        public static final int oaddCoupon = 2003;
        public static final int odelCoupon =2004 ;
        public static final int ogetCouponTypeList =2005 ;
        public static final int ogetUserList =2006 ;
        public static final int osendCoupon =2007 ;
        public static final int osendCouponRecord =2008 ;
        public static final int ocouponRecordDetail =2009 ;
        public static final int ocouponRecordUser =2010 ;
        public static final int ogetjoinList =2011 ;
        public static final int ocampaigndetail =2012 ;
        public static final int oattendcampaign =2013 ;
        public static final int ocampaigncompleted = 2014;
        public static final int oticketAddData =2015 ;
        public static final int oaddTemplateTicket =2016 ;
        public static final int ouseGuide =2017 ;
        public static final int ogetDishCampaign = 2018; //获取考察菜活动列表
        public static final int ogetDishCampaignDetail = 2019; //获取考察菜活动详情
        public static final int ojoindishCampaign = 2020;//参与活动
        public static final int ogetAddedDishCampaign = 2021; //获取已参加活动
        public static final int oquitDishCampaign = 2022;//退出活动
        public static final int odishSubmitCheck = 2023;//上传活动前查看活动

        public static final int ogetSpecialActionList1 = 2024; //获取活动列表
        public static final int ogetSpecialActionList2 = 2025; //获取已参加活动列表
        public static final int ogetSpecialActionDetail1 = 2026; //获取活动详情
        public static final int ogetSpecialActionDetail2 = 2027; //获取已参加的活动详情
        public static final int ochooseDishList  = 2029; //获取可用菜单列表
        public static final int osubmitApply  = 2030; //报名参加活动
        public static final int oremoveActionDish  = 2031; //取消活动
        public static final int buildedTickets=2032;//已参加的自建活动列表
        public static final int ticketDetail=2033;//获取活动详情
        public static final int buildDefault=2034;//获取自建活动相关信息
        public static final int saveTicket=2035;//创建新活动
        public static final int getMarketInfo=2036;//获取市场信息
        public static final int sendMealTicketNew=2037;//分享发券接口
        public static final int checkSelfBuildTicket=2038;//检测是否有未上传的自建活动
        public static final int quitKichenActivity=2039;//提前结束自建活动
        public static final int stopKichenActivity=2040;//关闭自建活动~结束自建活动
        public static final int deleteKichenActivity=2041;//删除自建活动~
        //特价直供
        public static final int SelfBuildSpecialDishList =2042;//获取所选择的
        public static final int SelfBuildSpecialDishInfo =2043;//获取可用菜单
        public static final int SelfBuildSpecialDish =2044;//提交所选择的
        public static final int StopSpecialDishActivity =2045;//停止
    }

    //我的客户页
    public static void getSelfOperateList(HttpCallback callBack) {
        OkHttpHelp.post(task.ogetSelfOperateList, api.ogetSelfOperateList ,HJCFKApi.createParamsMap(),callBack);
    }

    //已添加优惠券列表
    public static void getMyCouponList(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // The caller's map goes through createParamsMap(paramsMap) rather than to post as is, so
        // the same merging step runs for every wrapper that takes parameters.
        OkHttpHelp.post(task.ogetMyCouponList, api.ogetMyCouponList ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //添加优惠券
    public static void addCoupon(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.oaddCoupon, api.oaddCoupon ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //删除优惠券
    public static void delCoupon(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.odelCoupon, api.odelCoupon ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //优惠券类型列表
    public static void getCouponTypeList(HttpCallback callBack) {
        // Takes no parameters from the caller, so the request body is only what createParamsMap()
        // produces. Ticket types cannot be filtered from here.
        OkHttpHelp.post(task.ogetCouponTypeList, api.ogetCouponTypeList ,HJCFKApi.createParamsMap(),callBack);
    }

    //可发券用户列表
    public static void getUserList(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.ogetUserList, api.ogetUserList ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //发放优惠券
    public static void sendCoupon(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Posts to sendMealTicket under id 2007. sendMealTicketNew further down is a separate path
        // with its own id 2037, and each has its own wrapper.
        OkHttpHelp.post(task.osendCoupon, api.osendCoupon ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //发放优惠券详情
    public static void couponRecordDetail(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.ocouponRecordDetail, api.ocouponRecordDetail ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //发放优惠券给那些人列表
    public static void couponRecordUser(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.ocouponRecordUser, api.ocouponRecordUser ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //已发放优惠券列表
    public static void sendCouponRecord(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.osendCouponRecord, api.osendCouponRecord ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //参加活动列表
    public static void joinList(HttpCallback callBack) {
        OkHttpHelp.post(task.ogetjoinList, api.ogetjoinList ,HJCFKApi.createParamsMap(),callBack);
    }

    //活动详情
    public static void getKitchenCampaignDetail(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Uses ocampaigndetail, id 2012, on the path KitchenActivity/detail. getTicketDetail
        // further down posts to the same path but under id 2033.
        OkHttpHelp.post(task.ocampaigndetail, api.ocampaigndetail ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //参加活动
    public static void attendCampaign(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.oattendcampaign, api.oattendcampaign ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //截止报名
    public static void getCampaignCompletedList(HttpCallback callBack) {
        // Unlike the other campaign calls it takes no parameter map; despite the method name it
        // posts to the completed path with only the default parameters.
        OkHttpHelp.post(task.ocampaigncompleted, api.ocampaigncompleted ,HJCFKApi.createParamsMap(),callBack);
    }

    //添加食券食券信息
    public static void getTicketAddData(HttpCallback callBack) {
        OkHttpHelp.post(task.oticketAddData, api.oticketAddData ,HJCFKApi.createParamsMap(),callBack);
    }

    //添加食券
    public static void addTemplateTicket(HttpCallback callBack) {
        // Takes no paramsMap, so whatever ticket the server adds can only come from the default
        // parameters createParamsMap() builds.
        OkHttpHelp.post(task.oaddTemplateTicket, api.oaddTemplateTicket ,HJCFKApi.createParamsMap(),callBack);
    }

    //使用指南
    public static void useGuide(HttpCallback callBack) {
        OkHttpHelp.post(task.ouseGuide, api.ouseGuide ,HJCFKApi.createParamsMap(),callBack);
    }

    //获取考察菜活动列表
    public static void getDishCampaign(HttpCallback callBack) {
        OkHttpHelp.post(task.ogetDishCampaign, api.ogetDishCampaign ,HJCFKApi.createParamsMap(),callBack);
    }

    //获取考察菜活动详情
    public static void getDishCampaignDetail(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.ogetDishCampaignDetail, api.ogetDishCampaignDetail ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }


    //参与活动
    public static void joinDishCampaign(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.ojoindishCampaign, api.ojoindishCampaign ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //获取已参加的活动列表
    public static void getAddedDishCampaignList(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.ogetAddedDishCampaign, api.ogetAddedDishCampaign ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //退出考察菜活动
    public static void quitDishCampaign(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.oquitDishCampaign, api.oquitDishCampaign ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //上传活动前查看活动
    public static void dishSubmitCheck(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.odishSubmitCheck, api.odishSubmitCheck ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //获取特价直供活动列表
    public static void getSpecialActionList1(HttpCallback callBack) {
        // List1 and List2 both take no caller parameters. They differ only in path and id, 2024
        // for the open list and 2025 for the joined list.
        OkHttpHelp.post(task.ogetSpecialActionList1, api.ogetSpecialActionList1 ,HJCFKApi.createParamsMap(),callBack);
    }

    //获取已参加特价直供活动列表
    public static void getSpecialActionList2(HttpCallback callBack) {
        OkHttpHelp.post(task.ogetSpecialActionList2, api.ogetSpecialActionList2 ,HJCFKApi.createParamsMap(),callBack);
    }

    //获取特价直供活动详情
    public static void getSpecialActionDetailHF(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Posts to specialDishDetail under ogetSpecialActionDetail1. The HF suffix appears only in
        // this method name; there is no matching constant.
        OkHttpHelp.post(task.ogetSpecialActionDetail1, api.ogetSpecialActionDetail1 ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //获取已参加特价直供活动详情
    public static void getSpecialActionDetailList(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.ogetSpecialActionDetail2, api.ogetSpecialActionDetail2 ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //获取可用菜单列表
    public static void chooseDishListByActivityId(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // This is the wrapper for the ochooseDishList pair, id 2029 on specialDishList. The
        // chooseDishList method below does not use that pair.
        OkHttpHelp.post(task.ochooseDishList, api.ochooseDishList ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }
    /****
     * 自建活动
     * ***/
    //获取可用菜单列表
    public static void chooseDishList(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Posts to KitchenActivity/SelfBuildSpecialDishList under id 2042, not to the
        // specialDishList path that chooseDishListByActivityId uses. A change to one does not
        // affect the other.
        OkHttpHelp.post(task.SelfBuildSpecialDishList, api.SelfBuildSpecialDishList ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //提交选菜
    public static void submitApply(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Uses the osubmitApply pair, id 2030 on submitSpecialDish. Choices from the self-built
        // flow go through SelfBuildSpecialDish near the end of the file instead.
        OkHttpHelp.post(task.osubmitApply, api.osubmitApply ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //取消活动参与
    public static void removeActionDish(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.oremoveActionDish, api.oremoveActionDish ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //已参加的活动列表
    public static void getBuildedTickets(HttpCallback callBack) {
        // Lists the self-built activities joined, using the buildedTickets pair, id 2032. Like
        // joinList, it takes no caller parameters.
        OkHttpHelp.post(task.buildedTickets, api.buildedTickets ,HJCFKApi.createParamsMap(),callBack);
    }


    //获取活动详情
    public static void getTicketDetail(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Same path as getKitchenCampaignDetail, KitchenActivity/detail, but sent as id 2033. That
        // lets code handling the result tell which screen made the request from the int alone.
        OkHttpHelp.post(task.ticketDetail, api.ticketDetail ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

    //获取自建活动相关信息
    public static void getBuildDefault(HttpCallback callBack) {
        // Loads the defaults for creating a self-built activity with no caller parameters.
        // saveTicket then posts the filled-in map under id 2035.
        OkHttpHelp.post(task.buildDefault, api.buildDefault ,HJCFKApi.createParamsMap(),callBack);
    }

    //创建活动
    public static void saveTicket(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.saveTicket, api.saveTicket ,HJCFKApi.createParamsMap(paramsMap),callBack);
    }
    //获取市场信息
    public static void getPublicInfo(HttpCallback callBack) {
        // The method name says public info while the constants are getMarketInfo. Look for the
        // Public/marketInfo path and id 2036 when tracing this call.
        OkHttpHelp.post(task.getMarketInfo, api.getMarketInfo,HJCFKApi.createParamsMap(),callBack);
    }
    //分享发券接口
    public static void sendMealTicketNew(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // The shared-send variant of ticket sending. It uses its own path and id 2037, so results
        // for it and for sendCoupon, 2007, arrive as separate ids.
        OkHttpHelp.post(task.sendMealTicketNew, api.sendMealTicketNew,HJCFKApi.createParamsMap(paramsMap),callBack);
    }
    //检测是否有未上传的自建活动
    public static void checkSelfBuildTicket(HttpCallback callBack) {
        // Takes no caller parameters; it asks whether a self-built activity is still waiting to be
        // uploaded, going by the constant's comment.
        OkHttpHelp.post(task.checkSelfBuildTicket, api.checkSelfBuildTicket,HJCFKApi.createParamsMap(),callBack);
    }
    //提前结束自建活动
    public static void quitKichenActivity(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // quit, stop and delete are three separate endpoints with ids 2039, 2040 and 2041. Each
        // takes the caller's map, and none is chained to another here.
        OkHttpHelp.post(task.quitKichenActivity, api.quitKichenActivity,HJCFKApi.createParamsMap(paramsMap),callBack);
    }
    //关闭自建活动~结束自建活动
    public static void stopKichenActivity(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.stopKichenActivity, api.stopKichenActivity,HJCFKApi.createParamsMap(paramsMap),callBack);
    }
    //删除自建活动
    public static void deleteKichenActivity(HashMap<String, String> paramsMap,HttpCallback callBack) {
        OkHttpHelp.post(task.deleteKichenActivity, api.deleteKichenActivity,HJCFKApi.createParamsMap(paramsMap),callBack);
    }
    //获取可用菜单信息
    public static void selfBuildSpecialDishInfo(HttpCallback callBack) {
        // Passes null to the map-taking createParamsMap overload, where the other no-argument
        // wrappers call createParamsMap(). How null is handled is up to HJCFKApi.
        OkHttpHelp.post(task.SelfBuildSpecialDishInfo, api.SelfBuildSpecialDishInfo,HJCFKApi.createParamsMap(null),callBack);
    }
    //提交选择
    public static void SelfBuildSpecialDish(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Posts the chosen dishes for a self-built special-dish activity under id 2044. The method
        // name starts with a capital letter, matching its constants.
        OkHttpHelp.post(task.SelfBuildSpecialDish, api.SelfBuildSpecialDish,HJCFKApi.createParamsMap(paramsMap),callBack);
    }
    //提前结束
    public static void StopSpecialDishActivity(HashMap<String, String> paramsMap,HttpCallback callBack) {
        // Ends a self-built special-dish activity early under id 2045, the highest id in task.
        // That is separate from stopKichenActivity, id 2040, which ends a self-built activity.
        OkHttpHelp.post(task.StopSpecialDishActivity, api.StopSpecialDishActivity,HJCFKApi.createParamsMap(paramsMap),callBack);
    }

}
