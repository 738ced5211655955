/*
 * Fills a six-cell home grid from parallel fixed arrays: position i picks the label, icon, target
 * activity class and statistics event id at index i of each array, so all four must keep the same
 * length and order. getView reads two public preference flags to show a badge on cells 1 and 5. It
 * also reads the kitchen and dish completeness of the current HomeData to show an unfinished tag
 * on cells 3 and 4. Tapping a cell may update stored badge state, then starts the matching
 * activity with a shared Intent and records a click event.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.HomeData;
import com.talnorel.huijiachifan.model.Statistice;
import com.talnorel.huijiachifan.ui.UiEditKitchen;
import com.talnorel.huijiachifan.ui.UiManagerDishes;
import com.talnorel.huijiachifan.ui.UiMyIncome;
import com.talnorel.huijiachifan.ui.UiOrdersandDishes;
import com.talnorel.huijiachifan.ui.UiSetting;
import com.talnorel.huijiachifan.ui.UiUserComment;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

public class HomeGVAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Statistice mStatistice;
	private Context mContext;
	private Intent mIntent;
	/**
	 * The order here defines the grid: getCount returns this array's length, and getView uses
	 * position directly as an index into mItemClazz, mIconIds and mumengeventid.
	 */
	private String[] mItemNames = { "全部订单", "饭友说", "我的收入", "管理厨房", "管理菜品", "设置" };
	private Class mItemClazz[] = { UiOrdersandDishes.class, UiUserComment.class,
			UiMyIncome.class, UiEditKitchen.class, UiManagerDishes.class,
			UiSetting.class };
	private int[] mIconIds = { R.drawable.acd_myorder_pressed,
			R.drawable.acd_myaward_pressed, R.drawable.acd_myincome_pressed,
			R.drawable.acd_editkitchen_pressed,
			R.drawable.acd_managerdishes_pressed, R.drawable.acd_setting_pressed };

	private String[] mumengeventid = { "home2_allorder_eid",
			"home2_usercomment_eid", "MainPage_myincome",
			"home2_editkitchen_eid", "home2_managerdish_eid",
			"home2_setting_eid" };

	private HomeData mHomeData;

	public HomeGVAdapter(Context context, HomeData homeData) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// One Intent object serves every click; each click sets its target class just before
		// starting it.
		mIntent = new Intent();
		mHomeData = homeData;
	}

	public HomeData getHomeData() {
		return mHomeData;
	}

	/**
	 * Only replaces the reference; the completeness tags change on the next getView call, for
	 * example after notifyDataSetChanged.
	 */
	public void setHomeData(HomeData mHomeData) {
		this.mHomeData = mHomeData;
	}

	private HomeGVAdapterDelegate delegate;

	public void setDelegate(HomeGVAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public void setStatistics(Statistice s) {
		mStatistice = s;
	}

	@Override
	public int getCount() {
		return mItemNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; cell content comes from the arrays by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the item root's layout params are not resolved against
			// the grid.
			convertView = mInflater.inflate(R.layout.ui_homegv_item, null);
			holder = new ViewHolder();
			holder.itemicon = (ImageView) convertView
					.findViewById(R.id.aci_itemimg_iv);
			holder.itemnewtag = (ImageView) convertView
					.findViewById(R.id.aci_itemnew_tag);
			holder.itemname = (TextView) convertView
					.findViewById(R.id.aci_itemname_tv);
			holder.itemstatus = (TextView) convertView
					.findViewById(R.id.aci_itemstatus_tv);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Held in a final local so the click listener below can hide the badge of the cell it was
		// bound to.
		final ImageView newtag=holder.itemnewtag;
		// Every branch sets the badge visibility, because a recycled cell may still show another
		// position's badge; only cell 1 and cell 5 read a stored flag.
		if (position == 1) {
			holder.itemnewtag.setVisibility(View.GONE);
			boolean hasnew_usercomment = SharedPreferencesUtil
					.getPublicPreferenceBoolean("hasnew_usercomment");
			holder.itemnewtag
					.setVisibility(hasnew_usercomment ? View.VISIBLE
							: View.GONE);
		} else if (position == 5) {
			boolean hasnew_version = SharedPreferencesUtil
					.getPublicPreferenceBoolean("hasnew_version");
			holder.itemnewtag
					.setVisibility(hasnew_version ? View.VISIBLE : View.GONE);
		} else
			holder.itemnewtag.setVisibility(View.GONE);


		// Both default to false, so while HomeData is null cells 3 and 4 show the unfinished tag.
		boolean isKitchenInfoComplete = false;
		boolean isDishInfoComplete = false;

		holder.itemstatus
				.setBackgroundResource(R.drawable.acd_homegvitem_unfinished_tag);

		if (mHomeData != null) {
			isKitchenInfoComplete = mHomeData.isKitchenInfoComplete();
			isDishInfoComplete = mHomeData.isDishInfoComplete();
		}

		// For example, with kitchen info complete and dish info incomplete, cell 3 hides its tag
		// and cell 4 shows it; every other cell hides it.
		if (position == 3)
			holder.itemstatus.setVisibility(isKitchenInfoComplete ? View.GONE
					: View.VISIBLE);
		else if (position == 4)
			holder.itemstatus.setVisibility(isDishInfoComplete ? View.GONE
					: View.VISIBLE);
		else
			holder.itemstatus.setVisibility(View.GONE);

		holder.itemname.setText(mItemNames[position]);
		holder.itemicon.setImageResource(mIconIds[position]);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured per bind, so each listener acts for the cell it was
				// attached with.
				if(position==0)
				{
					mIntent.putExtra("ismyorder", true);
				}
			else if(position == 1)
				{
					// Hides the badge at once, persists the cleared flag, and copies the stored
					// latest_award_id into previous_award_id.
					newtag.setVisibility(View.GONE);
          SharedPreferencesUtil.keepPublicPreference("hasnew_usercomment", false);
          SharedPreferencesUtil.keepPublicPreference("previous_award_id",SharedPreferencesUtil.getPublicPreferenceLong("latest_award_id").longValue());
				}
				// Target class and event id are chosen by the same position index as the label and
				// icon.
				mIntent.setClass(mContext, mItemClazz[position]);
				mContext.startActivity(mIntent);
				HJClickAgent.onEvent(mContext, mumengeventid[position]);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the four child views in the cell's tag so a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		ImageView itemicon;
		ImageView itemnewtag;
		TextView itemname;
		TextView itemstatus;
	}

	public interface HomeGVAdapterDelegate {
		public void onStatisticeClick(Statistice statistice);
	}

}
