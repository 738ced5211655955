/*
 * Runs a two-tab dish stock editing screen, one tab for today's remaining stock and one for the
 * fixed daily stock, using a radio-button strip above a ViewPager. The two are kept in sync:
 * choosing a tab changes the page, and paging clicks the matching tab. Each page is a
 * UiDishesStockFragment kept in an array by tab index. The static currentpage picks which fragment
 * validates and saves, and it passes the one-based page number currentpage+1. The title back
 * button and the back key both go through saveTip. A one-time guide dialog is controlled by a
 * stored preference flag.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Context;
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
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.custom.MyFullScreenDialog;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.SyncHorizontalScrollView;
import com.talnorel.huijiachifan.ui.fragment.UiDishesStockFragment;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

public class UiDishesStock extends BaseFragUi {
	public static final String ARGUMENTS_NAME = "arg";
	public static String[] tabTitle = new String[] { "今日余量", "每日固定库存"};
	private RelativeLayout mNavRL;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup mNavRG;
	private ImageView mNavIndicator;
	private ImageView mNavLeftIV;
	private ImageView mNavRight;
	private ViewPager mContentVP;
	private TabFragmentPagerAdapter mAdapter;
	private MyNoNetTip mNetTipLL;
	/**
	 * Indexed like the tabs; a slot stays null until the pager creates or restores that page, so
	 * callers must tolerate null.
	 */
	private UiDishesStockFragment[] mUiDishesStockFragments = new UiDishesStockFragment[2];
	private RadioButton[] mTabRBs = new RadioButton[2];
	/**
	 * Static, so it is shared by every instance of this screen; both the page-change and tab-check
	 * listeners write it.
	 */
	public static int currentpage;
	/**
	 * Left x the indicator was last animated to; used as the start of the next slide animation.
	 */
	private int currentIndicatorLeft = 0;
	private MyFullScreenDialog mDishesStockGuide;//新手引导
	private Dialog mConfirmBackDialog;
	private int indicatorWidth;
	private LayoutInflater mInflater;
	protected MyTitleLayout mMyTitleLayout;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_managerdishes_layout);
		setHandler(new InnerHandler(this));
		initView();
		setListener();
		
		((RadioButton) mNavRG.getChildAt(0)).performClick();
		Bundle bundle=this.getIntent().getExtras();
		// The guide can also be requested through the launching intent's isshowmask extra;
		// showMyIncomeGuite skips if a guide is already showing, so the first-entry path in
		// initView and this one never stack two dialogs.
		if(bundle!=null && bundle.getBoolean("isshowmask")){
			showMyIncomeGuite();
		}
	}

	/**
	 * 初始化各个view
	 */
	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("菜品库存");
		mMyTitleLayout.setEditBtnText("保存");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				UiUtil.hideSoftInput(getContext());
				saveTip();
			}
		});
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UiUtil.hideSoftInput(getContext());
				// Fragments take a one-based page number, so tab 0 validates as 1 and tab 1 as 2.
				boolean cansave = mUiDishesStockFragments[currentpage].validatecheck(currentpage+1);
				// When the current page's input fails validatecheck the screen stays open without
				// saving; only valid input is submitted.
				if(cansave==false){
					return;
				}else{
					mUiDishesStockFragments[currentpage].doTaskSetDishsStock(currentpage+1);
				}
				
			}
		});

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
		// Each tab and the indicator take half the screen, e.g. 1080 px wide gives 540 px.
		indicatorWidth = dm.widthPixels / 2;
		ViewGroup.LayoutParams cursor_Params = mNavIndicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		mNavIndicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(mNavRL, mNavLeftIV, mNavRight, this, dm.widthPixels);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

		// 初始化adapter
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mContentVP.setAdapter(mAdapter);
		
		// Stays true until the guide's tip or close button stores false, so the guide reappears on
		// each entry until dismissed.
		boolean isfirstcomein=SharedPreferencesUtil.getHomePreferenceBoolean("isdishstockfirstin");
		if(isfirstcomein){
			showMyIncomeGuite();
		}

	}

	/**
	 * 导航条添加条目
	 */
	private void initNavigationHSV() {
        // Clearing first keeps a repeated call from adding duplicate tabs.
        mNavRG.removeAllViews();  
 
        for (int i = 0; i < tabTitle.length; i++) {
            // 实例化RadioButton
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.ui_orderlistnavtab_item, null);
            if (i == 0) {
                rb.setChecked(true);
            }
            // The id equals the tab index, and onCheckedChanged relies on checkedId being both the
            // child index and the page index.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            // 设置RadioButton的宽高
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabRBs[i] = rb;
            // 将RadioButton添加到RadioGroup中
            mNavRG.addView(rb);
        }
	}

	/**
	 * 事件监听
	 */
	private void setListener() {
		mContentVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				currentpage=position;
				// The fragment may not exist yet; when it does, switching pages reloads its data
				// and hides its keyboard.
				if(mUiDishesStockFragments[currentpage]!=null){
					mUiDishesStockFragments[currentpage].onRefresh();
					mUiDishesStockFragments[currentpage].hideSoftKeyboard();
				}
				// Clicking the tab syncs the strip; onCheckedChanged then calls setCurrentItem on
				// the already current page, which ViewPager does not select again, so the two
				// listeners do not loop.
				if (null != mNavRG && mNavRG.getChildCount() > position) {
					((RadioButton) mNavRG.getChildAt(position)).performClick();
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mNavRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				currentpage=checkedId;

				if (null != mNavRG.getChildAt(checkedId)) {
					// 动态滑动
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) mNavRG.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);// 此处可以改滑动速度
					animation.setFillAfter(true);
					mNavIndicator.startAnimation(animation);
					mContentVP.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) mNavRG.getChildAt(checkedId)).getLeft();
					// With only two tabs checkedId is never above 1, so the target x is 0 minus
					// the second tab's left, e.g. -540 for 540 px tabs.
					mHsv.smoothScrollTo(((checkedId > 1) ? ((RadioButton) mNavRG.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) mNavRG.getChildAt(1)).getLeft(), 0);
				}
			}
		});
	}
	
	/**
	 * getItem runs only when the fragment manager has no fragment for a position; instantiateItem
	 * also covers restored fragments, so the array always points at the live instance.
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			Logger.w(TAG, "=================" + currentpage + "=================");
			UiDishesStockFragment ft = new UiDishesStockFragment(UiDishesStock.this, position);
			if (mUiDishesStockFragments[position] == null || !mUiDishesStockFragments[position].equals(ft)) {
				mUiDishesStockFragments[position] = ft;
			}
			return mUiDishesStockFragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			UiDishesStockFragment fragment = (UiDishesStockFragment) super.instantiateItem(container, position);
			mUiDishesStockFragments[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows tabTitle, which must stay within the two-slot fragment and
			// button arrays.
			return tabTitle.length;
		}
	}
	
	@Override
	public void showLoadBar(){
		super.showLoadBar();
		mMyTitleLayout.showLoadingBar(true);
	}
	
	@Override
	public void hideLoadBar(){
		super.hideLoadBar();
		mMyTitleLayout.showLoadingBar(false);
		
		// This only hides the no-network tip when a connection exists; it never shows it.
		checkNetwork();
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void hideNoNetLL(boolean flag){
		// true hides the tip and false shows it; the null check covers calls made before initView
		// assigns the view.
		if(mNetTipLL!=null){
			mNetTipLL.setVisibility(flag?View.GONE:View.VISIBLE);
		}
	}
	
	/**
	 * Invalid input closes the screen without saving. Valid but unchanged input also closes. Valid
	 * changed input opens a dialog: confirm saves without finishing here, and the other button
	 * finishes without saving.
	 */
	private void saveTip(){
		boolean cansave = mUiDishesStockFragments[currentpage].validatecheck(currentpage+1);
		if(cansave==false){
			doFinish();
		}else{
			boolean isChange1=mUiDishesStockFragments[currentpage].checkIsChange(currentpage+1);
			if(isChange1){
				mConfirmBackDialog=UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								hideConfirmDialog();
								mUiDishesStockFragments[currentpage].doTaskSetDishsStock(currentpage+1);
							}
						}, new View.OnClickListener() {
							public void onClick(View v) {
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
		// False when no dialog was ever created or it is no longer showing.
		return (mConfirmBackDialog == null || !mConfirmBackDialog.isShowing()) ? false : true;
	}

	/**
	 * 关闭确认保存对话框
	 */
	public void closeConfirmDialog() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
		doFinish();
	}
	
	/**
	 * 第一次进入该界面，弹窗显示，只要显示一次
	 */
	private void showMyIncomeGuite() {
		// A guide that is already showing is left as is rather than replaced.
		if (mDishesStockGuide == null || !mDishesStockGuide.isShowing()) {
			mDishesStockGuide = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy,R.layout.ui_guide_dishstock);
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					// The tip image and close button share this listener, so either one clears the
					// first-entry flag.
					SharedPreferencesUtil.keepHomePreferenceBoolean("isdishstockfirstin", false);
					if (mDishesStockGuide != null && mDishesStockGuide.isShowing()==true) {
						mDishesStockGuide.cancel();
					}
				}
			};
			mDishesStockGuide.setOnTipIVClickListener(listener);
			mDishesStockGuide.setOnCloseClickListener(listener);
			mDishesStockGuide.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNetwork();
		// Unlike hideLoadBar, resuming sets the tip visibility in both directions.
		if (!hasNetWork) {
			mNetTipLL.setVisibility(View.VISIBLE);
		} else {
			mNetTipLL.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// The back key goes through the same validate-and-confirm flow as the title back button.
		saveTip();
	}
	
	private void hideConfirmDialog() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
	}


	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			// The base handler runs first; 404 also rechecks the network, while 1001 only hides
			// progress and shows the toast.
			super.handleMessage(msg);
			switch (msg.what) {
			case 404:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				checkNetwork();
				break;
			case 1001:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				break;
			}

		}
	}
}
