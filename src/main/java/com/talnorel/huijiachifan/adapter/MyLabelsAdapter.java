/*
 * Binds a LabelsList to a sticky-header list, where each row shows a label's name and check state.
 * Rows are grouped under headers: the header id is the item's group id, and the header text is the
 * titles-list entry at the same index. Row and header views are reused through holder objects
 * stored as view tags. A tap on a row's layout goes to the delegate set with setDeleagate, along
 * with the row position and item. With no delegate set, the tap does nothing.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.LabelItem;
import com.talnorel.huijiachifan.model.LabelsList;
import com.talnorel.huijiachifan.ui.custom.stickylistheaders.StickyListHeadersAdapter;

public class MyLabelsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private LabelsList mLabelsList;
	private LayoutInflater mInflater;

	public MyLabelsAdapter(Context context, LabelsList labelsList) {
		this.mInflater = LayoutInflater.from(context);
		this.mLabelsList = labelsList;
	}

	@Override
	public int getCount() {
		// Returns 0 when either the wrapper or its inner list is null, so an empty or unloaded
		// list shows no rows.
		return (mLabelsList != null && mLabelsList.getList() != null) ? mLabelsList.size() : 0;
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

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.ui_label_item, parent, false);
			holder.labelItemLL = (LinearLayout) convertView.findViewById(R.id.aci_labelitem_ll);
			holder.labelCB = (CheckBox) convertView.findViewById(R.id.aci_label_cb);
			holder.labelNameTV = (TextView) convertView.findViewById(R.id.aci_labelname_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The items list is read fresh on every bind, so changes to the shared LabelsList show up
		// after the next redraw.
		LabelItem tempLabelItem = (LabelItem) mLabelsList.getItemsList().get(position);
		final LabelItem item = tempLabelItem;
		String itemname = item.getTag_name();
		boolean ischecked = item.isCheck();
		// Writes the current row index back into the item, so the delegate receives an item that
		// knows where it sits now.
		item.setPosition(position);

		holder.labelCB.setChecked(ischecked);
		holder.labelNameTV.setText(itemname);

		// The listener is replaced on every bind, because a recycled layout would otherwise report
		// the position and item of the row it showed before.
		holder.labelItemLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (null != deleagate) {
					deleagate.onLabelItemClickListener(position, item);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout labelItemLL;
		CheckBox labelCB;
		TextView labelNameTV;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		final HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.ui_label_item_header, parent, false);
			holder.labelItemHeaderTV = (TextView) convertView.findViewById(R.id.aci_labelitemheader_tv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Positions at or past the item count are clamped to the last index. For example, with 5
		// items, position 7 reads index 4. The titles list is indexed by row, not by group.
		int tempPosition = position >= mLabelsList.getItemsList().size() ? mLabelsList.getItemsList().size() - 1
				: position;
		String title = mLabelsList.getTitlesList().get(tempPosition);
		holder.labelItemHeaderTV.setText(title);

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		// Returns 0 when the items list is missing or the clamped item is null. Those rows share
		// header id 0.
		long preReturnVal = 0;
		if (mLabelsList.getItemsList() == null)
			return preReturnVal;

		int tempPosition = position >= mLabelsList.getItemsList().size() ? mLabelsList.getItemsList().size() - 1
				: position;
		if (mLabelsList.getItemsList().get(tempPosition) == null)
			return preReturnVal;

		// Consecutive rows with equal group ids share one sticky header.
		preReturnVal = mLabelsList.getItemsList().get(tempPosition).getGroupId();
		return preReturnVal;
	}

	static class HeaderViewHolder {
		TextView labelItemHeaderTV;
	}

	private MyLabelsAdapterDelegate deleagate;

	public static interface MyLabelsAdapterDelegate {
		public void onLabelItemClickListener(int curPosition, LabelItem item);
	}

	public MyLabelsAdapterDelegate getDeleagate() {
		return deleagate;
	}

	public void setDeleagate(MyLabelsAdapterDelegate deleagate) {
		this.deleagate = deleagate;
	}

}
