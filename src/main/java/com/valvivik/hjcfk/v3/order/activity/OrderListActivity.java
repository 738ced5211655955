/*
 * Shows a four-tab order list (new, awaiting cooking, cooked, refunds) with the TabLayout and
 * ViewPager kept in step, plus one banner per page that announces either new orders or refunds
 * awaiting confirmation. Tab counts arrive through refreshTab. New-order pushes come from a local
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, which calls
 * onNewOrderIn. The flags mIsNewOrderTip and mIsUnRefundOrderTip never stay true together, because
 * showing one kind of banner clears the other flag. Network checks are passed to a HomeV3Activity
 * parent when this activity is hosted inside one.
 */
package com.valvivik.hjcfk.v3.order.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.order.adapter.OrderListFragmentAdapter;
import com.valvivik.hjcfk.v3.order.model.OrderPushCallback;
import com.valvivik.hjcfk.v3.order.receiver.OrderPushReceiver;

import org.simple.eventbus.Subscriber;

public class OrderListActivity extends BaseActivity implements
		OrderPushCallback, View.OnClickListener {

	private static final String TAG = "OrderListActivity";

	public static final int REQUEST_CODE_UPDATE_PIC = 1;

	/**
	 * One Tab per entry of mTabTextArr, kept so refreshTab can rewrite each title with its count.
	 */
	private TabLayout.Tab[] mTabArr = new TabLayout.Tab[4];// 上标题
	/**
	 * Index of the selected tab, from 0 (new) to 3 (refunds); every adapter banner call uses it to
	 * pick the page.
	 */
	public int mCurrentTab = 0;

	private boolean mIsNewOrderTip;// 是否显示新订单提醒
	private boolean mIsUnRefundOrderTip;// 是否显示待确认退单提醒

	private TabLayout mOrderTypeTL;
	private ViewPager mOrderListVP;
	private OrderListFragmentAdapter mAdapter;

	private String[] mTabTextArr = {"新订单", "待出餐", "已出餐", "退单"};// 4个标题
	private int[] mTabNumArr = new int[4];

	/**
	 * Starts at -1, so showGlobalNewOrderTip shows the generic text until refreshTab stores a real
	 * count.
	 */
	private int mNewOrderNum = -1;// 新订单数量；显示新订单提醒，需要先判断接口返回订单数量，然后和实际的订单数量比较，在新订单tab没加载完之前，不显示
	private int mRefundOrderNum = -1;// 退单数量；

	private OrderPushReceiver mOrderPushReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlistv3);
		initView();
		// Tabs are added before the selection listener is attached, so the first tab being
		// selected as it is added doesn't run the banner logic.
		initData();
		initListener();
		registerOrderPushReceiver();
	}

	private void initView() {
		mOrderTypeTL = (TabLayout) findViewById(R.id.tl_ordertype);
		mOrderListVP = (ViewPager) findViewById(R.id.vp_orderlist);
	}

	private void initData() {
		HomeV3Activity.sIsNeedRefresh = false;
		for (int i = 0; i < mTabTextArr.length; i++) {
			mTabArr[i] = mOrderTypeTL.newTab().setText(mTabTextArr[i]);//新建标签
			mOrderTypeTL.addTab(mTabArr[i]);
		}
		mAdapter = new OrderListFragmentAdapter(getSupportFragmentManager());
		// A limit of 3 keeps all four pages alive, so switching tabs doesn't rebuild the fragment
		// lists.
		mOrderListVP.setOffscreenPageLimit(3);
		mOrderListVP.setAdapter(mAdapter);
	}

	private void initListener() {
		//联动listview和标签
		mOrderListVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mOrderTypeTL));
		//点击标签联动listview
		mOrderTypeTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						mCurrentTab = tab.getPosition();//当前菜单
						mOrderListVP.setCurrentItem(mCurrentTab);//对应tab切换listview
						if (mCurrentTab == 0) {
							showGlobalNewOrderTip(false);
						} else if (mCurrentTab == 3) {
							// On the refund tab the refund banner is cleared, but a pending
							// new-order banner is shown again on this page.
							if (mIsUnRefundOrderTip) {
								showGlobalRefundOrderTip(false);
							}
							if (mIsNewOrderTip) {
								// Returning here keeps mIsNewOrderTip set but skips checkNetWork
								// for this selection.
								if (mAdapter != null && !mAdapter.isNeedUpdate(mCurrentTab))
									return;
								showGlobalNewOrderTip(mIsNewOrderTip);
							} else {
								hideGlobalOrderTip();
							}
						} else {
							if (mIsNewOrderTip) {
								if (mAdapter != null && !mAdapter.isNeedUpdate(mCurrentTab))
									return;
								showGlobalNewOrderTip(mIsNewOrderTip);
							} else if (mIsUnRefundOrderTip) {
								showGlobalRefundOrderTip(mIsUnRefundOrderTip);
							} else {
								hideGlobalOrderTip();
							}
						}
						// Each tab change refreshes the parent's no-network layout.
						checkNetWork();
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {
					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {
					}
		});
	}

	private void registerOrderPushReceiver() {
		mOrderPushReceiver = new OrderPushReceiver(this);
		// Only broadcasts with exactly this action reach the receiver, and LocalBroadcastManager
		// limits them to this process.
		IntentFilter intentFilter = new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_IN_HOME");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(
				mOrderPushReceiver, intentFilter);
	}

	/**
	 * 这个方法是用来跳转到相应界面
	 */
	public void onGroupTipClick() {
		// Only one banner kind is active at a time, so a false new-order flag is taken to mean the
		// refund banner was tapped.
		if (mIsNewOrderTip) {//点击新单提醒
			HJClickAgent.onEvent(getContext(), "NewOrderAlertClick");
			showGlobalNewOrderTip(false);
			// 跳转到新单tab
			mOrderTypeTL.getTabAt(0).select();
			mAdapter.scrollTop(0);
			HomeV3Activity.sIsNeedRefresh = false;
		} else {//点击退单提醒
			showGlobalRefundOrderTip(false);
			mOrderTypeTL.getTabAt(3).select();
			mAdapter.scrollTop(3);
		}
	}

	//检查网络
	@Override
	public boolean checkNetWork() {
		// When embedded in HomeV3Activity the parent owns the no-network layout; the connectivity
		// result is returned either way.
		if (getParent() != null && getParent() instanceof HomeV3Activity) {//通知宿主界面刷新无网络布局
			((HomeV3Activity) getParent()).updateNoNetLayout();
		}

		return NetUtil.hasNetWork();
	}

	@Override
	public void hideNoNetLL(boolean visible) {
		if (getParent() != null && getParent() instanceof HomeV3Activity) {
			((HomeV3Activity) getParent()).updateNoNetLayout();
		}
	}

	/**
	 * Expects four counts in title order. Null restores the bare titles and leaves stored counts
	 * and banners untouched. New orders take precedence: for {2,0,5,1} only the new-order banner
	 * is considered, and mRefundOrderNum is not updated.
	 */
	public void refreshTab(int[] num) {
		if (num == null) {
			for (int i = 0; i < mTabArr.length; i++) {
				mTabArr[i].setText(mTabTextArr[i]);
			}
			return;
		}
		// The array reference is stored, and getTabNum reads from it later.
		mTabNumArr = num;
		for (int i = 0; i < mTabArr.length; i++) {
			mTabArr[i].setText(mTabTextArr[i] + (" " + num[i]));//标题后加数量
		}

		if (num[0] > 0) {//有新单
			mNewOrderNum = num[0];
			if (mCurrentTab == 0) {
				hideGlobalOrderTip();
			} else {
				/** 是否需要显示全局新订单提醒 --根据两次的新订单数量去比较*/
				showGlobalNewOrderTip(isNeedShowGlobalNewOrderTip());
			}
		} else if (num[3] > 0) {//退单
			mRefundOrderNum = num[3];
			if (mCurrentTab == 0) {
				hideGlobalOrderTip();
			} else if (mCurrentTab == 3) {
				showGlobalRefundOrderTip(false);
			} else {
				showGlobalRefundOrderTip(isNeedShowGlobalRefundOrderTip());
			}
		} else {
			hideGlobalOrderTip();
		}
	}

	/**
	 * 刷新底下的订单列表的数据
	 */
	private void reloadOrderList() {
		mAdapter.notifyRefresh(mCurrentTab);
	}

	public void hideGlobalOrderTip() {
		mAdapter.showGlobalOrderTip(mCurrentTab, false);
	}

	private void showGlobalNewOrderTip(boolean isShow) {
		// Example: with mNewOrderNum -1 the text is "有新订单"; with 3 it is "3个新订单".
		String text = mNewOrderNum < 0 ? "有新订单" : (mNewOrderNum + "个新订单");
		mAdapter.setGlobalOrderTip(mCurrentTab, text);
		mAdapter.showGlobalOrderTip(mCurrentTab, isShow);
		mIsNewOrderTip = isShow;
		if (isShow) {
			mIsUnRefundOrderTip = false;
		}
	}

	private void showGlobalRefundOrderTip(boolean isShow) {
		mAdapter.setGlobalOrderTip(mCurrentTab, "有退款订单待确认");
		mAdapter.showGlobalOrderTip(mCurrentTab, isShow);
		mIsUnRefundOrderTip = isShow;
		if (isShow) {
			mIsNewOrderTip = false;
		}

		/** 如果在退单tab上提醒，不提示 */
		if (mCurrentTab == 3) {
			hideGlobalOrderTip();
		}
	}

	@Override
	protected boolean needPreventSpeedClick() {
		return false;
	}

	@Override
	public void onBackPressed() {//退出app ，直接到主界面
		Logger.e(TAG, "onBackPressed()");

		// Back opens the launcher home screen instead of finishing, so this activity stays alive.
		Intent sIntent = new Intent(Intent.ACTION_MAIN);
		sIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(sIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNetWork();//界面可见的时候，检查网络
	}

	/**
	 * Statuses 1–3 return the stored counts; 0 or any other value returns 0, as do all statuses
	 * before the first refreshTab.
	 */
	public int getTabNum(int status) {
		int num = 0;
		switch (status) {
			case 1:
				num = mTabNumArr[1];
				break;
			case 2:
				num = mTabNumArr[2];
				break;
			case 3:
				num = mTabNumArr[3];
				break;
			default:
				break;
		}
		return num;
	}


	@Override
	public void onNewOrderIn(String orderNo) {
		Logger.e(TAG, "OrderList:收到新订单推送---------");
		/** 刷新订单列表 */
		reloadOrderList();
		/** 新订单弹出提醒--本身就在新单tab，无需提醒，只有在其他tab才会 */
		if (mCurrentTab != 0) {
			// Showing the banner also clears the refund flag.
			showGlobalNewOrderTip(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 注销订单推送广播 */
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
				mOrderPushReceiver);
	}

	public boolean isNeedShowGlobalNewOrderTip() {
		// Compares the pushed count with what the new-order page has loaded. For example, 5
		// against 3 shows the banner.
		boolean isShow = (mNewOrderNum != mAdapter.getNewOrderTabCount());
		return isShow;
	}

	public boolean isNeedShowGlobalRefundOrderTip() {
		// Both must hold: the current page reports an unconfirmed refund, and the stored refund
		// count differs from the page's count.
		boolean isShow = (mAdapter.hasUnRefundOrder(mCurrentTab) && mRefundOrderNum != mAdapter
				.getRefundOrderTabCount());
		return isShow;
	}

	/**
	 * 点击通知栏跳转新单tab
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String from = intent.getStringExtra("from");
		Logger.e(TAG, "====onNewIntent==" + from);
		// Only the "Notification" source switches to page 0; the page listener then selects the
		// matching tab.
		if (mOrderListVP != null && "Notification".equals(from)) {
			mOrderListVP.setCurrentItem(0);
		}
	}

	//cancelTipDialog 订单dialog 刷新列表事件
	@Subscriber(tag = "cancelTipDialogRefreshOrder")
	public void cancelTipDialogRefreshOrder(){
		ToastUtils.showLong("测试，到了这里");
	}

}
