/*
 * Shows one user's details as a list header above a paged list of that user's comments, both
 * fetched for the id passed in the "userid" extra. Each first load, refresh or load-more sends two
 * requests, one for details and one for comments, and the progress dialog is hidden once both have
 * replied, tracked by isLoadInfo and isLoadComment. Comment pages start at 1 and hold PAGE_SIZE
 * items. A full page enables load-more, later pages are appended to the shared list and adapter,
 * and the page counter is stepped back when a later-page comment request fails. isAutoHideLoading
 * returns false, and the callbacks here hide the dialog themselves.
 */
package com.valvivik.hjcfk.analyses.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.api.AnalysesApi;
import com.valvivik.hjcfk.analyses.model.UserDetails;
import com.valvivik.hjcfk.analyses.view.UserDetailHeader;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.comment.adapter.UserCommentsAdapter;
import com.valvivik.hjcfk.comment.model.UserCommentList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

public class UserDetailsActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener,DiySwipeRefreshLayout.OnLoadListener{

	
	//主布局控件
	private MyNoNetTip mNetTipLL;
	private DiySwipeRefreshLayout mCommentsSRL;
	private ListView mCommentLV;
	
	//头布局控件
	private UserDetailHeader mUserDetailHeader;
	
	//传递参数	
	private String mUserId;

	
	//非传递参数
	private static final int PAGE_SIZE = 10;
	/**
	 * Set by checkIsCanLoadMore after each comment reply; onLoad asks for no further page while it
	 * is false.
	 */
	private boolean isCanLoadMore;
	/**
	 * 1-based comment page sent as "page". onRefresh resets it to 1, onLoad adds 1, and a failed
	 * comment request on a page above 1 takes 1 away.
	 */
	private int mPage = 1;
	private UserCommentList mUserCommentList;
	private UserCommentsAdapter mAdapter;
	
	
	/**
	 * Each flag is set when its request finishes, so whichever reply comes second hides the
	 * dialog. Neither is ever reset to false, so after the first round either reply alone hides
	 * it.
	 */
	private boolean isLoadInfo;
	private boolean isLoadComment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_userdetails);
		initView();
		initData();
		
		// Both requests go out together, and their replies can arrive in either order.
		if(isNetWorkOk()){//第一进来获取数据
			doTaskGetUserDetail();
			doTaskGetUserComment();
		}
		
	}
	
	
	private void initView(){
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mCommentsSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_comments);
		mCommentsSRL.setOnRefreshListener(this);
		mCommentsSRL.setOnLoadListener(this);
		mCommentsSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
		mCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
		mCommentsSRL.setLoadNoFull(false);
		mCommentLV = (ListView) findViewById(R.id.lv_commentlist);
		
		mMyTitleLayout.setTitle("用户详情");
		mMyTitleLayout.setEditBtnVisible(false);
		
		// addHeaderView runs here, before any setAdapter call, which older ListView versions
		// require; the first adapter is set only when comments arrive.
		addHeader();
	}
	
	private void initData(){
		// A missing extra leaves mUserId null, and that value is put into both requests as it is.
		mUserId = getIntent().getStringExtra("userid");
	}
	
	
	/*******************  Header Begin  *****************/
	
	private void addHeader(){
		ListView.LayoutParams lp = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
		mUserDetailHeader = new UserDetailHeader(this, null);
		mUserDetailHeader.setLayoutParams(lp);
		mCommentLV.addHeaderView(mUserDetailHeader);
	}
	

	/*******************  Refresh/Load-More Begin  *****************/
	
	
	
	@Override
	public void onRefresh() {
		if(!isNetWorkOk())
			stopRefresh();
		else{
			// Resetting to page 1 makes fillUserComment replace the list and adapter instead of
			// appending to them.
			mPage = 1;
			doTaskGetUserDetail();
			doTaskGetUserComment();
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
			mPage++;
			// The user details are fetched again on every load-more as well, not only the next
			// comment page.
			doTaskGetUserDetail();
			doTaskGetUserComment();
		}
	}
	
	
	/**
	 * Clears whichever spinner is running; refresh and load-more use separate states, so both are
	 * checked.
	 */
	private void stopRefresh(){
		if(mCommentsSRL != null && mCommentsSRL.isRefreshing())
			mCommentsSRL.setRefreshing(false);
		if(mCommentsSRL != null && mCommentsSRL.isLoading())
			mCommentsSRL.setLoading(false);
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
	
	
	/*******************  Get/Fill Data   Begin  *****************/
	
	private void fillUserInfo(BaseMessage message){
		String json = message.getResult();
		UserDetails user = JSONUtil.json2Object(json, UserDetails.class);
		// A null parse is routed through onNoData, which hides the dialog without setting
		// isLoadInfo.
		if(user == null)
			onNoData(AnalysesApi.task.agetUserDetail);
		else{
			mUserDetailHeader.setUserDetails(user);
			isLoadInfo = true;
			if(isLoadComment)//两个接口都加载完成再取消loading dialog（以最慢的接口为标准）
				hideProgressDialog();
		}
			
	}
	
	private void fillUserComment(BaseMessage message){
		stopRefresh();
		String json1 = message.getResult();
		UserCommentList data1 = JSONUtil.json2Object(json1, UserCommentList.class);
		// Runs before the page branch, so the later-page null case below still ends with false.
		// For example, a 7-item page gives 7 >= 10, which is false, and load-more stops.
		checkIsCanLoadMore(data1);
		// Appending relies on the list and adapter built by page 1, because load-more is only
		// enabled after a full page.
		if(mPage > 1){
			if(data1 == null){
				isCanLoadMore = false;
				toast("没有更多数据了");
				// Returning early skips the isLoadComment update; on later pages that flag is
				// already true from page 1.
				return;
			}else{
				mUserCommentList.addAll(data1);
				mAdapter.notifyDataSetChanged();
			}
		}else{
			if(data1 == null)
				showCommetEmptyView();
			else{
				mUserDetailHeader.showCommentListEmptyView(false);
				mUserCommentList = data1;
				mAdapter = new UserCommentsAdapter(getContext(), mUserCommentList , true);
				mCommentLV.setAdapter(mAdapter);
			}
		}
		
		isLoadComment = true;
		if(isLoadInfo)//两个接口都加载完成再取消loading dialog（以最慢的接口为标准）
			hideProgressDialog();
	}
	
	private void showCommetEmptyView() {
		mUserDetailHeader.showCommentListEmptyView(true);
		// A fresh adapter over an empty list replaces any earlier one, so comments from an older
		// page 1 disappear.
		mAdapter = new UserCommentsAdapter(getContext(), UserCommentList.empty(), true);
		mCommentLV.setAdapter(mAdapter);
	}
	
	/**
	 * A page holding at least PAGE_SIZE (10) items is taken as a sign that another page may exist.
	 */
	private void checkIsCanLoadMore(UserCommentList data){
		if(data == null || data.getList() == null)
			isCanLoadMore = false;
		else
			isCanLoadMore = data.getList().size() >= PAGE_SIZE;
	}
	
	/***********************   API  TASK   Begin   ***************************/
	

	public void doTaskGetUserDetail(){
		// Only the detail request shows the dialog, and the comment request sent right after it
		// shares the same dialog.
		showProgressDialog(false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("user_id" , mUserId);
		AnalysesApi.getUserDetail(this, param);
	}
	
	public void doTaskGetUserComment(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("user_id" , mUserId);
		param.put("page", ""+mPage);
		param.put("size", ""+PAGE_SIZE);
		AnalysesApi.getUserComment(this, param);
	}

	
	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		switch (taskId) {
		case AnalysesApi.task.agetUserDetail:
			fillUserInfo(message);
			break;
		case AnalysesApi.task.agetUserComment:
			fillUserComment(message);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNoData(int taskId) {
		switch (taskId) {
		case AnalysesApi.task.agetUserDetail:
			// This hides the dialog directly without checking isLoadComment, so it can close while
			// comments are still loading.
			hideProgressDialog();
			break;
		case AnalysesApi.task.agetUserComment:
			stopRefresh();
			// On later pages an empty reply only ends load-more and keeps the list already shown.
			// On page 1 it shows the empty view and counts as the comment reply.
			if(mPage > 1){
				isCanLoadMore = false;
				toast("没有更多数据了");
			}else{
				showCommetEmptyView();
				isLoadComment = true;
				if(isLoadInfo)//两个接口都加载完成再取消loading dialog（以最慢的接口为标准）
					hideProgressDialog();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onError(int taskId, Exception error) {
		super.onError(taskId, error);
		// Undoes onLoad's increment so the next load-more asks for the same page again. Page 1 is
		// never decremented.
		if(taskId == AnalysesApi.task.agetUserComment && mPage > 1)
			mPage--;
	}
	
	@Override
	protected void onServerError(int taskId) {
		super.onServerError(taskId);
		if(taskId == AnalysesApi.task.agetUserComment && mPage > 1)
			mPage--;
	}
	/***********************   API  TASK   END  ***************************/
	
	@Override
	protected boolean isAutoHideLoading() {
		return false;
	}
}
