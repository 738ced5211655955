/*
 * Lists award records, one cell per MyAwardItem, showing the reward amount, order number,
 * delivery-type label, diner name, meal time, order fee and award reason. Tapping a cell opens
 * UiViewOrder for that award's id with the singleorder flag set. The list passed to the
 * constructor is kept by reference, so count and rows follow whatever that list holds when the
 * grid next asks.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.MyAwardItem;
import com.talnorel.huijiachifan.ui.UiViewOrder;
import com.talnorel.huijiachifan.util.TextUtil;

import java.util.List;

public class MyAwardAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<MyAwardItem> mMyAwardList;

	
	
	public MyAwardAdapter(Context context, List<MyAwardItem> myAwardList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mMyAwardList = myAwardList;
	}

	@Override
	public int getCount() {
		// The constructor's list must not be null; an empty list gives no rows.
		return mMyAwardList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyAwardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_myaward_item, null);
			holder = new ViewHolder();
			holder.amountTV = (TextView) convertView
					.findViewById(R.id.aci_amount_tv);
			holder.ordernumberTV = (TextView) convertView
					.findViewById(R.id.aci_ordernum_tv);
			holder.ordertypeTV = (TextView) convertView
					.findViewById(R.id.aci_ordertype_tv);
			holder.usernameTV = (TextView) convertView
					.findViewById(R.id.aci_username_tv);
			holder.mealtimeTV = (TextView) convertView
					.findViewById(R.id.aci_mealtime_tv);
			holder.orderamountTV = (TextView) convertView
					.findViewById(R.id.aci_orderamount_tv);
			holder.awardcauseTV = (TextView) convertView
					.findViewById(R.id.aci_awardcause_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are read by position from the same list getCount measures, so position is always
		// below its size.
		final MyAwardItem awarditem = mMyAwardList.get(position);
		// For a null entry nothing is bound.
		if (awarditem != null) {

			// Held in a final local so the click listener opens the order this cell was bound to,
			// not one bound later.
			final String id = awarditem.getId();
			// send_type is parsed to an int: 1 adds a fee note after the total fee, 2 and 3 show
			// the fee alone, and any other value leaves both the type label and the fee text
			// empty.
			int sendtype = TextUtil.getIntFromString(awarditem.getSend_type());
			String sendtypestr = "";
			String orderamountstr = "";
			switch (sendtype) {
			case 1:
				sendtypestr = "配送";
				orderamountstr = awarditem.getTotal_fee() + "（含配送费）";
				break;
			case 2:
				sendtypestr = "自取";
				orderamountstr = awarditem.getTotal_fee();
				break;
			case 3:
				sendtypestr = "堂食";
				orderamountstr = awarditem.getTotal_fee();
				break;
			}

			holder.amountTV.setText("奖" + awarditem.getReward_money() + "元");
			holder.ordernumberTV.setText("订单编号：" + awarditem.getOrder_no());
			holder.ordertypeTV.setText(sendtypestr);
			holder.usernameTV.setText("饭友：" + awarditem.getNickname());
			holder.mealtimeTV.setText("就餐时间：" + awarditem.getSend_time());
			holder.orderamountTV.setText(orderamountstr);
			holder.awardcauseTV.setText("奖励原因：" + awarditem.getReward_reason());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh Intent per tap, so extras from one cell never carry over to another.
					Intent intent = new Intent( mContext, UiViewOrder.class);
					intent.putExtra("orderid", id);
					intent.putExtra("singleorder", true);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches the seven text views in the cell's tag so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		TextView amountTV, ordernumberTV, ordertypeTV,
				usernameTV, mealtimeTV,orderamountTV, awardcauseTV;
	}
	
	
}
