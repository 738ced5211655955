/*
 * Gathers the income, reward, withdrawal and bill-flow requests in one place. Each endpoint has a
 * relative path in api and an integer request id in task. Each static method hands the id, the
 * path, a parameter map from HJCFKApi.createParamsMap and the caller's HttpCallback to
 * OkHttpHelp.post. Methods that take no paramMap call createParamsMap with no arguments; the
 * others pass the caller's map through it. Adding an endpoint here means a path, a task id and a
 * wrapper method in the same shape.
 */
package com.valvivik.hjcfk.income.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

public class IncomeApi {

    private static final String TAG = "DishApi";

    /**
     * Endpoint paths given to OkHttpHelp.post as its second argument; most names mirror a task id
     * below, so a method usually pairs api.X with task.X.
     */
    public static final class api {
        public static final String mgetMineIncome = "KBank/myIncomeNew3";//我的收益
        public static final String mgetMineReward = "KBank/rewardList";//我的奖罚
        public static final String mgetMineAward = "Kitchen/myReward";//我的奖励
        public static final String mgetMineBill = "KBank/billList";//我的钱包
        public static final String mpreWithdraw = "KBank/withdrawNew";//提现
        public static final String mconfirmWithdraw = "KBank/confirmWithdraw";//确认提现
        public static final String mgetUnentryOrder = "KBank/waitFinish";//未入账金额
        public static final String mgetIncomeList = "KBank/incomeBillList";//充值、收入流水
        public static final String mgetExpendList = "KBank/expandBillList";//支出流水
        public static final String mgetAwardDetail = "KBank/rewardInfo";//奖励详情
        public static final String mgetWithdrawList = "KBank/withdrawList";//提现列表
        public static final String mgetBillInfo = "KBank/billInfo292";//流水详情
        public static final String mgetBillListByType = "KBank/billStreamList";//根据流水类型获取流水列表
        public static final String mgetExtraAward = "KBank/extraRewardList";//额外奖励
        public static final String mgetAllFlow = "KBank/KitchenStreamList";//全部流水
        public static final String ogetDetailTrace = "KBank/billDetail";//高级流水详情

        public static final String ogetRewardDetail = "KBank/rewardDetail";//奖惩详情(老的)
    }

    /**
     * Integer ids sent as the first argument of each post; they run from 1601 to 1621, except the
     * two o-prefixed entries at 1517 and 1518.
     */
    public static final class task {
        public static final int mgetMineIncome = 1601;//我的收益
        public static final int mgetMineBill0 = 1606;//不可提现流水
        public static final int mgetMineBill1 = 1607;//可提现流水
        public static final int mgetMineBill2 = 1608;//已提现流水
        public static final int mgetMineBill3 = 1609;//提现中流水
        public static final int mgetMineBill4 = 1610;//被冻结流水
        public static final int mgetMineReward = 1611;//我的罚款
        public static final int mgetMineAward = 1602;//我的奖励
        public static final int mgetMineBill = 1605;//我的钱包
        public static final int mpreWithdraw = 1603;//提现
        public static final int mconfirmWithdraw = 1604;//确认提现
        public static final int mgetUnentryOrder = 1612;//未入账金额
        public static final int mgetIncomeList = 1613;//充值、收入流水
        public static final int mgetExpendList = 1614;//支出流水
        public static final int mgetAwardDetail = 1615;//奖励详情
        public static final int mgetWithdrawList = 1616;//提现列表
        public static final int mgetBillInfo = 1617;//流水详情
        public static final int mgetBillListByType = 1618;//根据流水类型获取流水列表
        public static final int mgetExtraAward = 1619;//额外奖励
        public static final int mgetAllFlow = 1620;//全部流水
        /**
         * Has no path of its own; getAllBill pairs it with the mgetAllFlow path.
         */
        public static final int mgetAllBill = 1621;//所有账单（筛选）


        public static final int ogetDetailTrace = 1517;//高级流水详情

        public static final int ogetRewardDetail = 1518;//奖惩详情(老的)
    }

    /**
     * 我的奖励
     */
    public static void getMyAward(HttpCallback httpCallback) {
        // Sends only the parameters createParamsMap() builds, with no caller input, under task
        // 1602.
        OkHttpHelp.post(task.mgetMineAward, api.mgetMineAward, HJCFKApi.createParamsMap(), httpCallback);
    }


    /**
     * 详细奖惩
     */
    public static void getRewardDetail(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        OkHttpHelp.post(task.ogetDetailTrace, api.ogetRewardDetail, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 高级流水详情
     */
    public static void getDetailTrace(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // The caller's map goes through createParamsMap(paramMap) before the post, with task 1517
        // and the billDetail path.
        OkHttpHelp.post(task.ogetDetailTrace, api.ogetDetailTrace, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 奖励列表
     */
    public static void getMyRewardList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Pairs task 1611 with the rewardList path; the caller's map supplies any extra query
        // fields.
        OkHttpHelp.post(task.mgetMineReward, api.mgetMineReward, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 我的钱包
     */
    public static void getBillList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1605 with the billList path; the map from the caller is passed through
        // createParamsMap like the other list calls.
        OkHttpHelp.post(task.mgetMineBill, api.mgetMineBill, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 我的收益详情
     */
    public static void getMyIncome(HttpCallback httpCallback) {
        // Takes no parameters, like getMyAward, and posts under task 1601.
        OkHttpHelp.post(task.mgetMineIncome, api.mgetMineIncome, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * 提现
     */
    public static void preWithdraw(HttpCallback httpCallback) {
        // Sends no caller parameters; confirmWithdraw below is the withdrawal call that carries
        // the caller's map.
        OkHttpHelp.post(task.mpreWithdraw, api.mpreWithdraw, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * 确认提现
     */
    public static void confirmWithdraw(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1604 with the confirmWithdraw path, carrying whatever fields the caller put in
        // paramMap.
        OkHttpHelp.post(task.mconfirmWithdraw, api.mconfirmWithdraw, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 未入账金额
     */
    public static void getUnentryOrder(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1612 with the waitFinish path.
        OkHttpHelp.post(task.mgetUnentryOrder, api.mgetUnentryOrder, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 充值、收入流水
     */
    public static void getIncomeList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1613 with the incomeBillList path.
        OkHttpHelp.post(task.mgetIncomeList, api.mgetIncomeList, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 支出流水
     */
    public static void getExpendList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1614 with the expandBillList path.
        OkHttpHelp.post(task.mgetExpendList, api.mgetExpendList, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 奖励详情
     */
    public static void getAwardDetail(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1615 with the rewardInfo path.
        OkHttpHelp.post(task.mgetAwardDetail, api.mgetAwardDetail, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 提现列表
     */
    public static void getWithdrawList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1616 with the withdrawList path.
        OkHttpHelp.post(task.mgetWithdrawList, api.mgetWithdrawList, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 流水详情
     */
    public static void getBillInfo(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1617 with the mgetBillInfo path.
        OkHttpHelp.post(task.mgetBillInfo, api.mgetBillInfo, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 根据流水类型获取流水列表
     */
    public static void getBillListByType(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1618 with the billStreamList path; the list's flow type travels in paramMap.
        OkHttpHelp.post(task.mgetBillListByType, api.mgetBillListByType, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 额外奖励
     */
    public static void getExtraAward(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1619 with the extraRewardList path.
        OkHttpHelp.post(task.mgetExtraAward, api.mgetExtraAward, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 全部流水
     */
    public static void getAllFlow(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Task 1620 with the KitchenStreamList path.
        OkHttpHelp.post(task.mgetAllFlow, api.mgetAllFlow, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }


    /**
     * 根据标签获取流水
     */
    public static void getAllBill(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // Posts to the same path as getAllFlow but under its own task id 1621, so the two calls
        // differ only in that id and in the map the caller passes.
        OkHttpHelp.post(task.mgetAllBill, api.mgetAllFlow, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }


}
