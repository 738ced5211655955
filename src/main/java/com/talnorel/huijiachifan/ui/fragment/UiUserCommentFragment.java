/*
 * Shows one tab of a kitchen's user comments (unreplied, good, middle or bad). It loads pages of
 * them from "/Kitchen/getComment" and lets the user answer one through "/Kitchen/reply".
 * onCreateView installs the handler, views and listeners, then fires the first fetch; swipe-down
 * resets the page to 1, pull-up advances it, and onTaskComplete either replaces the list with page
 * 1 or appends later pages. Paging state lives in static arrays on UiUserComment indexed by
 * UiUserComment.currentpage, so a fetch only goes out while this fragment's type equals that
 * index. The reply bar opens on a REPLAY_COMMENT message carrying the comment, and a successful
 * send closes it and reloads both the tab counts and the list.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.talnorel.huijiachifan.adapter.UserCommentsAdapter;
import com.talnorel.huijiachifan.model.UserCommentItem;
import com.talnorel.huijiachifan.model.UserCommentList;
import com.talnorel.huijiachifan.ui.UiUserComment;
import com.talnorel.huijiachifan.ui.UiViewOrder;
import com.talnorel.huijiachifan.ui.custom.ContainsEmojiEditText;
import com.talnorel.huijiachifan.ui.custom.DiySwipeRefreshLayout;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

public class UiUserCommentFragment extends BaseFragment implements DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener, UserCommentsAdapter.OnItemClickListener {
	/**
	 * Never assigned in this class; it is passed to UiManager.hideProgressDialog when a load, a
	 * reply or a network error finishes.
	 */
	protected MyProgressDialog mMyProgressDialog;
	private UiNotificationReceiver mUiNotificationReceiver;
	private DiySwipeRefreshLayout mUserCommentsSRL;
	private RelativeLayout mNotifiactionsRL;
	private ListView mUserCommentsLV;
	private TextView mNoUserCommentsTipTV;
	private ProgressBar mLoadNotificationsPB;
	private LinearLayout mReplayLL;
	private ContainsEmojiEditText mReplyET;
	private Button mSendBtn;
	/**
	 * Message id the notification receiver posts to the handler; it triggers a reload of the
	 * current page.
	 */
	private final static int NEW_NOTIFICATION = 17895700;
	/**
	 * Message id whose obj must be a UserCommentItem; the handler opens the reply bar for that
	 * comment.
	 */
	private final int REPLAY_COMMENT = 100001;
	/**
	 * One adapter per tab type; each is only assigned while currentpage equals its case in
	 * onTaskComplete, and later pages are appended to it.
	 */
	private UserCommentsAdapter mUnReplyAdapter;
	private UserCommentsAdapter mGoodCommentAdapter;
	private UserCommentsAdapter mMiddleCommentAdapter;
	private UserCommentsAdapter mBadCommentAdapter;
	/**
	 * Tab index 0 to 3, compared with UiUserComment.currentpage before any request is sent.
	 */
	private int type;
	/**
	 * Comment being answered; showReplay sets it and doTaskSendReply reads its order number, while
	 * hideReply leaves it in place.
	 */
	private UserCommentItem mUserCommentItem=null;
	/**
	 * Keeps a second reply request from replacing the target while the bar is already open; only
	 * hideReply clears it.
	 */
	private boolean isReplying=false;
	private Context mContext;
	/**
	 * Used when the system recreates the fragment; type and TAG then come from the arguments in
	 * onCreate, and mContext stays null.
	 */
	public UiUserCommentFragment(){
		
	}
	/**
	 * type picks both the tab this fragment serves (0 unreplied, 1 good, 2 middle, 3 bad) and the
	 * TAG used for page statistics; any other value keeps the default TAG. Both also go into the
	 * arguments, which onCreate reads back when the system recreates this fragment.
	 */
	public UiUserCommentFragment(Context context,int type){
		this.mContext = context;
		this.type = type;
		switch (type) {
		case 0:
			TAG = "UiUnReplyUserCommentFragment";
			break;
		case 1:
			TAG = "UiGoodUserCommentFragment";
			break;
		case 2:
			TAG = "UiCommonUserCommentFragment";
			break;
		case 3:
			TAG = "UiBadUserCommentFragment";
			break;

		default:
			break;
		}
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("tag", TAG);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores type and TAG from the Bundle written by the two-argument constructor, so a
		// recreated fragment still serves the right tab.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			TAG = getArguments().getString("tag");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_usercomment_fragment, container, false);
		// The handler must exist before the first fetch, because failures are reported through
		// mHandler and the adapters are built with it.
		setHandler(new InnerHandler(this));
		initView(v);
		initListener();
		// Sends a request only if this tab is the one currently shown; otherwise it does nothing
		// until a refresh or notification.
		doTaskGetUserComments();
		return v;
	}
	private void initView(View view) {
		mUiNotificationReceiver = new UiNotificationReceiver();
		mUserCommentsSRL = (DiySwipeRefreshLayout) view.findViewById(R.id.aci_nofitications_srl);
		mUserCommentsSRL.setOnRefreshListener(this);
		mUserCommentsSRL.setOnLoadListener(this);
		mUserCommentsSRL.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Starts in pull-down mode; the scroll listener switches to pull-up only at the bottom of
		// a long enough list.
		mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
		mUserCommentsSRL.setLoadNoFull(true);
		mNotifiactionsRL = (RelativeLayout) view.findViewById(R.id.aci_notifications_rl);
		mUserCommentsLV = (ListView) view.findViewById(R.id.aci_notifications_lv);
		mNoUserCommentsTipTV = (TextView) view.findViewById(R.id.aci_nonotificationstip_tv);
		mLoadNotificationsPB = (ProgressBar) view.findViewById(R.id.aci_loadnotifications_pb);
		mReplayLL = (LinearLayout) view.findViewById(R.id.aci_reply_ll);
		mReplyET = (ContainsEmojiEditText) view.findViewById(R.id.aci_reply_et);
		mSendBtn = (Button) view.findViewById(R.id.aci_send_btn);
	}
	private void initListener() {
		mSendBtn.setOnClickListener(this);
		// Any down, move or up on the list closes the reply bar; returning false lets the list
		// still scroll and handle item clicks.
		mUserCommentsLV.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN:
    				hideReply();
                    break;  
                case MotionEvent.ACTION_MOVE:  
    				hideReply();
                    break;  
                case MotionEvent.ACTION_UP:  
    				hideReply();
                    break;
                }
                return false;  
            }  
        });
		
		mUserCommentsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// at the bottom of a long enough list, switch to pull-up loading
					if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount()>9) {
						// Example: with 10 rows and the last one visible, last position 9 equals
						// count minus one and count exceeds 9, so pull-up loading becomes
						// possible; with 5 rows the mode stays pull-down.
						mUserCommentsSRL.setEnabled(true);
						mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_END);
					}else{
						mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);						
					}
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Runs on every scroll callback, so the swipe layout is enabled only when the
				// first row sits fully at the top; scrolling up inside the list therefore does not
				// start a refresh.
				boolean enable = false;  
				  
	            if (mUserCommentsLV != null && mUserCommentsLV.getChildCount() > 0) {  
	                boolean firstItemVisible = mUserCommentsLV.getFirstVisiblePosition() == 0;  
	                boolean topOfFirstItemVisible = mUserCommentsLV.getChildAt(0).getTop() >= 0;  
	                enable = firstItemVisible && topOfFirstItemVisible;
	            }  
	            mUserCommentsSRL.setEnabled(enable);  
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_send_btn:
			doTaskSendReply();
			break;

		default:
			break;
		}
	}
	@Override
	public void onitemClick(String orderid) {
		hideReply();
		Intent i = new Intent(getContext(), UiViewOrder.class);
		i.putExtra("orderid", orderid);
		i.putExtra("singleorder", true);
		getContext().startActivity(i);
	}
	@Override
	public void onRefresh() {
		// Resets the shared page counter of the current tab, so the next request asks for page 1
		// and replaces the list.
		UiUserComment.datacurrentpages[UiUserComment.currentpage] = 1; 
		checkNetwork();
		if(hasNetWork){
			isloadmore = false;
			doTaskGetUserComments();
		}else{
			stopRefresh();
		}
	}
	@Override
	public void onLoad() {
		// Example: current page 2 of 3 becomes 3 and is fetched; at 3 of 3 the user is told there
		// are no more comments and the spinner stops.
		if(UiUserComment.datacurrentpages[UiUserComment.currentpage]<UiUserComment.datatotalpages[UiUserComment.currentpage]){
			UiUserComment.datacurrentpages[UiUserComment.currentpage]++;
			checkNetwork();
			if(hasNetWork){
				isloadmore = true;
				doTaskGetUserComments();
			}else{
				stopRefresh();
			}			
		}else{
			toast("没有更多评价了");
			stopRefresh();
		}
	}
	/**
	 * Clears the pull-down and the pull-up spinners independently; the null check lets it run
	 * before initView has found the layout.
	 */
	private void stopRefresh() {
		if (mUserCommentsSRL!=null && mUserCommentsSRL.isRefreshing()) {
			mUserCommentsSRL.setRefreshing(false);
		}
		if (mUserCommentsSRL!=null && mUserCommentsSRL.isLoading()) {
			mUserCommentsSRL.setLoading(false);
		}
	}
	/**
	 * Opens the bar only when no reply is in progress, stores the target comment, focuses the
	 * input, shows the nickname as hint and raises the keyboard.
	 */
	private void showReplay(UserCommentItem commentInfo) {
		if(isReplying==false){
			mUserCommentItem  = commentInfo;
			mReplayLL.setVisibility(View.VISIBLE);
			mReplyET.setFocusable(true);
			mReplyET.setFocusableInTouchMode(true);
			mReplyET.requestFocus();
			mReplyET.setHint("回复："+mUserCommentItem.getNickname());
			UiUtil.showSoftInput(getContext(), mReplyET);
			isReplying = true;
		}
	}
	/**
	 * Resets the in-progress flag, hides the bar, clears any typed text and hides the keyboard, so
	 * the next showReplay starts empty.
	 */
	protected void hideReply() {
		isReplying = false;
		mReplayLL.setVisibility(View.GONE);
		mReplyET.setText("");
		UiUtil.hideSoftInput(getContext());
	}
	@Override
	protected void isNetWorkOK(boolean hasNW) {
		super.isNetWorkOK(hasNW);
		if(getActivity()!=null){
			((UiUserComment)getActivity()).isNetWorkOK(hasNW);
			if (!hasNW) {
				stopRefresh();
			}
		}
	}
	@Override
	public void showLoadBar() {
		super.showLoadBar();
		mNoUserCommentsTipTV.setVisibility(View.GONE);
		mLoadNotificationsPB.setVisibility(View.VISIBLE);
		((UiUserComment)getContext()).showLoadBar();
	}
	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mLoadNotificationsPB.setVisibility(View.GONE);
		((UiUserComment)getContext()).hideLoadBar();
		UiManager.hideProgressDialog(mMyProgressDialog);
	}
	/**
	 * Handles the reply and new-notification ids itself; every other id goes to BaseHandler first,
	 * and then ids 404 and 1001 also close the dialog and show a network error.
	 */
	private class InnerHandler extends BaseHandler {
		public InnerHandler(IBase ui) {  
              super(ui);
          } 
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == REPLAY_COMMENT){
				if(msg.obj!=null&&msg.obj instanceof UserCommentItem){
					UserCommentItem commentInfo = (UserCommentItem) msg.obj;
					showReplay(commentInfo);
				}
			}else if(msg.what == NEW_NOTIFICATION){
				doTaskGetUserComments();
			}else{
				super.handleMessage(msg);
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
	}

	/**
	 * Set true by onLoad and false by onRefresh; only read when a page-1 response arrives.
	 */
	private boolean isloadmore = false;
	private void doTaskGetUserComments() {
		// Copies the field into a local; a tab that is not the current one sends nothing.
		int type = this.type;
		UiUserComment activity = (UiUserComment)getActivity();
		if(type == UiUserComment.currentpage){
			checkNetwork();
			if (hasNetWork) {
				try {
					HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
					urlParams.put("ktoken", BaseAuth.getKtoken());
					String ptype = "5";
					String status = "0";
					// Tab 0 sends type "0" with status "1"; tabs 1, 2 and 3 send types "5", "3"
					// and "1" with status "0", which is also what any other index gets.
					switch (UiUserComment.currentpage) {
					case 0:
						ptype = "0";
						status = "1";
						break;
					case 1:
						ptype = "5";
						break;
					case 2:
						ptype = "3";
						break;
					case 3:
						ptype = "1";
						break;
					}
					urlParams.put("status",status);
					urlParams.put("type", ptype);
					// Page number comes from the shared array, so onRefresh and onLoad must adjust
					// it before this call; ten rows are requested per page.
					urlParams.put("page", UiUserComment.datacurrentpages[UiUserComment.currentpage]+"");
					urlParams.put("size","10");
					// Task id 180002 routes the response to the list branch of onTaskComplete.
					doTaskAsync(180002, "/Kitchen/getComment", urlParams);
				} catch (Exception e) {
					// Failures while building the parameters are posted as message 401, which
					// falls through to BaseHandler.
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG,e.getMessage());
				}
			}
		}
	}
	/**
	 * Trims the typed text and refuses an empty reply with a toast; sending needs showReplay to
	 * have set mUserCommentItem first.
	 */
	private void doTaskSendReply() {
		checkNetwork();
		if(hasNetWork){
			String replystr = mReplyET.getText().toString().trim();
			if(TextUtils.isEmpty(replystr)){
				toast("请输入评价内容");
			}else{
				try {
					HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
					urlParams.put("ktoken", BaseAuth.getKtoken());
					urlParams.put("order_no", mUserCommentItem.getOrder_no());
					urlParams.put("content", replystr);
					doTaskAsync(180003, "/Kitchen/reply", urlParams);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG,e.getMessage());
				}
			}
		}
	}
	@Override
	public void onTaskComplete(int taskId, BaseMessage response) {
		super.onTaskComplete(taskId, response);
		// A response code "201" shows the failed-state dialog and skips all per-task handling
		// below.
		if(response!=null&&"201".equals(response.getCode())){
			UiUtil.showFailedStateDialog(getContext()).show();
		}else{
			switch (taskId) {
			// Task ids 404 and 1001 share the same network-error toast.
			case 404:
				toast("网络错误");
				break;
			case 1001:
				toast("网络错误");
				break;
			case 180002:
				stopRefresh();
				Logger.w(TAG,String.valueOf(response));
				// A null response, a null code or "-1" means no comments: the list is hidden, the
				// tip is shown and the server message is toasted when present.
				if(response==null||response.getCode()==null||response.getCode().equals("-1")){
					mUserCommentsLV.setVisibility(View.GONE);
					mNoUserCommentsTipTV.setVisibility(View.VISIBLE);
					mNoUserCommentsTipTV.setText("目前没有用户评价");
					mUserCommentsSRL.setEnabled(true);
					Logger.i(TAG, "当前评价数为：========0========");
					if (response != null) toast(response.getMsg());
					// On the unreplied tab, an empty result clears the new-comment flag and copies
					// latest_uc_id into previous_uc_id.
					if(UiUserComment.currentpage==0){
						SharedPreferencesUtil.keepPublicPreference("hasnew_usercomment",false);
						SharedPreferencesUtil.keepPublicPreference("previous_uc_id", SharedPreferencesUtil.getPublicPreferenceLong("latest_uc_id").longValue());
					}
				}else{
					if (response.getCode().equals("0")) {
						String data2 = response.getResult();
						UserCommentList userCommentList = JSONUtil.json2Object(data2, UserCommentList.class);
						String datasize = userCommentList.getSize();
						String datacurrentpage = userCommentList.getPage();
						String datatotalpage = userCommentList.getTotalPage();
						// Missing or non-numeric page fields stay 0; for example totalPage "abc"
						// stores 0 pages, so onLoad's current-below-total check fails and reports
						// no more comments.
						int datasizeint = 0;
						int datacurrentpageint = 0;
						int datatotalpageint = 0;
						if (datasize!=null&&!TextUtils.isEmpty(datasize)&&TextUtils.isDigitsOnly(datasize)) {
							datasizeint = TextUtil.getIntFromString(datasize);
						}
						if (datacurrentpage!=null&&!TextUtils.isEmpty(datacurrentpage)&&TextUtils.isDigitsOnly(datacurrentpage)) {
							datacurrentpageint = TextUtil.getIntFromString(datacurrentpage);
						}
						if (datatotalpage!=null&&!TextUtils.isEmpty(datatotalpage)&&TextUtils.isDigitsOnly(datatotalpage)) {
							datatotalpageint = TextUtil.getIntFromString(datatotalpage);
						}
						// Writes the server's paging back into the shared arrays, which onLoad
						// compares on the next pull-up.
						UiUserComment.datasizes[UiUserComment.currentpage] = datasizeint;
						UiUserComment.datacurrentpages[UiUserComment.currentpage] = datacurrentpageint;
						UiUserComment.datatotalpages[UiUserComment.currentpage] = datatotalpageint;
						// Page 1 replaces or creates the tab's adapter; any other page number only
						// appends rows.
						if(datacurrentpageint == 1){
							if(userCommentList.getList()!=null&&userCommentList.getList().size()!=0){
								// A pull-up that comes back as page 1 means there was nothing
								// further; the list is still reset to this page.
								if(isloadmore){
									toast("没有更多评价了");
								}
								mUserCommentsLV.setVisibility(View.VISIBLE);
								switch (UiUserComment.currentpage) {
								case 0:
									// Reuses whatever adapter the list already holds; tab 0 reuses
									// it only when it has rows, while the other tabs reuse any
									// non-null one.
									mUnReplyAdapter = (UserCommentsAdapter) mUserCommentsLV.getAdapter();
									if(mUnReplyAdapter!=null&&mUnReplyAdapter.getCount()>0){										
										mUnReplyAdapter.setData(userCommentList);
									}else{
										mUnReplyAdapter = new	UserCommentsAdapter(getContext(),userCommentList,1,mHandler,this);
										mUserCommentsLV.setAdapter(mUnReplyAdapter);
										mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
									}
									break;
								case 1:
									mGoodCommentAdapter = (UserCommentsAdapter) mUserCommentsLV.getAdapter();
									if(mGoodCommentAdapter!=null){										
										mGoodCommentAdapter.setData(userCommentList);
									}else{
										mGoodCommentAdapter = new	UserCommentsAdapter(getContext(),userCommentList,1,mHandler,this);
										mUserCommentsLV.setAdapter(mGoodCommentAdapter);
										mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
									}
									break;
								case 2:
									mMiddleCommentAdapter = (UserCommentsAdapter) mUserCommentsLV.getAdapter();
									if(mMiddleCommentAdapter!=null){										
										mMiddleCommentAdapter.setData(userCommentList);
									}else{
										mMiddleCommentAdapter = new	UserCommentsAdapter(getContext(),userCommentList,1,mHandler,this);
										mUserCommentsLV.setAdapter(mMiddleCommentAdapter);
										mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
									}
									break;
								case 3:
									mBadCommentAdapter = (UserCommentsAdapter) mUserCommentsLV.getAdapter();
									if(mBadCommentAdapter!=null){										
										mBadCommentAdapter.setData(userCommentList);
									}else{
										mBadCommentAdapter = new	UserCommentsAdapter(getContext(),userCommentList,1,mHandler,this);
										mUserCommentsLV.setAdapter(mBadCommentAdapter);
										mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
									}
									break;
								default:
									break;
								}
							}else{
								// Same empty state as the "-1" branch, reached when page 1 arrives
								// with a missing or empty list.
								mUserCommentsLV.setVisibility(View.GONE);
								mNoUserCommentsTipTV.setVisibility(View.VISIBLE);
								mNoUserCommentsTipTV.setText("目前没有评价");
								mUserCommentsSRL.setEnabled(true);
								if(UiUserComment.currentpage==0){
									SharedPreferencesUtil.keepPublicPreference("hasnew_usercomment",false);
									SharedPreferencesUtil.keepPublicPreference("previous_uc_id", SharedPreferencesUtil.getPublicPreferenceLong("latest_uc_id").longValue());
								}
							}
						}else{
							// A missing or empty list appends nothing; page > 1 assumes the
							// adapter for the current tab was already built by a page-1
							// response, otherwise addData hits a null field.
							if(userCommentList.getList() != null && userCommentList.getList().size() >0 ){
								switch (UiUserComment.currentpage) {
								case 0:
									mUnReplyAdapter.addData(userCommentList.getList());
									break;
								case 1:
									mGoodCommentAdapter.addData(userCommentList.getList());
									break;
								case 2:
									mMiddleCommentAdapter.addData(userCommentList.getList());
									break;
								case 3:
									mBadCommentAdapter.addData(userCommentList.getList());
									break;
								default:
									break;
								}
							}
						}
						// Logs how many rows this response held, counting a missing list as 0.
						Logger.i(TAG, (userCommentList.getList() == null ? 0 : userCommentList.getList().size())+"");
					}else if ("1".equals(response.getCode())||"2".equals(response.getCode())) {
						toast(response.getMsg());
					}
				}
				break;
			case 180003:
				// After a successful reply the bar closes, the activity reloads the tab header,
				// and onRefresh fetches page 1 of the current tab again.
				if(response.getCode().equals("0")){
					UiManager.hideProgressDialog(mMyProgressDialog);
					hideReply();
					((UiUserComment)getContext()).doTaskGetUserCommentTab();
					onRefresh();
				}else if ("1".equals(response.getCode())||"2".equals(response.getCode())) {
					toast(response.getMsg());
				}
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page statistics are keyed by TAG, which is why TAG is saved in the arguments and
		// restored in onCreate.
		HJClickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		HJClickAgent.onPageEnd(TAG);
	}
	/**
	 * Lets the host activity close the reply bar; it also hides the soft keyboard using the reply
	 * field itself.
	 */
	public void hideKeyboard() {
		hideReply();
		UiUtil.hideSoftInput(getActivity(),mReplyET);
	}
	/**
	 * On the new-notification broadcast it posts NEW_NOTIFICATION, so the reload runs on the
	 * handler's thread; any other action is ignored.
	 */
	private class UiNotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = mHandler.obtainMessage();
			intent.getStringExtra("data");
			if (intent.getAction().equals("com.talnorel.huijiachifan.NEW_SYS_NOTIF_NOTIFI")) {
				msg.what = NEW_NOTIFICATION;
				mHandler.sendMessage(msg);
			}
		}
	}

}
