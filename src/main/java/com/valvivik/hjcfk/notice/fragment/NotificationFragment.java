/*
 * Shows one tab of notifications, where type 0 means order notices and 1 means system notices,
 * inside NotificationActivity. Many choices read the activity's static currentpage rather than
 * this fragment's type. Pages of 10 are fetched. Pull-to-refresh resets the tab's page counter to
 * 1, and load-more moves it up to the server's total. Replies arrive in onSuccess keyed by task
 * id: page 1 builds a new adapter, and later pages are appended to the existing one. Row clicks
 * report unread items as read and then open an order detail screen or a web view; readAll marks
 * everything at once.
 */
package com.valvivik.hjcfk.notice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.notice.adapter.NotificationAdapter;
import com.valvivik.hjcfk.notice.api.NoticeApi;
import com.valvivik.hjcfk.notice.model.NotificationList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 消息Fragment
 */
public class NotificationFragment extends BaseFragment implements NotificationAdapter.OnNotifyItemClickListener, DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener {

	private static final int NEW_NOTIFICATION = 17895700;

	/**
	 * Only the adapter that matches this fragment's type is ever created in onSuccess.
	 */
	private NotificationAdapter mOrderNotificationAdapter, mSystemNotificationAdapter;

	private ProgressBar mLoadNotificationsPB;
	private DiySwipeRefreshLayout mNotificationsSRL;
	private ListView mNotificationsLV;

	private TextView mNoNotifiactionsTipTV;

	/**
	 * The most recently parsed page. Each fetch replaces it, and a read-all reply replaces it with
	 * the adapter's accumulated list.
	 */
	private NotificationList mNotificationList;

	/**
	 * Page counters for the order tab. The current page starts at 1, and the total comes from the
	 * server.
	 */
	private int datacurrentpage1 = 1, datatotalpage1;

	private int datacurrentpage2 = 1, datatotalpage2;

	/**
	 * Set to false by onRefresh and true by onLoad; onSuccess reads it only when a page-1 reply
	 * arrives.
	 */
	private boolean isloadmore = false;

	private Context mContext;

	private int type;

    public NotificationFragment() {
        // Required empty public constructor
    }

	/**
	 * Type also goes into the arguments Bundle, which the system hands back when it recreates this
	 * fragment through the no-arg constructor; onCreate reads it from there and takes the context
	 * from the host activity.
	 */
	public NotificationFragment(Context cxt, int type) {
		this.mContext = cxt;
		this.type = type;

		// TAG is also the page name sent to HJClickAgent in onResume and onPause.
		TAG = type == 0 ? "UiOrderNotificationFragment" : "UiSystemNotificationFragment";
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity replaces any context given to the constructor, so a recreated fragment
		// still has one.
		mContext = getActivity();
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			TAG = type == 0 ? "UiOrderNotificationFragment" : "UiSystemNotificationFragment";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_notification, container, false);

		initView(rootView);
		initListener();
		return rootView;
	}

	private void initView(View rootView) {

		mNotificationsSRL = (DiySwipeRefreshLayout) rootView.findViewById(R.id.srl_nofitications);
		mNotificationsSRL.setOnRefreshListener(this);
		mNotificationsSRL.setOnLoadListener(this);
		mNotificationsSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
		// Starts in pull-down-to-refresh mode; the scroll listener switches to pull-from-end when
		// the bottom is reached.
		mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
		mNotificationsSRL.setLoadNoFull(true);

		mNotificationsLV = (ListView) rootView.findViewById(R.id.lv_notifications);

		mNoNotifiactionsTipTV = (TextView) rootView.findViewById(R.id.tv_nonotificationstip);

		mLoadNotificationsPB = (ProgressBar) rootView.findViewById(R.id.pb_loadnotifications);
		// 获取初始
		doTaskGetNotifications();
	}

	private void initListener() {

		mNotificationsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// Load-more is offered only at the last row of more than 9 rows, that is, at
					// least one full page of 10. With 10 rows and last visible position 9 it
					// switches to PULL_FROM_END; with 9 rows it never does.
					if(view.getLastVisiblePosition() == view.getCount()-1 && view.getCount() > 9){
						mNotificationsSRL.setEnabled(true);
						mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_END);
					}else{
						mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Refresh stays enabled only while the first row is at the top and fully visible;
				// everywhere else it is disabled.
				boolean enable = false;

				if(mNotificationsLV != null && mNotificationsLV.getChildCount() > 0){
					// check if the first item of the list is visible
					boolean firstItemVisible = mNotificationsLV.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = mNotificationsLV.getChildAt(0).getTop() >= 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}

				mNotificationsSRL.setEnabled(enable);
			}
		});
	}

	@Override
	public void onRefresh() {
		// The counter that is reset belongs to the activity's current tab, not necessarily to this
		// fragment's type.
		switch (NotificationActivity.currentpage) {
			case 0:
				datacurrentpage1 = 1;
				break;
			case 1:
				datacurrentpage2 = 1;
				break;
		}
		// When offline the spinner just stops, but the counter has already been reset to 1.
		if (NetUtil.hasNetWork()) {
			isloadmore = false;
			doTaskGetNotifications();
		} else {
			stopRefresh();
		}
	}

	@Override
	public void onLoad() {
		switch (NotificationActivity.currentpage) {
			case 0:
				// For example, with current page 2 and total 3 the counter moves to 3 and a fetch
				// follows; with 3 of 3 the user gets a toast and loading stops.
				if (datacurrentpage1 < datatotalpage1) {
					datacurrentpage1++;
				} else {
					toast("没有更多订单通知了");
					stopRefresh();
					return;
				}
				break;
			case 1:
				if (datacurrentpage2 < datatotalpage2) {
					datacurrentpage2++;
				} else {
					toast("没有更多系统通知了");
					stopRefresh();
					return;
				}
				break;
		}
		if (NetUtil.hasNetWork()) {
			isloadmore = true;
			doTaskGetNotifications();
		} else {
			// Offline, the increment is undone so the next attempt asks for the same page again.
			if (NotificationActivity.currentpage == 0) datacurrentpage1--; else if (NotificationActivity.currentpage == 1) datacurrentpage2--;
			stopRefresh();
		}
	}

	@Override
	public void onNotifyItemClick(String notifyId, String orderNo, boolean isRead) {

		// An unread item is reported as read before navigating. An empty id returns early, which
		// skips the navigation too.
		if (!isRead) {
			if (TextUtils.isEmpty(notifyId)) {
				return;
			}

			doTaskReadNotify(notifyId, false);
		}

		// On page 0 orderNo really is an order number; on page 1 the adapter passes a URL, which
		// opens in a web view.
		if (mContext != null && !TextUtils.isEmpty(orderNo)) {

			if (NotificationActivity.currentpage == 0) {

				Intent i = new Intent(mContext, OrderDetailSingleActivity.class);
				i.putExtra("order_id", orderNo);
				mContext.startActivity(i);
			} else if (NotificationActivity.currentpage == 1) {

				WebViewVO webViewVO = WebViewVO.getLoadUrlVO("系统通知", orderNo);

				NavigateManager.startWebView(mContext, webViewVO);
			}
		}
	}

	private void stopRefresh() {
		// Both the refresh and the load indicators are cleared, each only if it is active.
		if (mNotificationsSRL != null && mNotificationsSRL.isRefreshing()) {
			mNotificationsSRL.setRefreshing(false);
		}
		if (mNotificationsSRL != null && mNotificationsSRL.isLoading()){
			mNotificationsSRL.setLoading(false);
		}
	}

	@Override
	protected void isNetWorkOK(boolean yn) {
		// The call is forwarded only while attached, and the cast requires the host to be a
		// NotificationActivity.
		if(this.getActivity() != null){
			super.isNetWorkOK(yn);

			if (!yn) {
				stopRefresh();
			}
			((NotificationActivity)this.getActivity()).isNetWorkOK(yn);
		}
	}

	@Override
	public void showLoadBar() {
		super.showLoadBar();

		// Hides the empty tip, shows the local progress bar and forwards to the host activity's
		// load bar.
		mNoNotifiactionsTipTV.setVisibility(View.GONE);

		mLoadNotificationsPB.setVisibility(View.VISIBLE);

		((NotificationActivity) getContext()).showLoadBar();
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();

		if(this.getActivity() != null){
			mLoadNotificationsPB.setVisibility(View.GONE);
			((NotificationActivity) getContext()).hideLoadBar();

			UiManager.hideProgressDialog(mMyProgressDialog);
		}
	}

	public void readAll() {
		// Does nothing when the last fetched page is missing or empty.
		if (mNotificationList == null || mNotificationList.getList() == null || mNotificationList.getList().size() == 0) {
			return;
		}
		doTaskReadNotify(null, true);
	}

	private void doTaskGetNotifications() {
		// For example, a type-1 fragment sends nothing while currentpage is 0.
		if (type == NotificationActivity.currentpage) {
			// 先隐藏前一个dialog
			hideProgressDialog();
			showProgressDialog(false);

			HashMap<String, String> paramMap = new HashMap<String, String>();
			// The server type is the tab index plus one, so order gives "1" and system gives "2".
			// A page size of 10 matches the more-than-9-rows check in the scroll listener.
			paramMap.put("type", "" + (NotificationActivity.currentpage + 1));
			switch (NotificationActivity.currentpage) {
				case 0:
					paramMap.put("page", "" + datacurrentpage1);
					break;
				case 1:
					paramMap.put("page", "" + datacurrentpage2);
					break;
			}
			paramMap.put("size", "10");
			NoticeApi.getNotifications(paramMap, this);
		}
	}

	/**
	 * 阅读
	 * @param notifyId
	 */
	private void doTaskReadNotify(String notifyId, boolean isReadAll) {
		HashMap<String, String> urlParams = new HashMap<String, String>();
		// is_all is "1" for read-all and "0" for a single item with an id, where a null id is sent
		// as an empty string. Only read-all shows a progress dialog.
		urlParams.put("is_all", (isReadAll ? "1" : "0"));

		if(!isReadAll){
		    if(notifyId == null) {
                notifyId = "";
            }
			urlParams.put("id", notifyId);
			NoticeApi.readNotifyCallback(urlParams, this);
		}else {
			showProgressDialog(false);
			NoticeApi.readAllNotifyCallback(urlParams, this);
		}
	}

	@Override
	protected void onSuccess(int taskId, BaseMessage result) {
		// A single-read reply (task 1902) has no case here, so nothing happens when it succeeds.
		switch (taskId) {
			case NoticeApi.task.ngetNotifications:
				stopRefresh();
				hideProgressDialog();
				Logger.w(TAG, result.toString());
				String data2 = result.getResult();
				// If parsing fails the method returns early, after the spinner and dialog have
				// already been stopped.
				mNotificationList = JSONUtil.json2Object(data2, NotificationList.class);
				if (mNotificationList == null) {
					return;
				}

				String datasize = mNotificationList.getSize(), datacurrentpage = mNotificationList.getPage(), datatotalpage = mNotificationList.getTotalPage();

				// A paging field that is missing or not made only of digits stays 0. For example,
				// page "2" with total "5" gives counters 2 and 5 and takes the append branch,
				// while a page of "" gives 0 and also appends.
				int datacurrentpageint = 0, datatotalpageint = 0;

				if (datasize != null && !TextUtils.isEmpty(datasize) && TextUtils.isDigitsOnly(datasize)) {
					Integer.parseInt(datasize);
				}
				if (datacurrentpage != null && !TextUtils.isEmpty(datacurrentpage) && TextUtils.isDigitsOnly(datacurrentpage)) {
					datacurrentpageint = Integer.parseInt(datacurrentpage);
				}
				if (datatotalpage != null && !TextUtils.isEmpty(datatotalpage) && TextUtils.isDigitsOnly(datatotalpage)) {
					datatotalpageint = Integer.parseInt(datatotalpage);
				}

				// The branch follows this fragment's type, while onRefresh and onLoad use the
				// activity's current page.
				switch (type) {
					case 0:
						datacurrentpage1 = datacurrentpageint;
						datatotalpage1 = datatotalpageint;
						// Page 1 binds a fresh adapter over this page's list. Later pages are
						// appended into that adapter's list, so it builds up every page loaded so
						// far.
						if (datacurrentpage1 == 1) {

							if (mNotificationList.getList() == null || mNotificationList.getList().size() == 0) {

								mNotificationsLV.setVisibility(View.GONE);
								mNoNotifiactionsTipTV.setVisibility(View.VISIBLE);
								mNoNotifiactionsTipTV.setText("目前没有消息");
								mNotificationsSRL.setEnabled(true);
							} else {
								// The toast is shown only when a load-more request gets page 1
								// back.
								if (isloadmore) {
									toast("没有更多消息了");
								}
								mNotificationsLV.setVisibility(View.VISIBLE);

								mOrderNotificationAdapter = new NotificationAdapter(mNotificationList, this);
								mNotificationsLV.setAdapter(mOrderNotificationAdapter);

								mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
							}
						} else {
							// A later page is dropped if it is empty or no adapter exists yet.
							if ( mNotificationList.getList() == null || mNotificationList.getList().size() <= 0) {
								break;
							}
							if (mOrderNotificationAdapter == null) {
								break;
							}
							mOrderNotificationAdapter.addData(mNotificationList.getList());
						}
						break;
					case 1:
						datacurrentpage2 = datacurrentpageint;
						datatotalpage2 = datatotalpageint;
						if (datacurrentpage2 == 1) {
							if (mNotificationList.getList() == null || mNotificationList.getList().size() == 0) {
								mNotificationsLV.setVisibility(View.GONE);
								mNoNotifiactionsTipTV.setVisibility(View.VISIBLE);
								mNoNotifiactionsTipTV.setText("目前没有消息");

								mNotificationsSRL.setEnabled(true);
							} else {
								if (isloadmore) {
									toast("没有更多消息了");
								}

								mNotificationsLV.setVisibility(View.VISIBLE);

								mSystemNotificationAdapter = new NotificationAdapter(mNotificationList, this);
								mNotificationsLV.setAdapter(mSystemNotificationAdapter);

								mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
							}
						} else {
							if (mNotificationList.getList() == null || mNotificationList.getList().size() <= 0) {
								break;
							}
							if (mSystemNotificationAdapter == null) {
								break;
							}
							mSystemNotificationAdapter.addData(mNotificationList.getList());
						}
						break;
				}
				break;
			case NoticeApi.task.nreadAllNotifyCallback:
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Read-all marks the list the adapter shows, which holds every page loaded so far,
				// not only the last fetched page.
				mNotificationList = (type == 0 ? mOrderNotificationAdapter : mSystemNotificationAdapter).getNotificationList();
				// The adapter gets the same list object again and is then told to redraw, so every
				// row is rebound from the updated statuses.
				mNotificationList.updateStatusAll();

				if(type == 0){
					mOrderNotificationAdapter.updateStatus(mNotificationList);
					mOrderNotificationAdapter.notifyDataSetChanged();
				}else if(type == 1){
					mSystemNotificationAdapter.updateStatus(mNotificationList);
					mSystemNotificationAdapter.notifyDataSetChanged();
				}

				break;
		}
	}

	@Override
	protected void onNoData(int taskId) {
		switch (taskId) {
			case NoticeApi.task.ngetNotifications:

				// If either counter is above 1 the call counts as a load-more, so the list stays
				// and only a toast appears; otherwise the empty tip replaces the list.
				if (datacurrentpage1 > 1 || datacurrentpage2 > 1) {
					toast("没有更多消息了");
					return;
				}
				mNotificationsLV.setVisibility(View.GONE);
				mNoNotifiactionsTipTV.setVisibility(View.VISIBLE);
				mNoNotifiactionsTipTV.setText("目前没有消息");
				mNotificationsSRL.setEnabled(true);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page timing starts here and ends in onPause, using the type-specific TAG.
		HJClickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		HJClickAgent.onPageEnd(TAG);
	}
	
    /**
     * Holds the fragment through a WeakReference so the receiver does not keep it alive. On the
     * matching action it refetches the current page.
     */
    private static class UiNotificationReceiver extends BroadcastReceiver {

        private WeakReference<NotificationFragment> mFragmentRef;

        public UiNotificationReceiver(NotificationFragment fragment) {
            mFragmentRef = new WeakReference<NotificationFragment>(fragment);
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            NotificationFragment fragment = mFragmentRef.get();
            
            if (fragment != null 
                    && intent.getAction().equals("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI")) {
            	// 获取对应数据
            	fragment.doTaskGetNotifications();
            }
        }
    }
}
