/*
 * Shows a paged list of bill entries of one kind, picked by the "type" extra (1 to 5), with
 * pull-down refresh and pull-up load-more. onResume and onRefresh reset to page 1, and onLoad
 * moves to the next page. Each of these goes through doTaskAsyncGetBillList, which sends the page
 * with a page size of 20 to one of two endpoints. onTaskComplete parses the reply and hands it to
 * setAdapter, which merges it into mMyBillList and either refreshes or replaces the adapter. The
 * shared fields currentpage, totalpage and isloadmore tie these steps together, and
 * AnimationExecutor animates group rows open and closed by changing their height.
 */
package com.talnorel.huijiachifan.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.MyBillAdapter;
import com.talnorel.huijiachifan.model.MyBillList;
import com.talnorel.huijiachifan.ui.custom.DiySwipeRefreshLayout;
import com.talnorel.huijiachifan.ui.custom.MyBillListHeader;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.stickylistheaders.ExpandableStickyListHeadersListView;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 我的账单
 */
public class UiMyBillList extends BaseUi implements
		DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener {

	private DiySwipeRefreshLayout mMyBillSRL;
	private ExpandableStickyListHeadersListView mMyBillLV;
	private MyBillAdapter mMyBillAdapter;
	private MyBillListHeader mMyBillListHeader;
	private MyBillList mMyBillList = new MyBillList(); // 数据源
	/**
	 * Holds each animated view's first measured height, so a row collapsed to 0 can grow back to
	 * its full size; weak keys let views dropped by the list be collected.
	 */
	private WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();
	private int currentpage = 1; // 页数
	/**
	 * Stays 0 until a successful reply sets it from getTotal_page, so a pull-up before then only
	 * shows the "no more" toast.
	 */
	private int totalpage; // 总页数
	/**
	 * Tells setAdapter whether to keep the current adapter, and tells the failure paths whether to
	 * step currentpage back.
	 */
	private boolean isloadmore; // 是否是上拉加载更多
	private LinearLayout mLVEmptyView;
	private ImageView mEmptyIV; // emptyView提示图片
	private TextView mEmptyTV; // emptyView提示文字
	private String type; // 头布局类型
	private int typeint;// 账单类型
	/**
	 * Cleared by showEmptyBill, so the next successful reply builds a header again.
	 */
	private boolean isAddHeader; // 是否添加过
	private ProgressBar mLoadMyBillPB;
	private MyNoNetTip mNoNetTipLL;// 断网检测

	/**
	 * titles, mEmptyTips and mEmptyImgs are all indexed by type minus 1; for example, type "3"
	 * gives index 2, which is "配送费扣款".
	 */
	private String[] titles = { "累计营业额", "累计提现", "配送费扣款", "商城扣款", "我的奖励" };

	private String[] mEmptyTips = { "您目前还没有收入，赶紧接单吧", "您目前还没有提现记录", "您目前还没有配送费支出",
			"您目前还没有商城扣款", "您目前还没有奖励，赶紧接单吧~" };

	private int[] mEmptyImgs = { R.drawable.acd_noorder_lv_icon,
			R.drawable.acd_nowithdraw_lv_icon, R.drawable.acd_distributioncost_icon_big,
			R.drawable.acd_groupon_icon_big, R.drawable.acd_award_icon_big, };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mybilllist);
		setHandler(new BaseHandler(this));
		type = getIntent().getStringExtra("type");// 获取页面类型（收入：1；提现：2；扣款：3，4；奖励：5）
		// typeint is used as an array index in initView, so type must parse to a number from 1 to
		// 5.
		typeint = TextUtil.getIntFromString(type);
		initView();
		// Keeps the list hidden behind the progress bar until onTaskComplete calls
		// isLoading(false).
		isLoading(true);

		// Only records the network state and shows or hides the offline tip; the first request is
		// sent from onResume.
		hasNetWork = HttpUtil.getNetType(getContext()) == HttpUtil.NONET_INT ? false : true;
		isNetWorkOK(hasNetWork);
	}

	/**
	 * @Title: initView
	 * @Description: 初始化view
	 */
	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle(titles[typeint - 1]);
		mMyTitleLayout.setEditBtnVisible(false);
		mNoNetTipLL =(MyNoNetTip)findViewById(R.id.aci_nonettip_ll);
		
		mMyBillSRL = (DiySwipeRefreshLayout) findViewById(R.id.aci_mybill_srl);
		mMyBillSRL.setOnRefreshListener(this);
		mMyBillSRL.setOnLoadListener(this);
		mMyBillSRL.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mMyBillSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
		mMyBillSRL.setLoadNoFull(true);

		mMyBillLV = (ExpandableStickyListHeadersListView) findViewById(R.id.aci_mybill_lv);
		mLVEmptyView = (LinearLayout) findViewById(R.id.aci_emptylv_ll);
		mEmptyIV = (ImageView) mLVEmptyView.findViewById(R.id.aci_tip_iv);
		mEmptyTV = (TextView) mLVEmptyView.findViewById(R.id.aci_tip_tv);
		mEmptyTV.setText(mEmptyTips[typeint - 1]);
		mEmptyIV.setImageResource(mEmptyImgs[typeint - 1]);
		mLoadMyBillPB = (ProgressBar) findViewById(R.id.aci_loadmybill_pb);
		/**
		 * 分组列表设置两个监听器 动画执行器 和 空视图提示
		 */
		mMyBillLV.setAnimExecutor(new AnimationExecutor());
		mMyBillLV.setEmptyView(mLVEmptyView);
	}

	/**
	 * @Title: addHeader
	 * @Description: 添加头布局
	 * @param mMyBillList 数据源
	 */
	private void addHeader(MyBillList mMyBillList) {
		isAddHeader = true;
		mMyBillListHeader = new MyBillListHeader(getContext(), null, type);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dp2px(getContext(), 90));
		mMyBillListHeader.setLayoutParams(lp);
		mMyBillListHeader.setAmount(mMyBillList.getAmount(type));
		mMyBillLV.addHeaderView(mMyBillListHeader);
	}

	@Override
	public void onRefresh() {
		// checkNetwork updates hasNetWork, which is read on the next line.
		checkNetwork();
		if (hasNetWork) {
			isloadmore = false;
			currentpage = 1;
			doTaskAsyncGetBillList();
		} else {
			stopRefresh();
		}
	}

	@Override
	public void onLoad() {
		// For example, with totalpage 3 and currentpage 3 the user gets the toast and the request
		// is skipped.
		if (currentpage < totalpage) {
			// The page count is raised before the network check; a pull-up made offline, or a
			// load-more that fails, lowers it again so the same page is asked for next time.
			currentpage++;
			checkNetwork();
			if (hasNetWork) {
				isloadmore = true;
				doTaskAsyncGetBillList();
			} else {
				currentpage--;
				stopRefresh();
			}
		} else {
			toast("没有更多了");
			stopRefresh();
		}
	}
	
	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mMyBillSRL.setVisibility(View.VISIBLE);
		mLoadMyBillPB.setVisibility(View.GONE);
	}
	
	@Override
	public void showLoadBar() {
		super.showLoadBar();
		// The full-screen progress bar comes back only before the first adapter exists, so later
		// reloads keep the list on screen.
		if (mMyBillAdapter == null) {
			isLoading(true);
		}
	}

	private void stopRefresh() {
		// Ends only the indicator that is active: the pull-down spinner, the pull-up footer, or
		// both.
		if (mMyBillSRL != null && mMyBillSRL.isRefreshing()) {
			mMyBillSRL.setRefreshing(false);
		}
		if (mMyBillSRL != null && mMyBillSRL.isLoading()) {
			mMyBillSRL.setLoading(false);
		}
	}
	
	/**
	 * 加载完毕，显示该显示的
	 * @param flag 是否加载中
	 */
	private void isLoading(boolean flag){
		mMyBillSRL.setVisibility(flag?View.GONE:View.VISIBLE);
		mLoadMyBillPB.setVisibility(flag?View.VISIBLE:View.GONE);
	}
	
	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNoNetTipLL.setVisibility(View.GONE);
		}else {
			// When offline, any open progress dialog is closed so it does not cover the offline
			// tip.
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNoNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Title: showEmptyBill
	 * @Description: 账单列表为空，显示emptyview
	 */
	private void showEmptyBill(int i) {
		isAddHeader = false;
		mEmptyTV.setText(mEmptyTips[i]);
		mEmptyIV.setImageResource(mEmptyImgs[i]);
		mMyBillAdapter = null;
		// An empty adapter makes the list fall back to the empty view, whose text and image were
		// just set for index i.
		mMyBillAdapter = new MyBillAdapter(getContext(), new MyBillList(), type);
		mMyBillLV.setAdapter(mMyBillAdapter);
	}

	/**
	 * @Title: setAdapter
	 * @Description: 设置adapter
	 * @param mNewBillList 新获取的账单
	 * @param type 账单类型
	 */
	private void setAdapter(MyBillList mNewBillList, String type) {

		// 未添加过头布局时添加，否则只更新金额
		if (!isAddHeader) {
			addHeader(mNewBillList);
		} else {
			if (mMyBillListHeader != null) {
				mMyBillListHeader.setAmount(mNewBillList.getAmount(type));
			}
		}

		// getDatas gets !isloadmore as its flag, so a refresh and a load-more merge differently,
		// and its return value replaces the data source.
		mMyBillList = mMyBillList.getDatas(mNewBillList, !isloadmore);
		if (mMyBillList != null) {
			// totalpage is read again from every successful reply.
			totalpage = TextUtil.getIntFromString(mMyBillList.getTotal_page());
			Logger.e(TAG, mMyBillList.getSize());
		}

		// A load-more keeps the existing adapter, which still refers to mMyBillList. A refresh, or
		// the first load, builds a new adapter and sets it on the list.
		if ((mMyBillAdapter != null) && (isloadmore)) {
			mMyBillAdapter.notifyDataSetChanged();
		} else {
			mMyBillAdapter = new MyBillAdapter(this, mMyBillList, type);
			mMyBillLV.setAdapter(mMyBillAdapter);
		}

	}

	/**
	 * @Title: doTaskAsyncGetBillList
	 * @Description:异步获取账单列表
	 */
	private void doTaskAsyncGetBillList() {
		// When offline nothing is sent and no dialog is shown, so any refresh indicator stays
		// until stopRefresh runs elsewhere.
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("page", currentpage + "");
				urlParams.put("size", "20");
				// An existing dialog that is hidden is shown again. Otherwise the old one is
				// closed and a new one is created and shown.
				if (mMyProgressDialog != null
						&& !mMyProgressDialog.isShowing()) {
					mMyProgressDialog.show();
				} else {
					UiManager.hideProgressDialog(mMyProgressDialog);
					mMyProgressDialog = UiManager.showProgressDialog(
							getContext(), "");
					mMyProgressDialog.show();
				}
				Logger.i(TAG, urlParams.toString());
				// Type "5" uses its own endpoint and sends no "type" parameter; the other types
				// share the bill endpoint with "type" added.
				if ("5".equals(type)) {
					doTaskAsync(160013,
							"/KBank/rewardList", urlParams);
				} else {
					urlParams.put("type", type);
					doTaskAsync(160007,
							"/KBank/billList", urlParams);
				}
			} catch (Exception e) {
				// If building the request throws, message 401 goes to the handler instead of a
				// request.
				if (null != e && null != mHandler) {
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// The list, dialog and refresh indicators are reset before the reply is checked, so every
		// outcome leaves the screen idle.
		isLoading(false);
		hideLoadBar();
		// 任务完成后关闭进度框
		UiManager.hideProgressDialog(mMyProgressDialog);
		stopRefresh();
		// A load-more that did not return code "0" steps the page back. For example, page 2
		// becomes 3 before the request and returns to 2 here.
		if (isloadmore && (message == null || !"0".equals(message.getCode()))) {
			currentpage--;
		}
		int i =TextUtil.getIntFromString(type) - 1;
		switch (taskId) {
		case 160007:
		case 160013:
			// A missing message, a null code or "-1" all show the empty view for this type.
			if (message == null || message.getCode() == null
					|| message.getCode().equals("-1")) {
				showEmptyBill(i);
				return;
			}
			if (message.getCode().equals("0")) {
				String data = message.getResult();
				MyBillList mNewBillList = JSONUtil.json2Object(data,
						MyBillList.class);
				setAdapter(mNewBillList, type);
			} else if (message.getCode().equals("201")) {
				UiUtil.showFailedStateDialog(getContext()).show();
				return;
			}
			break;
		}
	}

	@Override
	public void onNetworkError(int taskId) {
		super.onNetworkError(taskId);
		if (isloadmore) {
			// Gives back the page that onLoad added, so the next pull-up asks for the same page.
			currentpage--;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again from page 1 on every resume, which also covers the first load
		// after onCreate.
		isloadmore = false;
		currentpage = 1;
		doTaskAsyncGetBillList();
	}

	/**
	 * 动画执行器（animType 0：展开，1：收起）
	 */
	class AnimationExecutor implements
			ExpandableStickyListHeadersListView.IAnimationExecutor {

		@Override
		public void executeAnim(final View target, final int animType) {
			// Nothing is done if the view is already in the requested state: visible for expand
			// (0) or not visible for collapse (1).
			if ((animType == 0 && target
					.getVisibility() == View.VISIBLE)
					|| (animType == 1 && target
							.getVisibility() != View.VISIBLE)) {
				return;
			}
			if (mOriginalViewHeightPool.get(target) == null) {
				mOriginalViewHeightPool.put(target, target.getHeight());
			}
			final int viewHeight = mOriginalViewHeightPool.get(target);
			float animationStartY = 0;
			float animationEndY = 0;
			// For example, with a stored height of 120px, expand animates 0 to 120 and collapse
			// animates 120 to 0 over 200ms.
			if (animType == 0) {
				animationStartY = 0f;
				animationEndY = viewHeight;
			} else {
				animationStartY = viewHeight;
				animationEndY = 0f;
			}
			final ViewGroup.LayoutParams lp = target.getLayoutParams();
			ValueAnimator animator = ValueAnimator.ofFloat(animationStartY,
					animationEndY);
			animator.setDuration(200);
			// The view is made visible before animating, so a collapse can be seen shrinking and
			// an expand can be seen growing from 0.
			target.setVisibility(View.VISIBLE);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (animType == 0) {
						target.setVisibility(View.VISIBLE);
					} else {
						target.setVisibility(View.GONE);
					}
					// The stored full height is put back after the visibility is set, so a
					// collapsed row is GONE but keeps its full height for the next expand.
					target.getLayoutParams().height = viewHeight;

				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					// Each frame cuts the animated float down to an int pixel height and asks for
					// a new layout.
					lp.height = ((Float) valueAnimator.getAnimatedValue())
							.intValue();
					target.setLayoutParams(lp);
					target.requestLayout();
				}
			});
			animator.start();
		}

	}

}
