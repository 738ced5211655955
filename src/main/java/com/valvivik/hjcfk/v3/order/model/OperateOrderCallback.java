/*
 * Receives the outcomes of order actions: loading-bar toggling, kitchen tips, loaded delivery
 * details, network availability, updates to a single order and changes to the home tab status.
 */
package com.valvivik.hjcfk.v3.order.model;

import com.valvivik.hjcfk.v3.home.model.TipInfo;

/**
 * 操作按钮的回调
 */

public interface OperateOrderCallback {

	/**显示/隐藏 加载条 */
	void showLoadingBar();

	void hideLoadingBar();

	/**显示厨房提示弹框*/
	void showKitchenTipDialog(TipInfo info);

	/**请求配送详情的数据成功*/
	void onDistriLoaded(OrderDetail orderDetail);

	/**网络是否可用*/
	void hasNetWork(boolean hasNetWork);

	/**更新单个的订单*/
	void updateOrder(OrderDetail order);

	/**更新首页tab切换状态*/
	void updateTypeStatus(int orderTypeStatus);
}
