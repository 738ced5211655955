/*
 * Sends dish, combo, category, stock and price requests. Each static method pairs a relative path
 * from the api class with a numeric id from the task class and passes both to OkHttpHelp.post,
 * together with parameters from HJCFKApi.createParamsMap and the caller's callback. Methods that
 * take no paramMap call createParamsMap with no arguments. Several methods share a path, an id, or
 * both, so the id that reaches a callback marks the kind of request, not the method that sent it.
 * The class keeps no state, and its calls can be made in any order.
 */
package com.valvivik.hjcfk.dish.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

public class DishApi {
	private static final String TAG = DishApi.class.getSimpleName();
	
	/**
	 * Relative endpoint paths. Some are reused: daddCombo, daddAdeptDish and daddOtherDish all
	 * hold KDish/adddishNew, while daddDish and addSmallDish hold KDish/addDishNew, which differs
	 * from it only in letter case.
	 */
	public static final class api {
		public static final String daddCombo = "KDish/adddishNew";
		public static final String dgetDishDetails = "KDish/dishInfoNew";
		public static final String deditDish = "KDish/editDishNew";
		public static final String ddeleteDish = "KDish/delDish";
		public static final String dgetDishSample = "KDish/sample";
		public static final String daddDish = "KDish/addDishNew";
		public static final String daddAdeptDish = "KDish/adddishNew";
		public static final String daddOtherDish = "KDish/adddishNew";
		public static final String dgetDishLabel = "KDish/label";
		public static final String deditComboDesc = "KDish/editPackageDesc";
		public static final String dchangeDish = "KDish/changeDishType";
		/**
		 * The same path as dgetDishCheckDemand; the two are told apart only by their task ids,
		 * 1415 and 1424.
		 */
		public static final String dgetWhatisTaocan = "Kitchen/urls";
		public static final String dgetSuggestPrice = "KDish/suggestedPrice";
		public static final String dputawayDish = "KDish/dishShelve";
		public static final String dgetStandDishList = "KDish/standardDishList";
		public static final String dsearchStandDish = "KDish/searchStandardDish";
		public static final String dgetStandDishGroup = "KDish/standardDishGroupList";
		public static final String dgetDishTypeList = "KDish/dishTypeListByRice";
		public static final String dgetStandDishNum = "KDish/showQuickAddItem";
		public static final String dgetDishCheckDemand = "Kitchen/urls";
		public static final String dgetDishesStock = "Dish/stockList";
		public static final String dsetDishesStock = "KDish/SetDishStock";
		public static final String dgetStapleFoodPrice = "Kitchen/StaplePrice";
		public static final String deditStapleFoodPrice = "Kitchen/updateRicePrice";
		public static final String dgetDishList = "Dish/getListByCategory";
		public static final String dgetDishSortList = "KDish/showDishSort";
		public static final String deditDishSort = "KDish/editDishSort";
		/**
		 * Used by both initCategoryList and getCategoryList; this class has no separate init path.
		 */
		public static final String dgetCategoryList = "Dish/category";
		public static final String dupdateCategory = "Dish/updateCategory";
		public static final String dcreateCategory = "Dish/createCategory";
		public static final String ddeleteCategory = "Dish/deleteCategory";
		public static final String dreorderCategory = "Dish/updateCategorySorting";
		public static final String dgetRecommendLabels = "Dish/getTagByDishName";
		public static final String dgetAllDishs = "Dish/getList";
		public static final String dgetDescriptionSample = "Public/marketInfo";
		
		/**
		 * The same path as daddDish, but it is sent with its own task id, 1436, instead of 1403.
		 */
		public static final String addSmallDish ="KDish/addDishNew";
		public static final String getStaticInfo ="dish/getStaticInfo"; 
	}
	
	/**
	 * Numeric request ids, all in the 1401 to 1437 range, with no id above 1437 and one gap at
	 * 1421. An id may be shared, so a callback that dispatches on it cannot tell those requests
	 * apart.
	 */
	public static final class task {
		/**
		 * Four add constants share 1403: daddCombo, daddAdeptDish, daddDish and daddOtherDish.
		 */
		public static final int daddCombo = 1403;
		public static final int dgetDishDetails = 1404;
		public static final int deditDish = 1405;
		public static final int ddeleteDish = 1406;
		public static final int daddAdeptDish = 1403;
		public static final int daddDish = 1403;
		public static final int daddOtherDish = 1403;
		public static final int dgetDishLabel = 1413;
		public static final int deditComboDesc = 1408;
		public static final int dchangeDish = 1407;
		public static final int dgetWhatisTaocan = 1415;
		public static final int dgetSuggestPrice = 1414;
		public static final int dgetDishSample = 1412;
		public static final int dputawayDish = 1401;
		public static final int dgetStandDishList = 1418;
		public static final int dsearchStandDish = 1419;
		public static final int dgetStandDishGroup = 1420;
		public static final int dgetDishTypeList = 1422;
		public static final int dgetStandDishNum = 1423;
		public static final int dgetDishCheckDemand = 1424;
		public static final int dgetDishesStock = 1409;
		public static final int dsetDishesStock = 1411;
		public static final int dgetStapleFoodPrice = 1426;
		public static final int deditStapleFoodPrice = 1425;
		public static final int dgetDishList = 1402;
		public static final int dgetDishSortList = 1416;
		public static final int deditDishSort = 1417;
		/**
		 * Has no matching entry in api; initCategoryList pairs it with the dgetCategoryList path,
		 * so the two category calls differ only by id, 1427 against 1428.
		 */
		public static final int dinitCategoryList = 1427;
		public static final int dgetCategoryList = 1428;
		public static final int dupdateCategory = 1429;
		public static final int dcreateCategory = 1430;
		public static final int ddeleteCategory = 1431;
		public static final int dreorderCategory = 1432;
		public static final int dgetRecommendLabels = 1434;
		public static final int dgetAllDishs = 1435;
		public static final int dgetDescriptionSample = 1433;
		
		
		public static final int addSmallDish = 1436;
		/**
		 * Pairs with the lowercase dish/getStaticInfo path, the only path here that starts with a
		 * lowercase prefix.
		 */
		public static final int getStaticInfo = 1437; 
	}
	
	/*****
	 * 添加组合
	 * @param paramMap
	 * @param httpCallback
	 */
	public static void addCombo(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Posts to KDish/adddishNew with id 1403, the same id addSpecialty uses for
		// KDish/addDishNew.
		OkHttpHelp.post(task.daddCombo, api.daddCombo, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/*****
	 * 
	 * 编辑组合
	 */
	public static void editCombo(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Uses the same path and id, 1405, as editSpecialty, so the server request and the
		// callback id are identical for both.
		OkHttpHelp.post(task.deditDish, api.deditDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/******
	 * 获取套餐信息
	 * **/
	public static void getComboInfo(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Identical to getDishDetails, with id 1404 and the dishInfoNew path.
		OkHttpHelp.post(task.dgetDishDetails, api.dgetDishDetails, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/*****
	 * 删除套餐
	 * @param paramMap
	 * @param httpCallback
	 */
	public static void deleteCombo(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Identical to deleteDish, with id 1406 and the delDish path.
		OkHttpHelp.post(task.ddeleteDish, api.ddeleteDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/*****
	 * 获取组合的示例图片
	 * @param paramMap
	 * @param httpCallback
	 */
	public static void getDishSample(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1412 to KDish/sample, built from the caller's parameters.
		OkHttpHelp.post(task.dgetDishSample, api.dgetDishSample, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	
	/******
	 * 
	 * 添加单品接口
	 ***/
	public static void addSpecialty(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1403 to KDish/addDishNew, the same id addCombo uses.
		OkHttpHelp.post(task.daddDish, api.daddDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/******
	 * 添加配菜
	 **/
	public static void addSmallDish(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Reaches the same path as addSpecialty, but a callback sees 1436 instead of 1403.
		OkHttpHelp.post(task.addSmallDish, api.addSmallDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/*****
	 * 编辑单品接口
	 ****/
	public static void editSpecialty(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Shares id 1405 and its path with editCombo.
		OkHttpHelp.post(task.deditDish, api.deditDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/******
	 * 获取菜品标签
	 * ******/
	public static void getDishLabel(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// This uses HJCFKApi.task.pgetLabels (8807) instead of task.dgetDishLabel (1413), so
		// callbacks for this request receive 8807. Changing it to dgetDishLabel means changing
		// every callback that checks 8807.
		OkHttpHelp.post(HJCFKApi.task.pgetLabels, api.dgetDishLabel, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	/*****
	 * 编辑套餐描述和标签
	 * @param paramMap
	 * @param httpCallback
	 */
	public static void editComboDesc(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1408 to the editPackageDesc path.
		OkHttpHelp.post(task.deditComboDesc, api.deditComboDesc, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/******
	 * 获取菜品详情
	 * @param paramMap
	 * @param httpCallback
	 **/
	public static void getDishDetails(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Id 1404, shared with getComboInfo.
		OkHttpHelp.post(task.dgetDishDetails, api.dgetDishDetails, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	/******
	 * 删除菜品
	 * @param paramMap
	 * @param httpCallback
	 **/
	public static void deleteDish(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Id 1406, shared with deleteCombo.
		OkHttpHelp.post(task.ddeleteDish, api.ddeleteDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void changeDishType(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1407 to KDish/changeDishType.
		OkHttpHelp.post(task.dchangeDish, api.dchangeDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getWhatisTaocan(HttpCallback httpCallback) {
		// Takes no caller parameters and builds the map with the no-argument createParamsMap.
		OkHttpHelp.post(task.dgetWhatisTaocan, api.dgetWhatisTaocan, HJCFKApi.createParamsMap(), httpCallback);
	}

	public static void getDishSortList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Reads the sort list with id 1416; editDishSort writes it back with 1417.
		OkHttpHelp.post(task.dgetDishSortList, api.dgetDishSortList, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void editDishSort(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		OkHttpHelp.post(task.deditDishSort, api.deditDishSort, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getDishsStockList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Posts to Dish/stockList with id 1409; setDishesStock writes with 1411 to a KDish path.
		OkHttpHelp.post(task.dgetDishesStock, api.dgetDishesStock, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void setDishesStock(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		OkHttpHelp.post(task.dsetDishesStock, api.dsetDishesStock, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getSuggestPrice(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1414 to KDish/suggestedPrice.
		OkHttpHelp.post(task.dgetSuggestPrice, api.dgetSuggestPrice, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getDishList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1402 to Dish/getListByCategory; which category is chosen comes from paramMap.
		OkHttpHelp.post(task.dgetDishList, api.dgetDishList, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void putawayDish(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1401, the lowest id in task, to KDish/dishShelve.
		OkHttpHelp.post(task.dputawayDish, api.dputawayDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getStandardDishList(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Lists standard dishes with 1418; searchStandDish searches them with 1419.
		OkHttpHelp.post(task.dgetStandDishList, api.dgetStandDishList, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void searchStandDish(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		OkHttpHelp.post(task.dsearchStandDish, api.dsearchStandDish, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getStandDishGroup(HttpCallback httpCallback) {
		// Takes no caller parameters and sends id 1420.
		OkHttpHelp.post(task.dgetStandDishGroup, api.dgetStandDishGroup, HJCFKApi.createParamsMap(), httpCallback);
	}

	public static void getDishTypeList(HttpCallback httpCallback) {
		// Takes no caller parameters and sends id 1422 to dishTypeListByRice.
		OkHttpHelp.post(task.dgetDishTypeList, api.dgetDishTypeList, HJCFKApi.createParamsMap(), httpCallback);
	}

	public static void getStandDishNum(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1423 to KDish/showQuickAddItem.
		OkHttpHelp.post(task.dgetStandDishNum, api.dgetStandDishNum, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getDishCheckDemand(HttpCallback httpCallback) {
		// Hits Kitchen/urls, the same path as getWhatisTaocan, but with id 1424.
		OkHttpHelp.post(task.dgetDishCheckDemand, api.dgetDishCheckDemand, HJCFKApi.createParamsMap(), httpCallback);
	}

	public static void editStapleFoodPrice(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Writes the price with 1425; getStapleFoodPrice reads it from a different path with 1426.
		OkHttpHelp.post(task.deditStapleFoodPrice, api.deditStapleFoodPrice, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	public static void getStapleFoodPrice(HttpCallback httpCallback) {
		OkHttpHelp.post(task.dgetStapleFoodPrice, api.dgetStapleFoodPrice, HJCFKApi.createParamsMap(), httpCallback);
	}

	public static void initCategoryList(HttpCallback httpCallback) {
		// The same request as getCategoryList except for id 1427, which lets a callback tell an
		// initial load from a later one.
		OkHttpHelp.post(task.dinitCategoryList, api.dgetCategoryList, HJCFKApi.createParamsMap(), httpCallback);
	}
	
	public static void getCategoryList(HttpCallback httpCallback) {
		// Id 1428 on the Dish/category path.
		OkHttpHelp.post(task.dgetCategoryList, api.dgetCategoryList, HJCFKApi.createParamsMap(), httpCallback);
	}
	
	public static void updateCategory(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Update, create and delete each use their own path and ids 1429 to 1431.
		OkHttpHelp.post(task.dupdateCategory, api.dupdateCategory, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	public static void createCategory(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		OkHttpHelp.post(task.dcreateCategory, api.dcreateCategory, HJCFKApi.createParamsMap(paramMap), httpCallback); 
	}
	
	public static void deleteCategory(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		OkHttpHelp.post(task.ddeleteCategory, api.ddeleteCategory, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}

	/*****
	 * 
	 * 重排分类接口
	 * @param paramMap
	 * @param httpCallback
	 */
	public static void reorderCategory(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1432 to Dish/updateCategorySorting.
		OkHttpHelp.post(task.dreorderCategory, api.dreorderCategory, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/*****
	 * 获取推荐标签
	 * @param paramMap
	 * @param httpCallback
	 */
	public static void getRecommendLabels(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		// Sends id 1434 to Dish/getTagByDishName; the dish name to match comes from paramMap.
		OkHttpHelp.post(task.dgetRecommendLabels, api.dgetRecommendLabels, HJCFKApi.createParamsMap(paramMap), httpCallback);
	}
	
	/******
	 * 获取所有菜品的接口
	 * ****/
	public static void getAllDishs(HttpCallback httpCallback) {
		// Takes no caller parameters and sends id 1435 to Dish/getList.
		OkHttpHelp.post(task.dgetAllDishs, api.dgetAllDishs, HJCFKApi.createParamsMap(), httpCallback);
	}
	
	/*****
	 * 获取描述示例
	 * @param httpCallback
	 */
	public static void getDescriptionSample(HttpCallback httpCallback) {
		// Posts to Public/marketInfo, the only path outside the Dish, KDish and Kitchen prefixes,
		// with id 1433.
		OkHttpHelp.post(task.dgetDescriptionSample, api.dgetDescriptionSample, HJCFKApi.createParamsMap(), httpCallback);
	}
	
	public static void getStaticInfo(HttpCallback httpCallback) {
		// Takes no caller parameters and sends id 1437 to dish/getStaticInfo.
		OkHttpHelp.post(task.getStaticInfo, api.getStaticInfo, HJCFKApi.createParamsMap(), httpCallback);
	}
}
