/*
 * Adapter that shows queried orders in a ListView and keeps a ViewHolder in each row's tag.
 * getView colours and labels each row by the order's send_type: 1 is delivery and shows the
 * address, while 2 (self pickup) and 3 (dine-in) hide it. It also formats the phone number and
 * sets two click handlers. Tapping the number calls it through UiUtil.call, and tapping the row
 * starts UiViewOrder with the order number and a singleorder flag. The list given to the
 * constructor is used directly, and no method here replaces it.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.ui.UiViewOrder;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;

public class QueryOrderListAdapter extends BaseAdapter {

	static class ViewHolder {
		View ordertypetag;// 订单类型以及着色
		TextView phonenumtv;// 手机号
		TextView ordertype;// 文字提示是自取还是配送
		TextView eattimetv;// 预定自取时间
		TextView distraddresstiptv;// 提示用户地址的标签
		TextView distraddresstv;// 地址
	}

	/** 通过适配器显示在列表中的数据 */
	private OrderList mOrderList;
	private LayoutInflater mInflater;
	private Context mContext;

	public QueryOrderListAdapter(Context c, OrderList orderList) {
		this.mContext = c;
		// Inflation uses the application context from BaseApp, while mContext is kept for starting
		// activities and placing calls.
		this.mInflater = LayoutInflater.from(BaseApp.getContext());
		this.mOrderList = orderList;
	}

	@Override
	public int getCount() {
		// 获取适配器数据列表的大小
		return mOrderList != null && mOrderList.getList() != null ? mOrderList
				.getList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads the list without a null check, so it expects a non-empty
		// list.
		return mOrderList.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// 获取适配的订单中的数据view
			convertView = mInflater.inflate(R.layout.ui_orderquery_item, null);
			// 获取view中需要显示的控件
			holder = new ViewHolder();
			holder.ordertypetag = convertView.findViewById(R.id.aci_ordertype_tag);
			holder.phonenumtv=(TextView) convertView.findViewById(R.id.aci_phonenum_tv);
			holder.ordertype = (TextView) convertView
					.findViewById(R.id.aci_ordertype_tv);
			holder.eattimetv = (TextView) convertView
					.findViewById(R.id.aci_eattime_tv);
			holder.distraddresstiptv = (TextView) convertView
					.findViewById(R.id.aci_distraddresstip_tv);
			holder.distraddresstv = (TextView) convertView
					.findViewById(R.id.aci_distraddress_tv);
			// The holder is stored in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Order order = (Order) mOrderList.getList().get(position);
		if (order != null) {
			String address = order.getAddress();
//			send_type 1:配送外卖（需要地址）2:自取外卖（不需要地址）3:堂食（面对面就餐）（不需要地址）
//			send_time 要求送餐时间/自取时间（时间唯一）
			int ordertype = TextUtil.getIntFromString(order.getSend_type());
			// 根据订单类型显示标签颜色、标签文字、配送还是自取、地址标签显示与否
			switch (ordertype) {
			case 1: // 配送外卖(地址提示和地址信息都要显示)
				holder.ordertypetag.setBackgroundResource(R.color.t_red);
				holder.ordertype.setText("配送");
				holder.ordertype.setTextColor(C.Color.T_RED);
				// 显示地址提示标签和地址标签
				holder.distraddresstv.setVisibility(View.VISIBLE);
				holder.distraddresstiptv.setVisibility(View.VISIBLE);
				// The "" + concatenation turns a null address into the text "null" instead of
				// failing.
				holder.distraddresstv.setText("" + address);
				break;
			case 2: // 自取外卖(地址提示和地址信息都要隐藏)
				holder.ordertypetag.setBackgroundResource(R.color.t_grey);
				holder.ordertype.setText("自取");
				holder.ordertype.setTextColor(C.Color.T_GREY);
				// 隐藏地址提示标签和地址标签
				holder.distraddresstv.setVisibility(View.GONE);
				holder.distraddresstiptv.setVisibility(View.GONE);
				break;
			case 3: // 堂食外卖(地址提示和地址信息都要隐藏)
				holder.ordertypetag.setBackgroundResource(R.color.t_yellow);
				holder.ordertype.setText("堂食");
				holder.ordertype.setTextColor(C.Color.T_YELLOW);
				// 隐藏地址提示标签和地址标签
				holder.distraddresstv.setVisibility(View.GONE);
				holder.distraddresstiptv.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// 设置电话号码控件
			String number = TextUtil.getFormatPhoneNum(order.getPhone());
			// Listeners are set again on every bind so they capture the order now shown, not the
			// one the row was created for.
			holder.phonenumtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击控件呼叫订单电话
					UiUtil.call(mContext, order.getPhone());
				}
			});
			holder.phonenumtv.setText(TextUtil.getSpanned(number));
			// 自取时间
			holder.eattimetv.setText(""+order.getSend_time());

			// 设置当前条目的点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// UiViewOrder must read the extras under the exact keys "singleorder" and
					// "orderid".
					Intent i = new Intent(mContext, UiViewOrder.class);
					i.putExtra("singleorder", true);
					i.putExtra("orderid", order.getOrder_no());
					mContext.startActivity(i);
				}
			});
		}
		return convertView;
	}
}
