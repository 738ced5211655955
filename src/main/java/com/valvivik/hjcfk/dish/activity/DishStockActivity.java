/*
 * Shows a dish stock screen whose two tabs each hold a DishesStockFragment in a ViewPager, with
 * tab clicks and page swipes linked both ways. The selected index is kept in the static
 * currentpage. The save button, back handling and the save-prompt dialog use it to pick which
 * fragment to validate, compare and submit. The pager adapter fills the fragment array as pages
 * are created or restored, and a full-screen guide may open on entry from an intent extra or a
 * stored flag.
 */
package com.valvivik.hjcfk.dish.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.dish.fragment.DishesStockFragment;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;

/**
 * 菜品库存界面
 */
public class DishStockActivity extends BaseActivity {

	private static final String TAG = "DishStockActivity";
	private TabLayout mTabsTL;
	private ViewPager mContentVP;
	/** TabLayout标题 */
	private String[] tabTitle = {"今日余量","每日固定库存"};
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * Static, so it is shared by every instance of this activity. onDestroy resets it to 0 so a
	 * new screen starts on the first tab, which matches the pager's first page.
	 */
	public static int currentpage = 0;
	/** mytitlelayout title */
	protected MyTitleLayout mMyTitleLayout;
	private Dialog mConfirmBackDialog;
	/**
	 * One slot per tab, indexed by page position. A slot stays null until the adapter creates or
	 * restores that page.
	 */
	private DishesStockFragment[] mDishesStockFragments = new DishesStockFragment[tabTitle.length];
	private MyFullScreenDialog mDishesStockGuide;
	private MyNoNetTip mNetTipLL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dishstock);
		initView();
		setListener();
		// initData may already have opened the guide from the stored flag. The check in
		// showMyIncomeGuite keeps this extra from opening a second one while the first is showing.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			if(bundle.getBoolean("isshowmask")){
				showMyIncomeGuite();
			}
		}
	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("菜品库存");
		mMyTitleLayout.setEditBtnText("保存");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UiUtil.hideSoftInput(getContext());
				saveTip();
			}
		});
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UiUtil.hideSoftInput(getContext());
				// A false result from validatecheck leaves without saving. Only a true result goes
				// on to the network check and the submit.
				boolean cansave= mDishesStockFragments[currentpage].validatecheck();
				if(!cansave){
					doFinish();
				}else{
					if (!NetUtil.hasNetWork()) {
						toast("网络异常");
						return;
					}
					mDishesStockFragments[currentpage].doTaskSetDishsStock();
				}
			}
		});
		mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mTabsTL = (TabLayout) findViewById(R.id.tl_tabs);
		mContentVP = (ViewPager) findViewById(R.id.vp_content);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		initData();
	}

	private void initData() {
		for (int i = 0; i < tabTitle.length; i++) {
			mTabsTL.addTab(mTabsTL.newTab().setText(tabTitle[i]));
		}
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mContentVP.setAdapter(mAdapter);
		// The guide shows while this preference is true. Tapping the guide's image or close button
		// writes false, so later visits skip it unless the intent asks for it.
		boolean isfirstcomein = SharedPreferencesUtil
				.getBoolean("isdishstockfirstin");
		if (isfirstcomein) {
			showMyIncomeGuite();
		}
	}

	/**
	 * TabLayout+ViewPager结合必须重写的监听 <br>
	 * 实现tablayout与viewpage的联动
	 */
	private void setListener() {
		// A page swipe moves the tab indicator and selects the matching tab. So onTabSelected
		// below also runs after a swipe, and currentpage follows both kinds of navigation.
		mContentVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
				mTabsTL));
		mTabsTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tab.getPosition();
				mContentVP.setCurrentItem(position);
				// Uses the tab position as the index, so mUMengEvents must list its event names in
				// the same order as tabTitle.
				HJClickAgent.onEvent(getContext(), mUMengEvents[position]);
				currentpage = position;
				// 切换标签时刷新对应的碎片
				if (mDishesStockFragments[currentpage] != null) {
					mDishesStockFragments[currentpage].onRefresh();
					mDishesStockFragments[currentpage].hideSoftKeyboard();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	@Override
	public void showLoadBar() {
		mMyTitleLayout.showLoadingBar(true);
	}

	@Override
	public void hideLoadBar() {
		mMyTitleLayout.showLoadingBar(false);
	}

	/**
	 * A true flag hides the no-network tip and false shows it.
	 */
	@Override
	public void hideNoNetLL(boolean flag) {
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected boolean needPreventSpeedClick() {
		return false;
	}

	/**
	 * Shared by the title back button and the system back key. If validatecheck fails, or the
	 * input is valid but unchanged, the screen exits at once. Valid input with changes opens a
	 * dialog: its confirm button submits when online, and its other button exits.
	 */
	private void saveTip(){
		boolean cansave= mDishesStockFragments[currentpage].validatecheck();
		if(!cansave){
			doFinish();
		}else{
			boolean isChange=mDishesStockFragments[currentpage].checkIsChange();
			if(isChange){
				mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(
						getContext(), "保存当前修改内容",
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								hideConfirmDialog();
								if (!NetUtil.hasNetWork()) {
									toast("网络异常");
									return;
								}
								mDishesStockFragments[currentpage]
										.doTaskSetDishsStock();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								hideConfirmDialog();
								doFinish();
							}
						});
				mConfirmBackDialog.show();
			}else{
				doFinish();
			}
		}
	}
	
	public boolean isConfirmDialogShow() {
		return mConfirmBackDialog != null && mConfirmBackDialog.isShowing();
	}
	
	/**
	 * Unlike hideConfirmDialog, this also leaves the screen, whether or not the dialog was open.
	 */
	public void closeConfirmDialog() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
			mConfirmBackDialog=null;
		}
		doFinish();
	}

	/**
	 * 使用自定义dialog 进行引导的样式
	 * */
	private void showMyIncomeGuite() {
		// A new guide is built only when none is showing, so repeated calls during one visit show
		// a single overlay.
		if (mDishesStockGuide == null || !mDishesStockGuide.isShowing()) {
			mDishesStockGuide = new MyFullScreenDialog(getContext(),
					R.style.fullscreendialog_diy,
					R.layout.dialog_guide_dishstock);
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SharedPreferencesUtil.setPreference(
							"isdishstockfirstin", false);
					if (mDishesStockGuide != null
							&& mDishesStockGuide.isShowing()) {
						mDishesStockGuide.cancel();
						mDishesStockGuide = null;
					}
				}
			};
			mDishesStockGuide.setOnTipIVClickListener(listener);
			mDishesStockGuide.setOnCloseClickListener(listener);
			mDishesStockGuide.show();
		}
	}

	@Override
	public void onBackPressed() {
		saveTip();
	}
	
	private void hideConfirmDialog() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
			mConfirmBackDialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before the superclass teardown so the static index does not keep the last
		// session's tab.
		currentpage=0;
		super.onDestroy();
	}

	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Logger.w(TAG, "=================" + currentpage
					+ "=================");
			// Builds a new fragment on every call, but replaces the slot only when it is empty or
			// holds a fragment not equal to the new one.
			DishesStockFragment ft = new DishesStockFragment(position);
			if (mDishesStockFragments[position] == null
					|| !mDishesStockFragments[position].equals(ft)) {
				mDishesStockFragments[position] = ft;
			}
			return mDishesStockFragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns a fragment already attached in the FragmentManager for this
			// page without calling getItem. Storing it here keeps the array pointing at the
			// fragment on screen, for example after the activity is recreated.
			DishesStockFragment fragment = (DishesStockFragment) super.instantiateItem(container, position);
			mDishesStockFragments[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	/***************************************** 友盟统计 **********************************************/

	/** 友盟事件 注意顺序与上面TabLayout的title一一对应 */
	private String[] mUMengEvents = new String[] { "todayremain","everydaystock" };
}
