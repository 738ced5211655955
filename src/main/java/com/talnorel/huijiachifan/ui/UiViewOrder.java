/*
 * Shows one delivery order, or a swipeable set of a day's orders, and prints orders on a Bluetooth
 * printer. onCreate reads the launch extras and picks a mode. Single mode fetches one order by id
 * and puts a detail fragment into the content container. Multi mode builds a radio-button tab
 * strip and a ViewPager from the cached day list, and the two stay in sync. Push broadcasts go
 * through the receiver to InnerHandler, then to network tasks whose results arrive in
 * onTaskComplete, where tabs, the cache and live fragments are updated. MHandler, registered with
 * WorkService, turns printer-connection results into toasts and state changes.
 */
package com.talnorel.huijiachifan.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragUi;
import com.talnorel.huijiachifan.BaseFragment;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DefaultPrintInfo;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.service.WorkService;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.SyncHorizontalScrollView;
import com.talnorel.huijiachifan.ui.fragment.UiOrderDetailFragment;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.MemoryCacheUtil;
import com.talnorel.huijiachifan.util.PrintHelper;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiViewOrder extends BaseFragUi implements UiOrderDetailFragment.PrintOrderDelegate {

	private TextView mLoadFailTipTV;
	private ProgressBar mLoadOrderPB;
	/**
	 * When true, the tab strip and pager are hidden and a single fragment fills the content
	 * container.
	 */
	public boolean singleorder;
	/**
	 * Static text read from the launch intent. When digits-only it is a 1-based day index into the
	 * cached order lists, and the push handler acts only when it equals "1".
	 */
	public static String datetype;
	public static final String ARGUMENTS_NAME = "arg";
	private TabFragmentPagerAdapter mAdapter;

	private ViewPager mContentVP;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup mNavRG;

	private RelativeLayout mNavRL;
	private RelativeLayout mTabRL;
	private RelativeLayout mContentRL;

	private MyNoNetTip mNetTipLL;

	private List<String> tabTitles;
	private List<RadioButton> mTabRBs;
	/**
	 * 45dp converted to pixels; used as the width of both the indicator and every tab button.
	 */
	private int indicatorWidth;

	private ImageView mNavLeftIV;
	private ImageView mNavIndicator;
	private ImageView mNavRight;

	/**
	 * Start x of the next indicator slide; set to the checked tab's left edge after each animation
	 * starts.
	 */
	private int currentIndicatorLeft = 0;

	private LayoutInflater mInflater;
	protected MyTitleLayout mMyTitleLayout; // 自定义标题栏

	/**
	 * Detail fragments the pager adapter has created and not yet destroyed; used to tell every
	 * live page to refresh its order state.
	 */
	private List<UiOrderDetailFragment> fragments;
	/**
	 * Last order fetched or handed to the adapter; getItem keeps the previous value when its
	 * position is out of range.
	 */
	private Order order;
	/**
	 * Slot in UiOrderList.lastpositions where this screen records the selected page.
	 */
	private int pagenum;
	private String ordinal;
	private UiTodayOrderReceiver mUiTodayOrderReceiver;
	private BaseApp mBaseApp;
	/**
	 * Cached list of the day's orders; tab titles and pager pages are both indexed into its list.
	 */
	private OrderList mDayOrderList;

	private DefaultPrintInfo defaultPrintInfo;
	/**
	 * Static, so only one screen's print handler is held at a time; initPrint replaces it and
	 * onDestroy removes it from WorkService.
	 */
	private static Handler mPrintHandler = null;

	@Override
	public void hideLoadBar() {
		// Besides the base behavior, this also hides the no-network tip, the progress dialog and
		// the title-bar spinner.
		super.hideLoadBar();
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
		mMyTitleLayout.showLoadingBar(false);
	}

	@Override
	public void showLoadBar() {
		super.showLoadBar();
		mMyTitleLayout.showLoadingBar(true);
	}

	@Override
	protected void hideNoNetLL(boolean hasNetwork) {
		// The null check skips the update when initView has not yet looked up the tip view.
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(hasNetwork ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Message codes posted by the push receiver; they differ from the 401, 404 and 1001 codes this
	 * handler also sees.
	 */
	private static final int ORDER_CHANGE = 0x1111111;
	private static final int NEW_ORDER_IN = 0x1111112;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_vieworderlayout);
		mBaseApp = BaseApp.getInstance();
		setHandler(new InnerHandler(this));
		mUiTodayOrderReceiver = new UiTodayOrderReceiver();
		fragments = new ArrayList<UiOrderDetailFragment>();
		// 获取意图
		Intent intent = getIntent();

		// Plain extras are read first; values in the extras bundle then take over, and "issingle"
		// falls back to the earlier "singleorder" value.
		String orderid = intent.getStringExtra("orderid");
		singleorder = intent.getBooleanExtra("singleorder", false);
		datetype = intent.getStringExtra("datetype");
		ordinal = intent.getStringExtra("ordinal");
		pagenum = intent.getIntExtra("pagenum", 0);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			orderid = bundle.getString("orderid");
			singleorder = bundle.getBoolean("issingle", singleorder);
		}
		// Example: datetype "1" loads cached list 1 and uses daytype 0 to index BaseApp's per-day
		// order lists.
		if (datetype != null && !TextUtils.isEmpty(datetype)
				&& TextUtils.isDigitsOnly(datetype)) {
			mDayOrderList = MemoryCacheUtil.getOrderList(TextUtil
					.getIntFromString(datetype));
			int daytype = TextUtil.getIntFromString(datetype) - 1;
			int ordinalInt = -1;
			if (!TextUtils.isEmpty(ordinal) && TextUtils.isDigitsOnly(ordinal)) {
				ordinalInt = TextUtil.getIntFromString(ordinal);
			}
			// If the cache has no order for the requested ordinal, the screen falls back to
			// showing just that order.
			if (BaseApp.getInstance().mOrderLists[daytype].get(ordinalInt) == null) {
				singleorder = true;
			}
			if (mDayOrderList != null) {
				Logger.i(TAG, mDayOrderList.toString());
			} else {
				// finish() does not end this method; the check below then forces single mode, so
				// the multi-mode branch never runs with a null list.
				finish();
			}
		}
		// Multi mode iterates mDayOrderList.getList(), so any missing list selects single mode.
		if (mDayOrderList == null || mDayOrderList.getList() == null) {
			singleorder = true;
		}
		// Views must be found before either branch runs, because both branches change visibility.
		initView();
		initPrint();
		if (singleorder) {
			mTabRL.setVisibility(View.GONE);
			mNavRL.setVisibility(View.GONE);
			mContentRL.setVisibility(View.VISIBLE);
			doTaskGetOrderById(orderid);
		} else {
			// Each tab is titled with its order's ordinal, in list order, so tab index equals list
			// index.
			tabTitles = new ArrayList<String>();
			mTabRBs = new ArrayList<RadioButton>();
			for (Order order : mDayOrderList.getList()) {
				tabTitles.add(order.getOrdinal());
			}
			Logger.i(TAG, tabTitles.size() + "");
			mTabRL.setVisibility(View.VISIBLE);
			mNavRL.setVisibility(View.VISIBLE);
			mContentRL.setVisibility(View.GONE);
			initMutitleView();
			setListener();
			// The cached position of the requested ordinal selects the tab and the page. The page
			// switch is not animated.
			int location = MemoryCacheUtil.getOrdinalPisition(ordinal, datetype);
			// The strip scroll is deferred; see locationNavIndicator.
			locationNavIndicator(location);
			((RadioButton) mNavRG.getChildAt(location)).setChecked(true);
			((RadioButton) mNavRG.getChildAt(location))
					.setBackgroundResource(R.drawable.xml_ordernum_bg);
			mContentVP.setCurrentItem(location, false);
		}

	}
	/**
	 * 打印初始化
	 */
	private void initPrint() {
		// Registers the handler so WorkService can report printer connection results, then copies
		// the current connection state into BaseApp.
		mPrintHandler = new MHandler(this);
		WorkService.addHandler(mPrintHandler);
		if (WorkService.workThread != null) {
			BaseApp.isPrintConnected = WorkService.workThread.isConnected();
		}
	}
	/**
	 * Only looks views up; nothing is shown or hidden here.
	 */
	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("订单详情");
		mMyTitleLayout.setEditBtnVisible(false);

		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mTabRL = (RelativeLayout) findViewById(R.id.aci_tab_rl);
		mNavRL = (RelativeLayout) findViewById(R.id.aci_nav_rl);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.aci_shv);
		mNavRG = (RadioGroup) findViewById(R.id.aci_nav_rg);
		mNavIndicator = (ImageView) findViewById(R.id.aci_nav_indicator);
		mNavLeftIV = (ImageView) findViewById(R.id.aci_navleft_iv);
		mNavRight = (ImageView) findViewById(R.id.aci_navright_iv);
		mContentVP = (ViewPager) findViewById(R.id.aci_content_vp);
		mContentRL = (RelativeLayout) findViewById(R.id.aci_content_rl);

		mLoadFailTipTV = (TextView) findViewById(R.id.aci_loadfailtip_tv);
		mLoadOrderPB = (ProgressBar) findViewById(R.id.aci_loadorder_pb);
	}

	private void initMutitleView() {
		// 获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width is handed to the scroll view with the strip container and both arrow
		// images.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 导航条
		indicatorWidth = DensityUtil.dp2px(getContext(), 45);
		LayoutParams cursor_Params = mNavIndicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动条宽度
		mNavIndicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run after tabTitles is filled, because it builds one button per title and the
		// adapter's getCount reads the same list.
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mContentVP.setAdapter(mAdapter);
	}

	/**
	 * 初始化navigation hsv
	 */
	private void initNavigationHSV() {
		// Clears old buttons so a rebuild does not duplicate tabs.
		mNavRG.removeAllViews();
		for (int i = 0; i < tabTitles.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.ui_orderdetailnavtab_item, null);
			if (i == 0) {
				rb.setChecked(true);
			}
			// The button id is its index. onCheckedChanged uses checkedId both as a child index
			// and as a pager position, so ids must stay 0..n-1 in order.
			rb.setId(i);
			rb.setText(tabTitles.get(i));
			rb.setLayoutParams(new LayoutParams(indicatorWidth,
					LayoutParams.MATCH_PARENT));
			rb.setBackgroundResource(R.drawable.xml_ordernum_bg);
			mTabRBs.add(rb);
			mNavRG.addView(rb);
		}
	}

	private void setListener() {
		// Pager and tabs drive each other: a page swipe clicks the matching tab, and the resulting
		// check change sets the pager to that same page.
		mContentVP.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mNavRG != null && mNavRG.getChildCount() > position) {
					((RadioButton) mNavRG.getChildAt(position)).performClick();
				}
				// Remembers the selection so the order list screen can restore it.
				UiOrderList.lastpositions[pagenum] = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 底部导航栏下标的动态操作
		mNavRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is the tab index (see initNavigationHSV), so it is stored directly as
				// the page position.
				UiOrderList.lastpositions[pagenum] = checkedId;
				if (mNavRG.getChildAt(checkedId) != null) {
					// Slides the indicator from its last position to the new tab's left edge.
					// setFillAfter keeps it there once the 100 ms animation ends.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, ((RadioButton) mNavRG
									.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					// 执行位移动画
					mNavIndicator.startAnimation(animation);
					mContentVP.setCurrentItem(checkedId); // ViewPager 跟随一起
															// 切换
					// 记录当前 下标的距最左侧的 距离
					currentIndicatorLeft = ((RadioButton) mNavRG
							.getChildAt(checkedId)).getLeft();
					// Picks a reference tab: index 2 when there are three or more, else the last
					// one.
					int i = 0;
					if (mNavRG.getChildCount() >= 3) {
						i = 2;
					} else if (mNavRG.getChildCount() == 2) {
						i = 1;
					} else {
						i = 0;
					}

					// The strip scrolls so the checked tab sits where the reference tab starts.
					// Example with packed 135 px tabs and five tabs: checking tab 4 (left 540)
					// scrolls to 540 - 270 = 270. For tabs 0 and 1 the target is 0 minus the
					// reference left, which aims at the strip start.
					mHsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) mNavRG
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) mNavRG.getChildAt(i))
											.getLeft(), 0);

				}
			}
		});
	}

	private void locationNavIndicator(final int position) {
		// Delayed 500 ms so the buttons have been laid out; before layout getLeft() returns 0. The
		// strip then scrolls to 100 px before the chosen tab.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mHsv.smoothScrollTo(((RadioButton) mNavRG
						.getChildAt(position)).getLeft() - 100, 0);
			}
		}, 500);
	}

	private void cacheOrderList() {
		// Requests both day lists; their results arrive as tasks 150008 and 150009 in
		// onTaskComplete.
		doTaskGetOrderList(1);
		doTaskGetOrderList(2);
	}

	@Override
	public void printOrder(BaseFragment currentFragment, Order order, int copies) {
		// Any invalid argument or a missing print thread makes this a silent no-op.
		if (copies < 1 || currentFragment == null || order == null
				|| WorkService.workThread == null) {
			return;
		}
		if (WorkService.workThread.isConnected()) {
			// Each copy shows the fragment's printing state and sends one print job.
			for (int i = 0; i < copies; i++) {
				if (currentFragment instanceof UiOrderDetailFragment) {
					((UiOrderDetailFragment) currentFragment).showPrintIng();
				}
				// 条形码打印
				PrintHelper.printCode(getContext(), order);
			}
		} else {
			// 蓝牙打印机无连接
			int times = SharedPreferencesUtil
					.getPublicPreferenceInt("showConnectPrinterDialogTimes");
			// The "no printer" toast is limited by a persisted counter: 0 → shown, stored 1; 1 →
			// shown, stored 2; 2 → silent from then on.
			if (times < 2) {
				times++;
				SharedPreferencesUtil.keepPublicPreference(
						"showConnectPrinterDialogTimes", times);
				toast("未连接打印机");
			}
		}
	}

	/**
	 * 蓝牙自动连接功能 通过判断本地默认设置status 查看是否开启了自动连接功能
	 */
	public void autoConnectPrint() {

		// Reconnects only when a default printer is saved with auto-connect on. MHandler calls
		// this after a success result for message 100109.
		defaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
		if (defaultPrintInfo != null && defaultPrintInfo.isAutoPrint()) {
			WorkService.workThread.connectBt(defaultPrintInfo
					.getPairedPrintID());// 传入默认连接bluetooth的id,进行连接
		}
	}

	/**
	 * 获取蓝牙连接状态
	 */
	public void isConnectPrint() {
		// Refreshes the shared connection flag from the print thread, if one exists.
		if (WorkService.workThread != null) {
			BaseApp.isPrintConnected = WorkService.workThread.isConnected();

		}
	}

	/**
	 * 蓝牙打印机开启自动连接的情况下、连接打印机成功后的操作
	 */
	public void showConnectSuccess() {
		// Called by MHandler when message 100005 carries result 1.
		BaseApp.isPrintConnected = true;
		toast("打印机自动连接成功！");
	}

	/**
	 * 蓝牙打印机开启自动连接的情况下、连接打印机失败后的操作【需要提示】
	 */
	public void showConnectFail() {
		BaseApp.isPrintConnected = false;
		// A failed auto-connect also switches off the stored auto-print preference, so later runs
		// do not retry.
		SharedPreferencesUtil.keepPublicPreference("isAutoPrint", false);
		toast("打印机自动连接失败，已关闭自动打印，请手动连接打印！");
	}

	private void doTaskGetOrderById(String orderid) {
		// Without a network nothing is sent; checkNetwork sets hasNetWork.
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("order_no", orderid + "");
				UiManager.hideProgressDialog(mMyProgressDialog);
				Logger.i(TAG, urlParams.toString());
				// Task 150014 routes the result to the single-order branch of onTaskComplete; the
				// id goes under "order_no".
				doTaskAsync(150014, "/KOrder/orderDetail", urlParams);
			} catch (Exception e) {
				if (e != null && mHandler != null) {
					// Any failure while building the request is reported to the handler as code
					// 401.
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}

	private void doTaskGetNewOrder(String orderid) {
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("order_id", orderid + "");
				UiManager.hideProgressDialog(mMyProgressDialog);
				Logger.i(TAG, urlParams.toString());
				// Same endpoint as the by-id fetch but keyed by "order_id". Task 170001 makes the
				// result append a new tab.
				doTaskAsync(170001, "/KOrder/orderDetail",
						urlParams);
			} catch (Exception e) {
				if (e != null && mHandler != null) {
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}

	private void doTaskUpdateOrder(String orderid) {
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("order_id", orderid + "");
				UiManager.hideProgressDialog(mMyProgressDialog);
				Logger.i(TAG, urlParams.toString());
				// Task 170005 makes the result replace the matching order in place instead of
				// adding a tab.
				doTaskAsync(170005, "/KOrder/orderDetail",
						urlParams);
			} catch (Exception e) {
				if (e != null && mHandler != null) {
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}

	private void doTaskGetOrderList(int datetype) {
		// Unlike the other requests, this one does not check the network first.
		try {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("status", "0");
			urlParams.put("date_type", datetype + "");//1、当天 2、明天
			urlParams.put("is_all", "1");
			UiManager.hideProgressDialog(mMyProgressDialog);
			Logger.i(TAG, urlParams.toString());
			// Only date types 1 and 2 map to a task id; any other value sends nothing.
			if (datetype == 1) {
				doTaskAsync(150008, "/KOrder/hotOrderList",
						urlParams);
			} else if (datetype == 2) {
				doTaskAsync(150009, "/KOrder/hotOrderList",
						urlParams);
			}
		} catch (Exception e) {
			if (e != null && mHandler != null) {
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// A 201 code shows the failed-state dialog for every task and skips the per-task handling.
		if (message != null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (taskId) {
			case 150014:
				// A null or "-1" code is treated as a load failure: the fail tip shows and the
				// spinner hides.
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String data = message.getResult();
						order = JSONUtil.json2Object(data, Order.class);
						// The fetched order replaces whatever is in the content container, passing
						// along the single-mode flag.
						UiOrderDetailFragment newFragment = new UiOrderDetailFragment(
								order, singleorder);
						newFragment.setPrintOrderDelegate(this);
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						ft.replace(R.id.aci_content_rl, newFragment);
						ft.commit();
					} else if ("1".equals(message.getCode())
							|| "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				} else {
					mLoadFailTipTV.setVisibility(View.VISIBLE);
					mLoadOrderPB.setVisibility(View.GONE);
					if (message != null) {
						toast(message.getMsg());
					}
				}
				break;
			case 170001:
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String data = message.getResult();
						Order order = JSONUtil.json2Object(data, Order.class);
						String mordinal = order.getOrdinal();
						// tabTitles is null in single mode, so new orders are added only in multi
						// mode and only when their ordinal is not already a tab.
						if (tabTitles != null && !tabTitles.contains(mordinal)) {
							tabTitles.add(order.getOrdinal());
							MemoryCacheUtil.updateOrderList(order, true);
							RadioButton rb = (RadioButton) mInflater.inflate(
									R.layout.ui_orderdetailnavtab_item, null);
							rb.setChecked(false);
							// The new button's id is its index, matching the ids set in
							// initNavigationHSV.
							rb.setId(tabTitles.size() - 1);
							rb.setText(tabTitles.get(tabTitles.size() - 1));
							rb.setLayoutParams(new LayoutParams(indicatorWidth,
									LayoutParams.MATCH_PARENT));
							rb.setBackgroundResource(R.drawable.xml_ordernum_bg);
							mTabRBs.add(rb);
							mNavRG.addView(rb);
							// The order list must grow in step with tabTitles so getItem finds the
							// order at the new position after notifyDataSetChanged.
							mDayOrderList.getList().add(order);
							mAdapter.notifyDataSetChanged();
						}
					} else if ("1".equals(message.getCode())
							|| "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				} else {
					mLoadFailTipTV.setVisibility(View.VISIBLE);
					mLoadOrderPB.setVisibility(View.GONE);
					if (message != null) {
						toast(message.getMsg());
					}
				}
				break;
			case 170005:
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String data = message.getResult();
						Order order = JSONUtil.json2Object(data, Order.class);
						// Only the first entry with the same ordinal is replaced. Then every live
						// page refreshes, since any of them may show the changed order.
						if(order!=null && order.getOrdinal()!=null){
						String mordinal = order.getOrdinal();
						MemoryCacheUtil.updateOrderList(order, true);
						int size = mDayOrderList.getList().size();
						for (int i = 0; i < size; i++) {
							if (mordinal.equals(mDayOrderList.getList().get(i)
									.getOrdinal())) {
								mDayOrderList.getList().set(i, order);
								break;
							}
						}
						int fsize = fragments.size();
						for (int i = 0; i < fsize; i++) {
							if (fragments.get(i) != null) {
								fragments.get(i).updateOrderState();
							}
						}
						}
					} else if ("1".equals(message.getCode())
							|| "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				} else {
					mLoadFailTipTV.setVisibility(View.VISIBLE);
					mLoadOrderPB.setVisibility(View.GONE);
				}
				break;
			case 150008:
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String data = message.getResult();
						// The old list is emptied, then the reference is replaced by the parsed
						// list. Cache slot 0 holds today's orders (date_type 1), and task 150009
						// uses slot 1 for tomorrow's.
						mDayOrderList.getList().clear();
						mDayOrderList = JSONUtil.json2Object(data,
								OrderList.class);
						MemoryCacheUtil.cacheOrderList(mDayOrderList, 0);
						// Pages are rebuilt only when this screen shows the same day as the
						// refreshed list.
						if ("1".equals(datetype)) {
							mAdapter.notifyDataSetChanged();
						}
						Logger.i(TAG, "今日订单数为：========"
								+ mDayOrderList.getList().size() + "========");
					} else if ("1".equals(message.getCode())
							|| "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				}
				break;

			case 150009:
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String data = message.getResult();
						mDayOrderList.getList().clear();
						mDayOrderList = JSONUtil.json2Object(data,
								OrderList.class);
						MemoryCacheUtil.cacheOrderList(mDayOrderList, 1);
						if ("2".equals(datetype)) {
							mAdapter.notifyDataSetChanged();
						}
						Logger.i(TAG, "明日订单数为：========"
								+ mDayOrderList.getList().size() + "========");
					} else if ("1".equals(message.getCode())
							|| "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNetwork();
		if (!hasNetWork) {
			mNetTipLL.setVisibility(View.VISIBLE);
		} else {
			mNetTipLL.setVisibility(View.GONE);
		}

		// The receiver is active only while resumed; onPause unregisters it, so pushes arriving in
		// the background are not handled here.
		registerReceiver(mUiTodayOrderReceiver, new IntentFilter(
				"com.talnorel.huijiachifan.NEW_ORDER_IN_VIEWORDER"));
		registerReceiver(mUiTodayOrderReceiver, new IntentFilter(
				"com.talnorel.huijiachifan.ORDER_CHANGE_VIEWORDER"));
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(mUiTodayOrderReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unhooks the print handler from WorkService and drops the static reference.
		WorkService.delHandler(mPrintHandler);
		mPrintHandler = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a single-order intent changes the screen; any other new intent leaves the current
		// view as it is.
		singleorder = intent.getBooleanExtra("singleorder", false);
		String orderid = intent.getStringExtra("orderid");
		if (singleorder) {
			mTabRL.setVisibility(View.GONE);
			mNavRL.setVisibility(View.GONE);
			mContentRL.setVisibility(View.VISIBLE);
			doTaskGetOrderById(orderid);
		}
	}

	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// Push-driven refreshes run only when the screen shows day "1"; other days ignore the
			// message.
			switch (msg.what) {
			case ORDER_CHANGE:
				if("1".equals(datetype)){
					PushMessage data0 = (PushMessage) msg.obj;
					doTaskUpdateOrder(data0.getData());
				}
				break;
			case NEW_ORDER_IN:
				if("1".equals(datetype)){
					PushMessage data1 = (PushMessage) msg.obj;
					doTaskGetNewOrder(data1.getData());
				}
				break;
			default:
				// Other codes go to the base handler first; 404 and 1001 then also close the
				// dialog and toast, and 404 re-checks the network to update the no-network UI.
				super.handleMessage(msg);
				switch (msg.what) {
				case 404:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					checkNetwork();// 变更 无网和有网时相应UI显示
					break;
				case 1001:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;
				default:
					break;
				}
			}
		}
	}

	public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// When position is past the list, the fragment is built from whatever order the field
			// last held.
			if (mDayOrderList != null && mDayOrderList.getList() != null
					&& mDayOrderList.getList().size() > position) {
				order = mDayOrderList.getList().get(position);
			}
			UiOrderDetailFragment mUiOrderDetailFragment = new UiOrderDetailFragment(
					order);
			mUiOrderDetailFragment.setPrintOrderDelegate(UiViewOrder.this);
			// Each page created is tracked so order changes can reach it; destroyItem removes it
			// again.
			if (!fragments.contains(mUiOrderDetailFragment)) {
				fragments.add(mUiOrderDetailFragment);
			}
			return mUiOrderDetailFragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			fragments.remove(object);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// The page count follows tabTitles, so tab titles and list entries must stay the same
			// length.
			return tabTitles.size();
		}
	}

	/**
	 * 消息接受者，用于接收通知发来的新订单消息
	 */
	private class UiTodayOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Maps the broadcast action to a handler code and passes the PushMessage along, so the
			// network request starts from the handler.
			Message msg = mHandler.obtainMessage();
			PushMessage data = (PushMessage) intent.getSerializableExtra("PushMessage");
			String action = intent.getAction();
			if (action.equals("com.talnorel.huijiachifan.NEW_ORDER_IN_VIEWORDER")) {
				msg.what = NEW_ORDER_IN;
				msg.obj = data;
				mHandler.sendMessage(msg);
			} else if (action.equals("com.talnorel.huijiachifan.ORDER_CHANGE_VIEWORDER")) {
				msg.what = ORDER_CHANGE;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		}
	}
	@SuppressLint("HandlerLeak")
	static class MHandler extends Handler {
		/**
		 * Weak reference so queued print messages do not keep a closed screen alive.
		 */
		WeakReference<UiViewOrder> mActivity;

		MHandler(UiViewOrder activity) {
			mActivity = new WeakReference<UiViewOrder>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UiViewOrder theActivity = mActivity.get();
			// Messages that arrive while the window lacks focus are dropped. For both handled
			// codes, arg1 == 1 means success.
			if (theActivity.hasWindowFocus()) {
				int result = msg.arg1;
				switch (msg.what) {
				case 100005:
					if (result == 1) {
						theActivity.showConnectSuccess();
					} else {
						theActivity.showConnectFail();
					}
					break;
				case 100109: {
					UiUtil.toast((result == 1 ? C.Global.toast_success
							: C.Global.toast_fail));
					if (result == 1) {
						// A success for 100109 also triggers the auto-connect to the saved default
						// printer.
						theActivity.autoConnectPrint();
					}
				}
					break;

				default:
					break;
				}

			}
		}
	}
}
