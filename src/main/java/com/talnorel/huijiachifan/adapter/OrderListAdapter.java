/*
 * Renders the orders of an OrderList for several order screens. Which texts appear depends on
 * static state read at bind time: UiOrderList.ismyorder, currentpage and currentitem, plus
 * UiOrdersandDishes.currentpage. The istoday flag is copied only once, in the constructor. For
 * lists that are not "my order", each bound order is also pushed into MemoryCacheUtil together
 * with that flag. Tapping the phone number dials it through UiUtil.call.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.ui.UiOrderList;
import com.talnorel.huijiachifan.ui.UiOrdersandDishes;
import com.talnorel.huijiachifan.util.MemoryCacheUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter {
	private OrderList mOrderList;
	private LayoutInflater mInflater = LayoutInflater.from(BaseApp.getContext());
	private boolean istoday = false;
	private boolean ismyorder;
	private int ordertype;
	private Context mContext;

	public OrderListAdapter(Context context, OrderList orderList) {
		super(context, orderList);
		this.mOrderList = orderList;
		this.istoday = UiOrderList.istoday;
		mContext = context;
	}

	@Override
	public void setData(OrderList orderList) {
		this.mOrderList = orderList;
		// Swaps in the new list reference and redraws at once.
		notifyDataSetChanged();
	}

	@Override
	public void addData(List<Order> list) {
		if (list != null) {
			// The batch is appended only if at least one new order is not already present, as
			// judged by equals. If so, the whole batch goes in. For example, [A,B] plus [B,C]
			// gives [A,B,B,C], while [A,B] plus [B] changes nothing.
			if (!mOrderList.getList().containsAll(list)) {
				mOrderList.getList().addAll(list);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return (mOrderList == null || mOrderList.getList() == null) ? 0 : mOrderList.getList().size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// These statics are re-read for every row, so a screen change shows up on the next redraw
		// without a new adapter.
		ordertype = UiOrdersandDishes.currentpage;
		ismyorder = UiOrderList.ismyorder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_orderlist_item, null);
			holder = new ViewHolder();
			holder.ordernotv = (TextView) convertView.findViewById(R.id.aci_orderno_tv);
			holder.orderstatustv = (TextView) convertView.findViewById(R.id.aci_orderstate_tv);
			holder.ordertypetv = (TextView) convertView.findViewById(R.id.aci_ordertype_tv);
			holder.phonenumtv = (TextView) convertView.findViewById(R.id.aci_phonenum_tv);
			holder.eattimetv = (TextView) convertView.findViewById(R.id.aci_eattime_tv);
			holder.distraddresstiptv = (TextView) convertView.findViewById(R.id.aci_distraddresstip_tv);
			holder.distraddresstv = (TextView) convertView.findViewById(R.id.aci_distraddress_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order order = mOrderList.getList().get(position);
		if (order != null) {
			if (!ismyorder) {
				// Runs on every bind, so scrolling back to a row pushes the same order into the
				// cache again.
				MemoryCacheUtil.updateOrderList(order, istoday);
			}
			//电话号码
			String phonenum = TextUtil.getFormatPhoneNum(order.getPhone());
			order.getAddress();
			//sending type
			String type = order.getSend_type();

			// Default status text ends in "/" so the order type can follow it. Some branches below
			// overwrite it with a space-terminated form.
			holder.orderstatustv.setText(order.getOrderStatus() + "/");
			//订单类型
			holder.ordertypetv.setText(order.getOrderType());
			//配送方式颜色设置
			if ("1".equals(type)) {
				holder.ordertypetv.setTextColor(C.Color.T_RED);
			} else if ("2".equals(type)) {
				holder.ordertypetv.setTextColor(C.Color.T_GREY);
			} else if ("3".equals(type)) {
				holder.ordertypetv.setTextColor(C.Color.T_YELLOW);
			}

			if (ismyorder) {
				// In "my order" lists, page 0 shows both texts and page 1 hides the status. Pages
				// 2 and 3 show the status only for certain status codes. Any other page leaves
				// visibility as the recycled view had it.
				switch (UiOrderList.currentpage) {
				case 0:
					holder.orderstatustv.setVisibility(View.VISIBLE);
					holder.ordertypetv.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.orderstatustv.setVisibility(View.GONE);
					holder.ordertypetv.setVisibility(View.VISIBLE);
					break;
				case 2:
					if ("6".equals(order.getStatus())) {
						holder.orderstatustv.setVisibility(View.VISIBLE);
					} else {
						holder.orderstatustv.setVisibility(View.GONE);
					}
					holder.ordertypetv.setVisibility(View.VISIBLE);
					break;
				case 3:
					if ("6".equals(order.getStatus()) || "11".equals(order.getStatus())) {
						holder.orderstatustv.setVisibility(View.VISIBLE);
					} else {
						holder.orderstatustv.setVisibility(View.GONE);
					}
					holder.ordertypetv.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			} else {
				// Outside "my order" lists, visibility depends on both the page and
				// UiOrderList.currentitem. A currentitem other than 1 or 2 often leaves a view
				// untouched.
				switch (UiOrderList.currentpage) {
				case 0:
					holder.orderstatustv.setVisibility(View.GONE);
					if (UiOrderList.currentitem == 1) {
						holder.ordertypetv.setVisibility(View.GONE);
					} else {
						holder.ordertypetv.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (UiOrderList.currentitem == 1) {
						holder.orderstatustv.setVisibility(View.VISIBLE);
						holder.ordertypetv.setVisibility(View.GONE);
						// Uses the getOrderStatus(true) form with a trailing space, because the
						// type text is hidden here.
						holder.orderstatustv.setText(order.getOrderStatus(true) + " ");
					} else if (UiOrderList.currentitem == 2) {
						holder.orderstatustv.setVisibility(View.GONE);
						holder.ordertypetv.setVisibility(View.VISIBLE);
						holder.ordertypetv.setText(order.getOrderType());
					}
					break;
				case 2:
					if (UiOrderList.currentitem == 1) {
						holder.orderstatustv.setVisibility(View.GONE);
						holder.ordertypetv.setVisibility(View.GONE);
					} else if (UiOrderList.currentitem == 2) {
						holder.orderstatustv.setVisibility(View.GONE);
						holder.ordertypetv.setVisibility(View.VISIBLE);
						holder.ordertypetv.setText(order.getOrderType());
					}
					break;
				// Pages 3 and 4 follow the same rules. Item 1 shows the status alone, ending in a
				// space. Item 2 ends the status with "/" followed by the type.
				case 3:
					if ("6".equals(order.getStatus()) || "11".equals(order.getStatus())) {
						holder.orderstatustv.setVisibility(View.VISIBLE);
					} else {
						holder.orderstatustv.setVisibility(View.GONE);
					}
					if (UiOrderList.currentitem == 1) {
						holder.orderstatustv.setText(order.getOrderStatus() + " ");
						holder.ordertypetv.setVisibility(View.GONE);
					} else if (UiOrderList.currentitem == 2) {
						holder.orderstatustv.setText(order.getOrderStatus() + "/");
						holder.ordertypetv.setVisibility(View.VISIBLE);
						holder.ordertypetv.setText(order.getOrderType());
					}
					break;
				case 4:
					if ("6".equals(order.getStatus()) || "11".equals(order.getStatus())) {
						holder.orderstatustv.setVisibility(View.VISIBLE);
					} else {
						holder.orderstatustv.setVisibility(View.GONE);
					}
					if (UiOrderList.currentitem == 1) {
						holder.orderstatustv.setText(order.getOrderStatus() + " ");
						holder.ordertypetv.setVisibility(View.GONE);
					} else if (UiOrderList.currentitem == 2) {
						holder.orderstatustv.setText(order.getOrderStatus() + "/");
						holder.ordertypetv.setVisibility(View.VISIBLE);
						holder.ordertypetv.setText(order.getOrderType());
					}
					break;
				default:
					break;
				}
			}
			//判断是否为我要下订单
			if (ismyorder) {
				holder.ordernotv.setVisibility(View.GONE);
			} else {
				holder.ordernotv.setVisibility(View.VISIBLE);
				holder.ordernotv.setText(order.getOrdinal());
			}
			// The listener is rebound on each call and captures this row's order, so a recycled
			// row dials the number it currently shows.
			holder.phonenumtv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UiUtil.call(mContext, order.getPhone());
				}
			});
			holder.phonenumtv.setText(TextUtil.getSpanned(phonenum));
			holder.eattimetv.setText("" + order.getSend_time());
			//判断配送方式
			//配送情况下　显示　地址label 和　contentTV
			if ("1".equals(type)) {
				holder.distraddresstiptv.setVisibility(View.VISIBLE);
				holder.distraddresstv.setVisibility(View.VISIBLE);
				holder.distraddresstv.setText("" + order.getAddress());
			} else {
				holder.distraddresstiptv.setVisibility(View.GONE);
				holder.distraddresstv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView ordernotv;
		TextView orderstatustv;
		TextView ordertypetv;
		TextView phonenumtv;
		TextView eattimetv;
		TextView distraddresstiptv;
		TextView distraddresstv;
	}

}
