/*
 * Shows selectable labels in a sticky-header list: each row is a checkbox and a name, and rows
 * that share a group id sit under one header. A LabelsList supplies an item list and a title list,
 * both read by row position. getHeaderId turns each row into its item's group id, and the header
 * text is the title at that row's position. Row taps go to the delegate given to setDeleagate,
 * with the position and LabelItem. The checkbox is only bound from isCheck, and nothing in this
 * adapter changes that flag.
 */
package com.valvivik.hjcfk.kitchen.adapter;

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

public class KitchenLabelsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private LayoutInflater mInflater;
	private LabelsList mLabelsList;
	private MyLabelsAdapterDelegate deleagate;

	public interface MyLabelsAdapterDelegate {
		public void onLabelItemClickListener(int postion, LabelItem labelitem);
	}

	public KitchenLabelsAdapter(Context context, LabelsList labelslist) {
		mInflater = LayoutInflater.from(context);
		mLabelsList = labelslist;
	}

	@Override
	public int getCount() {
		// A null LabelsList and a null inner list both count as zero rows.
		return (mLabelsList == null || mLabelsList.getList() == null) ? 0 : mLabelsList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_label, parent, false);
			holder.labelItemLL = (LinearLayout) convertView.findViewById(R.id.ll_labelitem);
			holder.labelCB = (CheckBox) convertView.findViewById(R.id.cb_label);
			holder.labelNameTV = (TextView) convertView.findViewById(R.id.tv_labelname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LabelItem item = mLabelsList.getItemsList().get(position);
		String title = item.getTag_name();
		boolean isCheck = item.isCheck();
		// Stores the row index on the item so whoever receives it from the delegate can tell where
		// it sits.
		item.setPosition(position);

		holder.labelCB.setChecked(isCheck);
		holder.labelNameTV.setText(title);

		// The click is attached to the whole row layout rather than the checkbox, and the listener
		// is replaced on each bind with this row's position and item.
		holder.labelItemLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleagate != null)
					deleagate.onLabelItemClickListener(position, item);
			}
		});

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.item_label_header, parent, false);
			holder.labelItemHeaderTV = (TextView) convertView.findViewById(R.id.tv_labelitemheader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Positions past the end are clamped to the last item index; for example, with 5 items and
		// position 7 the header reads title index 4. The title list is read at the same index as
		// the item list.
		int indexP = 0;
		if (position >= mLabelsList.getItemsList().size()) {
			indexP = mLabelsList.getItemsList().size() - 1;
		} else {
			indexP = position;
		}
		String headerText = mLabelsList.getTitlesList().get(indexP);
		holder.labelItemHeaderTV.setText(headerText);

		return convertView;
	}

	/**
	 * Remember that these have to be static, postion=1 should walys return the
	 * same Id that is.
	 */
	@Override
	public long getHeaderId(int position) {

		// Returns 0 when the LabelsList or the item at the clamped position is null; otherwise
		// returns the item's group id. Rows with equal ids share one header; for example, group
		// ids 1, 1, 2 give two headers, the first over two rows.
		long groupId = 0;
		if (mLabelsList != null) {
			if (position >= mLabelsList.getItemsList().size()) {
				position = mLabelsList.getItemsList().size() - 1;
			}

			if (mLabelsList.getItemsList().get(position) != null) {
				groupId = mLabelsList.getItemsList().get(position).getGroupId();
			}
		}
		return groupId;
	}

	static class HeaderViewHolder {
		TextView labelItemHeaderTV;
	}

	static class ViewHolder {
		LinearLayout labelItemLL;
		CheckBox labelCB;
		TextView labelNameTV;
	}

	public MyLabelsAdapterDelegate getDeleagate() {
		return deleagate;
	}

	/**
	 * Sets the receiver of row taps; while it is null, taps are ignored.
	 */
	public void setDeleagate(MyLabelsAdapterDelegate deleagate) {
		this.deleagate = deleagate;
	}

}
