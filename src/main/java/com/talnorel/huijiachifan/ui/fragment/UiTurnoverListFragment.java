/*
 * Shows a paged list of either income entries or amounts awaiting settlement, chosen by
 * isTurnover, inside a host activity that must be a UiTurnover. Pull-to-refresh resets to page 1
 * and load-more moves to the next page; both go through doTaskGetTurnoverList, which sends a
 * request only when the activity's current page equals this fragment's dateType. onTaskComplete
 * parses the JSON reply with Gson and either replaces or appends the rows. It swaps in a one-row
 * placeholder adapter when nothing is shown and pushes summary figures back to the activity.
 * currentPage, totalPage, isloadmore and pageAdvanced carry state between the gesture callbacks
 * and the reply handler.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragment;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.TurnoverListAdapter;
import com.talnorel.huijiachifan.adapter.UnFinishedOrderListAdapter;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.model.TurnoverList;
import com.talnorel.huijiachifan.ui.UiTurnover;
import com.talnorel.huijiachifan.ui.UiViewOrder;
import com.talnorel.huijiachifan.ui.custom.DiySwipeRefreshLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;
import java.util.List;

public class UiTurnoverListFragment extends BaseFragment implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener {
	public DiySwipeRefreshLayout mTurnoverListSRL;

	private ListView mTurnoversLV;
	private TurnoverListAdapter mTurnoverAdapter;
	private NoOrderTipAdapter mNoOrderTipAdapter;
	private UnFinishedOrderListAdapter mUnFinishedOrderListAdapter;
	private OrderList mOrderList;
	private ProgressBar mLoadOrderPB;
	private View rootView;
	/**
	 * Pages count from 1; totalPage starts at 1, so onLoad refuses to page until a successful
	 * reply sets it, and both values are overwritten from the server's own page fields.
	 */
	private int currentPage = 1, totalPage = 1;

	private TurnoverList turnoverList = new TurnoverList();
	/**
	 * True when the latest request came from onLoad; only read in the pending-amount branch when
	 * the reply reports page 1.
	 */
	private boolean isloadmore = false;
	/**
	 * Set while a load-more request for the next page is pending, so a failed request can step
	 * the page counter back.
	 */
	private boolean pageAdvanced = false;
	/**
	 * Static, so every instance shares one array and the last fragment constructed or recreated
	 * decides its contents; dateType indexes it, so it must stay below 3 for turnover and below 2 otherwise.
	 */
	private static String[] dateParam;


	/**
	 * Indexes dateParam, and is compared with UiTurnover.currentpage so that only the fragment for
	 * the selected tab fetches data.
	 */
	private int dateType;

	/**
	 * 是否是营业额列表
	 */
	private boolean isTurnover;

	public UiTurnoverListFragment() {
	}

	/**
	 * Sets no arguments bundle and leaves isTurnover false, so this instance uses the
	 * pending-amount endpoint with whatever dateParam was last stored.
	 */
	public UiTurnoverListFragment(int dateType) {
		this.dateType = dateType;
		Logger.e(TAG, TAG);
		HJClickAgent.onEvent(getContext(), "Load" + TAG);
	}

	/**
	 * Copies the values into the arguments bundle so that a fragment recreated through the no-arg
	 * constructor gets them back in onCreate.
	 */
	public UiTurnoverListFragment(int dateType, boolean isTurnover) {
		this.dateType = dateType;
		this.isTurnover =isTurnover;
		if (isTurnover){
			dateParam = new String[]{"-1", "0", "1"};
		}else{
			dateParam = new String[]{"1", "2"};
		}
		Bundle args = new Bundle();
		args.putInt("dateType", dateType);
		args.putBoolean("isTurnover", isTurnover);
		args.putStringArray("dateParam", dateParam);
		setArguments(args);
		Logger.e(TAG, TAG);
		HJClickAgent.onEvent(getContext(), "Load" + TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, dateType and isTurnover keep their defaults of 0 and false.
		if (getArguments() != null) {
			dateType = getArguments().getInt("dateType");
			isTurnover = getArguments().getBoolean("isTurnover");
			dateParam = getArguments().getStringArray("dateParam");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		setHandler(new InnerHandler(this));
		// rootView outlives view destruction, so inflation, listeners and adapters are set up
		// once; onDestroyView detaches it so it can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ui_turnover_fragment, container, false);
			mTurnoverListSRL = (DiySwipeRefreshLayout) rootView.findViewById(R.id.aci_turnoverlist_srl);
			mTurnoverListSRL.setOnRefreshListener(this);
			mTurnoverListSRL.setOnLoadListener(this);
			//设置刷新时动画的颜色，可以设置4个
			mTurnoverListSRL.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
					android.R.color.holo_orange_light, android.R.color.holo_red_light);
			mTurnoverListSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
			mTurnoverListSRL.setLoadNoFull(true);
			mTurnoversLV = (ListView) rootView.findViewById(R.id.aci_turnoverlist_lv);
			mTurnoversLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					String orderid;
					if (isTurnover){
						// Rejects taps that have no backing row, such as the single placeholder
						// row when the list is empty.
						if (turnoverList == null || turnoverList.getList() == null || position >= turnoverList.getList().size())
							return;
						orderid=turnoverList.getList().get(position).getOrder_no();
					}else{
						if (mOrderList == null || mOrderList.getList() == null || position >= mOrderList.getList().size())
							return;
						orderid=((Order) mOrderList.getList().get(position)).getOrder_no();
					}
					Intent i = new Intent(getContext(), UiViewOrder.class);
					i.putExtra("singleorder", true);
					i.putExtra("orderid", orderid);
					getContext().startActivity(i);
				}
			});
			mLoadOrderPB = (ProgressBar) rootView.findViewById(R.id.aci_loadturnoverlist_pb);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// The progress bar doubles as a retry target; the click reaches onClick, which
			// reissues the fetch.
			mLoadOrderPB.setOnClickListener(this);

			mNoOrderTipAdapter = new NoOrderTipAdapter(getContext(),isTurnover?"还没有营业额哦":"您目前没有待入账金额");
			mTurnoverAdapter = new TurnoverListAdapter(turnoverList);
		}

		// Runs on every view creation, including when the kept rootView is reattached.
		doTaskGetTurnoverList();
		return rootView;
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
		// Clears pageAdvanced so that a failed refresh does not step the page counter back.
		currentPage = 1;
		pageAdvanced = false;
		checkNetwork();
		if (hasNetWork) {
			isloadmore = false;
			doTaskGetTurnoverList();
		} else {
			stopRefresh();
		}
	}

	@Override
	public void onLoad() {
		// Example: currentPage 2 and totalPage 3 requests page 3; at currentPage 3 it only shows
		// the no-more-orders toast.
		if (currentPage < totalPage) {
			currentPage++;
			checkNetwork();
			if (hasNetWork) {
				isloadmore = true;
				pageAdvanced = true;
				doTaskGetTurnoverList();
			} else {
				// Without network the increment is undone, so the next attempt asks for the same
				// page.
				currentPage--;
				stopRefresh();
			}
		} else {
			toast("没有更多订单了");
			stopRefresh();
		}
	}

	/**
	 * Clears both the pull-down and the load-more indicators.
	 */
	private void stopRefresh() {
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
		// Also forwards to the host activity, which this cast requires to be a UiTurnover.
		mLoadOrderPB.setVisibility(View.VISIBLE);
		((UiTurnover) getContext()).showLoadBar();
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mLoadOrderPB.setVisibility(View.GONE);
		((UiTurnover) getContext()).hideLoadBar();
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		super.isNetWorkOK(hasNetWork);
		// Acts only while attached to an activity. When offline with no rows, it keeps swiping
		// enabled and shows the progress bar as a retry target.
		if (getActivity() != null) {
			((UiTurnover) getActivity()).isNetWorkOK(hasNetWork);
			if (!hasNetWork) {
				stopRefresh();
				if (turnoverList == null || turnoverList.getList() == null || turnoverList.getList().size() == 0) {
					mTurnoverListSRL.setEnabled(true);
					mLoadOrderPB.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void doTaskGetTurnoverList() {
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			// A fragment whose dateType differs from the activity's current page sends nothing.
			if (UiTurnover.currentpage == dateType) {
				urlParams.put("ktoken", BaseAuth.getKtoken());
				if (isTurnover){
					// The income endpoint takes "date" from the three-entry dateParam; the pending
					// endpoint takes "date_type" from the two-entry one.
					urlParams.put("date", dateParam[dateType]);
				}else{
					urlParams.put("date_type", dateParam[dateType]);
				}
				urlParams.put("page", String.valueOf(currentPage));
				// Page size is fixed at 10 rows.
				urlParams.put("size", "10");
				if(isTurnover){
					// The task id chosen here selects the branch of the switch in onTaskComplete.
					doTaskAsync(150015, "/KOrder/incomeList", urlParams);
				}else {
					doTaskAsync(150024, "/KBank/waitFinish", urlParams);
				}
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		stopRefresh();
		// Example: onLoad moved currentPage from 2 to 3; a null reply or a code other than "0"
		// sets it back to 2, so the next load asks for page 3 again.
		if (pageAdvanced && (message == null || !"0".equals(message.getCode()))) {
			currentPage--;
		}
		pageAdvanced = false;
		// A null message, a null code or code "-1" shows the placeholder; a null message returns
		// before the switch. Codes "1" and "2" only toast and "201" opens the failure dialog. The
		// switch acts only on code "0".
		if (message == null || message.getCode() == null || message.getCode().equals("-1")) {
			mTurnoversLV.setVisibility(View.VISIBLE);
			mTurnoverListSRL.setEnabled(true);
			mTurnoversLV.setAdapter(mNoOrderTipAdapter);
			Logger.i(TAG, "当前营业额数为：========0========");
			if (message == null) {
				return;
			}
			toast(message.getMsg());
		} else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
			toast(message.getMsg());
		} else if (message.getCode().equals("201")) {
			UiUtil.showFailedStateDialog(getContext()).show();
		}
		switch (taskId) {
			case 150015://获取营业额列表
				if ("0".equals(message.getCode())) {
					String result = message.getResult();
					Logger.i(TAG, result);
					Gson gson = new Gson();
					TurnoverList _turnoverList = gson.fromJson(result, TurnoverList.class);
					List<TurnoverList.Turnover> currentList = _turnoverList.getList();
					// The server's page number replaces the local counter; page 1 replaces the
					// rows and any later page appends them.
					currentPage = _turnoverList.getPage();
					totalPage = _turnoverList.getTotalPage();
					if (currentPage == 1) {
						turnoverList.setList(currentList);
					} else {
						turnoverList.addList(currentList);
					}
					if (turnoverList == null || turnoverList.getList() == null || turnoverList.getList().size() == 0) {
						mTurnoversLV.setAdapter(mNoOrderTipAdapter);
					} else {
						// Page 1 attaches the adapter, which also replaces a placeholder; later
						// pages only notify the adapter already attached.
						if (currentPage == 1) {
							mTurnoversLV.setAdapter(mTurnoverAdapter);
						} else {
							mTurnoverAdapter.notifyDataSetChanged();
						}
					}
					((UiTurnover) getActivity()).setTabIncomes(new int[]{_turnoverList.getYesterday(), _turnoverList.getToday(), _turnoverList.getTomorrow()});

				}
				break;
			case 150024:
				if ("0".equals(message.getCode())) {
					String result = message.getResult();
					Logger.i(TAG, result);
					Gson gson = new Gson();
					OrderList orderList = gson.fromJson(result, OrderList.class);
					// Page fields arrive as strings here and are converted with TextUtil.
					currentPage = TextUtil.getIntFromString(orderList.getPage());
					totalPage=TextUtil.getIntFromString(orderList.getTotalPage());
					if (currentPage == 1) {
						if (orderList.getList() == null || orderList.getList().size() == 0) {
							mTurnoversLV.setAdapter(mNoOrderTipAdapter);
							mTurnoverListSRL.setEnabled(true);
						}else{
							// Toasts no-more-orders when a load-more request comes back as page 1.
							if (isloadmore) {
								toast("没有更多订单了");
							}
							mTurnoversLV.setVisibility(View.VISIBLE);
							// Reuses the adapter when it is already attached; otherwise it creates
							// one and attaches it, replacing the placeholder.
							if (mUnFinishedOrderListAdapter != null && mTurnoversLV.getAdapter() instanceof UnFinishedOrderListAdapter) {
								mOrderList=orderList;
								mUnFinishedOrderListAdapter.setData(orderList);
							} else {
								mOrderList=orderList;
								mUnFinishedOrderListAdapter=new UnFinishedOrderListAdapter(getContext(), mOrderList);
								mTurnoversLV.setAdapter(mUnFinishedOrderListAdapter);
							}
						}
					} else {
						// Later pages are appended into mOrderList's list, which the adapter was
						// built from; an empty page changes nothing.
						if (orderList.getList() != null && orderList.getList().size() > 0) {
							if (mUnFinishedOrderListAdapter != null && mTurnoversLV.getAdapter() instanceof UnFinishedOrderListAdapter) {
								mOrderList.getList().addAll(orderList.getList());
								mUnFinishedOrderListAdapter.notifyDataSetChanged();
							}else{
								// Reattaches the existing adapter when another adapter, such as
								// the placeholder, is currently shown.
								mOrderList.getList().addAll(orderList.getList());
								mTurnoversLV.setAdapter(mUnFinishedOrderListAdapter);
							}
						}
					}
					((UiTurnover) getActivity()).refreshTab(orderList.getYesterday_order_fee(), orderList.getToday_order_fee());
				}
				break;
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the kept rootView from its old parent so the next onCreateView can add it to a
		// new container.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page timing under TAG; onPause ends it.
		HJClickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		HJClickAgent.onPageEnd(TAG);
	}

	private class InnerHandler extends BaseHandler {
		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 404 and 1001 are handled the same way: they hide the progress dialog and toast
			// a network error.
			switch (msg.what) {
				case 404:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;
				case 1001:
					UiManager.hideProgressDialog(mMyProgressDialog);
					toast("网络错误");
					break;
			}
		}
	}

	/**
	 * Always reports exactly one row with no item, so the list shows a single tip row with the
	 * given message.
	 */
	private static class NoOrderTipAdapter extends BaseAdapter {
		private Context mcontext;
		private String msg;


		public NoOrderTipAdapter(Context context,String msg) {
			this.mcontext = context;
			this.msg=msg;
		}

		@Override
		public int getCount() {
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
			// Inflates a row, sets the message text and a fixed no-order icon.
			View view = LayoutInflater.from(mcontext).inflate(R.layout.ui_orderlist_noordertip, null);
			TextView tv = (TextView) view.findViewById(R.id.aci_noordertip_tv);
			tv.setText(msg);
			ImageView iv = (ImageView) view.findViewById(R.id.aci_no_img_iv);
			iv.setImageResource(R.drawable.acd_noorder_lv_icon);
			return view;
		}
	}
}
