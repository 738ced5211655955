/*
 * Shows an order list screen: a row of radio-button tabs over a ViewPager of OrderListFragment
 * pages, with four tabs in the "my order" mode and, otherwise, five delivery tabs or three on-door
 * tabs, all chosen by intent extras. Outside the my-order mode it requests today's or tomorrow's
 * orders and per-tab counts through OrderApi, and onSuccess caches the lists in MemoryCacheUtil
 * and writes the counts into the tab labels. Local broadcasts that arrive while the screen is
 * resumed become InnerHandler messages, which refresh the visible fragment and pass new-order
 * flags to the app-wide handler. Public static fields hold the mode and the selected page, and
 * onDestroy resets them. Printing goes through WorkService, whose results reach MHandler.
 */
package com.valvivik.hjcfk.order.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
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

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.fragment.OrderDetailFragment;
import com.valvivik.hjcfk.order.fragment.OrderListFragment;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.order.model.OrderListTab;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.receiver.HJPushOrderReceiver;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.setting.model.DefaultPrintInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.MemoryCacheUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.PrintHelper;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.SyncHorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements PrintOrderDelegate, so each pager fragment gets this activity through
 * setPrintOrderDelegate and calls back into printOrder.
 */
public class OrderListActivity extends BaseActivity implements OrderDetailFragment.PrintOrderDelegate
{
	private static final String		  ARGUMENTS_NAME			 = "arg";
	/**
	 * Only touched here by onDestroy, which replaces it with a fresh five-slot array.
	 */
	public static int[]         lastpositions = new int[5];

	/**
	 * The "what" codes that UiTodayOrderReceiver puts on messages for InnerHandler. They only need
	 * to differ from the other codes InnerHandler switches on.
	 */
	private static final int	NEW_ORDER_IN	      = 17895698;
	private static final int	ORDER_CHANGE	      = 17895697;
	private static final int	ORDER_PUSH		      = 17895699;
	private static final int	REFRESH			      = 17895703;

	/**
	 * Codes sent through sendGlobalMessage to the app-wide handler to show or hide new-order
	 * marks. JUMP_TO_TAB_2 is public and is handled by InnerHandler, which getHandler exposes.
	 */
	private static final int	SHOW_HAS_NEW_DESTRI		= 1001;
	private static final int	SHOW_HAS_NEW_ONDOOR		= 1002;
	private static final int	HIDE_HAS_NEW_DESTRI		= 1003;
	private static final int	HIDE_HAS_NEW_ONDOOR		= 1004;
	private static final int	HIDE_ALL_NEW_TAG		  = 1005;
	public static final int		JUMP_TO_TAB_2			    = 1006;

	private LayoutInflater		mInflater;
	/**
	 * Static so the static nested receiver and handlers can read the mode without going through
	 * the activity reference. initView sets them from the intent.
	 */
	public static boolean		  istoday			 = false, ismyorder = false;
	private boolean			    isDoor;
	private int				      myOrderCheckedTabNum, orderDishCheckedTabNum;
	/**
	 * Set from the checked tab number plus one by showMyOrderPage and showTodayOrderPage. In
	 * my-order mode it picks the event array (0 all, 1 month, 2 week), and it also decides which
	 * rush-order dialog the receiver shows.
	 */
	public static int			  currentitem		 = 1;
	/**
	 * Index of the selected tab. Both the page-change listener and the radio-group listener write
	 * it, and fragment lookups everywhere use it as the array index.
	 */
	public  static int currentpage    = 0;

	/**
	 * Indexed by page position. The first two entries stay empty because onPageSelected only reads
	 * this array for positions 2 and above.
	 */
	private String[] todayDistriEMengEvents = new String[] { "",
			"", "TodayDistriList_Distring", "TodayDistriList_Distried",
			"TodayDistriList_Returned" };
	/**
	 * Four entries, one per my-order tab, indexed by page position when currentitem is 0.
	 */
	private String[] allOrderEMengEvents = new String[] { "allorder_undining",
			"allorder_completed", "allorder_refunding", "allorder_refunded" };
	private String[] monthOrderEMengEvents = new String[] {
			"Currentmonth_undining", "Currentmonth_completed",
			"Currentmonth_Refunding", "Currentmonth_Refunded" };
	private String[] weekOrderEMengEvents = new String[] {
			"Currentweek_undining", "Currentweek_completed",
			"Currentweek_Refunding", "Currentweek_Refunded" };

	private TabFragmentPagerAdapter mAdapter;
	private OrderListTab	mTodayOrderTop;
	
	private SyncHorizontalScrollView mHsv;
	private RelativeLayout	mNavRL;
	private ImageView mNavLeftIV, mNavRight, mNavIndicator;
	private RadioGroup		mNavRG;
	/**
	 * Sized for the largest tab set; only the first tabTitle.length slots are filled.
	 */
	private RadioButton[]	mTabRBs			  = new RadioButton[5];
	private ViewPager         mContentVP;
	/**
	 * currentIndicatorLeft is where the last indicator animation ended and the next one starts
	 * from. indicatorWidth is the screen width divided by the tab count.
	 */
	private int				currentIndicatorLeft, indicatorWidth;

	private String[]				  tabTitle;
	/**
	 * One fragment per page position, filled by the adapter's getItem and read by every refresh
	 * path.
	 */
	private OrderListFragment[]		mTodayOrderFragments = new OrderListFragment[5];
	private UiTodayOrderReceiver	mUiTodayOrderReceiver;

	private DefaultPrintInfo	  defaultPrintInfo;
	private int					  targetTabNum;
	private Dialog mDialog;
	/**
	 * Static and replaced on each initPrint, then registered with WorkService so print and connect
	 * results come back here.
	 */
	private static Handler mPrintHandler = null;
	/**
	 * mHandler is this screen's InnerHandler; mGHandler is the application-wide handler that
	 * receives the new-order and jump codes.
	 */
	private Handler		mHandler, mGHandler;

	/**
	 * 今明日订单界面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		// currentpage is static, so it is reset here in case an earlier instance left it pointing
		// at another tab.
		currentpage = 0;
		mHandler = new InnerHandler(this);
		mGHandler = BaseApp.getInstance().getHandler();
		mUiTodayOrderReceiver = new UiTodayOrderReceiver(this);
		initView();
		initPrint();
		setListener();
		((RadioButton) mNavRG.getChildAt(0)).performClick();
		// The 700 ms delay gives the pager time to create its fragments before the page method
		// looks them up. A slot that is still null is skipped. For example, myOrderCheckedTabNum 1
		// makes currentitem 2, so the weekly event names are used.
		if (ismyorder) {
			// When the checked number is 0 nothing is posted, and currentitem keeps its current
			// value.
			if (myOrderCheckedTabNum!=0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showMyOrderPage(myOrderCheckedTabNum + 1);
						locationNavIndicator(targetTabNum);
					}
				}, 700);
			}
		}else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showTodayOrderPage(orderDishCheckedTabNum + 1, istoday);
					locationNavIndicator(targetTabNum);
				}
			}, 700);
		}
	}


	private void initPrint()
	{
		// Registered before the first print so MHandler receives connect and print results for
		// this screen.
		mPrintHandler = new MHandler(this);
		WorkService.addHandler(mPrintHandler);
	}

	private void initView() {
		Intent i = getIntent();
		// If an extra is absent, istoday defaults to true and the other flags to false or 0. These
		// values must be set before initTabTitle, because the tab set depends on them.
		istoday = i.getBooleanExtra("istoday", true);
		ismyorder = i.getBooleanExtra("ismyorder", false);
		isDoor = i.getBooleanExtra("isDoor", false);
		orderDishCheckedTabNum = i.getIntExtra("orderDishCheckedTabNum", 0);
		myOrderCheckedTabNum = i.getIntExtra("myOrderCheckedTabNum", 0);
		targetTabNum = i.getIntExtra("targetTabNum", 0);
		boolean hidetitle = i.getBooleanExtra("hidetitle", false);


		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		if (hidetitle) mMyTitleLayout.setVisibility(View.GONE);
		mMyNoNetLL=(MyNoNetTip)findViewById(R.id.ll_nonettip);
		mNavRL = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.shsv_shv);
		mNavRG = (RadioGroup) findViewById(R.id.rg_nav);
		mNavIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mNavLeftIV = (ImageView) findViewById(R.id.iv_navleft);
		mNavRight = (ImageView) findViewById(R.id.iv_navright);
		mContentVP = (ViewPager) findViewById(R.id.vp_content);

		initTabTitle();

		// The first-time tip is shown only outside my-order mode. The preference flag is cleared
		// right after showing, so the tip appears once per install state.
		if(!ismyorder){
			boolean isNewUser=SharedPreferencesUtil.getBoolean("orderlistactivity_page3_isnewuser",true);
			if(isNewUser){
				showDivilieryUnacceptTip1();
				SharedPreferencesUtil.setPreference("orderlistactivity_page3_isnewuser",false);
			}
		}
	}

	/**
	 * Picks the tab titles for the mode and, outside my-order mode, starts the order-list request
	 * (date type 1 today, 2 tomorrow). It then sizes the indicator, builds the buttons and
	 * attaches a new adapter. onNewIntent calls it again.
	 */
	private void initTabTitle(){
        if (!ismyorder)
        {
            if (!isDoor) {
                tabTitle = new String[5];
                tabTitle[0] = "待接单";
                tabTitle[1] = "待配送";
                tabTitle[2] = "待配送接单";
                tabTitle[3] = "待送达";
                tabTitle[4] = "退单";
            } else {
                tabTitle = new String[3];
                tabTitle[0] = "待接单";
                tabTitle[1] = "待做好";
                tabTitle[2] = "退单";
            }
            if (istoday) {
                doTaskGetOrderList(1);
            } else {
                doTaskGetOrderList(2);
            }

        }
        else
        {
            tabTitle = new String[4];
            tabTitle[0] = "未就餐";
            tabTitle[1] = "已完成";
            tabTitle[2] = "退单中";
            tabTitle[3] = "已退单";
        }

		// Each tab gets an equal share of the screen width; for example, 1080 px over 5 tabs gives
		// 216 px, and over 3 door tabs gives 360 px.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / tabTitle.length;
		ViewGroup.LayoutParams cursor_Params = mNavIndicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		mNavIndicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Must run after indicatorWidth is set, because each button's width comes from it.
		initNavigationHSV();
		// The adapter's count reads tabTitle.length, so the titles have to be assigned first.
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mContentVP.setAdapter(mAdapter);
        ((RadioButton) mNavRG.getChildAt(0)).performClick();
	}
	private void initNavigationHSV() {
		// Cleared first so a second call from onNewIntent does not append a duplicate row of
		// buttons.
		mNavRG.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.item_orderlistnavtab, null);
            if (i == 0) {
                rb.setChecked(true);
            }
			// The button id equals its index, so the checkedId in the radio-group listener can be
			// used directly as the page index.
			rb.setId(i);
            // Outside my-order mode, each label shows a red count under the title, starting at 0
            // until onSuccess writes the real numbers.
            rb.setText(Html.fromHtml((ismyorder ? tabTitle[i] : tabTitle[i] + "<br><font color='#FD0002'>0</font>")));
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Kept so that refreshTab and onSuccess can rewrite the label text later.
			mTabRBs[i] = rb;
			mNavRG.addView(rb);
		}
	}

	private boolean	isShowRefundTag;
	private void showTabNewTag(int index, boolean isShow) {

	}
	private void setListener() {
		mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
			                           int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Refreshes the newly shown fragment with its position as ordertype. In my-order
				// mode its list is also reloaded with refreshList(true).
				currentpage = position;
				if (mTodayOrderFragments[currentpage] != null) {
					mTodayOrderFragments[currentpage].ordertype = currentpage;
					mTodayOrderFragments[currentpage].onRefresh();
					if (ismyorder)
						mTodayOrderFragments[currentpage].refreshList(true);
				}

				// Checking the matching button keeps the tab row in step with swipes; its listener
				// then moves the indicator.
				if(mNavRG != null && mNavRG.getChildCount() > position) {
                    ((RadioButton) mNavRG.getChildAt(position)).performClick();
                }
				if (position == tabTitle.length) {
					HJClickAgent.onEvent(getContext(), position == 5 ? "orderlist_deliver_refund" : "orderlist_home_refund");
				}

				// The analytics event depends on currentitem: 0 uses the all-order names, 1 the
				// month names and 2 the week names. Any other value records nothing.
				if (ismyorder) {
					switch (currentitem) {
					case 0:

						HJClickAgent.onEvent(getContext(),
								allOrderEMengEvents[position]);
						break;
					case 1:
						HJClickAgent.onEvent(getContext(),
								monthOrderEMengEvents[position]);
						break;
					case 2:
						HJClickAgent.onEvent(getContext(),
								weekOrderEMengEvents[position]);
						break;

					}

				} else {
					// In today's delivery mode, positions 2 and above log the array entry.
					// Position 1 in delivery mode logs a today or tomorrow variant instead.
					if (position >= 2) {
						if (istoday && !isDoor) {
							HJClickAgent.onEvent(getContext(),
									todayDistriEMengEvents[position]);
						}
					} else {
						if (position == 1 && !isDoor) {
							HJClickAgent.onEvent(getContext(), istoday ? "TodaydistriList_unlaunchdistried"
									: "TomdistriList_unlaunchdistried");
						}
					}
				}
				// Positions 2 and 3 outside my-order mode log a second event. Its name depends on
				// the door/delivery mode and on today or tomorrow.
				if (!ismyorder) {

					if (position == 2) {
						if (isDoor) {
							HJClickAgent.onEvent(OrderListActivity.this,
                                    istoday ? "todayondoor_undone"
											: "tomondoor_undone");
						} else {
							HJClickAgent.onEvent(OrderListActivity.this,
                                    istoday ? "TodaydistriList_undistriAccept"
											: "TomdistriList_undistriAccept");
						}
					} else if (!isDoor && position == 3) {
						HJClickAgent.onEvent(OrderListActivity.this,
                                istoday ? "TodaydistriList_undistried"
                        : "TomdistriList_undistried");
					}
				}
			}
		});
		mNavRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				currentpage = checkedId;
				// The null check guards against an id that has no matching child, for example
				// after the buttons were rebuilt with fewer tabs.
				if (mNavRG.getChildAt(checkedId) != null) {
					locationNavIndicator(checkedId);
				}
			}
		});
	}


    public void refreshTab() {
		Logger.e(TAG, "===============refreshTab()=============");
		// Tab counts exist only outside my-order mode, so in my-order mode nothing is requested.
		if (!ismyorder) {
			doTaskGetOrderListTab();
		}
	}
	/**
	 * Two-step mask: tapping the first tip hides it and shows the second.
	 */
	private void showDivilieryUnacceptTip1(){
		MaskManager.showDivilieryUnacceptTip1(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MaskManager.hideDialog();
				showDivilieryUnacceptTip2();
			}
		});
	}
	private void showDivilieryUnacceptTip2()
	{
		MaskManager.showDivilieryUnacceptTip2(this);
	}

	@Override
	public void hideNoNetLL(boolean hasnetwork)
	{
		// Hides the nav row and pager along with showing the no-network tip, so no stale list
		// shows while offline.
		resetUI(hasnetwork);
		if (mMyNoNetLL != null) {
			mMyNoNetLL.setVisibility(hasnetwork ? View.GONE : View.VISIBLE);
		}
	}

    @Override
    protected boolean needPreventSpeedClick() {
        return false;
    }

    /**
     * Rewrites only the label of the current tab. toptabnums holds the last tab counts, or zeros
     * when none have arrived or in my-order mode.
     */
    public void refreshTab(int newtabsize) {
		int[] toptabnums = new int[] { 0, 0, 0, 0, 0 };
		if (mTodayOrderTop != null && !ismyorder) {
			toptabnums[0] = TextUtil.getIntFromString(mTodayOrderTop.getTop1());
			toptabnums[1] = TextUtil.getIntFromString(mTodayOrderTop.getTop2(isDoor));
			toptabnums[2] = TextUtil.getIntFromString(mTodayOrderTop.getTop3(isDoor));
			toptabnums[3] = TextUtil.getIntFromString(mTodayOrderTop.getTop4(isDoor));
			toptabnums[4] = TextUtil.getIntFromString(mTodayOrderTop.getTop5());
		}

		int tabnum = 0;
		// Outside my-order mode tabnum is always newtabsize. In my-order mode the label is the
		// bare title, so tabnum is not shown. Example: newtabsize 3 on delivery tab 1 shows its
		// title with a red 3 below.
		if (ismyorder && newtabsize<=toptabnums[currentpage]) {
			tabnum = toptabnums[currentpage];
		}else{
			tabnum = newtabsize;
		}
		String htmlstring;
		if (ismyorder)
			htmlstring = tabTitle[currentpage];
		else
			htmlstring = tabTitle[currentpage] + "<br><font color='#FD0002'>" + tabnum + "</font>";
		mTabRBs[currentpage].setText(Html.fromHtml(htmlstring));
	}

	private void resetUI(boolean hasnetwork){
		mNavRL.setVisibility(hasnetwork ? View.VISIBLE : View.GONE);
		mContentVP.setVisibility(hasnetwork ? View.VISIBLE : View.GONE);
	}

	@Override
	public void isNetWorkOK(boolean flag)
	{
		super.isNetWorkOK(flag);
		// The loading bar is shown when flag is true, along with hiding the no-network tip.
		mMyTitleLayout.showLoadingBar(flag);
		mMyNoNetLL.setVisibility(flag ? View.GONE : View.VISIBLE);
	}

	public void showMyOrderPage(int currentpage) {
		Logger.e(TAG, "===============showMyOrderPage()=============");
		// The parameter shadows the static currentpage. Its value goes into currentitem, while the
		// fragment lookup uses the static OrderListActivity.currentpage.
		this.currentitem = currentpage;
		if (mTodayOrderFragments[OrderListActivity.currentpage] != null) {
			mTodayOrderFragments[OrderListActivity.currentpage].ordertype = OrderListActivity.currentpage;
			mTodayOrderFragments[OrderListActivity.currentpage].onRefresh();
			mTodayOrderFragments[OrderListActivity.currentpage]
					.refreshList(true);
		}
	}

	public void showTodayOrderPage(int currentpage, boolean istoday) {
		Logger.e(TAG, "===============showTodayOrderPage()=============");
		this.currentitem = currentpage;
        // Also updates the static istoday, which the receiver and the adapter read when choosing
        // order type "1" or "2".
        OrderListActivity.istoday = istoday;
		if (mTodayOrderFragments[OrderListActivity.currentpage] != null) {
			mTodayOrderFragments[OrderListActivity.currentpage].ordertype = OrderListActivity.currentpage;
			mTodayOrderFragments[OrderListActivity.currentpage].onRefresh();
			mTodayOrderFragments[OrderListActivity.currentpage]
					.refreshList(false);
		}
	}

	private void locationNavIndicator(int navigationIndex) {
        // An out-of-range index falls back to tab 0; for example, targetTabNum 4 with three door
        // tabs lands on the first tab.
        if(navigationIndex >= tabTitle.length)
            navigationIndex = 0;
        //Translate From currentIndicatorLeft to target indicator left
		TranslateAnimation animation = new TranslateAnimation(
                currentIndicatorLeft, indicatorWidth * navigationIndex, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		mNavIndicator.startAnimation(animation);
		mContentVP.setCurrentItem(navigationIndex);
		// Stored as the starting x for the next animation.
		currentIndicatorLeft = ((RadioButton) mNavRG.getChildAt(navigationIndex)).getLeft();
        // For tabs past index 1 the row scrolls so that the target tab sits where tab 2 starts.
        // Example: with 216 px tabs and index 4, the target is 864 minus 432, which is 432. For
        // index 0 or 1 the target is minus tab 2's left.
        mHsv.smoothScrollTo((navigationIndex > 1 ? ((RadioButton) mNavRG.getChildAt(navigationIndex)).getLeft() : 0) - ((RadioButton) mNavRG.getChildAt(2)).getLeft() , 0);
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Logger.w(TAG, "currentpage=================" + currentpage
					+ "=================");
			Logger.w(TAG, "position=================" + position
					+ "=================");

			String type = istoday ? "1" : "2";
			OrderListFragment ft = new OrderListFragment(type, position);
			ft.setPrintOrderDelegate(OrderListActivity.this);
			if (mTodayOrderFragments[position] == null
					|| !mTodayOrderFragments[position].equals(ft)) {
				mTodayOrderFragments[position] = ft;
			}
			return mTodayOrderFragments[position];
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	/**
	 * Holds the activity weakly so a registration does not keep a finished activity alive.
	 * onReceive returns quietly once it is gone.
	 */
	private static class UiTodayOrderReceiver extends BroadcastReceiver {
		private WeakReference<OrderListActivity>	mActivityRef;

		public UiTodayOrderReceiver(OrderListActivity activity) {
			mActivityRef = new WeakReference<>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final OrderListActivity activity = mActivityRef.get();
			if (activity == null)
				return;
			Message msg = activity.mHandler.obtainMessage();
			final PushMessage m = (PushMessage) intent.getSerializableExtra("PushMessage");
			String action = intent.getAction();

			// Both new-order actions map to NEW_ORDER_IN, and the order-change action maps to
			// ORDER_CHANGE. The PushMessage travels as msg.obj, and InnerHandler parses its
			// content.
			if (action.equals("com.valvivik.hjcfz.NEW_ORDER_IN_TODAYORDER")
					|| action.equals("com.valvivik.hjcfz.NEW_ORDER_IN_TOMORROWORDER")) {
				msg.what = NEW_ORDER_IN;
				msg.obj = m;
				activity.mHandler.sendMessage(msg);
			} else if (action.equals("com.valvivik.hjcfz.ORDER_CHANGE_ORDERLIST")) {
				msg.what = ORDER_CHANGE;
				msg.obj = m;
				activity.mHandler.sendMessage(msg);

			} else if (action.equals("com.valvivik.hjcfz.ORDER_PUSH_IN_TODAY")) {
				// Rush-order pushes are ignored only when today's list is open with currentitem 1
				// on page 1. Every other state shows one hint dialog, and a dialog that is already
				// showing blocks a new one.
				if ((ismyorder || !istoday) || (currentitem != 1 || currentpage != 1)) {
					// In my-order or tomorrow mode, the dialog's button opens
					// OrdersandDishesActivity with isassign true and pagenum "01", then closes the
					// dialog and finishes this screen.
					if (ismyorder || !istoday) {//催单提示
						if (activity.mDialog == null || !activity.mDialog.isShowing()) {
							activity.mDialog = UiUtil.showPushHintDialog(activity.getContext(), m.getContent(), null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									HJClickAgent.onEvent(activity.getContext(),
											"check_rush_delivery");
									Bundle bundle = new Bundle();
									bundle.putBoolean("isassign", true);
									bundle.putString("pagenum", "01");
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setClass(activity.getContext(),
											OrdersandDishesActivity.class);
									i.putExtras(bundle);
									activity.startActivity(i);
									activity.mDialog.cancel();
									activity.mDialog = null;
									activity.finish();
								}
							});
							if (activity.mDialog != null)
								activity.mDialog.show();
						}
					} else {
						// On today's list with currentitem 1 but another page, the button just
						// moves the indicator to targetTabNum.
						if (!ismyorder && istoday && currentitem == 1 && currentpage != 1) {
							if (activity.mDialog == null || !activity.mDialog.isShowing()) {
								activity.mDialog = UiUtil.showPushHintDialog(activity.getContext(), m.getContent(), null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										HJClickAgent.onEvent(activity.getContext(),
												"check_rush_delivery");
										activity.locationNavIndicator(activity.targetTabNum);
										activity.mDialog.cancel();
										activity.mDialog = null;
									}
								});
								activity.mDialog.show();
							}
						} else if (!ismyorder && istoday && currentitem != 1) {
							if (activity.mDialog == null || !activity.mDialog.isShowing()) {
								activity.mDialog = UiUtil.showPushHintDialog(activity.getContext(), m.getContent(), null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										HJClickAgent.onEvent(activity.getContext(),
												"check_rush_delivery");
										if (activity.mGHandler != null) {
											activity.mGHandler
													.sendEmptyMessage(OrdersandDishesActivity.JUMP_TO_UPPERTAB_1_FLOORTAB_2);
										}
										activity.mDialog.cancel();
										activity.mDialog = null;
									}
								});
								activity.mDialog.show();
							}
						}
					}
				}
			}
		}
	}

	static class MHandler extends Handler {
		WeakReference<OrderListActivity> mActivity;

		MHandler(OrderListActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OrderListActivity theActivity = mActivity.get();
			// Results are dropped when the activity is gone or does not have window focus. arg1
			// equal to 1 means success for both message kinds.
			if (theActivity == null || !theActivity.hasWindowFocus()) {
				return;
			}
			int result = msg.arg1;
			switch (msg.what) {
			case WorkService.MSG_CONNECT_RESULT:
                if(result==1){
                    theActivity.showConnectSuccess();
                }else {
                    theActivity.showConnectFail();
                }
				break;
			case WorkService.MSG_PRINT_RESULT:
				UiUtil.toast(result == 1 ?"打印成功" : "打印失败，请重试");
                if(result==1){
                    // After a successful print, it tries to reconnect the default printer when
                    // auto-print is on.
                    theActivity.autoConnectPrint();
                }
				break;
			}
		}
	}

	public void autoConnectPrint()
	{
		defaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
		// Connects only when a default printer is stored and auto-print is enabled, using its
		// paired id.
		if (defaultPrintInfo != null && defaultPrintInfo.isAutoPrint())
		{
			WorkService.workThread.connectBt(defaultPrintInfo.getPairedPrintID());
		}
	}


	public void showConnectSuccess(){
        toast("打印机自动连接成功！");
    }

	public void showConnectFail(){
        // A failed auto-connect turns off the isAutoPrint preference, so the user must connect by
        // hand afterwards.
        SharedPreferencesUtil.setPreference("isAutoPrint",false);
        toast("打印机自动连接失败，已关闭自动打印，请手动连接打印！");
	}

	private boolean			isFirst	= true;

	@Override
	public void printOrder(BaseFragment fragment, Order order, int num)
	{
		// num is the number of copies. Zero or a negative number prints nothing, and without a
		// printer connection one toast is shown instead of any copies.
		if (num < 1) return;
		if (WorkService.workThread.isConnected()) {

			for (int i = 0; i < num; i++) {
				PrintHelper.printCode(order);
			}
		} else {
			toast("未连接打印机");
		}
	}

	private void doTaskGetOrderListTab() {
		Logger.e(TAG, "===============doTaskGetOrderListTab()=============");
		if (!ismyorder) {
			HashMap<String, String> paramMap = new HashMap<String, String>(2);
			// type is 2 for on-door and 1 for delivery, and date_type is 1 for today and 2 for
			// tomorrow. The reply arrives in onSuccess under ogetOrderListTab.
			paramMap.put("type", isDoor ? "2" : "1");
			paramMap.put("date_type", istoday ? "1" : "2");
			UiManager.hideProgressDialog(mMyProgressDialog);
            OrderApi.getOrderListTab(paramMap, this);
		}
	}

	private void doTaskGetOrderList(int dateType) {
		Logger.e(TAG, "===============doTaskGetOrderList(int i)=============");

		HashMap<String, String> paramMap = new HashMap<String, String>(3);
        // Requests with status and type "0". A dateType other than 1 or 2 builds the map but sends
        // nothing.
        paramMap.put("status", "0");
		paramMap.put("date_type", dateType+"");
		paramMap.put("type", "0");


		UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG,paramMap.toString());

		if (dateType == 1) {
            OrderApi.getTodayOrderList(paramMap, this);

		} else if (dateType == 2) {
            OrderApi.getTomorrowOrderList(paramMap, this);
		}
	}

	@Override
	protected void onSuccess(int taskCode, BaseMessage message) {
		switch (taskCode) {
		case OrderApi.task.ogetTodayOrder:
		    String data = message.getResult();
		    OrderList list = JSONUtil.json2Object(data, OrderList.class);
			// Today's list goes into cache slot 0 and tomorrow's into slot 1. The list is cached
			// even when parsing returned null.
			MemoryCacheUtil.cacheOrderList(list, 0);
			if (list != null && list.getList() != null)
				Logger.i(TAG, "今日订单数为："+ "========" + list.getList().size() + "========");
            break;
		case OrderApi.task.ogetTomorrowOrder:
		    String data1 = message.getResult();
    		OrderList list1 = JSONUtil.json2Object(data1, OrderList.class);
    		MemoryCacheUtil.cacheOrderList(list1, 1);
			if (list1 != null && list1.getList() != null)
				Logger.i(TAG, "明日订单数为："+ "========" + list1.getList().size() + "========");
			break;
		case OrderApi.task.ogetOrderListTab:
		     String data2 = message.getResult();
		    mTodayOrderTop = JSONUtil.json2Object(data2, OrderListTab.class);

	        if (mTodayOrderTop != null) {
				// Counts are in tab order. With three door tabs only the first three are written
				// by the loop below.
				String[] ordernums =
						{mTodayOrderTop.getTop1(), mTodayOrderTop.getTop2(isDoor),
								mTodayOrderTop.getTop3(isDoor), mTodayOrderTop.getTop4(isDoor),
								mTodayOrderTop.getTop5()};
				int newdestrisize = TextUtil.getIntFromString(mTodayOrderTop.getDistr());
				int newondoorsize = TextUtil.getIntFromString(mTodayOrderTop.getOther());
                // Each flag is sent to the app-wide handler as show when its count is above zero
                // and as hide otherwise.
                sendGlobalMessage(newdestrisize > 0 ? SHOW_HAS_NEW_DESTRI : HIDE_HAS_NEW_DESTRI);
				sendGlobalMessage(newondoorsize > 0 ? SHOW_HAS_NEW_ONDOOR : HIDE_HAS_NEW_ONDOOR);
				// When neither count is positive, the latest stored order number becomes the
				// previous one and the has-new flag for the date is cleared. Otherwise the flag is
				// set.
				if (newdestrisize <= 0 && newondoorsize <= 0){
					if (istoday) {
						SharedPreferencesUtil.setPreference("previous_todayorder_num",
								SharedPreferencesUtil.getInt("latest_todayorder_num"));
						SharedPreferencesUtil.setPreference("hasnew_todayorder",false);
					} else {

						SharedPreferencesUtil.setPreference("previous_tomorroworder_num",
								SharedPreferencesUtil.getInt("latest_tomorroworder_num"));
						SharedPreferencesUtil.setPreference("hasnew_tomorroworder",false);
					}
				}else{
					if (istoday) {
						SharedPreferencesUtil.setPreference("hasnew_todayorder",true);
					}else{
						SharedPreferencesUtil.setPreference("hasnew_tomorroworder",true);
					}
				}
				for (int i = 0; i < tabTitle.length; i++) {
					String htmlstring =
							tabTitle[i] + "<br><font color='#FD0002'>" + ordernums[i] + "</font>";
					mTabRBs[i].setText(Html.fromHtml(htmlstring));
				}
				isShowRefundTag = !TextUtils.isEmpty(mTodayOrderTop.getNeed_refund())
						&& !"0".equals(mTodayOrderTop.getNeed_refund());
				showTabNewTag(tabTitle.length, isShowRefundTag);
	        }
            break;
		default:
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The no-network tip is updated on every resume, because connectivity may have changed
		// while paused.
		if(!NetUtil.hasNetWork()){
			mMyNoNetLL.setVisibility(View.VISIBLE);
		}else{
			mMyNoNetLL.setVisibility(View.GONE);
		}
        if (mTodayOrderFragments[currentpage] != null) {
            mTodayOrderFragments[currentpage].ordertype = currentpage;
            // The current fragment is refreshed only on the first resume; later resumes just
            // reload my-order lists and re-place the indicator.
            if (isFirst) {
                mTodayOrderFragments[currentpage].onRefresh();
                isFirst = false;
            }
            Logger.e(TAG, "===============onResume()=============");
			if (ismyorder)
                mTodayOrderFragments[currentpage].refreshList(true);
			locationNavIndicator(currentpage);
        }
		// All four actions go to the one receiver. onPause unregisters it, so pushes are handled
		// only while the screen is resumed.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_IN_TODAYORDER"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_IN_TOMORROWORDER"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.valvivik.hjcfz.ORDER_CHANGE_ORDERLIST"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.valvivik.hjcfz.ORDER_PUSH_IN_TODAY"));
    }

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUiTodayOrderReceiver);
	}

	private static class InnerHandler extends Handler {
		private final WeakReference<OrderListActivity>	mActivityRef;

		public InnerHandler(OrderListActivity activity) {
			mActivityRef = new WeakReference<OrderListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OrderListActivity activity = mActivityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			} else
				switch (msg.what) {
				// Repeats the delayed work from onCreate: it shows today's page for the checked
				// tab and moves to targetTabNum.
				case JUMP_TO_TAB_2:
					activity.showTodayOrderPage(activity.orderDishCheckedTabNum + 1, istoday);
					activity.locationNavIndicator(activity.targetTabNum);
					break;
				case ORDER_CHANGE:
					// Only today's list outside my-order mode reacts. Content 12 refreshes pages 3
					// and 0, and content 21 refreshes pages 2 and 0. Other content values and
					// other pages are ignored.
					if (!ismyorder && istoday) {
						PushMessage pm = ((PushMessage) msg.obj);
						String content = pm.getContent();
						int int_content = TextUtil.getIntFromString(content);
						switch (int_content) {

						case 12:
							if (currentpage == 3 || currentpage == 0) {
								if (activity.mTodayOrderFragments[currentpage] != null) {
                                    activity.mTodayOrderFragments[currentpage].ordertype = currentpage;
                                    activity.mTodayOrderFragments[currentpage].onRefresh();
									activity.locationNavIndicator(currentpage);
								}
							}
							break;
						case 21:
							if (currentpage == 2 || currentpage == 0) {
								if (activity.mTodayOrderFragments[currentpage] != null) {
                                    activity.mTodayOrderFragments[currentpage].ordertype = currentpage;
                                    activity.mTodayOrderFragments[currentpage].onRefresh();
									activity.locationNavIndicator(currentpage);
								}
							}
							break;
						

						}
					}
					break;

				case NEW_ORDER_IN:
					if (!ismyorder) {
						PushMessage pm = ((PushMessage) msg.obj);
						String content = pm.getContent();
						// Content 10 or 20 raises the on-door mark, and 11 or 21 raises the
						// delivery mark. In both cases the visible fragment refreshes only when
						// page 0 is showing.
						int ordertype = TextUtil.getIntFromString(content);
						switch (ordertype) {
						case 10:
						case 20:
							activity.sendGlobalMessage(SHOW_HAS_NEW_ONDOOR);
							if (currentpage == 0 && activity.mTodayOrderFragments[currentpage] != null) {
                                activity.mTodayOrderFragments[currentpage].ordertype = currentpage;
                                activity.mTodayOrderFragments[currentpage].onRefresh();
								activity.locationNavIndicator(currentpage);
							}
							break;
						case 11:
						case 21:
							activity.sendGlobalMessage(SHOW_HAS_NEW_DESTRI);
							if (currentpage == 0 && activity.mTodayOrderFragments[currentpage] != null) {
                                activity.mTodayOrderFragments[currentpage].ordertype = currentpage;
                                activity.mTodayOrderFragments[currentpage].onRefresh();
								activity.locationNavIndicator(currentpage);
							}
							break;
						}
					}
					break;
				}
			}
	}

	private void sendGlobalMessage(int what) {
		// If the application returned no handler, the code is dropped.
		if (mGHandler != null) {
			mGHandler.sendEmptyMessage(what);
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // Resets the pushed new-order counter. Only isDoor is re-read from the new intent; istoday
        // and ismyorder keep their values while the tabs are rebuilt and reloaded.
        HJPushOrderReceiver.newordernum=0;
        super.onNewIntent(intent);
        isDoor = intent.getBooleanExtra("isDoor", false);
        initTabTitle();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the static flags and indices back to their defaults, so the next instance starts
		// from the same state as a fresh load.
		istoday = false;
		ismyorder = false;
		currentitem = 1;
		currentpage = 0;
		lastpositions = new int[5];
	}

	/**
	 * Exposes InnerHandler so other code can post JUMP_TO_TAB_2 to this screen.
	 */
	public Handler getHandler(){
		return mHandler;
	}
}
