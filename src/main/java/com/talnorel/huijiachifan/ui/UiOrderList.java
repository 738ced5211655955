/*
 * Shows a screen of orders as a row of radio-button tabs over a ViewPager of UiOrderListFragment
 * pages, with an animated indicator under the checked tab. In delivery mode it asks the server for
 * per-tab counts (task 150013) and prints them in red under each tab title; it also fetches
 * today's or tomorrow's new-order list (150008/150009) into MemoryCacheUtil. Push broadcasts go
 * through UiTodayOrderReceiver into InnerHandler, which refreshes the visible page and posts "has
 * new" flags to the app-wide handler. The public statics currentpage, istoday and ismyorder hold
 * the visible page and mode, and initView must set the mode flags before initTabTitle builds the
 * tabs. Printer connection results arrive through MHandler, registered with WorkService.
 */
package com.talnorel.huijiachifan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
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
import com.talnorel.huijiachifan.model.OrderListTab;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.receiver.JPushOrderReceiver;
import com.talnorel.huijiachifan.service.WorkService;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.SyncHorizontalScrollView;
import com.talnorel.huijiachifan.ui.fragment.UiOrderDetailFragment;
import com.talnorel.huijiachifan.ui.fragment.UiOrderListFragment;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.MemoryCacheUtil;
import com.talnorel.huijiachifan.util.PrintHelper;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UiOrderList extends BaseFragUi implements UiOrderDetailFragment.PrintOrderDelegate {

	protected MyTitleLayout mMyTitleLayout;

	private MyNoNetTip mNetTipLL;

	private RelativeLayout mNavRL;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup mNavRG;
	/**
	 * Sized for the largest tab set (five delivery tabs); the four-tab layouts leave the last slot
	 * unused.
	 */
	private RadioButton[] mTabRBs = new RadioButton[5];
	private ImageView mNavIndicator;
	private ImageView mNavLeftIV, mNavRight;
	private ViewPager mContentVP;

	private LayoutInflater mInflater;
	private String[] tabTitle;
	private TabFragmentPagerAdapter mAdapter;

	/**
	 * Set to the checked tab number plus one by showMyOrderPage and showTodayOrderPage.
	 */
	public static int currentitem = 1;

	private DefaultPrintInfo defaultPrintInfo;

	/**
	 * Static, so each new instance's initPrint replaces the handler kept here before it registers
	 * its own with WorkService.
	 */
	private static Handler mPrintHandler = null;

	/**
	 * Index of the visible page, kept equal to the checked tab id by both listeners in
	 * setListener.
	 */
	public static int currentpage = 0;

	private Handler mGHandler;

	private int indicatorWidth;
	/**
	 * Start x of the next indicator animation, taken from the left edge of the last tab moved to.
	 */
	private int currentIndicatorLeft = 0;

	/**
	 * Index-aligned with the pager pages; filled by TabFragmentPagerAdapter.getItem and null until
	 * a page is created.
	 */
	private UiOrderListFragment[] mTodayOrderFragments = new UiOrderListFragment[5];
	private OrderListTab mTodayOrderTop;

	private UiTodayOrderReceiver mUiTodayOrderReceiver;

	private boolean isDoor;

	public static boolean istoday;
	public static boolean ismyorder;

	/**
	 * Handled by InnerHandler for broadcasts sent by UiTodayOrderReceiver.
	 */
	private static final int NEW_ORDER_IN = 0x1111112;// 菜单页面的订单列表收到新订单
	private static final int ORDER_CHANGE = 0x1111111;// 菜单页面的订单列表收到状态改变消息

	/**
	 * These five codes are posted to the app-wide handler from BaseApp, not to this screen's own
	 * handler.
	 */
	private static final int SHOW_HAS_NEW_DESTRI = 1001;
	private static final int SHOW_HAS_NEW_ONDOOR = 1002;
	private static final int HIDE_HAS_NEW_DESTRI = 1003;
	private static final int HIDE_HAS_NEW_ONDOOR = 1004;
	private static final int HIDE_ALL_NEW_TAG = 1005;

	private static final int REFRESH = 0x1111117;

	/**
	 * Read from the launching intent; a non-zero checked tab makes onCreate open that page after a
	 * delay.
	 */
	private int orderDishCheckedTabNum, myOrderCheckedTabNum, targetTabNum;

	// 是否显示退款标签
	private boolean isShowRefundTag;

	public static final String ARGUMENTS_NAME = "arg";

	static class MHandler extends Handler {
		/**
		 * Held weakly so the printer service's handler list does not keep a finished screen in
		 * memory.
		 */
		WeakReference<UiOrderList> mActivity;

		MHandler(UiOrderList activity) {
			mActivity = new WeakReference<UiOrderList>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final UiOrderList theActivity = mActivity.get();
			// Messages are dropped once the screen is gone or while its window has no focus.
			if (theActivity == null || !theActivity.hasWindowFocus()) {
				return;
			}
			// arg1 is 1 for a successful connection; any other value counts as failure.
			int result = msg.arg1;
			switch (msg.what) {
			case 100005:// 自动连接
				if (result == 1) {
					theActivity.showConnectSuccess();
				} else {
					theActivity.showConnectFail();
				}
				break;

			case 100109:// 手动连接反馈
				UiUtil.toast(result == 1 ? C.Global.toast_success
						: C.Global.toast_fail);
				if (result == 1) {
					// After a manual connection succeeds, the default printer is connected again
					// when its auto-print option is on.
					theActivity.autoConnectPrint();// 连接打印机成功并且自动打印打钩
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_orderlist_layout);
		// Installed before initView, because initTabTitle can already start a request whose
		// failure path posts to this handler.
		setHandler(new InnerHandler(this));
		currentpage = 0;
		mGHandler = BaseApp.getInstance().getHandler();
		mUiTodayOrderReceiver = new UiTodayOrderReceiver();
		initView();
		initPrint();
		setListener();
		((RadioButton) mNavRG.getChildAt(0)).performClick();
		if (UiOrderList.ismyorder) {// 我的接单
			if (myOrderCheckedTabNum != 0) {
				// Waits 700 ms before opening the requested page and indicator position. For
				// example, myOrderCheckedTabNum 2 sets currentitem to 3 and then moves the
				// indicator to targetTabNum.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						UiOrderList.this
								.showMyOrderPage(UiOrderList.this.myOrderCheckedTabNum + 1);
						UiOrderList.this
								.locationNavIndicator(UiOrderList.this.targetTabNum);

					}
				}, 700);
			}
		} else {// 订餐
			if (orderDishCheckedTabNum != 0) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						UiOrderList.this
								.showTodayOrderPage(
										UiOrderList.this.orderDishCheckedTabNum + 1,
										UiOrderList.istoday);
						UiOrderList.this
								.locationNavIndicator(UiOrderList.this.targetTabNum);
					}
				}, 700);
			}
		}
	}

	private void initPrint() {
		mPrintHandler = new MHandler(this);
		WorkService.addHandler(mPrintHandler);
	}

	private void initView() {
		Intent intentReceive = getIntent();
		// Defaults are today, delivery (not my orders) and not door; each launch overwrites the
		// static mode flags.
		istoday = intentReceive.getBooleanExtra("istoday", true);
		ismyorder = intentReceive.getBooleanExtra("ismyorder", false);
		isDoor = intentReceive.getBooleanExtra("isDoor", false);
		orderDishCheckedTabNum = intentReceive.getIntExtra(
				"orderDishCheckedTabNum", 0);
		myOrderCheckedTabNum = intentReceive.getIntExtra(
				"myOrderCheckedTabNum", 0);
		targetTabNum = intentReceive.getIntExtra("targetTabNum", 0);

		boolean hidetitle = intentReceive.getBooleanExtra("hidetitle", false);

		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		if (hidetitle)
			mMyTitleLayout.setVisibility(View.GONE);

		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mNavRL = (RelativeLayout) findViewById(R.id.aci_nav_rl);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.aci_shv);
		mNavRG = (RadioGroup) findViewById(R.id.aci_nav_rg);
		mNavIndicator = (ImageView) findViewById(R.id.aci_nav_indicator);
		mNavLeftIV = (ImageView) findViewById(R.id.aci_navleft_iv);
		mNavRight = (ImageView) findViewById(R.id.aci_navright_iv);
		mContentVP = (ViewPager) findViewById(R.id.aci_content_vp);

		initTabTitle();
	}

	private void initTabTitle() {
		// The mode decides the tab set: five tabs for delivery, four for door orders, and four for
		// my orders.
		if (!ismyorder) {// 我的外卖
			if (!isDoor) {
				tabTitle = new String[5];
				tabTitle[0] = "新订单";
				tabTitle[1] = "已接单";
				tabTitle[2] = "配送中";
				tabTitle[3] = "已配送";
				tabTitle[4] = "退款";
			} else {
				tabTitle = new String[4];
				tabTitle[0] = "新订单";
				tabTitle[1] = "已接单";
				tabTitle[2] = "已完成";
				tabTitle[3] = "退款";
			}
			// Only delivery mode preloads the new-order list: date type 1 for today, 2 for
			// tomorrow.
			if (istoday) {
				doTaskGetOrderList(1);
			} else {
				doTaskGetOrderList(2);
			}
		} else {// 我的接单
			tabTitle = new String[4];
			tabTitle[0] = "未就餐";
			tabTitle[1] = "已完成";
			tabTitle[2] = "退款中";
			tabTitle[3] = "已退款";
		}

		// 按tab数量均分屏幕宽度作为指示条宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The tab width is the screen width divided by the tab count, for example 1080 / 5 = 216
		// px. It is used for both the indicator and each tab button.
		if (!ismyorder && !isDoor) {
			indicatorWidth = dm.widthPixels / 5;
		} else {
			indicatorWidth = dm.widthPixels / 4;
		}

		ViewGroup.LayoutParams cursorParams = mNavIndicator.getLayoutParams();
		cursorParams.width = indicatorWidth;
		mNavIndicator.setLayoutParams(cursorParams);

		mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mContentVP.setAdapter(mAdapter);
		((RadioButton) mNavRG.getChildAt(0)).performClick();// 初始化tab
	}

	private void initNavigationHSV() {
		// Clears old buttons so that onNewIntent can rebuild the row with a different tab count.
		mNavRG.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.ui_orderlistnavtab_item, null);
			if (i == 0) {
				rb.setChecked(true);
			}
			// The id equals the tab index, so checkedId in onCheckedChanged is directly the page
			// index.
			rb.setId(i);
			// Delivery tabs start with a red count of 0 under the title until the 150013 response
			// fills in the real counts; my-order tabs show only the title.
			rb.setText(Html
					.fromHtml(ismyorder ? tabTitle[i] : (tabTitle[i] + "<br>"
							+ "<font color='#FD0002'>" + 0 + "</font>")));
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mTabRBs[i] = rb;
			mNavRG.addView(rb);
		}
	}

	private void showTabNewTag(int position, boolean isShow) {
		int count = mNavRG.getChildCount();
		// The background is always set on the last tab, which is the refund tab in every layout;
		// position only gates the change by comparing it with the child count.
		if (position <= count) {
			RadioButton rb = (RadioButton) mNavRG.getChildAt(count - 1);
			Drawable drawable = getResources().getDrawable(
					R.drawable.acd_tabtag_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			if (isShow) {
				rb.setBackgroundResource(R.drawable.acd_tabtag_bg);
			} else {
				rb.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
		}
	}

	private void setListener() {
		mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A swipe records the page, tells its fragment which order type to show, refreshes
				// it, and then clicks the matching tab so the indicator follows.
				UiOrderList.currentpage = position;
				if (mTodayOrderFragments[currentpage] != null) {
					mTodayOrderFragments[currentpage].ordertype = currentpage;
					mTodayOrderFragments[currentpage].onRefresh();
				}
				if (mNavRG != null && mNavRG.getChildCount() > position) {
					((RadioButton) mNavRG.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mNavRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab click records the page and lets locationNavIndicator move both the
				// indicator and the pager.
				UiOrderList.currentpage = checkedId;
				if (mNavRG.getChildAt(checkedId) != null) {
					locationNavIndicator(checkedId);
				}
			}
		});
	}

	/**
	 * Only delivery mode has server-side tab counts to fetch.
	 */
	public void refreshTab() {
		if (!ismyorder) {
			doTaskGetOrderListTab();
		}
	}

	@Override
	protected void hideNoNetLL(boolean isShow) {
		// Here isShow means the network is available: the tabs and pager are shown and the
		// no-network tip is hidden.
		resetUI(isShow);
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(isShow ? View.GONE : View.VISIBLE);
		}
	}

	public void refreshTab(int size) {
		// These stay zero unless counts were loaded in delivery mode.
		int[] toptabnums = new int[5];
		if (mTodayOrderTop != null && !ismyorder) {
			toptabnums[0] = TextUtil.getIntFromString(mTodayOrderTop.getTop1());
			toptabnums[1] = TextUtil
					.getIntFromString(mTodayOrderTop.getTop2(isDoor));
			toptabnums[2] = TextUtil
					.getIntFromString(mTodayOrderTop.getTop3(isDoor));
			toptabnums[3] = TextUtil
					.getIntFromString(mTodayOrderTop.getTop4(isDoor));
			toptabnums[4] = TextUtil.getIntFromString(mTodayOrderTop.getTop5());
		}

		if (ismyorder && size <= toptabnums[currentpage]) {
			size = toptabnums[currentpage];
		}

		// In delivery mode the label becomes the title plus size in red. For example, size 3 on
		// page 1 gives 已接单 with a red 3 under it. In my-order mode only the title is shown.
		String html = ismyorder ? tabTitle[currentpage]
				: (tabTitle[currentpage] + "<br>" + "<font color='#FD0002'>"
						+ size + "</font>");
		mTabRBs[currentpage].setText(Html.fromHtml(html));
	}

	private void resetUI(boolean isShow) {
		mNavRL.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mContentVP.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void isNetWorkOK(boolean hasWork) {
		super.isNetWorkOK(hasWork);
		mMyTitleLayout.showLoadingBar(hasWork);
		mNetTipLL.setVisibility(hasWork ? View.GONE : View.VISIBLE);
	}

	public void showMyOrderPage(int num) {
		currentitem = num;
		// Refreshes the counts first, then reloads the visible page's fragment in my-order form
		// (refreshList(true)).
		doTaskGetOrderListTab();
		if (mTodayOrderFragments[currentpage] != null) {
			mTodayOrderFragments[currentpage].ordertype = currentpage;
			mTodayOrderFragments[currentpage].onRefresh();
			mTodayOrderFragments[currentpage].refreshList(true);
		}
	}

	public void showTodayOrderPage(int num, boolean istodaty) {
		currentitem = num;
		// Stores the day so that the count request and newly created pages use it.
		istoday = istodaty;
		doTaskGetOrderListTab();

		if (mTodayOrderFragments[currentpage] != null) {
			mTodayOrderFragments[currentpage].ordertype = currentpage;
			mTodayOrderFragments[currentpage].onRefresh();
			mTodayOrderFragments[currentpage].refreshList(false);
		}
	}

	/**
	 * 每次点击Tab都要移动indicator到相对应的子view下面，并使ViewPager滑动到对应的item
	 * 
	 * @param positionNum
	 *            对应的ViewPager和子Tab的下标位置
	 */
	private void locationNavIndicator(int positionNum) {
		// An index past the last tab falls back to the first tab.
		if (positionNum >= tabTitle.length)
			positionNum = 0;

		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft, indicatorWidth * positionNum, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		mNavIndicator.startAnimation(animation);

		mContentVP.setCurrentItem(positionNum);
		currentIndicatorLeft = ((RadioButton) mNavRG.getChildAt(positionNum))
				.getLeft();
		// The target x is the left edge of the selected tab minus the left edge of the third tab.
		// For example, index 4 gives 864 − 432 = 432 px. Indices 0 and 1 give minus the third
		// tab's left edge, which aims the strip at its start. This needs at least three tabs,
		// which every layout has.
		mHsv.smoothScrollTo((positionNum > 1 ? ((RadioButton) mNavRG
				.getChildAt(positionNum)).getLeft() : 0)
				- ((RadioButton) mNavRG.getChildAt(2)).getLeft(), 0);
	}

	/**
	 * 只发送消息，其他页面有对应的检索操作
	 * 
	 * @param what
	 *            消息类型
	 */
	private void sendGlobalMessage(int what) {
		// Does nothing when the app handler is missing; other screens act on the code itself.
		if (mGHandler != null) {
			mGHandler.sendEmptyMessage(what);
		}
	}

	@Override
	public void printOrder(BaseFragment fragment, Order printData, int typeFlag) {
		// typeFlag is the number of copies: each loop pass prints the order once, and 0 or below
		// prints nothing.
		if (typeFlag >= 1) {
			// The connection is checked once, before any copy is printed.
			if (WorkService.workThread.isConnected()) {
				for (int i = 0; i < typeFlag; i++) {
					PrintHelper.printCode(getContext(), printData);
				}
			} else {
				toast("未连接打印机");
			}
		}
	}

	/**
	 * 外卖得到各种订单数量
	 */
	private void doTaskGetOrderListTab() {
		if (!ismyorder) {
			checkNetwork();
			// Without a network no request is made and the tab labels keep their last values.
			if (hasNetWork) {
				try {
					HashMap<String, String> params = AppUtil
							.getPublicUrlParams();
					params.put("ktoken", BaseAuth.ktoken);
					// type 2 asks for door-order counts and 1 for delivery counts; date_type 1 is
					// today and 2 is tomorrow.
					params.put("type", isDoor ? "2" : "1");
					params.put("date_type", istoday ? "1" : "2");
					UiManager.hideProgressDialog(mMyProgressDialog);

					// The reply comes back in onTaskComplete under task 150013.
					doTaskAsync(150013, "/KOrder/hotOrderNum", params);
				} catch (Exception e) {
					// Any failure while building the request is reported to the handler as code
					// 401.
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * 获取外卖新订单列表
	 * 
	 * @param date_type
	 *            1：今天 2：明天
	 */
	private void doTaskGetOrderList(int date_type) {
		try {
			HashMap<String, String> params = AppUtil.getPublicUrlParams();
			params.put("ktoken", BaseAuth.getKtoken());
			// Asks for status 0 (new orders) of both kinds, since type 0 shows reservations and
			// delivery together.
			params.put("status", "0");
			params.put("date_type", date_type + "");
			params.put("type", "0");// 预定和外卖同显，type传0
			UiManager.hideProgressDialog(mMyProgressDialog);
			// 日志中不输出登录凭证
			HashMap<String, String> loggedParams = new HashMap<String, String>(params);
			loggedParams.remove("ktoken");
			Logger.i(TAG, loggedParams.toString());
			// Today and tomorrow use the same endpoint but different task ids, so the response is
			// cached under the right day; any other date_type sends nothing.
			if (date_type == 1) {
				doTaskAsync(150008, "/KOrder/hotOrderList", params);
			} else if (date_type == 2) {
				doTaskAsync(150009, "/KOrder/hotOrderList", params);
			}
		} catch (Exception e) {
			if (e != null && mHandler != null) {
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 蓝牙打印机自动连接（只有在用默认打印机开启自动打印时才会自动连接）
	 */
	public void autoConnectPrint() {

		// Reads the default printer again on each call, so a printer changed elsewhere is used.
		defaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
		if (defaultPrintInfo != null && defaultPrintInfo.isAutoPrint()) {
			// 有默认打印机并且打钩
			WorkService.workThread
					.connectBt(defaultPrintInfo.getPairedPrintID());

		}
	}

	public void showConnectSuccess() {
		toast("打印机自动连接成功！");
	}

	public void showConnectFail() {
		// A failed auto-connect switches off the stored auto-print setting, so the user has to
		// reconnect by hand.
		SharedPreferencesUtil.keepPublicPreference(
				"isAutoPrint", false);
		toast("打印机自动连接失败，已关闭自动打印，请手动连接打印！");
	}

	@Override
	public void onTaskComplete(int task, BaseMessage message) {
		super.onTaskComplete(task, message);

		// Code 201 shows the failed-state dialog for every task and skips all task handling.
		if (message != null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (task) {
			case 150008:// 获取今日订单列表
				// Code -1 and a missing code are ignored; 0 is success, and 1 or 2 show the
				// server's message.
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String result = message.getResult();
						OrderList orders = JSONUtil.json2Object(result,
								OrderList.class);
						// Slot 0 holds today's list and slot 1 tomorrow's.
						MemoryCacheUtil.cacheOrderList(orders, 0);
						Logger.i(TAG, "今日订单数为：========"
								+ orders.getList().size() + "========");
					} else if ("1".equals(message.getCode())) {
						toast(message.getMsg());
					} else if ("2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				}
				break;

			case 150009:// 获取明日订单列表
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String result = message.getResult();
						OrderList orders = JSONUtil.json2Object(result,
								OrderList.class);
						MemoryCacheUtil.cacheOrderList(orders, 1);
						Logger.i(TAG, "明日订单数为：========"
								+ orders.getList().size() + "========");
					} else if ("1".equals(message.getCode())) {
						toast(message.getMsg());
					} else if ("2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				}
				break;

			case 150013:// 获取各种订单条目总数
				if (message != null && message.getCode() != null
						&& !message.getCode().equals("-1")) {
					if (message.getCode().equals("0")) {
						String result = message.getResult();
						Gson gson = new Gson();
						mTodayOrderTop = gson.fromJson(result,
								OrderListTab.class);
						// The five raw counts in tab order. getTop2 to getTop4 take isDoor, so the
						// same slot can hold a different count for door orders.
						String html[] = {
								mTodayOrderTop.getTop1(),
								mTodayOrderTop.getTop2(isDoor),
								mTodayOrderTop.getTop3(isDoor),
								mTodayOrderTop.getTop4(isDoor),
								mTodayOrderTop.getTop5() };
						// My-order tab 0 shows top1 plus top2, for example 2 + 3 = 5. Tabs 1 to 3
						// are shifted by one and show top3, top4 and top5.
						if (ismyorder) {
							sendGlobalMessage(HIDE_ALL_NEW_TAG);
							// 未就餐状态的tabtitle特殊处理为待消费和预订菜的和
							String stringbulider = tabTitle[0]
									+ "<br><font color='#FD0002'>"
									+ (TextUtil.getIntFromString(html[0]) + TextUtil
											.getIntFromString(html[1]))
									+ "</font>";
							mTabRBs[0].setText(Html.fromHtml(stringbulider));

							for (int i = 1; i < tabTitle.length; i++) {
								stringbulider = tabTitle[i]
										+ "<br><font color='#FD0002'>"
										+ html[i + 1] + "</font>";
								mTabRBs[i].setText(Html
										.fromHtml(stringbulider));
							}
						} else {
							// Counts of new delivery orders and new other orders; each one decides
							// whether the matching "has new" flag is shown or hidden app-wide.
							int newdestrisize = TextUtil
									.getIntFromString(mTodayOrderTop
											.getDistr());
							int newondoorsize = TextUtil
									.getIntFromString(mTodayOrderTop
											.getOther());

							sendGlobalMessage(newdestrisize > 0 ? SHOW_HAS_NEW_DESTRI
									: HIDE_HAS_NEW_DESTRI);
							sendGlobalMessage(newondoorsize > 0 ? SHOW_HAS_NEW_ONDOOR
									: HIDE_HAS_NEW_ONDOOR);

							// With no new orders of either kind, the latest stored count for the
							// selected day becomes the "previous" count and that day's new-order
							// flag is cleared. Otherwise the flag is set.
							if (newdestrisize <= 0 && newondoorsize <= 0) {
								// 将当前读取的今日或明天订单数量记录为上次访问所看到的今日或明日订单的数量
								if (istoday) {
									SharedPreferencesUtil
											.keepPublicPreference(
													"previous_todayorder_num",
													SharedPreferencesUtil
															.getPublicPreferenceInt("latest_todayorder_num"));
									SharedPreferencesUtil
											.keepPublicPreference(
													"hasnew_todayorder",
													false);
								} else {
									SharedPreferencesUtil
											.keepPublicPreference(
													"previous_tomorroworder_num",
													SharedPreferencesUtil
															.getPublicPreferenceInt("latest_tomorroworder_num"));
									SharedPreferencesUtil
											.keepPublicPreference(
													"hasnew_tomorroworder",
													false);
								}
							} else {
								if (istoday) {
									SharedPreferencesUtil
											.keepPublicPreference(
													"hasnew_todayorder",
													true);// 有新订单时，设置今日存在新订单的标记
								} else {
									SharedPreferencesUtil
											.keepPublicPreference(
													"hasnew_tomorroworder",
													true);// 有新订单时，设置明日存在新订单的标记
								}
							}

							// Tab i shows count i, so the four door tabs show only the first four
							// counts and top5 is not shown.
							for (int i = 0; i < tabTitle.length; i++) {
								String stringbulider = tabTitle[i]
										+ "<br><font color='#FD0002'>"
										+ html[i] + "</font>";
								mTabRBs[i].setText(Html
										.fromHtml(stringbulider));
							}
							// 外卖订单是否需要显示退款标签
							isShowRefundTag = (!TextUtils
									.isEmpty(mTodayOrderTop.getNeed_refund()) && !"0"
									.equals(mTodayOrderTop.getNeed_refund()));
							showTabNewTag(tabTitle.length, isShowRefundTag);
						}
					} else if ("1".equals(message.getCode())) {
						toast(message.getMsg());
					} else if ("2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				} else if (message != null) {
					this.toast(message.getMsg());
				}
				break;
			default:
				break;

			}

		}
	}

	/** 用于处理UI界面对于各种消息的响应操作的Handler ： 消息处理 */
	private class InnerHandler extends BaseHandler {
		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_CHANGE:

				// Status changes are handled only for today's delivery list.
				if (!ismyorder && istoday) {

					PushMessage mMessage = (PushMessage) msg.obj;
					// The push content is an order status. Status 12 refreshes only when page 0 or
					// 3 is visible, status 21 only when page 2 or 0 is visible, and other statuses
					// are ignored.
					int orderstatus = TextUtil.getIntFromString(mMessage
							.getContent());
					switch (orderstatus) {
					case 12:
						if (currentpage == 3 || currentpage == 0) {
							if (mTodayOrderFragments[currentpage] != null) {
								mTodayOrderFragments[currentpage].ordertype = currentpage;
								mTodayOrderFragments[currentpage].onRefresh();
								// Moves the indicator back onto the visible page after the
								// refresh.
								locationNavIndicator(currentpage);
							}
						}
						break;

					case 21:
						if (currentpage == 2 || currentpage == 0) {
							if (mTodayOrderFragments[currentpage] != null) {
								mTodayOrderFragments[currentpage].ordertype = currentpage;
								mTodayOrderFragments[currentpage].onRefresh();
								locationNavIndicator(currentpage);
							}
						}
						break;

					default:
						break;
					}

				}
				break;

			case NEW_ORDER_IN:
				if (!ismyorder) {
					PushMessage mMessage1 = (PushMessage) msg.obj;
					// The push content is an order kind. Codes 10 and 20 raise the app-wide new
					// door-order flag, codes 11 and 21 raise the new delivery flag, and only the
					// new-order page (0) is reloaded.
					int ordertype = TextUtil.getIntFromString(mMessage1
							.getContent());
					switch (ordertype) {
					case 10:
					case 20:
						sendGlobalMessage(SHOW_HAS_NEW_ONDOOR);
						if (currentpage == 0
								&& mTodayOrderFragments[currentpage] != null) {
							// 刷新新订单列表
							mTodayOrderFragments[currentpage].ordertype = currentpage;
							mTodayOrderFragments[currentpage].onRefresh();
							locationNavIndicator(currentpage);
						}
						break;

					case 11:
					case 21:
						sendGlobalMessage(SHOW_HAS_NEW_DESTRI);

						if (currentpage == 0
								&& mTodayOrderFragments[currentpage] != null) {
							// 刷新新订单列表
							mTodayOrderFragments[currentpage].ordertype = currentpage;
							mTodayOrderFragments[currentpage].onRefresh();
							locationNavIndicator(currentpage);
						}
						break;

					default:
						break;
					}
				}
				break;

			default:
				// Other codes go to the base handler first; 1001 and 404 then also close the
				// progress dialog and show 网络错误, and 404 rechecks the network.
				super.handleMessage(msg);
				switch (msg.what) {
				case 1001:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;
				case 404:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					checkNetwork();
					break;
				}
				break;
			}
		}
	};

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it has no fragment for a position yet.
			Logger.w(TAG, "currentpage================="
					+ UiOrderList.currentpage + "=================");
			Logger.w(TAG, "position=================" + position
					+ "=================");
			// The page's day is fixed from istoday at creation, so tomorrow's pages need new
			// fragments.
			String dateType = istoday ? "1" : "2";// false为明天
			UiOrderListFragment fragment = new UiOrderListFragment(dateType,
					position);
			// Printing from a page comes back to printOrder on this screen.
			fragment.setPrintOrderDelegate(UiOrderList.this);
			// The new fragment replaces the stored one unless the two are equal, so the array
			// holds the fragment that was just returned.
			if (mTodayOrderFragments[position] == null
					|| !mTodayOrderFragments[position].equals(fragment))
				mTodayOrderFragments[position] = fragment;
			return mTodayOrderFragments[position];
		}

		@Override
		public int getCount() {
			// The page count follows the current tab set, 4 or 5.
			return tabTitle.length;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNetwork();
		if (!hasNetWork)
			mNetTipLL.setVisibility(View.VISIBLE);
		else
			mNetTipLL.setVisibility(View.GONE);

		// On every return to the screen the counts are reloaded, the visible page is refreshed,
		// and the indicator is realigned to currentpage.
		doTaskGetOrderListTab();

		if (mTodayOrderFragments[currentpage] != null) {
			mTodayOrderFragments[currentpage].ordertype = currentpage;
			mTodayOrderFragments[currentpage].onRefresh();
			locationNavIndicator(currentpage);// 更新点用于判断订单状态改变后切换坐标位置与之对准（当某一个订单状态改变后脱离了之前所在页时，tab坐标错开）
		}

		// One receiver is registered for three actions, and all three registrations are undone
		// together in onPause, so broadcasts are only handled while the screen is in the
		// foreground.
		IntentFilter todayorderfilter = new IntentFilter(
				"com.talnorel.huijiachifan.NEW_ORDER_IN_TODAYORDER");
		registerReceiver(mUiTodayOrderReceiver, todayorderfilter);
		IntentFilter tomworrowrderfilter = new IntentFilter(
				"com.talnorel.huijiachifan.NEW_ORDER_IN_TOMORROWORDER");
		registerReceiver(mUiTodayOrderReceiver, tomworrowrderfilter);
		IntentFilter orderchangefilter = new IntentFilter(
				"com.talnorel.huijiachifan.ORDER_CHANGE_ORDERLIST");
		registerReceiver(mUiTodayOrderReceiver, orderchangefilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mUiTodayOrderReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Resets the push receiver's new-order counter before the intent is handled.
		JPushOrderReceiver.newordernum = 0;
		super.onNewIntent(intent);
		// Only isDoor is read again here; the other mode flags keep their earlier values while the
		// tabs are rebuilt for the new count.
		isDoor = intent.getBooleanExtra("isDoor", false);
		initTabTitle();
	}

	//定义订单信息接收器：处理所有通知事件
	private class UiTodayOrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs the work on the screen's handler instead of inside the broadcast callback; an
			// action outside the three registered ones sends nothing.
			Message msg = mHandler.obtainMessage();
			// 取得通知内容
			PushMessage todayOrderPushMessage = (PushMessage) intent
					.getSerializableExtra("PushMessage");
			String action = intent.getAction();

			// Today and tomorrow new-order broadcasts both become NEW_ORDER_IN, with the pushed
			// message carried as obj.
			if (action.equals("com.talnorel.huijiachifan.NEW_ORDER_IN_TODAYORDER")
					|| action.equals("com.talnorel.huijiachifan.NEW_ORDER_IN_TOMORROWORDER")) {
				msg.what = NEW_ORDER_IN;
				msg.obj = todayOrderPushMessage;
				mHandler.sendMessage(msg);
			} else if (action.equals("com.talnorel.huijiachifan.ORDER_CHANGE_ORDERLIST")) {
				msg.what = ORDER_CHANGE;
				msg.obj = todayOrderPushMessage;
				mHandler.sendMessage(msg);
			}

		}
	}

}
