/*
 * Shows a paged list of users of one of two kinds chosen by the "userType" extra: 0, the default,
 * for users who collected, and any other value for users who ordered. The type picks the
 * empty-view text and the request sent, and it is also passed to UserListAdapter. Pages start at 1
 * and hold PAGE_SIZE items. Refresh resets to page 1 and replaces the list and adapter, load-more
 * adds 1 to the page and appends, and failures on later pages step the page back. A page-1 reply
 * with no data swaps the list for the empty view.
 */
package com.valvivik.hjcfk.analyses.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.adapter.UserListAdapter;
import com.valvivik.hjcfk.analyses.api.AnalysesApi;
import com.valvivik.hjcfk.analyses.model.UserList;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

public class UserListActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener,DiySwipeRefreshLayout.OnLoadListener{

	
	//不需传递的参数
	private DiySwipeRefreshLayout mUsersSRL;
	private ListView mUserListLV;
	private MyNoNetTip mNetTipLL;
	private LinearLayout mEmptyViewLL;
	private ImageView mEmptyMaskIV;
	private TextView mEmptyTipTV;
	
	//非传递参数
	private int mUserType;
	private static final int PAGE_SIZE = 10;
	private int mPage = 1;
	private UserList mUserList;
	private UserListAdapter mAdapter;
	private boolean isCanLoadMore;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlist);
		
		// initData has to run before initView, because initView reads mUserType to pick the
		// empty-view text.
		initData();
		initView();
		
		if(isNetWorkOk())//第一进来获取数据
			doTaskGetUserList();		
	}
	
	private void initView(){
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mUsersSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_users);
		mUsersSRL.setOnRefreshListener(this);
		mUsersSRL.setOnLoadListener(this);
		mUsersSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
		mUsersSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
		mUsersSRL.setLoadNoFull(false);
		mUserListLV = (ListView) findViewById(R.id.lv_userlist);
		mEmptyViewLL = (LinearLayout) findViewById(R.id.rl_empty);
		// These children are looked up inside the empty layout, so their ids resolve within it.
		mEmptyMaskIV = (ImageView) mEmptyViewLL.findViewById(R.id.iv_mask);
		mEmptyTipTV = (TextView) mEmptyViewLL.findViewById(R.id.tv_emptylv_tip);
		mEmptyMaskIV.setImageResource(R.drawable.ic_empty_userlist);
		mEmptyTipTV.setText(mUserType == 0 ? "暂无收藏饭友" : "暂无下单饭友");
		
		mMyTitleLayout.setTitle("用户列表");
		mMyTitleLayout.setEditBtnVisible(false);
	}

	private void initData(){
		mUserType = getIntent().getIntExtra("userType", 0);//默认收藏
	}
	
	
	/*******************  Refresh/Load-More Begin  *****************/

	@Override
	public void onRefresh() {
		if(!isNetWorkOk())
			stopRefresh();
		else{
			// Page 1 makes fillUserList replace the list and adapter rather than append to them.
			mPage = 1;
			doTaskGetUserList();
		}
	}

	@Override
	public void onLoad() {
		if(!isNetWorkOk())
			stopRefresh();
		else if(!isCanLoadMore){
			toast("没有更多了");
			stopRefresh();
		}else{
			// If this request fails, onError or onServerError takes the page back down.
			mPage++;
			doTaskGetUserList();
		}
	}
	
	
	
	private void stopRefresh(){
		if(mUsersSRL != null && mUsersSRL.isRefreshing())
			mUsersSRL.setRefreshing(false);
		if(mUsersSRL != null && mUsersSRL.isLoading())
			mUsersSRL.setLoading(false);
	}
	
	
	/*******************  Open / Get Data   Begin  *****************/
	
	//判断是否有网
	private boolean isNetWorkOk(){
		boolean isOk = NetUtil.hasNetWork();
		if(!isOk){
			toast("网络异常");
		}
		mNetTipLL.setVisibility(isOk ? View.GONE : View.VISIBLE);
		return isOk;
	}
	
	/**
	 * The dialog and any spinner are cleared first, so every successful reply ends the loading
	 * state even when parsing returns null.
	 */
	private void fillUserList(BaseMessage message){
		hideProgressDialog();
		stopRefresh();
		String json = message.getResult();
		UserList data = JSONUtil.json2Object(json, UserList.class);
		
		// For example, a full page of 10 keeps load-more on, while 9 or fewer turns it off.
		checkIsCanLoadMore(data);
		if(mPage > 1){
			if(data == null){
				isCanLoadMore = false;
				toast("没有更多了");
			}else{
				mUserList.addAll(data);
				mAdapter.notifyDataSetChanged();
			}
		}else{
			// On page 1 a null parse shows the empty view and hides the list, and any older
			// adapter stays attached.
			if(data == null)
				showEmptyView(true);
			else{
				showEmptyView(false);
				mUserList = data;
				mAdapter = new UserListAdapter(getContext(), mUserList, mUserType);
				mUserListLV.setAdapter(mAdapter);
			}
		}
	}
	
	private void checkIsCanLoadMore(UserList data){
		if(data == null || data.getList() == null)
			isCanLoadMore = false;
		else
			isCanLoadMore = data.getList().size() >= PAGE_SIZE;
	}
	
	private void showEmptyView(boolean isShow){
		mEmptyViewLL.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// Exactly one of the empty view and the refresh layout is visible at a time.
		mUsersSRL.setVisibility(!isShow ? View.VISIBLE : View.GONE);
	}
	
	/***********************   API  TASK   Begin   ***************************/

	public void doTaskGetUserList(){
		showProgressDialog(false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("page", ""+mPage);
		param.put("size", ""+PAGE_SIZE);
		// The same page and size parameters serve both list types; only the endpoint differs.
		if(mUserType == 0)
			AnalysesApi.getCollectionUserList(this, param);
		else
			AnalysesApi.getOrderUserList(this, param);
	}
	
	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		switch (taskId) {
		// Both list tasks share one handler, and only mUserType sets the adapter's type.
		case AnalysesApi.task.agetOrderUserList:
		case AnalysesApi.task.agetCollectedUserList:
			fillUserList(message);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNoData(int taskId) {
		super.onNoData(taskId);
		hideProgressDialog();
		stopRefresh();
		
		// An empty later page only turns off load-more and keeps the users already listed. An
		// empty page 1 shows the empty view.
		if(mPage > 1){
			isCanLoadMore = false;
			toast("没有更多了");
		}else
			showEmptyView(true);
	}
	
	@Override
	public void onError(int taskId, Exception error) {
		super.onError(taskId, error);
		// Every request in this screen is a list request, so no task check is needed before
		// stepping the page back.
		if(mPage > 1)
			mPage--;
	}
	
	@Override
	protected void onServerError(int taskId) {
		super.onServerError(taskId);
		if(mPage > 1)
			mPage--;
	}
	
	/***********************   API  TASK   END  ***************************/
	
	
}
