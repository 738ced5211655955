/*
 * Adapter that shows an order list, one MyOrderListItemSmall row per order in the shared
 * OrderList. It registers itself as each row's delegate, so row button clicks come back here and
 * are passed on to an outer OrderListBigItemAdapterDelegate. setData replaces the list and addData
 * appends to it, and both redraw through notifyDataSetChanged. getView reads static page flags
 * from UiOrdersandDishes and UiOrderList on every call, and unless ismyorder is set it pushes each
 * shown order to MemoryCacheUtil. Expanding a row flips the order's open flag and writes the order
 * back at the index getView stored on it.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.ui.UiOrderList;
import com.talnorel.huijiachifan.ui.UiOrdersandDishes;
import com.talnorel.huijiachifan.ui.custom.MyOrderListItemBig;
import com.talnorel.huijiachifan.ui.custom.MyOrderListItemSmall;
import com.talnorel.huijiachifan.util.MemoryCacheUtil;

import java.util.List;

public class OrderListBigItemAdapter extends BaseListAdapter implements
		MyOrderListItemBig.MyOrderListItemBigDelegate {

	/**
	 * Callbacks the hosting screen implements, one per row action; each is reached only through
	 * the matching forwarding method below.
	 */
	public static interface OrderListBigItemAdapterDelegate {
		public void onOrderListItemClick(Order o);

		public void onRefuseBtnClick(Order o);

		public void onAcceptBtnClick(Order o);

		public void onRefundBtnClick(Order o);

		public void onDistriPhoneClick(String phoneNum);

		public void onSelfDistriClick(Order o);

		public void onPlantformDistriClick(Order o);
	}

	private Context mContext;
	// adapter关联的orderlist
	private OrderList mOrderList;
	// 订单逐条查看页面当前位于的页面
	private int ordertype;
	// 和订单处理回退有关，标记当前订单是否是用于逐条处理订单的订单
	private boolean ismyorder;
	// 标记当前加载的页面是当天的页面还是往期订单页面
	private boolean istoday = false;
	/** 用于接收订单按钮点击通知的代理接口 */
	private OrderListBigItemAdapterDelegate delegate;

	/** 初始化 */
	public OrderListBigItemAdapter(Context c, OrderList orderList) {
		super(c, orderList);
		mContext = c;
		mOrderList = orderList;
		// Copied once from UiOrderList's static flag, so later changes to that flag do not reach
		// this adapter; it tells MemoryCacheUtil whether the cached orders are today's or past
		// ones.
		istoday = UiOrderList.istoday;
	}

	/** 更新数据。先重置数据源，再通知UI更新 */
	@Override
	public void setData(OrderList o) {
		mOrderList = o;
		notifyDataSetChanged();
	}

	/** 追加数据 */
	@Override
	public void addData(List<Order> orders) {
		// containsAll relies on Order equality: a batch whose orders are all already present is
		// skipped, while a batch with at least one new order is appended in full.
		if (orders != null && !mOrderList.getList().containsAll(orders)) {
			mOrderList.getList().addAll(orders);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mOrderList != null && mOrderList.getList() != null ? mOrderList
				.getList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 当前位于订单列表的那个页面
		ordertype = UiOrdersandDishes.currentpage;
		ismyorder = UiOrderList.ismyorder;
		MyOrderListItemSmall orderItem = null;
		// A recycled row is reused as is and only its order data is reset below.
		orderItem = (MyOrderListItemSmall) convertView;
		if (orderItem == null) {
			MyOrderListItemSmall.ViewHolder vh = new MyOrderListItemSmall.ViewHolder();
			orderItem = new MyOrderListItemSmall(mContext, vh);
		} else {
			MyOrderListItemSmall.ViewHolder vh = (MyOrderListItemSmall.ViewHolder) orderItem
					.getTag();
		}
		// // 获取并重设订单对应的view
		final Order order = (Order) mOrderList.getList().get(position);
		// The row index is stored on the order so onOpenClick can write the toggled order back
		// into the same slot of the list.
		order.setPosition(position);
		// 订单条目显示点击后显示订单详情的界面
		if (order != null) {
			// 如果当前页面不是用于逐条处理订单的页面，则缓存订单
			if (!ismyorder) {
				MemoryCacheUtil.updateOrderList(order, istoday);
			}
			orderItem.setOrderInfo(order);
			// Registering this adapter routes the row's button clicks into the on...Click methods
			// below.
			orderItem.setDeletate(this);
		}
		return orderItem;
	}

	/** 对订单条目的回调处理 */
	@Override
	public void onItemClick(Order order) {
		// Each forwarding method does nothing while no delegate is set, so clicks made before
		// setDelegate are dropped.
		if (delegate != null) {
			delegate.onOrderListItemClick(order);
		}
	}

	/** 展开或收起订单条目 */
	@Override
	public void onOpenClick(Order order) {
		order.setOpen(!order.isOpen());// 更新订单条目的展开状态
		// Uses the position saved during the last getView for this order; the redraw then shows
		// the row expanded or collapsed.
		mOrderList.getList().set(order.getPosition(), order);
		notifyDataSetChanged();
	}

	/** 拒绝接单的回调处理 */
	@Override
	public void onRefuseClick(Order order) {
		// 如果代理不为空，则调用代理方法处理
		if (delegate != null) {
			delegate.onRefuseBtnClick(order);
		}
	}

	/** 接受接单的回调处理 */
	@Override
	public void onAcceptClick(Order order) {
		if (delegate != null) {
			delegate.onAcceptBtnClick(order);
		}

	}

	/** 退单的回调处理 */
	@Override
	public void onRefundClick(Order order) {
		if (delegate != null) {
			delegate.onRefundBtnClick(order);
		}

	}

	/** 自配送的回调处理 */
	@Override
	public void onSelfDistriClick(Order order) {
		if (delegate != null) {
			delegate.onSelfDistriClick(order);
		}

	}

	/** 平台配送的回调处理 */
	@Override
	public void onPlantformDistriClick(Order order) {
		if (delegate != null) {
			delegate.onPlantformDistriClick(order);
		}

	}

	/** 呼叫配送员的回调处理 */
	@Override
	public void onDistriPhoneClick(String distriPhoneNum) {
		if (delegate != null) {
			delegate.onDistriPhoneClick(distriPhoneNum);
		}
	}

	// ////////////////委托处理方法//////////////////
	public OrderListBigItemAdapterDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(OrderListBigItemAdapterDelegate delegate) {
		this.delegate = delegate;
	}

}
