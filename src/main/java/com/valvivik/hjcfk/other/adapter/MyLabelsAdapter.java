/*
 * Feeds a sticky-header list with label rows and their group headers, reading everything from the
 * LabelsList passed in at construction. Each row shows the item's checked flag in a CheckBox and
 * its tag name. Tapping a row forwards the row position and item to the optional delegate. Header
 * text is looked up by row position in the title list. Header ids come from each item's group id,
 * so adjacent rows with the same id share one sticky header. Positions past the end are clamped to
 * the last item.
 */
package com.valvivik.hjcfk.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.model.LabelItem;
import com.valvivik.hjcfk.kitchen.model.LabelsList;
import com.valvivik.hjcfk.view.stickylistheaders.StickyListHeadersAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyLabelsAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private LayoutInflater mInflater;
	private LabelsList mLabelsList;

	public MyLabelsAdapter(Context ctx,
			LabelsList mLabelsList) {
		super();
		mInflater = LayoutInflater.from(ctx);
		this.mLabelsList = mLabelsList;
	}

	@Override
	public int getCount() {
		// Reports zero rows when no LabelsList or no group list is set; otherwise the count is the
		// summed number of items across groups.
		return (null == mLabelsList || mLabelsList.getList() == null) ? 0 : mLabelsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLabelsList.getList() == null ? null : mLabelsList.getItemsList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are found once per inflated row and kept in a ViewHolder stored as the view's tag,
		// so recycled rows skip findViewById.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_label, parent,
					false);
			holder.labelItemLL = (LinearLayout) convertView.findViewById(R.id.ll_labelitem);
			holder.labelCB = (CheckBox) convertView.findViewById(R.id.cb_label);
			holder.labelNameTV = (TextView) convertView.findViewById(R.id.tv_labelname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows index into the flattened item list, so row i is the i-th item across all groups in
		// order.
		final LabelItem item = mLabelsList.getItemsList().get(position);		
		final String name = item.getTag_name();
		boolean isCheck = item.isCheck();
		// Records on the item the row it was last shown in.
		item.setPosition(position);
		holder.labelCB.setChecked(isCheck);
		holder.labelNameTV.setText(name);

		// A fresh listener is set on every bind so a recycled row reports its current position and
		// item, not those of the row it showed before.
		holder.labelItemLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// With no delegate set, a tap does nothing beyond the trace calls around it.
				if (deleagate != null)
					deleagate.onLabelItemClickListener(position,item);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.item_label_header, parent,
					false);			
			holder.labelItemHeaderTV = (TextView) convertView.findViewById(R.id.tv_labelitemheader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// header text is the title of the group the item belongs to
		if(position>=mLabelsList.getItemsList().size()){
			position = mLabelsList.getItemsList().size()-1;
		}
		// The titles list has one entry per item, so the item's position indexes its group title
		// directly.
		String headerText = mLabelsList.getTitlesList().get(position);
		holder.labelItemHeaderTV.setText(headerText);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Falls back to id 0 when no LabelsList is set.
		long gid = 0;
		if(mLabelsList!=null){
			if(position >=  mLabelsList.getItemsList().size()){
				position = mLabelsList.getItemsList().size()-1;
			}
			// A null item leaves the id at 0.
			if(null!=mLabelsList.getItemsList().get(position)){
				gid = mLabelsList.getItemsList().get(position).getGroupId();
			}
		}
		// headers are grouped by the item's group id
		return gid;
	}
	
	/**
	 * Receives row taps; set through setDeleagate.
	 */
	public interface MyLabelsAdapterDelegate {

		void onLabelItemClickListener(int position, LabelItem labelItem);
	}
	

	static class ViewHolder {
		LinearLayout labelItemLL;
		CheckBox labelCB;
		TextView labelNameTV;
	}

	static class HeaderViewHolder {
		TextView labelItemHeaderTV;
	}

	private MyLabelsAdapterDelegate deleagate;

	public MyLabelsAdapterDelegate getDeleagate() {
		return deleagate;
	}

	public void setDeleagate(MyLabelsAdapterDelegate deleagate) {
		this.deleagate = deleagate;
	}

	

}
