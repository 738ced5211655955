/*
 * Shows one tab of a dish-management screen, with the tab picked by dishtype (1, 2 or 3). The tab
 * first fills from the static DishList caches on ManagerDishActivity, then onResume calls
 * onRefresh, which asks DishApi for the list of the tab at ManagerDishActivity.currentpage + 1.
 * onSuccess and onNoData write the answer back into those static caches and either build or update
 * the ListView adapter. Adapters get an InnerHandler, and its PUT_AWAY_DISH messages become shelf
 * requests whose success reloads the list. Load and refresh state is also passed to the host,
 * which the casts require to be a ManagerDishActivity.
 */
package com.valvivik.hjcfk.dish.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.activity.AddComboActivity;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.DescribeComboActivity;
import com.valvivik.hjcfk.dish.activity.DishStockActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.dish.activity.ReorderDishActivity;
import com.valvivik.hjcfk.dish.adapter.EditOtherDishesAdapter;
import com.valvivik.hjcfk.dish.adapter.EditSpecialtysAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishItem;
import com.valvivik.hjcfk.dish.model.DishList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Both the swipe gesture and a tap on the progress bar end in onRefresh, and every click listener
 * set to this is routed through onClick by view id.
 */
public class DishListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout mDishListSRL;
	private ListView mDishesLV;
	private LinearLayout mAddDishLL;
	private TextView mAddDishTipTV;
	private TextView mTip1TV, mTip2TV;
	// 快速添加菜品的时候需要用到
	private String whatIsCombo;
	private ProgressBar mLoadDishPB;
	private TextView mNoOrderTV;
	private Handler mHandler;
	/**
	 * A message with this what carries the dish id String in obj and the shelf flag in arg1.
	 * InnerHandler turns it into a doTaskPutawayDish call.
	 */
	private static final int PUT_AWAY_DISH = 111111;
	private EditSpecialtysAdapter mEditSpecialtysAdapter;
	private EditOtherDishesAdapter mEditOtherDishesAdapter;
	/**
	 * Takes the values of the case labels below (1, 2 or 3) and indexes tip2sArr directly, so it
	 * must stay within 0..3 before onCreateView runs.
	 */
	private int dishtype;
	private TextView mComboDiscribeTV;
	/**
	 * Index 0 is padding because types start at 1. For example, dishtype 2 underlines the combo
	 * explanation link, while 1 and 3 both show the reorder link.
	 */
	private String[] tip2sArr = { "", "调整菜品顺序", "什么是小饭桌？", "调整菜品顺序" };

	/**
	 * Kept in a field so that its own confirm listener can cancel it and drop the reference.
	 */
	private Dialog mOldUserTipDialog;

	/**
	 * Used when the system recreates the fragment. It leaves dishtype at 0 and mHandler null until
	 * onCreate restores both from the arguments Bundle.
	 */
	public DishListFragment() {

	}

	/**
	 * Also creates the handler given to the adapters, and sets TAG per tab for page statistics and
	 * logs. The type and TAG also go into the arguments Bundle, which the system hands back when it
	 * recreates this fragment through the no-arg constructor; onCreate reads them and makes the
	 * handler again.
	 */
	public DishListFragment(int dishtype) {

		mHandler = new InnerHandler(this);
		this.dishtype = dishtype;
		// Any type other than 1 or 2 gets the other-dish tag. For example, 3 gives
		// "UiOtherDishListFragment".
		TAG = dishtype == 1 ? "UiSpecialtyListFragment" : dishtype == 2 ? "UiComboListFragment" : "UiOtherDishListFragment";
		Bundle args = new Bundle();
		args.putInt("type", dishtype);
		args.putString("tag", TAG);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			dishtype = getArguments().getInt("type");
			TAG = getArguments().getString("tag");
		}
		// A handler exists only if the int constructor ran, so a recreated instance needs a new
		// one here.
		if (mHandler == null) {
			mHandler = new InnerHandler(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dishlist, container, false);
		mDishListSRL = (SwipeRefreshLayout) view.findViewById(R.id.srl_orderlist);
		mDishListSRL.setOnRefreshListener(this);
		mDishListSRL.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		mDishesLV = (ListView) view.findViewById(R.id.lv_dishes);
		mAddDishLL = (LinearLayout) view.findViewById(R.id.ll_adddish);
		mAddDishTipTV = (TextView) view.findViewById(R.id.tv_adddishtip);
		mTip1TV = (TextView) view.findViewById(R.id.tv_tip1);
		mTip2TV = (TextView) view.findViewById(R.id.tv_tip2);
		mLoadDishPB = (ProgressBar) view.findViewById(R.id.pb_loaddishlist);
		mNoOrderTV = (TextView) view.findViewById(R.id.tv_nodishtip);
		mComboDiscribeTV = (TextView) view.findViewById(R.id.tv_combodiscribe);
		// 如果不加  u 的话 显示不出来下划线
		String html = "<u><font color='#F27243'>" + tip2sArr[dishtype] + "</font></u>";
		mTip2TV.setText(Html.fromHtml(html));
		// Swipe-to-refresh is enabled only while the list sits at its very top, so a downward drag
		// in the middle of the list scrolls instead of refreshing.
		mDishesLV.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				boolean enable = false;
				// With no child views (an empty list) enable stays false. isNetWorkOK turns
				// swiping back on for that case.
				if (mDishesLV != null && mDishesLV.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = mDishesLV.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = mDishesLV.getChildAt(0).getTop() >= 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				mDishListSRL.setEnabled(enable);
			}
		});
		mAddDishLL.setOnClickListener(this);
		mTip2TV.setOnClickListener(this);
		mLoadDishPB.setOnClickListener(this);
		// Builds the first view from the cached list with no request. A null cache shows the empty
		// prompt until onResume's refresh answers.
		DishList dishList;
		switch (dishtype) {
		case 1:// 特色菜
			mComboDiscribeTV.setVisibility(View.GONE);
			mAddDishTipTV.setText("添加拿手菜");
			dishList = ManagerDishActivity.dishList1;
			if (dishList != null) {
				// Only the exact string "0" hides the add button; any other value shows it.
				if (dishList.getCanAdd().equals("0")) {
					mAddDishLL.setVisibility(View.GONE);
					mAddDishTipTV.setVisibility(View.GONE);
				} else {
					mAddDishLL.setVisibility(View.VISIBLE);
					mAddDishTipTV.setVisibility(View.VISIBLE);
				}
				mNoOrderTV.setVisibility(View.GONE);
				mLoadDishPB.setVisibility(View.GONE);
				mDishesLV.setVisibility(View.VISIBLE);
				mEditSpecialtysAdapter = new EditSpecialtysAdapter(getContext(), mHandler, dishList);
				mDishesLV.setAdapter(mEditSpecialtysAdapter);
			} else {
				mNoOrderTV.setText("亲  赶快添加您的拿手菜");
				// 为null 说明是新进来的
				ManagerDishActivity.dishList1 = null;
				mNoOrderTV.setVisibility(View.VISIBLE);
				mLoadDishPB.setVisibility(View.GONE);
				mDishesLV.setVisibility(View.GONE);
			}
			break;
		case 2:// 小饭桌
			mComboDiscribeTV.setVisibility(View.VISIBLE);
			mAddDishTipTV.setText("添加小饭桌");
			mComboDiscribeTV.setOnClickListener(this);
			dishList = ManagerDishActivity.dishList2;
			if (dishList != null) {
				// 如果当前有三个菜的话，就不能继续添加菜了
				if (dishList.getDishList().size() == 3) {
					mAddDishLL.setVisibility(View.GONE);
					mAddDishTipTV.setVisibility(View.GONE);
				} else {
					mAddDishLL.setVisibility(View.VISIBLE);
					mAddDishTipTV.setVisibility(View.VISIBLE);
				}

				mNoOrderTV.setVisibility(View.GONE);
				mLoadDishPB.setVisibility(View.GONE);
				mDishesLV.setVisibility(View.VISIBLE);
				mEditSpecialtysAdapter = new EditSpecialtysAdapter(getContext(), mHandler, dishList);
				mDishesLV.setAdapter(mEditSpecialtysAdapter);
			} else {
				mNoOrderTV.setText("亲  赶快添加您的小饭桌吧");
				// 为null 说明是新进来的
				ManagerDishActivity.dishList2 = null;
				mNoOrderTV.setVisibility(View.VISIBLE);
				mLoadDishPB.setVisibility(View.GONE);
				mDishesLV.setVisibility(View.GONE);
			}
			break;
		case 3:// 其他菜
			mComboDiscribeTV.setVisibility(View.GONE);
			mAddDishTipTV.setText("添加其他菜");
			dishList = ManagerDishActivity.dishList3;
			if (dishList != null) {
				if (dishList.getCanAdd().equals("0")) {
					mAddDishLL.setVisibility(View.GONE);
					mAddDishTipTV.setVisibility(View.GONE);
				} else {
					mAddDishLL.setVisibility(View.VISIBLE);
					mAddDishTipTV.setVisibility(View.VISIBLE);
				}
				mNoOrderTV.setVisibility(View.GONE);
				mLoadDishPB.setVisibility(View.GONE);
				mDishesLV.setVisibility(View.VISIBLE);
				// Other dishes use EditOtherDishesAdapter, while types 1 and 2 share
				// EditSpecialtysAdapter. onSuccess casts the ListView adapter by the same pairing,
				// so the two places must match.
				mEditOtherDishesAdapter = new EditOtherDishesAdapter(getContext(), mHandler, dishList);
				mDishesLV.setAdapter(mEditOtherDishesAdapter);
			} else {
				mNoOrderTV.setText("亲  赶快添加您的其他菜吧");
				// 为null 说明是新进来的
				ManagerDishActivity.dishList3 = null;
				mNoOrderTV.setVisibility(View.VISIBLE);
				mLoadDishPB.setVisibility(View.GONE);
				mDishesLV.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_adddish:
			HJClickAgent.onEvent(getContext(), "Manger_AddDish");
			Intent intent = null;
			switch (dishtype) {
			case 1:// 特色菜
				intent = new Intent(getContext(), AddSpecialtyActivity.class);
				startActivity(intent);
				HJClickAgent.onEvent(getContext(), "editDishesAddSpecialty");
				break;
			case 2:// 小饭桌
				HJClickAgent.onEvent(getContext(), "editDishesAddCombo");
				// Combos come in 2, 3 and 5 person sizes. An existing combo's size is read from
				// its name by looking for the digit or the Chinese numeral.
				DishList dishList = ManagerDishActivity.dishList2;
				if (dishList == null || dishList.getDishList().size() == 0) {
					// 三个都可添加
					addCombo(new int[] { 2, 3, 5 });
					return;
				}

				int count = dishList.getDishList().size();
				boolean isconnains2 = false, isconnains3 = false, isconnains5 = false;
				// With one combo, its size is left out of the offer, and a name matching neither 2
				// nor 3 is taken as 5. For example, a combo named "3人小饭桌" leads to an offer of 2
				// and 5.
				switch (count) {
				case 1:
					DishItem dishItem = dishList.getDishList().get(0);
					if (dishItem.getName().contains("2") || dishItem.getName().contains("两")) {
						addCombo(new int[] { 3, 5 });
					} else if (dishItem.getName().contains("3") || dishItem.getName().contains("三")) {
						addCombo(new int[] { 2, 5 });
					} else {
						addCombo(new int[] { 2, 3 });
					}
					break;
				case 2:
					// Each item sets at most one flag because of the else-if chain. For example,
					// items named 2 and 5 give isconnains2 true and isconnains3 false, so only 3
					// is offered. Items named 3 and 5 lack 2, so 2 is offered.
					for (DishItem dishItem1 : dishList.getDishList()) {
						if (dishItem1.getName().contains("2") || dishItem1.getName().contains("两")) {
							isconnains2 = true;
						} else if (dishItem1.getName().contains("3") || dishItem1.getName().contains("三")) {
							isconnains3 = true;
						} else if (dishItem1.getName().contains("5") || dishItem1.getName().contains("五")) {
							isconnains5 = true;
						}
					}
					// 说明既有２也有３，就提示添加５
					if (isconnains2) {
						if (!isconnains3) {
							addCombo(new int[] { 3 });
						} else if (!isconnains5) {
							addCombo(new int[] { 5 });
						}
					} else {
						addCombo(new int[] { 2 });
					}

					break;
				case 3:
					toast("小饭桌只能添加三个");
					break;

				default:
					break;
				}

				break;
			case 3:// 其他菜
				HJClickAgent.onEvent(getContext(), "editDishesAddOtherdish");
				intent = new Intent(getContext(), AddSpecialtyActivity.class);
				intent.putExtra("isotherdish", true);
				getActivity().startActivity(intent);
				break;

			default:
				break;
			}
			break;
		case R.id.tv_tip2:
			if (dishtype == 1 || dishtype == 3) {// 特色菜和其他菜的时候都是调整排序
				HJClickAgent.onEvent(getContext(), "adjust_food_order");
				Intent intent1 = new Intent(getContext(), ReorderDishActivity.class);
				// isOther is false for specialties and true for other dishes.
				intent1.putExtra("isOther", dishtype == 1 ? false : true);
				startActivity(intent1);
			} else {
				// The explanation text comes only from a successful load, so the dialog is skipped
				// while whatIsCombo is null or empty.
				if (!TextUtils.isEmpty(whatIsCombo)) {
					Dialog dialog = UiUtil.showWhatIsComboDialog(getContext(), "什么是小饭桌？", whatIsCombo);
					dialog.show();
				}
			}
			break;
		case R.id.tv_combodiscribe:
			// 套餐描述
			Intent combodiscribe = new Intent(getContext(), DescribeComboActivity.class);
			combodiscribe.putExtra("isDescribeCombos", true);
			startActivity(combodiscribe);
			break;
		case R.id.pb_loaddishlist:
			// The progress bar doubles as a retry button, which is what the offline prompt set in
			// isNetWorkOK tells the user.
			onRefresh();
			break;

		default:
			break;
		}
	}

	/**
	 * 添加套餐提示框
	 * @param volumes
	 */
	private void addCombo(int[] volumes) {
		// Shows up to three rows, one per entry in volumes. Tapping a row starts AddComboActivity
		// with isedit false and that entry as "volume".
		final Dialog dialog = new Dialog(getContext(), R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.dialog_addcombo);
		dialog.setFeatureDrawableAlpha(0, 0);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		final TextView item1TV = (TextView) dialog.findViewById(R.id.tv_item1);
		final TextView item2TV = (TextView) dialog.findViewById(R.id.tv_item2);
		final TextView item3TV = (TextView) dialog.findViewById(R.id.tv_item3);
		// Row visibility follows the array length, so each visible row's listener reads an index
		// that exists. With three entries the rows keep the text from the dialog_addcombo layout.
		switch (volumes.length) {
		case 1:
			item1TV.setText("" + volumes[0] + "人小饭桌");
			item1TV.setVisibility(View.VISIBLE);
			item2TV.setVisibility(View.GONE);
			item3TV.setVisibility(View.GONE);
			break;
		case 2:
			item1TV.setText("" + volumes[0] + "人小饭桌");
			item2TV.setText("" + volumes[1] + "人小饭桌");
			item1TV.setVisibility(View.VISIBLE);
			item2TV.setVisibility(View.VISIBLE);
			item3TV.setVisibility(View.GONE);
			break;
		case 3:
			item1TV.setVisibility(View.VISIBLE);
			item2TV.setVisibility(View.VISIBLE);
			item3TV.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// One Intent is shared by all rows; the tapped row sets "volume" on it just before
		// starting the activity.
		final Intent intent = new Intent(getContext(), AddComboActivity.class);
		intent.putExtra("isedit", false);
		item1TV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				intent.putExtra("volume", volumes[0]);
				getContext().startActivity(intent);
			}
		});
		item2TV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				intent.putExtra("volume", volumes[1]);
				getContext().startActivity(intent);
			}
		});
		item3TV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				intent.putExtra("volume", volumes[2]);
				getContext().startActivity(intent);
			}
		});
		dialog.show();
	}

	@Override
	public void onRefresh() {
		// currentpage is zero-based, so adding 1 gives the type of the visible tab, which may
		// differ from this fragment's dishtype. For example, currentpage 1 hides tip1, shows the
		// combo description and requests type 2. Nulling the adapter field does not detach the
		// ListView's adapter, and onSuccess decides reuse from the ListView itself.
		switch (ManagerDishActivity.currentpage + 1) {
		case 1:
			mTip1TV.setVisibility(View.VISIBLE);
			mComboDiscribeTV.setVisibility(View.GONE);
			mEditSpecialtysAdapter = null;
			break;
		case 2:
			mTip1TV.setVisibility(View.GONE);
			mComboDiscribeTV.setVisibility(View.VISIBLE);
			mEditSpecialtysAdapter = null;
			break;
		case 3:
			mTip1TV.setVisibility(View.VISIBLE);
			mComboDiscribeTV.setVisibility(View.GONE);
			mEditOtherDishesAdapter = null;
			break;

		default:
			break;
		}
		doTaskGetDishList(ManagerDishActivity.currentpage + 1);
	}

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
	 * Once the fragment is gone, a message goes to the base Handler and nothing is requested.
	 */
	private static class InnerHandler extends Handler {

		private final WeakReference<DishListFragment> mFragmentRef;

		public InnerHandler(DishListFragment fragment) {
			mFragmentRef = new WeakReference<DishListFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			DishListFragment fragment = mFragmentRef.get();
			if (fragment == null) {
				super.handleMessage(msg);
				return;
			} else {
				switch (msg.what) {
				case PUT_AWAY_DISH:
					// Without a network connection the user gets a toast and no shelf request is
					// sent.
					if (!NetUtil.hasNetWork()) {
						UiUtil.toast("网络异常");
						return;
					}
					String dishid = (String) msg.obj;
					// arg1 becomes the text sent as is_shelves, so 1 is sent as "1".
					String isonsell = msg.arg1 + "";
					fragment.doTaskPutawayDish(dishid, isonsell);
					break;

				default:
					break;
				}
			}
		}
	}

	private void stopRefresh() {
		// Only clears the spinner when one is showing.
		if (mDishListSRL != null && mDishListSRL.isRefreshing()) {
			mDishListSRL.setRefreshing(false);
		}
	}

	/**
	 * The three cases do the same thing. The fragment's own progress bar appears only when the
	 * list has no items, so loaded content is not covered. Pages outside 1..3 leave it untouched,
	 * and the host's load bar is then shown as well.
	 */
	@Override
	public void showLoadBar() {
		super.showLoadBar();
		ListAdapter adapter = null;
		if (mDishesLV != null) {
			adapter = mDishesLV.getAdapter();
		}

		switch (ManagerDishActivity.currentpage + 1) {
		case 1:
			if (adapter == null || adapter.getCount() <= 0) {
				mLoadDishPB.setVisibility(View.VISIBLE);
			} else {
				mLoadDishPB.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (adapter == null || adapter.getCount() <= 0) {
				mLoadDishPB.setVisibility(View.VISIBLE);
			} else {
				mLoadDishPB.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (adapter == null || adapter.getCount() <= 0) {
				mLoadDishPB.setVisibility(View.VISIBLE);
			} else {
				mLoadDishPB.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		mNoOrderTV.setVisibility(View.GONE);
		((ManagerDishActivity) getContext()).showLoadBar();
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		// Returns before the casts and view changes once the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		mLoadDishPB.setVisibility(View.GONE);
		((ManagerDishActivity) getContext()).hideLoadBar();
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void isNetWorkOK(boolean isNetWorkOK) {
		super.isNetWorkOK(isNetWorkOK);
		// When offline, the cached list of the visible tab (zero-based currentpage, so 0 is
		// dishList1) decides whether to show a retry state. Swiping is re-enabled because the
		// scroll listener turns it off for an empty list.
		if (!isNetWorkOK) {
			stopRefresh();
			DishList dishlist = null;
			switch (ManagerDishActivity.currentpage) {
			case 0:
				dishlist = ManagerDishActivity.dishList1;
				break;
			case 1:
				dishlist = ManagerDishActivity.dishList2;
				break;
			case 2:
				dishlist = ManagerDishActivity.dishList3;
				break;

			default:
				break;
			}
			if (dishlist == null || dishlist.getDishList() == null || dishlist.getDishList().size() == 0) {
				mDishListSRL.setEnabled(true);
				mNoOrderTV.setVisibility(View.VISIBLE);
				mNoOrderTV.setText("点击进度条可刷新");
				mLoadDishPB.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取菜单的方法
	 */
	private void doTaskGetDishList(int dishtype) {
		// The parameter shadows the field and is the requested tab type, sent as text. For
		// example, 2 becomes {type=2}. onSuccess and onNoData handle the dgetDishList task.
		HashMap<String, String> urlParams = new HashMap<String, String>(1);
		urlParams.put("type", dishtype + "");
		DishApi.getDishList(urlParams, this);
		Logger.i(TAG, urlParams.toString());
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	/**
	 * 上下架
	 * @param dishid
	 * @param isonsell
	 */
	public void doTaskPutawayDish(String dishid, String isonsell) {
		// Sends the dish id and its shelf flag. A success shows a toast and reloads the visible
		// tab.
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("id", dishid);
		urlParams.put("is_shelves", isonsell);
		DishApi.putawayDish(urlParams, this);
		Logger.i(TAG, urlParams.toString());
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		switch (taskId) {
		case DishApi.task.dgetDishList:
			stopRefresh();
			UiManager.hideProgressDialog(mMyProgressDialog);
			int dishtype = this.dishtype;
			ManagerDishActivity activity = (ManagerDishActivity) getActivity();
			// A response meant for another tab is dropped after the spinner stops. This keeps, for
			// example, a type 3 fragment from showing a list fetched while page index 0 was
			// visible.
			if (dishtype != ManagerDishActivity.currentpage + 1) {
				return;
			}
			mDishesLV.setVisibility(View.VISIBLE);
			mNoOrderTV.setVisibility(View.GONE);
			mLoadDishPB.setVisibility(View.GONE);
			String data = message.getResult();
			DishList dishList = JSONUtil.json2Object(data, DishList.class);
			if (dishList == null) {
				return;
			}
			// Only a non-empty description overwrites the "combos_discribe" preference, so an
			// empty one keeps the earlier value.
			if (dishList.getPackage_desc() != null && !TextUtils.isEmpty(dishList.getPackage_desc())) {
				SharedPreferencesUtil.setPreference("combos_discribe", dishList.getPackage_desc());
			}
			mTip1TV.setText(dishList.getTip_text());
			whatIsCombo = dishList.getPackage_tip();
			Logger.i(TAG, "当前菜品数为：========" + dishList.getDishList().size() + "========");
			int size = dishList.getDishList().size();
			switch (size) {
			// Empty list. An old user's first visit may move to another tab. Otherwise the
			// first-visit flag is cleared in memory and in preferences, the empty prompt is shown,
			// and this type's static cache is set to null.
			case 0:
				// 老用户首次进入时，根据各类菜品数量决定是否跳转到其他tab
				if (ManagerDishActivity.isolduserfirstin && dishList != null) {
					int currentTab = 0;
					int recommend_num = dishList.getRecommend_num();
					int package_num = dishList.getPackage_num();
					int other_num = dishList.getOther_num();
					// Only a recommend count of exactly 0 moves the tab, and a package count or an
					// other count above 0 both pick tab 1. For example, recommend 0, package 0 and
					// other 4 give tab 1.
					if (recommend_num == 0) {
						if (package_num > 0) {
							currentTab = 1;
						} else if (other_num > 0) {
							currentTab = 1;
						} else {
							currentTab = 0;
						}
					}
					// The break skips clearing the first-visit flag, so the check runs again on
					// the next tab's load.
					if (currentTab != 0) {
						((ManagerDishActivity) getActivity()).jumpToTagTab(currentTab);
						break;
					}
				}
				ManagerDishActivity.isolduserfirstin = false;
				SharedPreferencesUtil.setPreference("isolduserfirstin", false);
				mDishesLV.setVisibility(View.GONE);
				mLoadDishPB.setVisibility(View.GONE);
				mNoOrderTV.setVisibility(View.VISIBLE);
				switch (this.dishtype) {
				case 1:
					ManagerDishActivity.dishList1 = null;
					break;
				case 2:
					ManagerDishActivity.dishList2 = null;
					break;
				case 3:
					ManagerDishActivity.dishList3 = null;
					break;

				default:
					break;
				}
				break;
			default:
				// Non-empty list on an old user's first visit. The flag is cleared before the
				// stock dialog and any tab move, so this runs once. Here the tab moves only when
				// recommend_num is below 0.
				if (ManagerDishActivity.isolduserfirstin && dishList != null && dishList.getDishList().size() > 0) {
					int currentTab = 0;
					int recommend_num = dishList.getRecommend_num();
					int package_num = dishList.getPackage_num();
					int other_num = dishList.getOther_num();
					if (recommend_num < 0) {
						if (package_num > 0) {
							currentTab = 1;
						} else if (other_num > 0) {
							currentTab = 1;
						} else {
							currentTab = 0;
						}
					}
					ManagerDishActivity.isolduserfirstin = false;
					SharedPreferencesUtil.setPreference("isolduserfirstin", false);
					mOldUserTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "如果您还未设置过菜品库存，请点击确定去设置", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mOldUserTipDialog.cancel();
							mOldUserTipDialog = null;
							Intent intent = new Intent(getContext(), DishStockActivity.class);
							startActivity(intent);
						}
					});
					mOldUserTipDialog.show();
					// A tab move breaks out before the list below is cached or shown.
					if (currentTab != 0) {
						((ManagerDishActivity) getActivity()).jumpToTagTab(currentTab);
						break;
					}
				}
				switch (this.dishtype) {
				case 1:
					ManagerDishActivity.dishList1 = dishList;
					// Only the exact string "1" allows adding. getShelveNum must be a decimal
					// integer string, since Integer.parseInt throws otherwise.
					ManagerDishActivity.canadd1 = dishList.getCanAdd().equals("1") ? true : false;
					ManagerDishActivity.onsellmaxnum1 = Integer.parseInt(dishList.getShelveNum());
					if(!ManagerDishActivity.canadd1) {
						mAddDishLL.setVisibility(View.GONE);
						mAddDishTipTV.setVisibility(View.GONE);
					}else {
						mAddDishLL.setVisibility(View.VISIBLE);
						mAddDishTipTV.setVisibility(View.VISIBLE);
					}
					// A new adapter is built when the ListView has none or holds no rows.
					// Otherwise the existing one gets the new data, so the scroll position is
					// kept.
					if (mDishesLV.getAdapter() == null || mDishesLV.getCount() <= 0) {
						mEditSpecialtysAdapter = new EditSpecialtysAdapter(getContext(), mHandler, ManagerDishActivity.dishList1);
						mDishesLV.setAdapter(mEditSpecialtysAdapter);
					} else {
						EditSpecialtysAdapter adapter = (EditSpecialtysAdapter) mDishesLV.getAdapter();
						adapter.setData(dishList);
					}
					break;
				case 2:
					ManagerDishActivity.dishList2 = dishList;
					ManagerDishActivity.canadd2 = dishList.getCanAdd().equals("1") ? true : false;
					ManagerDishActivity.onsellmaxnum2 = Integer.parseInt(dishList.getShelveNum());
					// For combos the add button follows the three-item limit, matching
					// onCreateView and onClick, while canadd2 is stored but not used here.
					if (dishList != null && dishList.getDishList().size() == 3) {
						mAddDishLL.setVisibility(View.GONE);
						mAddDishTipTV.setVisibility(View.GONE);
					}else {
						mAddDishLL.setVisibility(View.VISIBLE);
						mAddDishTipTV.setVisibility(View.VISIBLE);
					}
					
					if (mDishesLV.getAdapter() == null || mDishesLV.getCount() <= 0) {
						mEditSpecialtysAdapter = new EditSpecialtysAdapter(getContext(), mHandler, ManagerDishActivity.dishList2);
						mDishesLV.setAdapter(mEditSpecialtysAdapter);
					} else {
						EditSpecialtysAdapter adapter = (EditSpecialtysAdapter) mDishesLV.getAdapter();
						adapter.setData(dishList);
					}
					break;
				case 3:
					ManagerDishActivity.dishList3 = dishList;
					ManagerDishActivity.canadd3 = dishList.getCanAdd().equals("1") ? true : false;
					ManagerDishActivity.onsellmaxnum3 = Integer.parseInt(dishList.getShelveNum());
					if(!ManagerDishActivity.canadd3) {
						mAddDishLL.setVisibility(View.GONE);
						mAddDishTipTV.setVisibility(View.GONE);
					}else {
						mAddDishLL.setVisibility(View.VISIBLE);
						mAddDishTipTV.setVisibility(View.VISIBLE);
					}
					if (mDishesLV.getAdapter() == null || mDishesLV.getCount() <= 0) {
						mEditOtherDishesAdapter = new EditOtherDishesAdapter(getContext(), mHandler, ManagerDishActivity.dishList3);
						mDishesLV.setAdapter(mEditOtherDishesAdapter);
					} else {
						EditOtherDishesAdapter adapter = (EditOtherDishesAdapter) mDishesLV.getAdapter();
						adapter.setData(dishList);
					}
					break;

				default:
					break;
				}
				break;
			}
			break;
		case DishApi.task.dputawayDish:
			Logger.w(TAG, message.toString());
			UiManager.hideProgressDialog(mMyProgressDialog);
			toast("修改成功");
			// The shelf change is shown by reloading the visible tab, not by editing the adapter's
			// data.
			switch(ManagerDishActivity.currentpage+1){
			case 1:
				mEditSpecialtysAdapter = null;
				break;
			case 2:
				mEditSpecialtysAdapter = null;
				break;
			case 3:
				mEditOtherDishesAdapter = null;
				break;
			default:
				break;
			}
			doTaskGetDishList(ManagerDishActivity.currentpage + 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNoData(int taskId) {
		switch (taskId) {
		case DishApi.task.dgetDishList:
			mDishesLV.setVisibility(View.GONE);
			mLoadDishPB.setVisibility(View.GONE);
			mNoOrderTV.setVisibility(View.VISIBLE);
			ManagerDishActivity.isolduserfirstin = false;
			SharedPreferencesUtil.setPreference("isolduserfirstin", false);
			switch (dishtype) {
			case 1:
				mNoOrderTV.setText("亲  赶快添加您的拿手菜吧");
				ManagerDishActivity.dishList1 = null;
				break;
			case 2:
				mNoOrderTV.setText("亲  赶快添加您的小饭桌吧");
				ManagerDishActivity.dishList2 = null;
				break;
			case 3:
				mNoOrderTV.setText("亲  赶快添加您的其他菜吧");
				ManagerDishActivity.dishList3 = null;
				break;

			default:
				break;
			}
			Logger.i(TAG, "当前菜品数为：========0========");
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		HJClickAgent.onPageStart(TAG);
		// Runs on every resume, so coming back from the add, reorder or stock screens shows a
		// freshly loaded list.
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page statistic under the same per-tab TAG that onResume started it with.
		HJClickAgent.onPageEnd(TAG);
	}
}
