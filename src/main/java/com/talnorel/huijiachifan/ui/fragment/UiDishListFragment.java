/*
 * Shows and edits one of three dish categories, chosen by dishtype (1 specialty dishes, 2 combos,
 * 3 other dishes), inside the UiManagerDishes host. Loaded lists are cached in static fields of
 * UiManagerDishes (dishList1..3, canadd1..3, onsellmaxnum1..3), and currentpage there is the
 * host's zero-based tab index, so page n+1 maps to dishtype n+1. onCreateView draws from the cache
 * first. onResume and pull-to-refresh then fetch the current tab's list as task 140002, and
 * onTaskComplete applies the result only in the fragment whose dishtype matches that tab. List
 * adapters get this fragment's handler, which turns PUT_AWAY_DISH messages into an on/off-shelf
 * request (task 140001); success triggers a fresh list fetch.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragment;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.EditOtherDishesAdapter;
import com.talnorel.huijiachifan.adapter.EditSpecialtysAdapter;
import com.talnorel.huijiachifan.model.DishItem;
import com.talnorel.huijiachifan.model.DishList;
import com.talnorel.huijiachifan.ui.UiAddCombo;
import com.talnorel.huijiachifan.ui.UiAddSpecialty;
import com.talnorel.huijiachifan.ui.UiDescribeCombosMyBroadcast;
import com.talnorel.huijiachifan.ui.UiDishesStock;
import com.talnorel.huijiachifan.ui.UiManagerDishes;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

public class UiDishListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private Context mContext;
	private SwipeRefreshLayout mDishListSRL;
	private ListView mDishesLV;
	private LinearLayout mAddDishLL;
	private TextView mAddDishTipTV,mTip1TV,mTip2TV,mNoOrderTV,mComboDiscribeTV;
	private RelativeLayout mTipRL;
	private ProgressBar mLoadDishPB;
	private EditSpecialtysAdapter mEditSpecialtysAdapter;
	private EditOtherDishesAdapter mEditOtherDishesAdapter;
	/**
	 * Combo explanation text taken from package_tip of the last successful list load; the
	 * underlined tip link opens a dialog with it only when it is non-empty.
	 */
	private String whatIsCombo;
	/**
	 * 1:特色菜品   2:套餐     3:其他菜品
	 */
	private int dishtype;

	/**
	 * No-arg constructor used when the system recreates the fragment; dishtype and TAG then come
	 * from the arguments in onCreate.
	 */
	public UiDishListFragment(){}
	
	/**
	 * @param type 1-特色菜品   2-套餐     3-其他菜品
	 */
	public UiDishListFragment(Context context,int type){
		mContext=context;
		dishtype=type;
		// TAG names the category and is also the page name passed to HJClickAgent in onResume and
		// onPause.
		TAG = type==1?"UiSpecialtyListFragment":type==2?"UiComboListFragment":"UiOtherDishListFragment";
		// Type and TAG also go into the arguments Bundle, which the system hands back when it
		// recreates this fragment through the no-arg constructor; onCreate reads them and takes
		// the context again from the host.
		Bundle args = new Bundle();
		args.putInt("type", type);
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
		// Only fills the context when the two-argument constructor did not, as after recreation.
		if (mContext == null) {
			mContext = getActivity();
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The handler is created before any adapter below, because each adapter is constructed
			// with mHandler.
			setHandler(new InnerHandler(this));
			View view = inflater.inflate(R.layout.ui_dishlist_fragment, container, false);
			mDishListSRL = (SwipeRefreshLayout) view.findViewById(R.id.aci_orderlist_srl);
	    	mDishListSRL.setOnRefreshListener(this);
			mDishListSRL.setColorScheme(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light, android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			mDishesLV = (ListView) view.findViewById(R.id.aci_dishes_lv);
			mAddDishLL = (LinearLayout) view.findViewById(R.id.aci_adddish_ll);
			mAddDishTipTV = (TextView) view.findViewById(R.id.aci_adddishtip_tv);
			mTipRL = (RelativeLayout) view.findViewById(R.id.aci_tip_rl);
			mTip1TV = (TextView) view.findViewById(R.id.aci_tip1_tv);
			mTip2TV = (TextView) view.findViewById(R.id.aci_tip2_tv);
			mLoadDishPB = (ProgressBar) view.findViewById(R.id.aci_loaddishlist_pb);
			mNoOrderTV = (TextView) view.findViewById(R.id.aci_nodishtip_tv);
			mComboDiscribeTV=(TextView) view.findViewById(R.id.aci_combodiscribe_tv);
			String combotip="<u><font color='#F27243'>什么是小饭桌？</font></u>";
			mTip2TV.setText(Html.fromHtml(combotip));
			// Swipe-refresh is enabled only while the list sits at its very top, so an upward
			// scroll inside the list is not taken as a refresh pull. With no child views, enable
			// stays false.
			mDishesLV.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					boolean enable = false;
					if (mDishesLV != null && mDishesLV.getChildCount() > 0) {
						// check if the first item of the list is visible
						boolean firstItemVisible = mDishesLV
								.getFirstVisiblePosition() == 0;
						// check if the top of the first item is visible
						boolean topOfFirstItemVisible = mDishesLV.getChildAt(0)
								.getTop() >= 0;
						// enabling or disabling the refresh layout
						enable = firstItemVisible && topOfFirstItemVisible;
					}
					mDishListSRL.setEnabled(enable);
				}
			});
			// All three views route to onClick below; the progress bar is clickable so the offline
			// hint can ask the user to tap it to retry.
			mAddDishLL.setOnClickListener(this);
			mTip2TV.setOnClickListener(this);
			mLoadDishPB.setOnClickListener(this);
			
			// Initial state comes only from the static cache filled by earlier loads; a null cache
			// shows the empty hint, and the fresh fetch follows from onResume.
			switch (dishtype) {
			case 1:
				mComboDiscribeTV.setVisibility(View.GONE);
				mAddDishTipTV.setText("添加拿手菜");
				DishList dishList1=UiManagerDishes.dishList1;
				if(dishList1!=null){
					// canAdd "0" from the server hides the add-dish button; any other value shows
					// it.
					if(dishList1.getCanAdd().equals("0")){
						mAddDishLL.setVisibility(View.GONE);
				    	mAddDishTipTV.setVisibility(View.GONE);
					}else{
						mAddDishLL.setVisibility(View.VISIBLE);
				    	mAddDishTipTV.setVisibility(View.VISIBLE);
					}
					mNoOrderTV.setVisibility(View.GONE);
					mLoadDishPB.setVisibility(View.GONE);
					mDishesLV.setVisibility(View.VISIBLE);
					mEditSpecialtysAdapter = new EditSpecialtysAdapter(mContext,
							mHandler,dishList1);
					mDishesLV.setAdapter(mEditSpecialtysAdapter);
				}else{
					mNoOrderTV.setText("亲  赶快添加您的拿手菜");
					UiManagerDishes.dishList1 = null;
					mNoOrderTV.setVisibility(View.VISIBLE);
					mLoadDishPB.setVisibility(View.GONE);
					mDishesLV.setVisibility(View.GONE);
				}
				
				break;
			case 2:
				mComboDiscribeTV.setVisibility(View.VISIBLE);
				mAddDishTipTV.setText("添加小饭桌");
				mComboDiscribeTV.setOnClickListener(this);
				DishList dishList2=UiManagerDishes.dishList2;
				if(dishList2!=null){
					// Combos have no canAdd check here: the add button is hidden once exactly
					// three combos exist.
					if(dishList2.getDishList().size()==3){
				    	mAddDishLL.setVisibility(View.GONE);
				    	mAddDishTipTV.setVisibility(View.GONE);
					}else{
						mAddDishLL.setVisibility(View.VISIBLE);
				    	mAddDishTipTV.setVisibility(View.VISIBLE);
					}
					mNoOrderTV.setVisibility(View.GONE);
					mLoadDishPB.setVisibility(View.GONE);
					mDishesLV.setVisibility(View.VISIBLE);
					mEditSpecialtysAdapter = new EditSpecialtysAdapter(mContext,
							mHandler,dishList2);
					mDishesLV.setAdapter(mEditSpecialtysAdapter);
				}else{
					mNoOrderTV.setText("亲  赶快添加您的小饭桌吧");
					UiManagerDishes.dishList2 = null;
					mNoOrderTV.setVisibility(View.VISIBLE);
					mLoadDishPB.setVisibility(View.GONE);
					mDishesLV.setVisibility(View.GONE);
				}
				
				break;
			case 3:
				mComboDiscribeTV.setVisibility(View.GONE);
				mAddDishTipTV.setText("添加其他菜");
				DishList dishList3 = UiManagerDishes.dishList3;
				if(dishList3!=null){
					if(dishList3.getCanAdd().equals("0")){
						mAddDishLL.setVisibility(View.GONE);
				    	mAddDishTipTV.setVisibility(View.GONE);
					}else{
						mAddDishLL.setVisibility(View.VISIBLE);
				    	mAddDishTipTV.setVisibility(View.VISIBLE);
					}
					mNoOrderTV.setVisibility(View.GONE);
					mLoadDishPB.setVisibility(View.GONE);
					mDishesLV.setVisibility(View.VISIBLE);
					// Other dishes use their own adapter type; types 1 and 2 share
					// EditSpecialtysAdapter.
					mEditOtherDishesAdapter = new EditOtherDishesAdapter(mContext,
							mHandler,dishList3);
					mDishesLV.setAdapter(mEditOtherDishesAdapter);
				}else{
					mNoOrderTV.setText("亲  赶快添加您的其他菜吧");
					UiManagerDishes.dishList3=null;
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_tip2_tv:{
			// whatIsCombo stays null until a list load succeeds, so tapping before that does
			// nothing.
			if(!TextUtils.isEmpty(whatIsCombo)){
				UiUtil.showWhatIsComboDialog(getContext(), "什么是小饭桌？", whatIsCombo).show();
			}
			break;}
		case R.id.aci_adddish_ll:{
			HJClickAgent.onEvent(getContext(), "Manger_AddDish");
			switch (dishtype) {
			case 1:
				overlay(UiAddSpecialty.class);
				HJClickAgent.onEvent(getContext(), "editDishesAddSpecialty");
				break;
			case 2:
				HJClickAgent.onEvent(getContext(), "editDishesAddCombo");
				// Which combo sizes can still be added is inferred from the names of existing
				// combos, matched by digit or Chinese numeral; sizes offered are 2, 3 and 5
				// people.
				DishList dishList=UiManagerDishes.dishList2;
				if(dishList==null||dishList.getDishList().size()==0){
					addCombo(new int[]{2,3,5});
				}else{
					// offer only the combo sizes that are not added yet
					switch (dishList.getDishList().size()) {
					// With one combo: a name containing 2 leaves 3 and 5, one containing 3 leaves
					// 2 and 5, and any other name is treated as the 5-person combo, leaving 2 and
					// 3.
					case 1:{
						DishItem dishItem=dishList.getDishList().get(0);
						if(dishItem.getName().contains("2")||dishItem.getName().contains("两")){
							addCombo(new int[]{3,5});
						}else if(dishItem.getName().contains("3")||dishItem.getName().contains("三")){
							addCombo(new int[]{2,5});
						}else{
							addCombo(new int[]{2,3});
						}
						break;}
					case 2:
						// dishin marks which of the sizes 2, 3 and 5 are taken; each name sets at
						// most one flag, checked in that order.
						boolean dishin[]=new boolean[3];
						for (DishItem dishItem : dishList.getDishList()) {
							if(dishItem.getName().contains("2")||dishItem.getName().contains("两")){
								dishin[0]=true;
							}else if(dishItem.getName().contains("3")||dishItem.getName().contains("三")){
								dishin[1]=true;
							}else if(dishItem.getName().contains("5")||dishItem.getName().contains("五")){
								dishin[2]=true;
							}
						}
						// Picks the first free size. Example: existing combos named for 2 and 5
						// give dishin {true,false,true}, so dishin[1] is false and i becomes 3. If
						// no name matches 2, i stays 2 whatever else exists.
						int i = 2;
						if(dishin[0]){
							if(dishin[1]){
								if(!dishin[2]){
									i = 5;
								}
							}else{
								i = 3;
							}
						}
						addCombo(new int[]{i});
						break;
					case 3:
						// At three combos the add button is already hidden by the list code, so
						// this toast covers the case where the click still arrives.
						toast("小饭桌只能添加三个");
						break;
					default:
						break;
					}
				}
				break;
			case 3:
				HJClickAgent.onEvent(getContext(), "editDishesAddOtherdish");
				// Other dishes reuse the specialty add screen, switched by the isotherdish extra.
				Intent i1 = new Intent(getContext(),UiAddSpecialty.class);
				i1.putExtra("isotherdish", true);
				getActivity().startActivity(i1);
				break;

			default:
				break;
			}
			
			
			break;}
		// Tapping the progress bar retries the load; it is made visible for this in isNetWorkOK.
		case R.id.aci_loaddishlist_pb:{onRefresh();break;}
		case R.id.aci_combodiscribe_tv:{
			Intent i1 = new Intent(getContext(),UiDescribeCombosMyBroadcast.class);
			i1.putExtra("isDescribeCombos", true);
			startActivity(i1);
		break;}

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Uses the host's current tab, not this fragment's dishtype, so every resumed fragment
		// requests the visible tab's list; onTaskComplete ignores the reply in the others. The tip
		// views are switched per tab: the combo tab shows the combo link and description, the
		// others show the plain tip.
		switch (UiManagerDishes.currentpage+1) {
		case 1:{
			mTip1TV.setVisibility(View.VISIBLE);
			mTip2TV.setVisibility(View.GONE);
			mComboDiscribeTV.setVisibility(View.GONE);
			// Only the field is cleared; the ListView keeps its adapter, which onTaskComplete
			// reuses when it still has rows.
			mEditSpecialtysAdapter=null;
			break;}
		case 2:{
			mTip1TV.setVisibility(View.GONE);
			mTip2TV.setVisibility(View.VISIBLE);
			mComboDiscribeTV.setVisibility(View.VISIBLE);
			mEditSpecialtysAdapter=null;
			break;}
		case 3:{
			mTip1TV.setVisibility(View.VISIBLE);
			mTip2TV.setVisibility(View.GONE);
			mComboDiscribeTV.setVisibility(View.GONE);
			mEditOtherDishesAdapter=null;
			
			break;}

		default:
			break;
		}
		doTaskGetDishList(UiManagerDishes.currentpage+1);
	}

	@Override
	protected void isNetWorkOK(boolean isNetWorkOK) {
		super.isNetWorkOK(isNetWorkOK);
		if(!isNetWorkOK){
			stopRefresh();
			DishList dishlist = null;
			switch (UiManagerDishes.currentpage) {
			case 0:{
				dishlist = UiManagerDishes.dishList1;
				break;}
			case 1:{
				dishlist = UiManagerDishes.dishList2;
				break;}
			case 2:{
				dishlist = UiManagerDishes.dishList3;
				break;}

			default:
				break;
			}
			if (dishlist == null || dishlist.getDishList()==null || dishlist.getDishList().size() == 0) {
				mDishListSRL.setEnabled(true);
				mNoOrderTV.setVisibility(View.VISIBLE);
				mNoOrderTV.setText("点击进度条可刷新");
				mLoadDishPB.setVisibility(View.VISIBLE);
				
			}
		}
	}
	
	private void stopRefresh() {
		if (mDishListSRL!=null&&mDishListSRL.isRefreshing()) {
			mDishListSRL.setRefreshing(false);
		}
	}
	
	/**
	 * Held in a field so the confirm listener created in onTaskComplete can cancel the same
	 * dialog.
	 */
	private Dialog mOldUserTipDialog;
    /**
     * Routes messages from the list adapters and network errors; PUT_AWAY_DISH is handled here
     * without passing to the base handler.
     */
    private class InnerHandler extends BaseHandler {
        public InnerHandler(IBase activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == PUT_AWAY_DISH) {
        		// The message carries the dish id in obj and the shelf flag as an int in arg1,
        		// sent on as its decimal string.
        		String  dishid = (String) msg.obj;
        		String  isonsell = msg.arg1+"";
        		UiDishListFragment.this.doTaskPutawayDish(dishid, isonsell);
        	}else{
        		super.handleMessage(msg);
                switch (msg.what) {
                	// Codes 404 and 1001 both close the progress dialog and report a network
                	// error.
                	case 404: {
                		UiManager.hideProgressDialog(UiDishListFragment.this.mMyProgressDialog);
                		UiDishListFragment.this.toast("网络错误");
                		break;
                	}
                	case 1001: {
                		UiManager.hideProgressDialog(UiDishListFragment.this.mMyProgressDialog);
                		UiDishListFragment.this.toast("网络错误");
                		break;
                	}
                
				default:
					break;
                }
        	}
        	
           
        }
    }
    
/**
 * Message code for an on/off-shelf request; it must match what senders of mHandler messages use.
 */
private final int PUT_AWAY_DISH = 111111;

  /** 
   * 上下架 
   */  
  public void doTaskPutawayDish(String dishid,String isonsell) {  
  	// Nothing is sent unless hasNetWork is true after checkNetwork().
  	checkNetwork();  
      	
      if (hasNetWork) {  
          try {  
              HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();  
              urlParams.put("ktoken", BaseAuth.getKtoken());
              urlParams.put("id", dishid);
              urlParams.put("is_shelves", isonsell);
              UiManager.hideProgressDialog(mMyProgressDialog);
              Logger.i(TAG, urlParams.toString());
              // Result arrives in onTaskComplete as task 140001; any exception while building the
              // request is reported to the handler as code 401.
              doTaskAsync(140001, "/KDish/dishShelve", urlParams);  
          } catch (Exception e) {  
              if (e != null && mHandler != null) {  
                  mHandler.sendEmptyMessage(401);  
                  Logger.w(TAG, e.getMessage());  
              }  
          }  
      }  
  } 
  
  
  /** 
   * 获取菜金列表  1-特色菜品   2-套餐     3-其他菜品
   */  
  private void doTaskGetDishList(int dishtype) {  
  	checkNetwork();  
      	
      if (hasNetWork) {  
          try {  
              HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();  
              urlParams.put("ktoken", BaseAuth.getKtoken());
              // The server takes the category as a number, 1 to 3, same numbering as dishtype; the
              // reply comes back as task 140002.
              urlParams.put("type", ""+dishtype);
              UiManager.hideProgressDialog(mMyProgressDialog);
              Logger.i(TAG, urlParams.toString());
              doTaskAsync(140002, "/KDish/dishList", urlParams);  
          } catch (Exception e) {  
              if (e != null && mHandler != null) {  
                  mHandler.sendEmptyMessage(401);  
                  Logger.w(TAG, e.getMessage());  
              }  
          }  
      }  
  }
  
    @Override  
  public void onTaskComplete(int taskId, BaseMessage message) {  
  	super.onTaskComplete(taskId, message);
  	// Code 201 shows the failed-state dialog for any task, and the task switch is skipped.
  	if(message!=null&&"201".equals(message.getCode())){
  		UiUtil.showFailedStateDialog(getContext()).show();
  	}else{
	      switch (taskId) {  
	      	case 140001:  
	      		Logger.w(TAG, message.toString());
	      		UiManager.hideProgressDialog(mMyProgressDialog);
	      		// On success the visible tab's list is reloaded so shelf state and counts match
	      		// the server; codes 1 and 2 only show the server message.
	      		if (message.getCode().equals("0")) {//上下架成功
	      			toast("修改成功");
	          	switch (UiManagerDishes.currentpage+1) {
				case 1:
					mEditSpecialtysAdapter=null;
					break;
				case 2:
					mEditSpecialtysAdapter=null;
					break;
				case 3:
					mEditOtherDishesAdapter=null;
					break;

				default:
					break;
				}
	          	doTaskGetDishList(UiManagerDishes.currentpage+1);
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {// 失败
					toast(message.getMsg());
				}
	      		
	      		break;  
	  		case 140002:
	  			stopRefresh();
					UiManager.hideProgressDialog(mMyProgressDialog);
					int dishtype = this.dishtype;
					UiManagerDishes activity = (UiManagerDishes) getActivity();
					int currentpage = UiManagerDishes.currentpage;
					// Only the fragment whose dishtype matches the visible tab applies the result;
					// others leave their views untouched.
					if(dishtype != currentpage+1){
					}else{
						// A null message, null code or code -1 is treated as an empty category:
						// the cache is cleared and the type-specific empty hint is shown.
						if (message == null || message.getCode() == null || message.getCode().equals("-1")) {
							mDishesLV.setVisibility(View.GONE);
							mLoadDishPB.setVisibility(View.GONE);
							mNoOrderTV.setVisibility(View.VISIBLE);
							
							// The old-user first-visit flag is cleared both in memory and in
							// preferences, so its tab jump and stock prompt below are not offered
							// later.
							UiManagerDishes.isolduserfirstin=false;
							SharedPreferencesUtil.keepPublicPreference("isolduserfirstin",false);
							switch (this.dishtype) {
							case 1:
								mNoOrderTV.setText("亲  赶快添加您的拿手菜吧");
								UiManagerDishes.dishList1=null;
								break;
							case 2:
								mNoOrderTV.setText("亲  赶快添加您的小饭桌吧");
								UiManagerDishes.dishList2=null;
								break;
							case 3:
								mNoOrderTV.setText("亲  赶快添加您的其他菜吧");
								UiManagerDishes.dishList3=null;
								break;

							default:
								break;
							}
							Logger.i(TAG, "当前菜品数为：========0========");
							if (message != null) {
								toast(message.getMsg());
							}
						} else if (message.getCode().equals("0")) {
							mDishesLV.setVisibility(View.VISIBLE);
							mNoOrderTV.setVisibility(View.GONE);
							mLoadDishPB.setVisibility(View.GONE);
			 
							String data = message.getResult();
							DishList dishList = JSONUtil.json2Object(data, DishList.class);
							
							// A non-empty combo description is kept in public preferences under
							// combos_discribe for use outside this fragment.
							if(dishList!=null&&dishList.getPackage_desc()!=null&&!TextUtils.isEmpty(dishList.getPackage_desc())){
								SharedPreferencesUtil.keepPublicPreference("combos_discribe", dishList.getPackage_desc());
							}
							mTip1TV.setText(dishList.getTip_text());
							whatIsCombo = dishList.getPackage_tip();
							Logger.i(TAG, "当前菜品数为：========"
									+ dishList.getDishList().size() + "========");
								int dishCount = dishList.getDishList().size();
								if (dishCount == 0) {
							    	// First visit with an empty category: when no specialties are
							    	// counted (recommend_num 0) and there are combos or other
							    	// dishes, the host jumps to tab 1. Example: recommend_num 0,
							    	// package_num 2 gives tagretTab 1. The early return leaves the
							    	// first-visit flag set.
							    	if(UiManagerDishes.isolduserfirstin&&dishList!=null){
							    		int recommend_num = dishList.getRecommend_num();
							    		int package_num = dishList.getPackage_num();
							    		int other_num = dishList.getOther_num();
							    		int tagretTab = 0;
							    		if(recommend_num==0){
							    			if(package_num>0){
							    				tagretTab = 1;
							    			}else if(other_num>0){
							    				tagretTab = 1;
							    			}else{
							    				tagretTab = 0;
							    			}
							    		}
							    		
							    		if(tagretTab!=0){
							    			((UiManagerDishes) getActivity()).jumpToTagTab(tagretTab);
							    			return;
							    		}
							    	}
							    	// Reached when no jump happens; the flag is cleared so later
							    	// empty loads go straight to the empty state.
							    	UiManagerDishes.isolduserfirstin=false;
							    	SharedPreferencesUtil.keepPublicPreference("isolduserfirstin",false);
									mDishesLV.setVisibility(View.GONE);
									mLoadDishPB.setVisibility(View.GONE);
									mNoOrderTV.setVisibility(View.VISIBLE);
									switch (this.dishtype) {
									case 1:
										UiManagerDishes.dishList1=null;
										break;
									case 2:
										UiManagerDishes.dishList2=null;
										break;
									case 3:
										UiManagerDishes.dishList3=null;
										break;

									default:
										break;
									}
								}else{
									// First visit with dishes present: the flag is cleared before
									// the stock prompt is shown, so the prompt appears once. A tab
									// jump happens only when recommend_num is negative and combos
									// or other dishes exist, and the return then skips storing the
									// list.
									if(UiManagerDishes.isolduserfirstin&&dishList!=null&&dishList.getDishList().size()>0){
										int recommend_num = dishList.getRecommend_num();
								    		int package_num = dishList.getPackage_num();
								    		int other_num = dishList.getOther_num();
								    		int tagretTab = 0;
								    		if(recommend_num<0){
								    			if(package_num>0){
								    				tagretTab = 1;
								    			}else if(other_num>0){
								    				tagretTab = 1;
								    			}else{
								    				tagretTab = 0;
								    			}
								    		}
								    		UiManagerDishes.isolduserfirstin=false;
							    	SharedPreferencesUtil.keepPublicPreference("isolduserfirstin",false);
											mOldUserTipDialog = UiUtil.showTwoBtnDialog(getContext(), "如果您还未设置过菜品库存，\n请点击确定去设置",
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															mOldUserTipDialog.cancel();
															// Confirming closes the prompt and opens the stock
															// settings screen.
															overlay(UiDishesStock.class);
														}
													});
											mOldUserTipDialog.show();
											if(tagretTab!=0){
									    			((UiManagerDishes) getActivity()).jumpToTagTab(tagretTab);
									    			return;
									    		}
									}
									// At this point currentpage+1 equals dishtype, so the list is
									// cached under this fragment's category. canAdd "1" sets the
									// add flag and shelveNum is parsed as the on-shelf limit.
									switch (currentpage+1) {
									case 1:
										UiManagerDishes.dishList1 = dishList;
										UiManagerDishes.canadd1 = dishList.getCanAdd().equals("1");
										UiManagerDishes.onsellmaxnum1 = TextUtil.getIntFromString(dishList.getShelveNum());
										break;
									case 2:
										UiManagerDishes.dishList2 = dishList;
										UiManagerDishes.canadd2 = dishList.getCanAdd().equals("1");
										UiManagerDishes.onsellmaxnum2 = TextUtil.getIntFromString(dishList.getShelveNum());
										break;
									case 3:
										UiManagerDishes.dishList3 = dishList;
										UiManagerDishes.canadd3 = dishList.getCanAdd().equals("1");
										UiManagerDishes.onsellmaxnum3 = TextUtil.getIntFromString(dishList.getShelveNum());
										break;

									default:
										break;
									}
									
									switch (dishtype) {
									case 1:
										if(!UiManagerDishes.canadd1){
											mAddDishLL.setVisibility(View.GONE);
									    	mAddDishTipTV.setVisibility(View.GONE);
										}else{
											mAddDishLL.setVisibility(View.VISIBLE);
									    	mAddDishTipTV.setVisibility(View.VISIBLE);
										}
										// An adapter with rows is updated in place, keeping scroll
										// position. The cast relies on the ListView holding the
										// adapter type used for this category. With no rows, a new
										// adapter is built from the cached list.
										if(mDishesLV.getAdapter()!=null&&mDishesLV.getCount()>0){
											((EditSpecialtysAdapter)mDishesLV.getAdapter()).setData(dishList);
										}else{
											mEditSpecialtysAdapter = new EditSpecialtysAdapter(mContext,
											mHandler,UiManagerDishes.dishList1);
											mDishesLV.setAdapter(mEditSpecialtysAdapter);
										}
										break;
									case 2:
										DishList dishList2=UiManagerDishes.dishList2;
										// Combos use the three-item rule rather than canadd2 to
										// hide the add button.
										if(dishList2!=null&&dishList2.getDishList().size()==3){
											mAddDishLL.setVisibility(View.GONE);
									    	mAddDishTipTV.setVisibility(View.GONE);
										}else{
											mAddDishLL.setVisibility(View.VISIBLE);
									    	mAddDishTipTV.setVisibility(View.VISIBLE);
										}
										if(mDishesLV.getAdapter()!=null&&mDishesLV.getCount()>0){
											((EditSpecialtysAdapter)mDishesLV.getAdapter()).setData(dishList);
										}else{
											mEditSpecialtysAdapter = new EditSpecialtysAdapter(mContext,
											mHandler,UiManagerDishes.dishList2);
											mDishesLV.setAdapter(mEditSpecialtysAdapter);
										}
										break;
									case 3:
										if(!UiManagerDishes.canadd3){
											mAddDishLL.setVisibility(View.GONE);
									    	mAddDishTipTV.setVisibility(View.GONE);
										}else{
											mAddDishLL.setVisibility(View.VISIBLE);
									    	mAddDishTipTV.setVisibility(View.VISIBLE);
										}
										if(mDishesLV.getAdapter()!=null&&mDishesLV.getCount()>0){
											((EditOtherDishesAdapter)mDishesLV.getAdapter()).setData(dishList);
										}else{
											mEditOtherDishesAdapter = new EditOtherDishesAdapter(mContext,
											mHandler,UiManagerDishes.dishList3);
											mDishesLV.setAdapter(mEditOtherDishesAdapter);
										}
										break;

									default:
										break;
									 }
									
								}
						} else if ("1".equals(message.getCode())
								|| "2".equals(message.getCode())) {// 失败
							toast(message.getMsg());
						}
					}
					break;  
			}
  	}  
      
  }

	@Override
	public void showLoadBar() {
		super.showLoadBar();
		// The load spinner is shown only when the list has no rows, so existing rows are not
		// covered during a reload.
		ListAdapter adapter = null; 
		if(mDishesLV!=null){
			adapter = mDishesLV.getAdapter();
		}
		// All three tabs apply the same rule.
		switch (UiManagerDishes.currentpage + 1) {
		case 1: {
			if (adapter != null && adapter.getCount() > 0) {
				mLoadDishPB.setVisibility(View.GONE);
			} else {
				mLoadDishPB.setVisibility(View.VISIBLE);
			}

			break;
		}
		case 2: {
			if (adapter != null && adapter.getCount() > 0) {
				mLoadDishPB.setVisibility(View.GONE);
			} else {
				mLoadDishPB.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 3: {
			if (adapter != null && adapter.getCount() > 0) {
				mLoadDishPB.setVisibility(View.GONE);
			} else {
				mLoadDishPB.setVisibility(View.VISIBLE);
			}

			break;
		}

		default:
			break;
		}
		// The empty hint is hidden while loading, and the host activity's own load bar is shown
		// too; getContext must be a UiManagerDishes.
		mNoOrderTV.setVisibility(View.GONE);
		((UiManagerDishes) getContext()).showLoadBar();
	}
  
  @Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mLoadDishPB.setVisibility(View.GONE);
		((UiManagerDishes) getContext()).hideLoadBar();
		// Also closes any progress dialog left open by the requests above.
		UiManager.hideProgressDialog(mMyProgressDialog);
		
	}

  @Override
  public void onResume() {
  	super.onResume();
  	HJClickAgent.onPageStart(TAG);
  	// Each resume reloads the visible tab's list, so changes made on the add or stock screens
  	// appear on return.
  	onRefresh();
  }
  
  @Override
  public void onPause() {
  	super.onPause();
  	HJClickAgent.onPageEnd(TAG);
  }
  
	
/**
 * Offers the combo sizes in i (one to three entries, each 2, 3 or 5) in a dialog; choosing one
 * opens the combo editor for a new combo with that size as volume.
 */
private void addCombo(final int[] i) {
	final Dialog dialog = new Dialog(getContext(),
			R.style.com_cheng_dialog);
	dialog.setContentView(R.layout.ui_addcombo_dialog);

	// Window setup: centered, full width with content height and a transparent background, so only
	// the layout's own shapes show.
	dialog.setFeatureDrawableAlpha(android.view.Window.FEATURE_OPTIONS_PANEL,
			0);
	Window window = dialog.getWindow();
	WindowManager.LayoutParams wl = window.getAttributes();
	wl.x = 0;
	wl.y = 0;
	window.setAttributes(wl);
	window.setGravity(Gravity.CENTER);
	window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	window.setBackgroundDrawableResource(android.R.color.transparent);
	window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.WRAP_CONTENT);

	TextView item1TV = (TextView) dialog.findViewById(R.id.aci_item1_tv);
	TextView item2TV = (TextView) dialog.findViewById(R.id.aci_item2_tv);
	TextView item3TV = (TextView) dialog.findViewById(R.id.aci_item3_tv);
	
	// Item k shows size i[k]. With three sizes the item labels are left as the layout defines
	// them, and they must list 2, 3 and 5 in that order to match i.
	switch (i.length) {
	case 1:{
		item1TV.setText(i[0]+"人小饭桌");
		item1TV.setVisibility(View.VISIBLE);
		item2TV.setVisibility(View.GONE);
		item3TV.setVisibility(View.GONE);
		break;}
	case 2:{
		item1TV.setText(i[0]+"人小饭桌");
		item2TV.setText(i[1]+"人小饭桌");
		item1TV.setVisibility(View.VISIBLE);
		item2TV.setVisibility(View.VISIBLE);
		item3TV.setVisibility(View.GONE);
		break;}
	case 3:{
		item1TV.setVisibility(View.VISIBLE);
		item2TV.setVisibility(View.VISIBLE);
		item3TV.setVisibility(View.VISIBLE);
		break;}
	default:
		break;
	}
	
	// One intent is shared by all three items; volume is set only at click time, so it holds just
	// the chosen size.
	final Intent intent = new Intent(getContext(), UiAddCombo.class);
	intent.putExtra("isedit", false);
	item1TV.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			intent.putExtra("volume", i[0]);
			getContext().startActivity(intent);
			
		}
	});
	item2TV.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			intent.putExtra("volume", i[1]);
			getContext().startActivity(intent);
			
		}
	});
	item3TV.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Item 3 reads i[2], which exists only when three sizes were passed; with fewer, that
			// item is hidden.
			intent.putExtra("volume", i[2]);
			getContext().startActivity(intent);
			
		}
	});

	dialog.show();
}

}
