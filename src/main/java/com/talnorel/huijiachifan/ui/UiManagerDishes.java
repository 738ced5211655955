/*
 * Shows a three-tab dish management screen: a row of radio buttons over a ViewPager whose pages
 * are UiDishListFragment instances, one per dish category. Tab clicks and page swipes drive each
 * other, and both update the static currentpage and slide an indicator image under the chosen tab.
 * While the activity is resumed, a broadcast receiver turns three category broadcasts into handler
 * messages, and the handler refreshes the visible fragment only when the broadcast's category
 * matches the current tab. Intent extras can open the screen on a given tab.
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

import com.talnorel.huijiachifan.BaseFragUi;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DishList;
import com.talnorel.huijiachifan.model.OrderListTab;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.SyncHorizontalScrollView;
import com.talnorel.huijiachifan.ui.fragment.UiDishListFragment;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

/**
 * 管理菜单首页Activity
 */
public class UiManagerDishes extends BaseFragUi {

	/**
	 * The array length sets how many radio buttons initNavigationHSV builds and the page count the
	 * adapter reports, so it must stay in step with the three-slot arrays mDishesFragments and
	 * mTabRBs.
	 */
	public static String[] tabTitle = { "拿手菜", "小饭桌", "其他菜" };
	public static int onsellmaxnum1 = 0,onsellmaxnum2=3,onsellmaxnum3 = 0;
	public static DishList dishList1,dishList2,dishList3;
	public static boolean canadd1=false,canadd2=false,canadd3=false;
	// 拿手菜作为上下架，添加上下架或修改提交审核状态，刷新列表
	private static final int SPECIALTY_INFO = 17895701;
	// 小饭桌菜作为上下架，添加上下架或修改提交审核状态，刷新列表
	private static final int COMBO_INFO = 17895702;
	// 其他菜作为上下架，添加上下架或修改提交审核状态，刷新列表
	private static final int OTHERDISH_INFO = 17895703;

	protected MyTitleLayout mMyTitleLayout;
	private MyNoNetTip mNetTipLL;
	private RadioGroup mNavRG;
	private ImageView mNavIndicator,mNavLeftIV,mNavRight;
	private ViewPager mContentVP;
	/**
	 * A third of the screen width in pixels, used both as the indicator width and as each tab
	 * button's width; for example, a 1080-pixel screen gives 360.
	 */
	private int indicatorWidth;
	
	private UiManagerDishes.TabFragmentPagerAdapter mAdapter;
	/**
	 * Slots are indexed by tab position 0 to 2 and filled by the adapter's getItem; a slot stays
	 * null until its page is created, which is why every refresh call checks for null.
	 */
	private UiDishListFragment[] mDishesFragments = new UiDishListFragment[3];
	public static boolean isolduserfirstin;
	/**
	 * Index of the selected tab, written by tab clicks, page swipes and jumpToTagTab, and read by
	 * the handler to decide whether a broadcast concerns the visible list.
	 */
	public static int currentpage=0;
	private LayoutInflater mInflater;
	private RadioButton[] mTabRBs = new RadioButton[3];
	/**
	 * X offset where the indicator was last moved to; each TranslateAnimation starts from here
	 * because setFillAfter keeps the image drawn at its end point while its layout position stays
	 * unchanged.
	 */
	private int currentIndicatorLeft = 0;
	private OrderListTab mTodayOrderTopLeft;

	private SyncHorizontalScrollView mHsv;
	private RelativeLayout mNavRL;
	
	public static final String ARGUMENTS_NAME = "UiManagerDishes";
	// 友盟统计点击事件
	private String[] mumengeventid={"Manger_AdeptDish","Manger_SmallDish","Manger_OtherDish",""};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_managerdishes_layout);
		setHandler(new InnerHandler(this));
		// The flag defaults to true when nothing has been stored yet.
		isolduserfirstin = SharedPreferencesUtil.getPublicPreferenceBoolean(
				"isolduserfirstin", true);
		mUiDishApprovalReceiver = new UiDishApprovalReceiver();
		initView();
		setListener();
		((RadioButton) mNavRG.getChildAt(0)).performClick();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			// Only when the extras carry isassign set to true is pagenum, a string, turned into a
			// tab index and applied; without extras the first tab stays selected.
			if(bundle.getBoolean("isassign"))
			{
				int tabnum=TextUtil.getIntFromString(bundle.getString("pagenum"));
				currentpage=tabnum;
				((RadioButton)mNavRG.getChildAt(tabnum)).performClick();
				locationNavIndicator(tabnum);
			}
		}
	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("管理菜品");
		mMyTitleLayout.setEditBtnText("菜品库存");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(), "Manger_DishStock");
				overlay(UiDishesStock.class);
			}
		});
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mNavRL=(RelativeLayout)findViewById(R.id.aci_nav_rl);
		mHsv=(SyncHorizontalScrollView)findViewById(R.id.aci_shv);
		mNavRG = (RadioGroup) findViewById(R.id.aci_nav_rg);
		mNavIndicator = (ImageView) findViewById(R.id.aci_nav_indicator);
		mNavLeftIV=(ImageView)findViewById(R.id.aci_navleft_iv);
		mNavRight=(ImageView)findViewById(R.id.aci_navright_iv);
		mContentVP = (ViewPager) findViewById(R.id.aci_content_vp);

		// 平分三分导航栏宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division drops the remainder, so on a 1081-pixel screen each tab is 360 pixels
		// wide and one pixel is left over.
		indicatorWidth = dm.widthPixels / 3;

		// 设置indicator的宽度
		ViewGroup.LayoutParams cursor_Params = mNavIndicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		mNavIndicator.setLayoutParams(cursor_Params);
		
		mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initNavigationHSV();

		mAdapter = new UiManagerDishes.TabFragmentPagerAdapter(
				getSupportFragmentManager());
		// ViewPager treats a limit below one as one, so pages next to the current one are still
		// kept created.
		mContentVP.setOffscreenPageLimit(0);
		mContentVP.setAdapter(mAdapter);
	}

	/**
	 * TAB导航栏布局
	 */
	private void initNavigationHSV() {
		mNavRG.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.ui_orderlistnavtab_item, null);
			if (i == 0) {
				rb.setChecked(true);
			}
			// Each button's id equals its index, so checkedId in onCheckedChanged can be used
			// directly as a page index and an array index.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mTabRBs[i] = rb;
			mNavRG.addView(rb);
		}
	}
	private UiDishApprovalReceiver mUiDishApprovalReceiver;
	
	private void setListener() {
		mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping to a page refreshes its fragment if one exists, then clicks the matching
				// tab so the indicator and tab state follow the swipe.
				HJClickAgent.onEvent(getContext(), mumengeventid[position]);
				currentpage=position;
				if(mDishesFragments[currentpage]!=null)
					mDishesFragments[currentpage].onRefresh();
				if ((mNavRG != null) && (mNavRG.getChildCount() > position)) {
					// 调用导航栏RadioButton的选中回调方法
					((RadioButton) mNavRG.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mNavRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						HJClickAgent.onEvent(getContext(), mumengeventid[checkedId]);
						// Runs for both direct tab taps and the performClick calls made from
						// onPageSelected, jumpToTagTab and onCreate.
						currentpage = checkedId;
						
						if (mNavRG.getChildAt(checkedId) != null) {
							// 设置动画效果
							TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, ((RadioButton) mNavRG
							.getChildAt(checkedId)).getLeft(), 0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							
							animation.setDuration(100);
					        animation.setFillAfter(true);

							// 执行动画
							mNavIndicator.startAnimation(animation);
							mContentVP.setCurrentItem(checkedId); // ViewPager跳到指定页面
							currentIndicatorLeft = ((RadioButton) mNavRG
									.getChildAt(checkedId)).getLeft();
							// For the third tab the target is its own left edge minus itself, that
							// is 0; for tabs 0 and 1 it is minus the third tab's left edge, such
							// as -720 when each tab is 360 pixels wide.
							mHsv.smoothScrollTo(((checkedId>1)?((RadioButton) mNavRG
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) mNavRG.getChildAt(2))
											.getLeft(), 0);
						}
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
		mNetTipLL.setVisibility(View.GONE);
	}
	/**
	 * Lets other code switch tabs; it clicks the button and then also places the indicator by
	 * arithmetic.
	 */
	public void jumpToTagTab(int tabnum)
	{
		currentpage=tabnum;
		((RadioButton)mNavRG.getChildAt(tabnum)).performClick();
		locationNavIndicator(tabnum);
	}
	/**
	 * Moves the indicator to position times indicatorWidth rather than reading getLeft, because
	 * this can run from onCreate before the buttons have been laid out and their left edges are
	 * known; for position 2 on a 1080-pixel screen the indicator slides to 720.
	 */
	private void locationNavIndicator(int position)
	{
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft, indicatorWidth*position, 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		
		animation.setDuration(100);
        animation.setFillAfter(true);

		// 执行动画
		mNavIndicator.startAnimation(animation);
		mContentVP.setCurrentItem(position); // ViewPager跳到指定页面
		currentIndicatorLeft = indicatorWidth*position;
		mHsv.smoothScrollTo(((position>1)?((RadioButton) mNavRG
				.getChildAt(position)).getLeft() : 0)
				- ((RadioButton) mNavRG.getChildAt(2))
						.getLeft(), 0);						
	}
	// 分页内容适配器
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Logger.w(TAG, "================="+currentpage+"=================");
			UiDishListFragment ft = new UiDishListFragment(UiManagerDishes.this,position+1);
			if (mDishesFragments[position] == null
					|| !mDishesFragments[position].equals(ft)) {
				mDishesFragments[position] = ft;
			}
			return mDishesFragments[position];
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
	}
	
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// The three category messages refresh the visible list only when it is showing that
			// category; any other message first goes to BaseHandler and is then checked for the
			// two error codes below.
			switch (msg.what) {
			case SPECIALTY_INFO:
				if (currentpage == 0) {
					if(mDishesFragments[currentpage]!=null)
						mDishesFragments[currentpage].onRefresh();
				}
				break;
			case COMBO_INFO:
				if (currentpage == 1) {
					if(mDishesFragments[currentpage]!=null)
						mDishesFragments[currentpage].onRefresh();
				}
				break;
			case OTHERDISH_INFO:
				if (currentpage == 2) {
					if(mDishesFragments[currentpage]!=null)
						mDishesFragments[currentpage].onRefresh();
				}
				break;
			default:
				super.handleMessage(msg);
				switch (msg.what) {

				// A network error hides the progress dialog, shows a toast and re-checks
				// connectivity, while code 1001 only hides the dialog and shows the same toast.
				case 404: // 网络错误

					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					checkNetwork();
					break;
				case 1001: // 其他错误
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The no-network tip is shown or hidden from the hasNetWork result that checkNetwork sets.
		checkNetwork();
		if (!hasNetWork) {
			mNetTipLL.setVisibility(View.VISIBLE);
		} else {
			mNetTipLL.setVisibility(View.GONE);
		}
		// 注册广播接收对象
		registerReceiver(mUiDishApprovalReceiver, new IntentFilter(
				"com.talnorel.huijiachifan.SPECIALTY_INFO"));
		// One receiver is registered three times, once per action; the single unregisterReceiver
		// call in onPause removes all three registrations, so the list refreshes from broadcasts
		// only while the screen is resumed.
		registerReceiver(mUiDishApprovalReceiver, new IntentFilter(
				"com.talnorel.huijiachifan.COMBO_INFO"));
		registerReceiver(mUiDishApprovalReceiver, new IntentFilter(
				"com.talnorel.huijiachifan.OTHERDISH_INFO"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 取消广播接收对象
		unregisterReceiver(mUiDishApprovalReceiver);
	}

	/**
	 * 控制不同Activity接收不同广播
	 */
	private class UiDishApprovalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Maps each broadcast action to the matching message code and posts it to the handler,
			// so the refresh runs in handleMessage; actions other than the three are ignored, and
			// the obtained message is then left unsent.
			Message msg = mHandler.obtainMessage();
			// 获取Intent中的PushMessage
			PushMessage pushMessage = (PushMessage) intent
					.getSerializableExtra("PushMessage");
			String broadcastType = intent.getAction();

			if (broadcastType.equals("com.talnorel.huijiachifan.SPECIALTY_INFO")) {
				msg.what = SPECIALTY_INFO;
				mHandler.sendMessage(msg);
			} else if (broadcastType
					.equals("com.talnorel.huijiachifan.COMBO_INFO")) {
				msg.what = COMBO_INFO;
				mHandler.sendMessage(msg);
			} else if (broadcastType
					.equals("com.talnorel.huijiachifan.OTHERDISH_INFO")) {
				msg.what = OTHERDISH_INFO;
				mHandler.sendMessage(msg);
			}
		}
	}
}
