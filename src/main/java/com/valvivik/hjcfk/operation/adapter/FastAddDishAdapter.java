/*
 * Backs a list of dishes to choose from for quick adding. Each row shows the name, the material
 * text, the first image and a tag for each group name. The list can be replaced with setData,
 * extended with addData or emptied with clear, and each of these refreshes the view. getView
 * recycles rows through a ViewHolder, rebuilds the group tags in the FlowLayout on every bind, and
 * passes row taps with position and item to the delegate.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.CornorImageView;
import com.valvivik.hjcfk.view.layout.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 快速添加菜品适配器。
 *
 */
public class FastAddDishAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	private List<DishDetails> mFastAddDishList;
	private OnFastAddDishClickDelegate mListener;

	public interface OnFastAddDishClickDelegate {
		void onDishItemClick(int position, DishDetails item);
	}

	public void setOnFastAddDishClickListener(OnFastAddDishClickDelegate listener){
		mListener = listener;
	}

	public FastAddDishAdapter(Context context, List<DishDetails> mFastAddDishList) {
		this.mFastAddDishList = mFastAddDishList;
		mInflater = LayoutInflater.from(context);

		// Passes the one-element options array and the placeholder drawable to
		// UiUtil.initImageLoader. Slot 0 is then used for every image request.
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_dishcampaignplaceholder);
	}

	public void setData(@NonNull List<DishDetails> list) {
		// Replaces the reference rather than copying it, so later addData and clear calls act on
		// the list passed here.
		mFastAddDishList = list;
		notifyDataSetChanged();
	}

	public void addData(@NonNull List<DishDetails> list) {
		// Appends to whichever list was last given, so successive batches build up in that list.
		// The held list must not be null at this point.
		mFastAddDishList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear(){
		// A null list is skipped without a refresh.
		if(mFastAddDishList != null){
			mFastAddDishList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mFastAddDishList == null ? 0 : mFastAddDishList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFastAddDishList == null ? 0 : mFastAddDishList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_fastadddishlist, parent, false);
			holder.titleTV = (TextView) convertView.findViewById(R.id.tv_speedadddishtitle);
			holder.subtitleTV = (TextView) convertView.findViewById(R.id.tv_speedadddishsubtitle);
			holder.iconIV = (CornorImageView) convertView.findViewById(R.id.iv_speedadddishicon);
			holder.typeFL = (FlowLayout) convertView.findViewById(R.id.fl_speedadddishtype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DishDetails item = mFastAddDishList.get(position);
		if (item != null) {

			holder.titleTV.setText(item.getName());
			holder.subtitleTV.setText(item.getMaterial_str());
			// An empty or null group list clears the tags left from a recycled row and adds none.
			addDishType(holder.typeFL, item.getGroup_name());
			mImageLoader.displayImage(subStringUrl(item.getImage_url()), holder.iconIV,
					mOptions[0]);


			// Set on each bind so the tap reports this row's item, not the one the recycled view
			// last held.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onDishItemClick(position, item);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Inflates one item_fastadddish_type view per group name into the flow layout. With three
	 * names, three tag views are added in list order.
	 */
	private void addDishType(FlowLayout typeLL, List<String> dishTypeList)
	{
		if(dishTypeList == null || dishTypeList.size() == 0)
		{
			typeLL.removeAllViews();
			return;
		}
		int size = dishTypeList.size();

		// Old tags are removed first because the FlowLayout comes from a recycled row and would
		// otherwise keep the previous dish's tags.
		typeLL.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout fastLL = (LinearLayout) mInflater.inflate(R.layout.item_fastadddish_type, typeLL, false);
			TextView typeTV = (TextView) fastLL.findViewById(R.id.tv_fastadddish_type);
			typeTV.setText(dishTypeList.get(i));

			typeLL.addView(fastLL);
		}
	}

	private static class ViewHolder
	{
		TextView 		titleTV;
		TextView 		subtitleTV;
		CornorImageView iconIV;
		FlowLayout 		typeFL;
	}

	/**
	 * Keeps only the text before the first comma, so just the first of several image URLs is
	 * loaded. A URL with no comma is returned unchanged.
	 */
	private String subStringUrl(String url) {
		int i = url.indexOf(",");
		if (i >= 0) {
			url = url.substring(0, i);
		}
		return url;
	}
}
