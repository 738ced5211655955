/*
 * Shows a screen of user comments split into four tabs. Each tab is a UiUserCommentFragment page
 * in a ViewPager, with a row of radio buttons and a sliding indicator above it. Picking a tab, by
 * clicking its button or by swiping, stores the index in the static currentpage, hides that
 * fragment's keyboard, logs an event and moves the indicator. Each onResume checks the network,
 * requests the per-tab counts as task 180001 and writes them into the tab labels. It also
 * refreshes the current fragment and registers a receiver whose broadcast, passed through the
 * handler, refreshes the first tab.
 */
package com.talnorel.huijiachifan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragUi;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.model.UserCommentTab;
import com.talnorel.huijiachifan.receiver.JPushOrderReceiver;
import com.talnorel.huijiachifan.ui.custom.MyFullScreenDialog;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.SyncHorizontalScrollView;
import com.talnorel.huijiachifan.ui.fragment.UiUserCommentFragment;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

public class UiUserComment extends BaseFragUi {

	public static final String ARGUMENTS_NAME = "UiManagerDishes";
	protected MyTitleLayout mMyTitleLayout;

	private LayoutInflater mInflater;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup mNavRG;
	private ImageView mNavIndicator;
	private ImageView mNavLeftIV, mNavRight;
	private ViewPager mContentVP;
	private RelativeLayout mNavRL;

	private MyNoNetTip mNetTipLL;

	private TabFragmentPagerAdapter mAdapter;

	private UiNotificationReceiver mUiNotificationReceiver;
	/**
	 * Message code that UiNotificationReceiver posts to InnerHandler.
	 */
	private static final int NEW_USERCOMMENT = 111114;

	//评论的导航标题
	public static String[] tabTitle=new String[]{"待回复","好评","中评","差评"};
	/**
	 * Index 0–3 of the selected tab. It is static, so it outlives the activity, which is why
	 * onCreate resets it.
	 */
	public static int currentpage = 0;

	private UserCommentTab mUserCommentTop;
	/**
	 * Indexed by tab position and filled by the adapter's getItem. Slots stay null until the pager
	 * creates that page, hence the null checks before each use.
	 */
	private UiUserCommentFragment[] mUserCommentFragments = new UiUserCommentFragment[4];

	/**
	 * One slot per tab in tabTitle order, each starting at 1.
	 */
	public static int[] datacurrentpages=new int[]{1,1,1,1};
	public static int[] datatotalpages=new int[]{1,1,1,1};
	public static int[] datasizes=new int[]{1,1,1,1};

	//向右或向左的偏移量
	private int currentIndicatorLeft = 0;

	private View mUiRootView;
	private MyFullScreenDialog mUserCommentGuide;
	private RadioButton[] mTabRBs=new RadioButton[4];
	/**
	 * A quarter of the screen width, so the four tabs fill the row; for example a 1080 px screen
	 * gives 270 px per tab and for the indicator.
	 */
	private int indicatorWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_usercomment_layout);
		mUiRootView = findViewById(R.id.aci_root_rl);
		currentpage = 0;
		setHandler(new InnerHandler(this));
		mUiNotificationReceiver = new UiNotificationReceiver();
		initView();
		setListener();
		((RadioButton)mNavRG.getChildAt(0)).performClick();

		//显示评论引导
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getBoolean("isshowmask")) {
			showUserCommentGuite();
		}

		//跳转到指定的标签页
		if(bundle != null && bundle.getBoolean("isassign")){
			// The pagenum string is used directly as a child index, so it must parse to 0–3.
			int tabnum = TextUtil.getIntFromString(bundle.getString("pagenum"));
			currentpage = tabnum;
			((RadioButton)mNavRG.getChildAt(tabnum)).performClick();
			// Places the indicator at tabnum * indicatorWidth, which does not depend on the
			// buttons having been laid out yet.
			locationNavIndicator(tabnum);
		}
	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("饭友评价");
		mMyTitleLayout.setEditBtnVisible(false);

		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mNavRL = (RelativeLayout) findViewById(R.id.aci_nav_rl);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.aci_shv);
		mNavRG = (RadioGroup) findViewById(R.id.aci_nav_rg);
		mNavIndicator = (ImageView) findViewById(R.id.aci_nav_indicator);
		mNavLeftIV = (ImageView) findViewById(R.id.aci_navleft_iv);
		mNavRight = (ImageView) findViewById(R.id.aci_navright_iv);
		mContentVP = (ViewPager) findViewById(R.id.aci_content_vp);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / 4;
		ViewGroup.LayoutParams cursor_Params = mNavIndicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		mNavIndicator.setLayoutParams(cursor_Params);
		// Hands the nav layout, both arrow images, this activity and the screen width to the
		// scroll view.
		mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initNavigationHSV();

		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		// With four pages, a limit of 3 keeps every page alive, so fragments are not dropped while
		// swiping between tabs.
		mContentVP.setOffscreenPageLimit(3);
		mContentVP.setAdapter(mAdapter);

		// The guide's close button stores false under this key, so the guide shows until it has
		// been closed once.
		boolean isfirstcomein = SharedPreferencesUtil.getHomePreferenceBoolean("isusercommentfirstin");
		if(isfirstcomein)showUserCommentGuite();
	}

	private void initNavigationHSV() {
		mNavRG.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.ui_orderlistnavtab_item, null);
			if (i == 0) {
				rb.setChecked(true);
			}
			// The id equals the index, so checkedId in the listener is also the page and array
			// index.
			rb.setId(i);
			// Two-line label: the title, then a red count that stays 0 until task 180001 returns.
			String html=tabTitle[i]+"<br><font color='#FD0002'>0</font>";
			rb.setText(Html.fromHtml(html));
            // Every button has width indicatorWidth, so button i starts at i * indicatorWidth,
            // which locationNavIndicator relies on.
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabRBs[i]=rb;
			mNavRG.addView(rb);
		}

	}

	private void setListener() {
		mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentpage = position;

				if (mUserCommentFragments[currentpage] != null) {
					mUserCommentFragments[currentpage].hideKeyboard();
				}
				// The event ids are shifted by one because slot 0 is the back button.
				HJClickAgent.onEvent(UiUserComment.this, mumengeventid[currentpage+1]);

				if (mUserCommentFragments[currentpage] != null) {
					mUserCommentFragments[currentpage].onRefresh();
				}
				// Clicking the button runs onCheckedChanged. Its setCurrentItem targets the page
				// already shown, which does not fire onPageSelected again, so the two listeners do
				// not loop.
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
				currentpage = checkedId;
				if (mUserCommentFragments[currentpage] != null) {
					mUserCommentFragments[currentpage].hideKeyboard();
				}
				HJClickAgent.onEvent(UiUserComment.this, mumengeventid[checkedId+1]);

				if (mNavRG.getChildAt(checkedId) != null) {
					// The animation runs from the last indicator position to the checked button's
					// left edge. setFillAfter keeps the indicator at the end point, because a view
					// animation does not move the view itself.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, ((RadioButton) mNavRG
							.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					mNavIndicator.startAnimation(animation);
					mContentVP.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) mNavRG.getChildAt(checkedId))
							.getLeft();
					// Tabs 0 and 1 give a negative target, which HorizontalScrollView clamps to 0.
					// Tab 3 scrolls to left(3) - left(2); with 270 px tabs that is 810 - 540 =
					// 270.
					mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) mNavRG
							.getChildAt(checkedId)).getLeft() : 0)
							- ((RadioButton) mNavRG.getChildAt(2)).getLeft(), 0);
				}
			}
		});

		mUiRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int heightDiff = mUiRootView
								.getRootView().getHeight()
								- mUiRootView.getHeight();
					}
				});
	}

	@Override
	public void showLoadBar() {
		super.showLoadBar();
		mMyTitleLayout.showLoadingBar(true);
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mMyTitleLayout.showLoadingBar(false);
		// Hiding the load bar also hides the no-network tip.
		mNetTipLL.setVisibility(View.GONE);
	}

	@Override
	public void isNetWorkOK(boolean hasNetWork) {
		super.isNetWorkOK(hasNetWork);
		mMyTitleLayout.showLoadingBar(hasNetWork);
		// The no-network tip is shown exactly when there is no network.
		mNetTipLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
	}


	/**
	 * Rewrites only the current tab's label with the given count, in the same format as
	 * initNavigationHSV.
	 */
	public void refreshTab(int size) {
		String html=tabTitle[currentpage]+"<br><font color='#FD0002'>"+size+"</font>";
		mTabRBs[currentpage].setText(Html.fromHtml(html));
	}

	private void showUserCommentGuite() {
		// Builds a new dialog only if none exists or the last one is no longer showing, so
		// onCreate and initView cannot stack two guides.
		if (mUserCommentGuide == null || !mUserCommentGuide.isShowing()) {
			mUserCommentGuide = new MyFullScreenDialog(getContext(),
					R.style.fullscreendialog_diy,
					R.layout.ui_guide_usercomment);
			mUserCommentGuide.setOnCloseClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferencesUtil.keepHomePreferenceBoolean("isusercommentfirstin",
							false);
					mUserCommentGuide.cancel();
				}
			});
			mUserCommentGuide.show();
		}
	}

	private void locationNavIndicator(int position) {
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft, position * indicatorWidth, 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		mNavIndicator.startAnimation(animation);
		mContentVP.setCurrentItem(position);
		// Stored as index * width, which matches the button's left edge because of the fixed
		// widths.
		currentIndicatorLeft =indicatorWidth * position;
		mHsv.smoothScrollTo((position > 1 ? ((RadioButton) mNavRG
				.getChildAt(position)).getLeft() : 0)
				- ((RadioButton) mNavRG.getChildAt(2)).getLeft(), 0);
	}

	/**
	 * 内部Handler
	 */
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// A new-comment message refreshes only when tab 0 is current and its fragment exists.
			// Any other message goes to the base handler and then to the cases below.
			if (msg.what == NEW_USERCOMMENT && UiUserComment.currentpage == 0
					&& mUserCommentFragments[UiUserComment.currentpage] != null) {
				mUserCommentFragments[UiUserComment.currentpage]
						.onRefresh();
			} else {
				super.handleMessage(msg);
				switch (msg.what) {
				case 404:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					// After a 404 the network is checked again, beyond the toast shown for 1001.
					checkNetwork();
					break;
				case 1001://网络不佳
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;

				}
			}

		}
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Logs currentpage, not the position being created.
			Logger.w(TAG, "================="+currentpage+"=================");
			// The fragment is stored in mUserCommentFragments so that the activity can later call
			// hideKeyboard and onRefresh on it.
			UiUserCommentFragment ft = new UiUserCommentFragment(
					UiUserComment.this, position);
			if (mUserCommentFragments[position] == null
					|| !mUserCommentFragments[position].equals(ft)) {
				mUserCommentFragments[position] = ft;
			}
			return mUserCommentFragments[position];
		}

		@Override
		public int getCount() {
			// Four tabs, which matches the four-slot arrays mUserCommentFragments and mTabRBs.
			return tabTitle.length;
		}

	}

	private class UiNotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = mHandler.obtainMessage();
			PushMessage pushmessage = (PushMessage) intent
					.getSerializableExtra("PushMessage");
			// Only the action is checked; a matching broadcast becomes an empty NEW_USERCOMMENT
			// message.
			if (intent.getAction().equals("com.talnorel.huijiachifan.NEW_USERCOMMENT_COMMENT")) {
				msg.what = NEW_USERCOMMENT;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 获取用户评论顶部分类数
	 */
	public void doTaskGetUserCommentTab(){
		checkNetwork();
		// With no network, nothing is requested; onResume has already shown the no-network tip.
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.ktoken);
				UiManager.hideProgressDialog(mMyProgressDialog);
				// The reply arrives in onTaskComplete under task id 180001.
				doTaskAsync(180001, "/Kitchen/getCommentNum", urlParams);

			} catch (Exception e) {
				// InnerHandler has no case for 401, so it goes only through super.handleMessage.
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}

	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		switch (taskId) {
			case 180001://获取用户评论顶部分类数
				// A null message is ignored and code "-1" shows the message text. Code "0" parses
				// the counts, "1" and "2" show the message text, "201" opens the failed-state
				// dialog, and any other code does nothing.
				if(message!=null && message.getCode()!=null && !message.getCode().equals("-1")) {
					if(message.getCode().equals("0")) {
						String data0 = message.getResult();
						Gson gson = new Gson();
						mUserCommentTop = gson.fromJson(data0, UserCommentTab.class);

						// The getters map in order to tabs 0–3, and each count replaces the
						// placeholder label.
						String[] comentnums = new String[]{mUserCommentTop.getTop1(),mUserCommentTop.getTop2(),
														mUserCommentTop.getTop3(),mUserCommentTop.getTop4()};
						for (int i = 0; i < 4; i++) {
							String html=tabTitle[i]+"<br><font color='#FD0002'>"+comentnums[i]+"</font>";
							mTabRBs[i].setText(Html.fromHtml(html));
						}
					}else if("1".equals(message.getCode()) || "2".equals(message.getCode())) {
						toast(message.getMsg());
					}else if(message.getCode().equals("201")){
						UiUtil.showFailedStateDialog(this).show();
					}

				} else if(message!=null)
					toast(message.getMsg());
				break;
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
		doTaskGetUserCommentTab();

		if (mUserCommentFragments[currentpage] != null) {
			mUserCommentFragments[currentpage].onRefresh();
		}
		// Clears the count of new-comment pushes kept in JPushOrderReceiver while this screen is
		// open; onPause clears it again.
		JPushOrderReceiver.newusercommentnum = 0;
		// Registered here and unregistered in onPause, so the receiver is active only while the
		// screen is in the foreground. The two calls must stay paired, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		registerReceiver(mUiNotificationReceiver, new IntentFilter(
				"com.talnorel.huijiachifan.NEW_USERCOMMENT_COMMENT"));
		// The back listener is set again on every resume; it hides the current fragment's keyboard
		// before finishing.
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟统计[UiUserComment\返回按钮点击事件]
				HJClickAgent.onEvent(UiUserComment.this, mumengeventid[0]);

				if (mUserCommentFragments[UiUserComment.currentpage] != null) {
					mUserCommentFragments[UiUserComment.currentpage].hideKeyboard();
				}
				doFinish();
			}
		});

	}

	@Override
	protected void onPause() {
		JPushOrderReceiver.newusercommentnum = 0;
		unregisterReceiver(mUiNotificationReceiver);
		super.onPause();
	}

	/**----------------------------------友盟统计·评论日常数据------------------------------------*/
	private String[] mumengeventid=new String[]{"uc2_backbtn_eid","uc2_unreply_eid",
			"uc2_goodcomment_eid","uc2_middlecomment_eid","uc2_badcomment_eid"};

}
