/*
 * Shows the kitchen's award list in a pull-to-refresh list and reloads it from the
 * /Kitchen/myReward endpoint. A load starts on each resume, on a swipe, on a tap of the progress
 * bar, and when a NEW_AWARD_HOME broadcast arrives. The receiver turns that broadcast into a
 * NEW_AWARD message, so the load itself runs in InnerHandler. doTaskAsync tags the request with
 * task id 160002, and onTaskComplete uses that id either to parse the JSON result into a fresh
 * adapter or to show the empty-state text. The receiver is registered in onResume and unregistered
 * in onPause, so those two calls must stay paired.
 */
package com.talnorel.huijiachifan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.MyAwardAdapter;
import com.talnorel.huijiachifan.model.MyAwardItem;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.receiver.JPushOrderReceiver;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: Activity - 我的奖励信息
 */
public class UiMyAward extends BaseUi implements SwipeRefreshLayout.OnRefreshListener {
	//控件
	/** 非网络情况下的布局 */
	private MyNoNetTip mNetTipLL;
	/** 下拉刷新布局 */
	private SwipeRefreshLayout mMyAwardSRL;
	/** 奖励信息列表 */
	private ListView mMyAwardLV;
	/** 无mMyAwardLV时的无流水文本 */
	private TextView mNoAwardTipTV;
	/** 获取信息时的进度条 */
	private ProgressBar mLoadMyAwardPB;
	/** 奖励流水适配器 */
	private MyAwardAdapter mMyAwardAdapter;

	//其他定义
	/** 自定义接收器 - UiMyAward */
	private UiMyAwardReceiver mUiMyAwardReceiver;
	/** 消息常量 */
	private static final int NEW_AWARD = 111115;

	//重写方法

	// 声明周期方法

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_myaward);
		// The handler is installed before initView and before any load, because the load's error
		// path and the broadcast receiver both post through mHandler.
		setHandler(new InnerHandler(this));
		// Only created here; registration waits for onResume, so the receiver is active only while
		// the screen is in the foreground.
		mUiMyAwardReceiver = new UiMyAwardReceiver();
		initView();
	};

	/**
	 * @Description: 初始化控件
	 */
	private void initView() {
		// 标题
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("我的奖励");
		mMyTitleLayout.setEditBtnVisible(false);
		// 非网络情况下的布局
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		// 下拉刷新布局
		mMyAwardSRL = (SwipeRefreshLayout) findViewById(R.id.aci_myaward_srl);
		// 奖励信息列表
		mMyAwardLV = (ListView) findViewById(R.id.aci_myaward_lv);
		// 网络请求时无奖励文本
		mNoAwardTipTV = (TextView) findViewById(R.id.aci_noawardtip_tv);
		// 加载条
		mLoadMyAwardPB = (ProgressBar) findViewById(R.id.aci_loadmyaward_pb);

		// 设置下拉刷新列表
		mMyAwardSRL = (SwipeRefreshLayout) findViewById(R.id.aci_myaward_srl);
		// A swipe calls onRefresh, which starts the same request as a resume.
		mMyAwardSRL.setOnRefreshListener(this);
		mMyAwardSRL.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Swipe-to-refresh is enabled only while the list is scrolled fully to the top; otherwise
		// a downward drag would trigger a refresh instead of scrolling the list back up.
		mMyAwardLV.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With no child views (an empty list), enable stays false, so swiping is off until
				// isNetWorkOK or the error path in onTaskComplete turns it back on. For example,
				// first position 0 with a first-child top of 0 gives true, while a first-child top
				// of -20 (partly scrolled off) gives false.
				boolean enable = false;
				if (mMyAwardLV != null && mMyAwardLV.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = (mMyAwardLV
							.getFirstVisiblePosition() == 0) ? true : false;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = (mMyAwardLV.getChildAt(0)
							.getTop() >= 0) ? true : false;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				mMyAwardSRL.setEnabled(enable);
			}

		});

		// 设置监听
		mLoadMyAwardPB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping the progress bar is the retry path that the no-network tip text set in
		// isNetWorkOK points the user to.
		switch (v.getId()) {
		case R.id.aci_loadmyaward_pb:
			onRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		doTaskGetMyAward();
	}

	/**
	 * Clears the swipe spinner only if it is showing; called both when a reply arrives and when
	 * the network is lost.
	 */
	private void stopRefresh() {
		// 停止下拉刷新
		if (mMyAwardSRL != null && mMyAwardSRL.isRefreshing()) {
			mMyAwardSRL.setRefreshing(false);
		}
	}

	@Override
	public void showLoadBar() {
		super.showLoadBar();
		// The empty-list text and the progress bar occupy the same spot, so showing one hides the
		// other.
		mNoAwardTipTV.setVisibility(View.GONE);
		mLoadMyAwardPB.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mLoadMyAwardPB.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void hideNoNetLL(boolean flag) {
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			stopRefresh();
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
			// If items are already loaded, the old list stays visible and no tip is shown. If the
			// adapter is missing or empty, the retry tip and the bar are shown and swiping is
			// re-enabled, because onScroll disables it while the list has no children.
			if (mMyAwardAdapter != null && !mMyAwardAdapter.isEmpty()) {
				mNoAwardTipTV.setVisibility(View.GONE);
				mLoadMyAwardPB.setVisibility(View.GONE);
			} else {
				mMyAwardSRL.setEnabled(true);
				mNoAwardTipTV.setVisibility(View.VISIBLE);
				mNoAwardTipTV.setText("点击进度条可以刷新");
				mLoadMyAwardPB.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public BaseHandler getHandler() {
		return mHandler;
	}

	/**
	 * @Description: 查询我的奖励
	 */
	private void doTaskGetMyAward() {
		// When hasNetWork is still false after the check, no request is sent.
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				// Any leftover dialog is closed; this load shows no dialog of its own, only the
				// swipe spinner or the progress bar.
				UiManager.hideProgressDialog(mMyProgressDialog);
				// 160002 is the task id onTaskComplete matches to handle this reply.
				doTaskAsync(160002, "/Kitchen/myReward", urlParams);
			} catch (Exception e) {
				// A failure while building the parameters is reported as message 401, which
				// InnerHandler passes to BaseHandler.
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		switch (taskId) {
		case 160002:// 查询我的奖励
			Logger.w(TAG, String.valueOf(message));
			stopRefresh();
			UiManager.hideProgressDialog(mMyProgressDialog);
			// A null message, a null code or code -1 all count as a network error: the list is
			// hidden and the empty text is shown. The toast uses the server's message whenever a
			// message object exists.
			if (message == null || message.getCode() == null
					|| message.getCode().equals("-1")) {// 网络错误
				toast(message == null ? "网络错误" : message.getMsg());
				mNoAwardTipTV.setVisibility(View.VISIBLE);
				mNoAwardTipTV.setText("目前没有奖励");
				mMyAwardSRL.setEnabled(true);
				mLoadMyAwardPB.setVisibility(View.GONE);
				mMyAwardLV.setVisibility(View.GONE);
				return;
			}
			if (message.getCode().equals("0")) {// 成功
				mMyAwardLV.setVisibility(View.VISIBLE);
				mNoAwardTipTV.setVisibility(View.GONE);

				// The result is expected to be a JSON array of MyAwardItem objects, which Gson
				// turns into a typed list through the TypeToken.
				String data = message.getResult();
				Gson gson = new Gson();
				// 解析
				List<MyAwardItem> myawardList = gson.fromJson(data,
						new TypeToken<List<MyAwardItem>>() {
						}.getType());
				// In both cases a new adapter built from myawardList is set, so the list always
				// shows the freshly parsed data.
				if (mMyAwardLV.getAdapter() != null
						&& mMyAwardLV.getAdapter().getCount() > 0) {
					// adp不为空，用新数据重新设置adp
					mMyAwardAdapter = new MyAwardAdapter(getContext(),
							myawardList);
					mMyAwardLV.setAdapter(mMyAwardAdapter);
				} else {
					// adp为空，重新设置adp
					mMyAwardAdapter = new MyAwardAdapter(getContext(),
							myawardList);
					mMyAwardLV.setAdapter(mMyAwardAdapter);
				}

			} else if ("1".equals(message.getCode())
					|| "2".equals(message.getCode())) {
				toast(message.getMsg());
			} else if (message.getCode().equals("201")) {
				UiUtil.showFailedStateDialog(this).show();
			}

		// Case 160002 has no break and falls into default, which only breaks.
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		checkNetwork();
		if (hasNetWork) {
			doTaskGetMyAward();
		}
		
		// The static new-award counter on JPushOrderReceiver is set to zero here and in onPause,
		// so the count is cleared both on entering and on leaving this screen.
		JPushOrderReceiver.newawardnum = 0;
		// Only this action is listened for, and onReceive checks it again before acting.
		registerReceiver(mUiMyAwardReceiver, new IntentFilter(
				"com.talnorel.huijiachifan.NEW_AWARD_HOME"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushOrderReceiver.newawardnum = 0;
		unregisterReceiver(mUiMyAwardReceiver);
	}

	/** 自定义Handler - UiMyAward */
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// NEW_AWARD is handled without calling super, so BaseHandler never sees it. Every
			// other code goes to BaseHandler first; after that, 404 and 1001 also close the dialog
			// and show a toast.
			if (msg.what == NEW_AWARD) {
				doTaskGetMyAward();
			} else {
				super.handleMessage(msg);
				switch (msg.what) {
				case 404:
					// 没有网络
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					checkNetwork();
					break;
				case 1001:
					// 加载数据失败
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * @Description: 自定义接收器 - UiMyAward
	 * @Tip: 接收新奖励的消息
	 */
	private class UiMyAwardReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The message is sent only when the action matches; posting it through mHandler runs
			// the reload in handleMessage rather than inside onReceive.
			Message msg = mHandler.obtainMessage();
			PushMessage pushMessage = (PushMessage) intent
					.getSerializableExtra("PushMessage");
			if (intent.getAction().equals("com.talnorel.huijiachifan.NEW_AWARD_HOME")) {
				msg.what = NEW_AWARD;
				mHandler.sendMessage(msg);
			}
		}
	}
}
