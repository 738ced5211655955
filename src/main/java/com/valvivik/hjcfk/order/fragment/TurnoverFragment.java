/*
 * Shows one date tab of a paged list of orders, either turnover or pending income, chosen by
 * isTurnover and dateType. Pull-to-refresh restarts at page 1 and pull-up loads the next page of
 * ten. doTaskGetTurnoverList builds the request and onSuccess merges the parsed page into the list
 * and adapter. The hosting TurnoverActivity gets the load bar state, the network state and the
 * per-day totals for its tabs. The static dateParam array turns the tab index into the server's
 * date code.
 */
package com.valvivik.hjcfk.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.activity.TurnoverActivity;
import com.valvivik.hjcfk.order.adapter.TurnoverListAdapter;
import com.valvivik.hjcfk.order.adapter.UnFinishedOrderListAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.order.model.TurnoverList;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class TurnoverFragment extends BaseFragment implements DiySwipeRefreshLayout.OnRefreshListener,
		DiySwipeRefreshLayout.OnLoadListener {
	// 每页10条数据
	private static final int PAGE_SIZE = 10;

	private View rootView;
	public DiySwipeRefreshLayout mTurnoverListSRL;
	private ListView mTurnoversLV;
	/**
	 * 1-based page number sent to the server; onRefresh resets it to 1, onLoad raises it, and the
	 * error callbacks lower it again.
	 */
	private int mCurrentpage = 1;
	/**
	 * Holds every turnover page loaded so far: page 1 replaces its contents and later pages are
	 * added to it.
	 */
	private TurnoverList turnoverList = new TurnoverList();
	private TurnoverListAdapter mTurnoverAdapter;
	/** 是否能加载更多 */
	private boolean isCanLoadMore = false;
	/** 日期的参数 */
	private static String[] dateParam;
	private int dateType;
	private boolean isTurnover;
	private ProgressBar mLoadOrderPB;
	/**
	 * Single-row adapter shown in place of the list when there is nothing to display.
	 */
	private NoOrderTipAdapter mNoOrderTipAdapter;
	private UnFinishedOrderListAdapter mUnFinishedOrderListAdapter;
	/**
	 * Pending-mode data: replaced on page 1 and extended in place by later pages.
	 */
	private OrderList mOrderList;


	public TurnoverFragment() {

	}

	public TurnoverFragment(int dateType) {
		this.dateType = dateType;
		Logger.e(TAG,TAG);
		HJClickAgent.onEvent(getContext(),"Load"+TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so listeners and adapters are set up
		// only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_turnover, container,
					false);
			mTurnoverListSRL = (DiySwipeRefreshLayout) rootView
					.findViewById(R.id.srl_turnoverlist);
			mTurnoverListSRL.setOnRefreshListener(this);
			mTurnoverListSRL.setOnLoadListener(this);
			mTurnoverListSRL.setColor(R.color.baseRed, R.color.white,
					R.color.baseRed, R.color.white);
			mTurnoverListSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
			// Set together with Mode.BOTH, which enables both the refresh and load gestures routed
			// to onRefresh and onLoad.
			mTurnoverListSRL.setLoadNoFull(true);

			mTurnoversLV = (ListView) rootView.findViewById(R.id.lv_turnoverlist);
			mTurnoversLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					String orderid = null;
					// Each mode keeps its rows in a different model, so the tapped position is
					// looked up in the one that feeds the list; positions past its end, such as
					// the no-order tip row, open nothing.
					if(isTurnover) {
						if (turnoverList == null || turnoverList.getList() == null || position >= turnoverList.getList().size())
							return;
						orderid = turnoverList.getList().get(position).getOrder_no();
					} else {
						if (mOrderList == null || mOrderList.getList() == null || position >= mOrderList.getList().size())
							return;
						orderid = mOrderList.getList().get(position).getOrder_no();
					}

					Intent i = new Intent(getContext(), OrderDetailSingleActivity.class);
					i.putExtra("order_id", orderid);
					getContext().startActivity(i);
				}
			});
			mLoadOrderPB = (ProgressBar) rootView.findViewById(R.id.pb_loadturnoverlist);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Taps on the progress bar call onClick, which requests the current page again without
			// resetting it.
			mLoadOrderPB.setOnClickListener(this);
			// 初始化无订单情况的适配器
			mNoOrderTipAdapter= new NoOrderTipAdapter(getContext(), isTurnover ? "还没有营业额哦":"您目前没有待入账金额");
			// 初始化营业额列表适配器
			mTurnoverAdapter = new TurnoverListAdapter(turnoverList);
		}

		// This runs on every onCreateView, including when a cached rootView is reused, so the
		// list is fetched again from page 1 each time.
		onRefresh();
		return rootView;
	}

	public TurnoverFragment(int dateType, boolean isTurnover) {
		this.dateType = dateType;
		this.isTurnover = isTurnover;
		if(isTurnover)
		{
			// dateParam is static, so it is shared by every instance, and the most recently
			// constructed or recreated fragment sets the values for all of them. Turnover and pending fragments
			// must not be alive together unless this is intended.
			dateParam = new String[] { "-1", "0", "1" }; // 营业额
		}
		else
		{
			dateParam = new String[] { "1", "2", "3" }; // 待入账
		}
		// Saving the values as arguments lets onCreate restore them when the system recreates the
		// fragment through the no-argument constructor.
		Bundle args = new Bundle();
		args.putInt("dateType", dateType);
		args.putBoolean("isTurnover", isTurnover);
		args.putStringArray("dateParam", dateParam);
		setArguments(args);
		Logger.e(TAG,TAG);
		HJClickAgent.onEvent(getContext(),"Load"+TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			dateType = getArguments().getInt("dateType");
			isTurnover = getArguments().getBoolean("isTurnover");
			dateParam = getArguments().getStringArray("dateParam");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		doTaskGetTurnoverList();
	}

	@Override
	public void onRefresh() {
		// Without a network, only the spinner is stopped; the page number and the list stay as
		// they were.
		if (NetUtil.hasNetWork()) {
			mCurrentpage = 1;
			isCanLoadMore = false;
			doTaskGetTurnoverList();
		} else {
			stopRefresh();
		}
	}

	@Override
	public void onLoad() {
		// isCanLoadMore is set only by checkIsCanLoadMore, so pull-up is refused until a full page
		// has arrived.
		if (!isCanLoadMore) {
			toast("没有更多了");
			stopRefresh();
			return;
		}
		if (NetUtil.hasNetWork()) {
			isCanLoadMore = true;
			mCurrentpage++;
			doTaskGetTurnoverList();
		} else {
			stopRefresh();
		}
	}

	private void stopRefresh() {
		// Both indicators are checked because this is shared by refresh, load and the result
		// callbacks.
		if (mTurnoverListSRL != null && mTurnoverListSRL.isRefreshing()) {
			mTurnoverListSRL.setRefreshing(false);
		}
		if (mTurnoverListSRL != null && mTurnoverListSRL.isLoading()) {
			mTurnoverListSRL.setLoading(false);
		}
	}

	@Override
	public void showLoadBar() {
		super.showLoadBar();
		// The cast requires the host activity to be TurnoverActivity.
		mLoadOrderPB.setVisibility(View.VISIBLE);
		((TurnoverActivity)getContext()).showLoadBar();
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		if (getActivity() != null) {
			mLoadOrderPB.setVisibility(View.GONE);
			((TurnoverActivity)getContext()).hideLoadBar();
			UiManager.hideProgressDialog(mMyProgressDialog);
		}
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		super.isNetWorkOK(hasNetWork);
		if (getActivity()!=null) {
			((TurnoverActivity)getActivity()).isNetWorkOK(hasNetWork);
			// With no network and nothing loaded yet, the progress bar stays visible, and tapping
			// it retries the request.
			if (!hasNetWork) {
				stopRefresh();
				if (turnoverList == null || turnoverList.getList() == null
						|| turnoverList.getList().size() == 0) {
					mTurnoverListSRL.setEnabled(true);
					mLoadOrderPB.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 用于营业额
	private void checkIsCanLoadMore(List<TurnoverList.Turnover> list) {
		// A full page hints there may be more. For example, 10 rows sets it to true, while 7 rows
		// or a null list sets it to false.
		if (list == null || list.size() < PAGE_SIZE) {
			isCanLoadMore = false;
		} else {
			isCanLoadMore = true;
		}
	}

	// 适用于待入账
	private void checkIsCanLoadMore(OrderList dataList) {
		if (dataList.getList() == null || dataList.getList().size() < PAGE_SIZE) {
			isCanLoadMore = false;
		} else {
			isCanLoadMore = true;
		}
	}

	/**
	 * 获取营业额列表
	 */
	private void doTaskGetTurnoverList() {
		// The request is sent only for the tab the activity shows, so fragments for the other tabs
		// stay idle.
		if (NetUtil.hasNetWork()) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			if (TurnoverActivity.currentpage == dateType) {
				// dateParam[] -1-昨天 0-今天 1-明天（营业额）
				urlParams.put("ktoken", BaseAuth.getKtoken());
				if(isTurnover) {
					// dateType indexes dateParam; for example, dateType 1 sends date "0" in
					// turnover mode and date_type "2" in pending mode.
					urlParams.put("date", dateParam[dateType]);
				} else {
					// dateParam[] 1-昨天 2-今天 3-明天（待入账）
					urlParams.put("date_type", dateParam[dateType]);
				}
				// page and size together select rows; page 3 with size 10 asks for rows 21 to 30.
				urlParams.put("page", String.valueOf(mCurrentpage));
				urlParams.put("size", "" + PAGE_SIZE);
				if(isTurnover)
					OrderApi.getTurnOverDetail(urlParams, this);
				else
					OrderApi.getUnfinishedOrders(urlParams, this);
			}
		}
	}

	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		// Results that arrive after the activity finishes are dropped so no views are touched.
		if (!isActivityFinish()) {
			stopRefresh();
			List<TurnoverList.Turnover> currentList = null;
			switch (taskId) {
				// 营业额
				case OrderApi.task.ogetTurnOverDetail:
					String result = message.getResult();
					TurnoverList page = JSONUtil.json2Object(result, TurnoverList.class);
					if (page != null) {
						currentList = page.getList();
						checkIsCanLoadMore(currentList);
						// Page 1 replaces the rows so a refresh never shows stale ones; later
						// pages add to them.
						if (mCurrentpage == 1) {
							turnoverList.setList(currentList);
						} else {
							turnoverList.addList(currentList);
						}
						if (turnoverList.getList() == null
								|| turnoverList.getList().size() == 0) {
							// 显示无订单信息
							mTurnoversLV.setAdapter(mNoOrderTipAdapter);
						} else {
							// After a refresh the real adapter is set again, since an earlier
							// empty result may have left the tip adapter in place.
							if (mCurrentpage == 1) {
								mTurnoversLV.setAdapter(mTurnoverAdapter);
							} else {
								mTurnoverAdapter.notifyDataSetChanged();
							}
						}

						((TurnoverActivity)getActivity()).refreshTab(page.getYesterday()+"",page.getToday()+"",page.getTomorrow()+"");
					}
					break;
				//待入账
				case OrderApi.task.ogetUnfinishedOrders:
					String result2 = message.getResult();
					OrderList list = JSONUtil.json2Object(result2, OrderList.class);
					if (list != null) {
						checkIsCanLoadMore(list);
						if (mCurrentpage == 1) {
							if (list.getList() == null || list.getList().size() == 0){
								// 显示无订单信息
								mTurnoversLV.setAdapter(mNoOrderTipAdapter);
								mTurnoverListSRL.setEnabled(true);
							} else {
								mTurnoversLV.setVisibility(View.VISIBLE);
								// A new adapter is built when none exists or the list is showing
								// the tip adapter; otherwise the existing one gets the new data.
								if (mUnFinishedOrderListAdapter == null || !(mTurnoversLV.getAdapter() instanceof UnFinishedOrderListAdapter)) {
									mOrderList = list;
									mUnFinishedOrderListAdapter = new UnFinishedOrderListAdapter(getContext(), mOrderList);
									mTurnoversLV.setAdapter(mUnFinishedOrderListAdapter);
								} else {

									mOrderList = list;
									mUnFinishedOrderListAdapter.setData(list);
								}
								// 显示订单、隐藏待处理的Tip
							}
						} else {
							// An empty later page leaves the list unchanged; checkIsCanLoadMore
							// has already turned loading off.
							if (list.getList() != null && list.getList().size() > 0) {
								if (mUnFinishedOrderListAdapter == null || !(mTurnoversLV.getAdapter() instanceof UnFinishedOrderListAdapter)) {
									// Rows are appended to mOrderList in place, then the list is
									// re-bound or notified so it shows them.
									mOrderList.getList().addAll(list.getList());
									mTurnoversLV.setAdapter(mUnFinishedOrderListAdapter);
								} else {
									mOrderList.getList().addAll(list.getList());
									mUnFinishedOrderListAdapter.notifyDataSetChanged();
								}
							}
						}

						((TurnoverActivity) getActivity()).refreshTab(list.getYesterday_order_fee(), list.getToday_order_fee(), list.getTomorrow_order_fee());
					}
					break;
			}
		} 
	}

	@Override
	protected void onNoData(int taskId) {
		stopRefresh();
		// An empty later page only means the end was reached, so the rows already shown stay.
		if (mCurrentpage > 1) {
			toast("没有更多订单了");
		} else {
			mTurnoversLV.setVisibility(View.VISIBLE);
			mTurnoverListSRL.setEnabled(true);
			mTurnoversLV.setAdapter(mNoOrderTipAdapter);
			Logger.i(TAG, "当前营业额数为：========0========");
		}
	}

	@Override
	public void onError(int taskId, Exception error) {
		super.onError(taskId, error);
		// Undoing the increment from onLoad makes the next pull-up ask for the same page again: a
		// failed page 3 returns the counter to 2, and the next onLoad asks for 3 again.
		if (mCurrentpage > 1) mCurrentpage--;
	}

	@Override
	protected void onServerError(int taskId) {
		super.onServerError(taskId);
		if (mCurrentpage > 1) mCurrentpage--;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// The cached view must be detached from its old parent, because Android refuses to add
			// a view that still has a parent when onCreateView returns it again.
			parent.removeView(rootView);
		}
	}

	private static class NoOrderTipAdapter extends BaseAdapter {
		private Context mcontext;
		private String msg;

		public NoOrderTipAdapter(Context context, String msg) {
			mcontext = context;
			this.msg = msg;
		}

		@Override
		public int getCount() {
			// Always one row, so the list shows the message rather than an empty area.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated without a parent and without reusing convertView; there is only one row.
			View view = LayoutInflater.from(mcontext).inflate(
					R.layout.include_orderlist_noordertip, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_noordertip);
			tv.setText(msg);
			((ImageView) view.findViewById(R.id.iv_noimg)).setImageResource(R.drawable.ic_noorder_lv);

			return view;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visible period of this page is tracked.
		HJClickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		HJClickAgent.onPageEnd(TAG);
	}

}
