/*
 * Shows notifications with an unread marker, the content text and the creation time, and handles a
 * tap by marking the item read and calling the listener. Read state comes from the item status:
 * per the existing comment, "2" means read. It is also mirrored in public shared preferences. The
 * preference key is the order number when UiNotification.currentpage is 0, and the notification id
 * when it is 1. The static page value is read on every bind, so it must be set before the list
 * draws. addData appends to the live list in place.
 */
package com.talnorel.huijiachifan.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.NotificationItem;
import com.talnorel.huijiachifan.model.NotificationList;
import com.talnorel.huijiachifan.ui.UiNotification;
import com.talnorel.huijiachifan.util.NetUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
	private List<NotificationItem> mList;
	private LayoutInflater mInflater = LayoutInflater.from(BaseApp.getContext());
	private NotificationList mNotificationList;
	private OnNotifyItemClickListener mListener;

	public NotificationAdapter(NotificationList notificationlist, OnNotifyItemClickListener listener) {
		this.mNotificationList = notificationlist;
		this.mList = mNotificationList.getList();
		this.mListener = listener;
	}

	public void updateStatus(NotificationList notificationlist) {
		// Replaces only the displayed list. getNotificationList keeps returning the instance given
		// to the constructor.
		this.mList = notificationlist.getList();
	}

	public NotificationList getNotificationList() {
		return mNotificationList;
	}

	public void addData(List<NotificationItem> notificationlist) {
		if (notificationlist != null) {
			// Appends to the same list object taken from the NotificationList, so that list grows
			// as well.
			mList.addAll(notificationlist);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (mList == null || mList.size() == 0) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_ordernotification_item, null);
			holder = new ViewHolder();
			holder.newtag = convertView.findViewById(R.id.aci_newtag);
			holder.oncontentTV = (TextView) convertView.findViewById(R.id.aci_oncontent_tv);
			holder.ontimeTV = (TextView) convertView.findViewById(R.id.aci_ontime_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder holder1 = holder;

		final NotificationItem item = mList.get(position);
		if (item != null) {
			final View t_newtag;
			final boolean t_isread;
			t_newtag = holder.newtag;
			// A one-element array, so the anonymous click listeners can read the flag through a
			// final reference.
			final boolean[] isRead = new boolean[1];
			final String notifyId = item.getId();
			//判断资讯状态：2已读
			final String status = item.getStatus();
			int status_int = 0;
			//判断状态是否为空
			if (status != null && !TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status)) {
				status_int = TextUtil.getIntFromString(status);
			}
			isRead[0] = status_int == 2 ? true : false;
			t_newtag.setVisibility(isRead[0] ? View.INVISIBLE : View.VISIBLE);
			holder.oncontentTV.setTextColor(isRead[0] ? C.Color.T_LIGHT : C.Color.T_GREY);

			if (UiNotification.currentpage == 0) {
				//根据网络状态以及状态值 判断是否消息状态
				final String orderNo = item.getOrder_no();
				// The preference for this order number is overwritten with the status-derived flag
				// first. The row then counts as read if either the stored flag or the status says
				// so.
				SharedPreferencesUtil.keepPublicPreference(orderNo, isRead[0]);
				t_isread = (!SharedPreferencesUtil.getPublicPreferenceBoolean(orderNo) && !isRead[0]) ? false : true;
				if (!t_isread) {
					t_newtag.setVisibility(View.VISIBLE);
				} else {
					t_newtag.setVisibility(View.INVISIBLE);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is marked read only when it is unread and a network is
						// available. It then hides the marker, stores true, sets status "2" and
						// redraws, so the next bind shows it as read. The listener call below runs
						// either way.
						if (!t_isread && NetUtil.hasNetWork()) {
							t_newtag.setVisibility(View.INVISIBLE);
							holder1.oncontentTV.setTextColor(isRead[0] ? C.Color.T_LIGHT : C.Color.T_GREY);
							SharedPreferencesUtil.keepPublicPreference(orderNo, true);
							//maintains the read or unread status
							item.setStatus("2");
							mList.set(position, item);
							notifyDataSetChanged();
						}
						if (mListener != null) {
							// Passes the order number as the data argument, along with the read
							// flag as it was at bind time.
							mListener.onNotifyItemClick(notifyId, orderNo, isRead[0]);
						}
					}
				});
			} else if (UiNotification.currentpage == 1) {
				final String url = item.getContent().getUrl();
				String notify_id = item.getId();
				SharedPreferencesUtil.keepPublicPreference(notify_id, isRead[0]);
				// On this page, the read state is just the stored preference under the
				// notification id, written from the status one line earlier.
				t_isread = SharedPreferencesUtil.getPublicPreferenceBoolean(notify_id);
				if (!t_isread) {
					holder.newtag.setVisibility(View.VISIBLE);
				} else {
					holder.newtag.setVisibility(View.INVISIBLE);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!t_isread && NetUtil.hasNetWork()) {
							t_newtag.setVisibility(View.INVISIBLE);
							holder1.oncontentTV.setTextColor(isRead[0] ? C.Color.T_LIGHT : C.Color.T_GREY);
							SharedPreferencesUtil.keepPublicPreference(notifyId, true);
							item.setStatus("2");
							mList.set(position, item);
							notifyDataSetChanged();
						}
						if (mListener != null) {
							// On this page, the data argument is the content URL rather than an
							// order number.
							mListener.onNotifyItemClick(notifyId, url, isRead[0]);
						}
					}
				});
			}

			holder.oncontentTV.setText(item.getContent().getContent());
			holder.ontimeTV.setText(item.getCreate_time());
		}

		return convertView;
	}

	static class ViewHolder {
		View newtag;
		TextView oncontentTV;
		TextView ontimeTV;
	}

	public interface OnNotifyItemClickListener {
		public void onNotifyItemClick(String notifyId, String data, boolean isread);
	}
}
