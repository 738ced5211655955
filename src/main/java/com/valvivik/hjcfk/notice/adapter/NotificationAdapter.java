/*
 * Binds a list of notifications to list rows. Each row shows the content and creation time, plus
 * an unread marker and a text colour that depend on the item's status.
 * NotificationActivity.currentpage decides how a row binds: 0 uses the order-number branch and 1
 * uses the system branch with a URL; any other value gets no click handler. Clicking an unread row
 * while online marks it read in place and in shared preferences, then calls the listener with the
 * row's id, its target and its read flag as it was at bind time.
 */
package com.valvivik.hjcfk.notice.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.notice.model.NotificationItem;
import com.valvivik.hjcfk.notice.model.NotificationList;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.List;

/**
 * 订单消息适配器
 */
public class NotificationAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The list being shown. addData appends into this same object's inner list, so the
	 * NotificationList the caller passed in grows as pages are added.
	 */
	private NotificationList mNotificationList;

	/**
	 * Gets the notification id, the target (an order number on page 0, a URL on page 1) and the
	 * read flag captured when the row was bound.
	 */
	private OnNotifyItemClickListener mListener;

	public interface OnNotifyItemClickListener {
		void onNotifyItemClick(String notifyid, String orderNo, boolean isRead);
	}

	public NotificationAdapter(NotificationList notificationList, OnNotifyItemClickListener listener) {
		mInflater = LayoutInflater.from(BaseApp.getContext());

		mNotificationList = notificationList;
		mListener = listener;
	}

	/**
	 * Only swaps the reference and does not refresh the view; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void updateStatus(NotificationList notificationList) {
		mNotificationList = notificationList;
	}

	public NotificationList getNotificationList() {
		return mNotificationList;
	}

	public void addData(List<NotificationItem> list) {
		// Nothing is appended or refreshed when the incoming list, the held list or its inner list
		// is null.
		if (list != null && mNotificationList != null && mNotificationList.getList() != null) {
			mNotificationList.getList().addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Returns 0 when the list or its inner list is null or empty, otherwise the inner list's
		// size.
		return (mNotificationList == null || mNotificationList.getList() == null || mNotificationList.getList().size() == 0) ? 0 : mNotificationList.getList().size();
	}

	@Override
	public Object getItem(int positon) {
		return mNotificationList.getList().get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			// A row view is inflated only when none can be recycled, and its ViewHolder is kept in
			// the view's tag so recycled rows skip the findViewById lookups.
			view = mInflater.inflate(R.layout.item_ordernotification, null);
			holder = new ViewHolder();
			holder.newtag = view.findViewById(R.id.view_newtag);
			holder.oncontentTV = (TextView) view.findViewById(R.id.tv_oncontent);
			holder.ontimeTV = (TextView) view.findViewById(R.id.tv_ontime);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		NotificationItem item = mNotificationList.getList().get(position);

		if (item != null) {
			final String notifyId = item.getId();

			final String status = item.getStatus();

			// Only a digits-only status is parsed, and anything else counts as 0. For example, "2"
			// gives 2, which means read: marker hidden and colour T_LIGHT. "1", "" or "x" count as
			// unread: marker shown and colour T_GREY.
			int status_int = 0;
			// 判断状态
			if (status != null && !TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status)) {
				status_int = TextUtil.getIntFromString(status);
			}

			final View t_newtag = holder.newtag;
			// A one-element array so the click listeners below can capture the read state as it
			// was at bind time.
			final boolean[] isRead = {status_int == 2 ? true : false};

			if (isRead[0]) {
				t_newtag.setVisibility(View.INVISIBLE);
			} else {
				t_newtag.setVisibility(View.VISIBLE);
			}

			holder.oncontentTV.setTextColor(isRead[0] ? C.Color.T_LIGHT : C.Color.T_GREY);

			// 订单
			if (NotificationActivity.currentpage == 0) {
				final String orderNo = item.getOrder_no();

				// The server's read state is written under the order number before the stored flag
				// is read back and ORed with it.
				SharedPreferencesUtil.setPreference(orderNo, isRead[0]);
				final boolean t_isread = SharedPreferencesUtil.getBoolean(orderNo) || isRead[0];

				if (!t_isread) {
					t_newtag.setVisibility(View.VISIBLE);
				} else {
					t_newtag.setVisibility(View.INVISIBLE);
				}

				final ViewHolder holder1 = holder;

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The row is marked read locally only when online, but the listener below
						// is called either way.
						if (!t_isread) {
							if (NetUtil.hasNetWork()) {
								t_newtag.setVisibility(View.INVISIBLE);
								holder1.oncontentTV.setTextColor(isRead[0] ? C.Color.T_LIGHT : C.Color.T_GREY);

								SharedPreferencesUtil.setPreference(orderNo, true);

								// 更新读取状态
								item.setStatus("2");
								// Setting status "2" and notifying makes the next getView bind
								// this item as read.
								mNotificationList.getList().set(position, item);
								notifyDataSetChanged();
							}
						}
						if (mListener != null) {
							mListener.onNotifyItemClick(notifyId, orderNo, isRead[0]);
						}
					}
				});
			} else if (NotificationActivity.currentpage == 1) {
				// 系统

				final String url = item.getContent().getUrl();

				final String notify_id = item.getId();

				SharedPreferencesUtil.setPreference(notify_id, isRead[0]);
				// Unlike the order branch, the stored flag is used alone here, without ORing in
				// the status.
				final boolean t_isread = SharedPreferencesUtil.getBoolean(notify_id);

				if (!t_isread) {
					holder.newtag.setVisibility(View.VISIBLE);
				} else {
					holder.newtag.setVisibility(View.INVISIBLE);
				}

				final ViewHolder holder1 = holder;

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if (!t_isread) {
							if (NetUtil.hasNetWork()) {
								t_newtag.setVisibility(View.INVISIBLE);

								holder1.oncontentTV.setTextColor(isRead[0] ? C.Color.T_LIGHT : C.Color.T_GREY);

								SharedPreferencesUtil.setPreference(notify_id, true);

								item.setStatus("2");
								mNotificationList.getList().set(position, item);

								notifyDataSetChanged();
							}
						}


						if (mListener != null) {
							// The URL takes the place of the order number, and the listener opens
							// it.
							mListener.onNotifyItemClick(notifyId, url, isRead[0]);
						}
					}
				});
			}
			// Content and time are set after either branch, so they are filled in whatever the
			// current page is.
			holder.oncontentTV.setText(item.getContent().getContent());
			holder.ontimeTV.setText(item.getCreate_time());
		}
		return view;
	}

	static class ViewHolder {
		View newtag;
		TextView oncontentTV, ontimeTV;
	}

}
