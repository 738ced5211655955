/*
 * Fills a ListView with award entries, one row per MyAwardItem, reusing rows through a ViewHolder
 * stored as the row's tag. getView maps the item's send type to a label and an order-amount text,
 * then writes the award, order and customer fields. It also makes the row open
 * OrderDetailSingleActivity for that item. The list is read directly on each call, so it must be
 * non-null.
 */
package com.valvivik.hjcfk.income.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.model.MyAwardItem;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;

import java.util.List;

public class MineAwardAdapter extends BaseAdapter {

	private List<MyAwardItem> mMyAwardList;
	private LayoutInflater mInflater;
	private Context mContext;
	 
	public MineAwardAdapter(Context context, List<MyAwardItem> myaward) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mMyAwardList = myaward;
	}

	@Override
	public int getCount() {
		return mMyAwardList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyAwardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its seven text views are looked up once. Reused rows get them
		// back from the tag and skip findViewById.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_myaward, null);
			holder = new ViewHolder();
			holder.amountTV = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.ordernumberTV = (TextView) convertView.findViewById(R.id.tv_ordernum);
			holder.ordertypeTV = (TextView) convertView.findViewById(R.id.tv_ordertype);
			holder.usernameTV = (TextView) convertView.findViewById(R.id.tv_username);
			holder.mealtimeTV = (TextView) convertView.findViewById(R.id.tv_mealtime);
			holder.orderamountTV = (TextView) convertView.findViewById(R.id.tv_orderamount);
			holder.awardcauseTV = (TextView) convertView.findViewById(R.id.tv_awardcause);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyAwardItem awarditem = mMyAwardList.get(position);
		if (awarditem != null) {
			final String id = awarditem.getId();
			// Send type 1 is delivery, and its amount notes that the delivery fee is included.
			// Type 2 is self-pickup and type 3 is dine-in. Any other value leaves both the label
			// and the amount empty.
			int sendtype = TextUtil.getIntFromString(awarditem.getSend_type());
			String sendtypestr = "";
			String orderamountstr = "";
			switch(sendtype) {
				case 1:
					sendtypestr = "配送";
					orderamountstr = awarditem.getTotal_fee()+"（含配送费）";
					break;
				case 2:
					sendtypestr = "自取";
					orderamountstr = awarditem.getTotal_fee();
					break;
				case 3:
					sendtypestr = "堂食";
					orderamountstr = awarditem.getTotal_fee();
					break;
				default:
					break;
			}

			holder.amountTV.setText("奖"+awarditem.getReward_money()+"元");
			holder.ordernumberTV.setText("订单编号："+awarditem.getOrder_no());
			holder.ordertypeTV.setText(sendtypestr);
			holder.usernameTV.setText("饭友："+awarditem.getNickname());
			holder.mealtimeTV.setText("就餐时间："+awarditem.getSend_time());
			holder.orderamountTV.setText(orderamountstr);
			holder.awardcauseTV.setText("奖励原因："+awarditem.getReward_reason());
			// The listener is replaced on each bind, so a reused row opens the order of its
			// current item. The id is captured in a final local for the inner class.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, OrderDetailSingleActivity.class);
					i.putExtra("order_id",id);
					mContext.startActivity(i);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the row's seven text views between reuses.
	 */
	static class ViewHolder {
		TextView amountTV, ordernumberTV, ordertypeTV, usernameTV, mealtimeTV, orderamountTV, awardcauseTV;
	}
}
