/*
 * Binds a bill list in sticky-header sections for one bill type. The constructor turns its type
 * string into a zero-based itemtype that indexes the icon and amount-color arrays and is passed to
 * the MyBillItemItem getters. Each row shows title, subtitle, amount and, for itemtype 0, 1 or 4,
 * a status rendered from HTML; itemtype 3 loads its icon from a URL, the others use a drawable.
 * getHeaderId groups rows by each item's group id, and getHeaderView splits the group's date
 * string into a date and an optional total. A tap checks the network, then opens UiDetailTrace
 * with the type, order data and charge URL.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.MyBillItemItem;
import com.talnorel.huijiachifan.model.MyBillList;
import com.talnorel.huijiachifan.ui.UiDetailTrace;
import com.talnorel.huijiachifan.ui.custom.stickylistheaders.StickyListHeadersAdapter;
import com.talnorel.huijiachifan.util.NetUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyBillAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	/**
	 * Indexed by itemtype, so type strings "1" to "5" map to indexes 0 to 4.
	 */
	private int itemResIds[] = { R.drawable.acd_orderitem_icon,
			R.drawable.acd_withdrawitem_icon, R.drawable.acd_withdrawitem_icon,
			R.drawable.acd_groupon_icon, R.drawable.acd_awarditem_icon };
	/**
	 * Indexed by an item's order type whenever that is not -1; index 0 holds no drawable.
	 */
	private int orderResIds[] = { 0,R.drawable.acd_orderitem_icon,
			R.drawable.acd_returndorder_icon, R.drawable.acd_refusedorder_icon };

	int BASE_GREY=Color.parseColor("#5D5D5D");
	
	/**
	 * Amount colors by itemtype: red for index 0, green for 1 to 3, grey for 4 and 5; a zero
	 * amount uses C.Color.BASE_GREY instead.
	 */
	private int[] amountColors = { C.Color.BASE_RED,
			C.Color.BASE_GREEN, C.Color.BASE_GREEN,C.Color.BASE_GREEN, BASE_GREY, BASE_GREY,}; 

	private int itemtype;
	private LayoutInflater mInflater;
	private final  Context mContext;
	private MyBillList mDatas;
	  private ImageLoader mImageLoader = null;
	    /**
	     * mOptions[0] is handed to UiUtil.initImageLoader with the loader and then passed to every
	     * displayImage call.
	     */
	    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    

	public MyBillAdapter(Context context, MyBillList datas,String type) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		// Converts the one-based type string to a zero-based index; for example "4" gives itemtype
		// 3, the type whose icon comes from a URL.
		itemtype = TextUtil.getIntFromString(type) - 1;
		 mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, context);
	}  

	@Override
	public int getCount() {
		 // A null list gives zero rows; otherwise the count comes from mDatas.size() while getView
		 // fetches rows through getLists, so that list must hold at least size() entries.
		 return mDatas.getList() == null ? 0 : mDatas.size();
	}  

	@Override
	public Object getItem(int position) {
		 return mDatas.getList() == null ? null : mDatas.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ui_mybill_item, parent,
					false);
			 
			holder.tagIV = (ImageView) convertView.findViewById(R.id.aci_tag_iv);
			holder.titleTV = (TextView) convertView.findViewById(R.id.aci_title_tv);
			holder.timeTV = (TextView) convertView.findViewById(R.id.aci_time_tv);
			holder.moneyTV = (TextView) convertView.findViewById(R.id.aci_money_tv);
			holder.stateTV = (TextView) convertView.findViewById(R.id.aci_state_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 // Reads the same list and position that getHeaderId uses, so each row and its header come
		 // from one item.
		 final MyBillItemItem item = (MyBillItemItem) mDatas.getLists().get(position);
		final String orderNo =item.getId(itemtype);
		final int ordertype=item.getTypeInt();

        holder.titleTV.setText(item.getTitle());
        holder.timeTV.setText(item.getSubtitle(itemtype));
		String money = item.getMoney(itemtype);
		holder.moneyTV.setText("￥"+money);
		// The amount is compared as text, so only exactly "0" turns grey; a value such as "0.00"
		// keeps the type color.
		if ("0".equals(money))
			holder.moneyTV.setTextColor(C.Color.BASE_GREY);
		else
			holder.moneyTV.setTextColor(amountColors[itemtype]);

		if (itemtype == 3)
            mImageLoader.displayImage(item.getImage_url(), holder.tagIV, mOptions[0]);
		else
			holder.tagIV.setImageResource(getItemTypeIcon(itemtype,ordertype));

		// The status uses itemtype+1, the same one-based type sent as the "type" extra; for other
		// types the text is cleared and the view hidden, so recycled rows show no old status.
		holder.stateTV.setText(Html.fromHtml((itemtype == 0||itemtype==1||itemtype==4) ? item.getOrderStatus(itemtype+1) : ""));
		holder.stateTV.setVisibility((itemtype == 0||itemtype==1||itemtype==4) ? View.VISIBLE : View.GONE);
 		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network the tap only shows a toast and nothing opens.
				boolean hasnetwork = NetUtil.hasNetWork();
				if (!hasnetwork) {
					UiUtil.toast("网络异常");
					return;
				}
                    Intent intent = new Intent(mContext, UiDetailTrace.class);
                    intent.putExtra("type", itemtype+1);
                    intent.putExtra("ordertype", ordertype);
                    intent.putExtra("orderNo", orderNo);
                    // Only itemtype 0 sends the item's order status; every other type sends an
                    // empty string.
                    intent.putExtra("orderStatus", (itemtype==0) ? item.getOrderStatus() : "");
					
                    if (itemtype == 3) {
					intent.putExtra("iconurl", item.getImage_url());
					intent.putExtra("charge_title", item.getCharge_title());
					}
					// The charge URL is list-wide, taken from mDatas rather than from the item.
					intent.putExtra("charge_url", mDatas.getCharge_url());
                    mContext.startActivity(intent); 
 			}
		});

		return convertView;
	}

	/**
	 * A non -1 order type overrides the bill-type icon; for example ordertype 2 picks
	 * acd_returndorder_icon.
	 */
	private int getItemTypeIcon(int itemType,int ordertype) {
		int resid = itemResIds[itemtype];
		if (ordertype != -1)
			resid = orderResIds[ordertype];
		return resid;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null)
		{
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.ui_mybillitem_header, parent, false);
			holder.timeTV = (TextView) convertView.findViewById(R.id.text1);
			holder.totalTV = (TextView) convertView.findViewById(R.id.aci_total_tv);
			convertView.setTag(holder);
		} else
		{
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// header text is "date*total"; the total part is optional
		String temp=mDatas.getDateStr(position);
		// split with limit -1 keeps a trailing empty part: "A*12.5" gives date "A" and total
		// "12.5", "A*" gives an empty total that hides the total view, and "A" with no star is all
		// date.
		String date = temp.contains("*") ? temp.split("\\*", -1)[0]: temp;
		String total = temp.contains("*") ? temp.split("\\*", -1)[1] : "";
		holder.timeTV.setText(date);
		if(TextUtils.isEmpty(total))
		holder.totalTV.setVisibility(View.GONE);
		else
		{
			holder.totalTV.setVisibility(View.VISIBLE);
			holder.totalTV.setText("总:￥"+total);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		 // Rows with the same group id share one sticky header; a null list gives 0 for every
		 // position.
		 return mDatas.getList() == null ? 0 : ((MyBillItemItem)mDatas.getLists().get(position)).getGroupId();  
	}

	static class HeaderViewHolder {
		TextView timeTV, totalTV;
	}

	static class ViewHolder {
		TextView titleTV, timeTV, moneyTV, stateTV;
		ImageView tagIV;

	}
	
	  
	/**
	 * Empties the data's date and item lists in place, each only if present; it does not notify
	 * the list view.
	 */
	public void clearDatas() {
		if (mDatas.getDates() != null) mDatas.getDates().clear();
		if (mDatas.getList() != null)  mDatas.getList().clear();
	} 

}
