/*
 * Feeds a ListView from a DishSortList, with one row per dish name plus up and down buttons. The
 * buttons only report their row position to an optional ReorderDishesAdapterDelegate. The adapter
 * never moves entries or calls notifyDataSetChanged itself, so any reordering and refresh are up
 * to the delegate's owner.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishSortList;
import com.valvivik.hjcfk.dish.model.DishSortList.DishSortInfo;

/**
 * 
 * 菜品排序列表适配器
 * 
 */
public class ReorderDishesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private DishSortList mDishSortList;
	private ReorderDishesAdapterDelegate mDelegate;

	public ReorderDishesAdapter(Context context, DishSortList dSortList) {
		mInflater = LayoutInflater.from(context);
		this.mDishSortList = dSortList;
	}

	@Override
	public int getCount() {
		// Treats a null sort list, or one whose inner list is null, as empty.
		if (mDishSortList == null || mDishSortList.getList() == null) {
			return 0;
		}
		return mDishSortList.getList().size();
	}

	@Override
	public Object getItem(int position) {

		// Always null, so callers must index the sort list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Standard ListView recycling, where a fresh row stores its views in a tag and a reused
		// row reads them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_reorderdishes, parent,
					false);
			holder.dishnameTV = (TextView) convertView
					.findViewById(R.id.tv_dishname);
			holder.upBtn = (Button) convertView.findViewById(R.id.btn_up);
			holder.downBtn = (Button) convertView.findViewById(R.id.btn_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DishSortInfo sortInfo = mDishSortList.getList().get(position);
		// A null entry leaves a recycled row's previous name and listeners in place.
		if (sortInfo != null) {
			holder.dishnameTV.setText(sortInfo.getDish_name());
			holder.upBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDelegate != null) {
						// Reports the position captured for this getView call, and nothing happens
						// without a delegate.
						mDelegate.onUpBtnClick(position);
					}
				}
			});
			holder.downBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDelegate != null) {
						mDelegate.onDownBtnClick(position);
					}
				}
			});
		}

		return convertView;
	}

	public ReorderDishesAdapterDelegate getDelegate() {
		return mDelegate;
	}

	public void setDelegate(ReorderDishesAdapterDelegate delegate) {
		this.mDelegate = delegate;
	}
	
	static class ViewHolder {
		TextView dishnameTV;
		Button upBtn;
		Button downBtn;
	}

	public interface ReorderDishesAdapterDelegate {
		void onUpBtnClick(int position);
		void onDownBtnClick(int position);
	}
}
