/*
 * Shows one tab of a paged list of user comments, with pull-to-refresh, load-more and an inline
 * reply box. A tab only loads when its type equals UserCommentActivity.currentpage. CommentApi
 * requests report back through the onSuccess, onNoData, onError and onServerError callbacks,
 * matched by taskId. Page 1 replaces the data and adapter, and later pages are appended;
 * mCurrentpage is raised before a load-more and lowered again on failure. Replies open through
 * InnerHandler messages, keep per-comment drafts in BaseApp, and a successful send reloads page 1.
 */
package com.valvivik.hjcfk.comment.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.comment.activity.UserCommentActivity;
import com.valvivik.hjcfk.comment.adapter.UserCommentsAdapter;
import com.valvivik.hjcfk.comment.api.CommentApi;
import com.valvivik.hjcfk.comment.model.UserCommentItem;
import com.valvivik.hjcfk.comment.model.UserCommentList;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;
import com.valvivik.hjcfk.view.FooterPlaceHolder;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UserCommentFragment extends BaseFragment implements DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener, UserCommentsAdapter.OnItemClickListener {

    /**
     * Given to every UserCommentsAdapter built here; InnerHandler turns its messages into
     * showReplay or a reload of the list.
     */
    private InnerHandler mHandler;

    /**
     * InnerHandler opens the reply box for a message with this code whose obj is a
     * UserCommentItem; any other obj is ignored.
     */
    private static final int REPLAY_COMMENT = 100001;      //回复评价
    private BaseApp mBaseApp;
    /**
     * Set from the page-1 response; later pages are appended to its list so it mirrors what the
     * adapter shows.
     */
    private UserCommentList mDataList;
    private UserCommentsAdapter mUserCommentAdapter;
    private ProgressBar mLoadNotificationsPB;
    private TextView mNoUserCommentsTipTV;
    private TextView mReplyHint;

    private DiySwipeRefreshLayout mUserCommentsSRL;
    private ListView mUserCommentsLV;

    private FooterPlaceHolder mFooterView;

    /**
     * Sent as the "size" parameter and also used by checkIsCanLoadMore: a page with fewer than 10
     * items is taken as the last one.
     */
    private static final int PAGE_SIZE = 10; //每一页几条数据
    private LinearLayout mReplayLL;
    private ContainsEmojiEditText mReplyET;
    private TextView mReplyTipTV;
    private Button mSendBtn;
    /**
     * The comment the reply box is open for, set by showReplay and read by the text watcher and
     * doTaskSendReply; hideReply does not clear it.
     */
    private UserCommentItem mUserCommentItem = null;
    /**
     * Makes showReplay ignore further requests while the box is open; only hideReply sets it back
     * to false.
     */
    private boolean isReplying = false;
    /**
     * Code InnerHandler maps to doTaskGetUserComments, which loads mCurrentpage again.
     */
    private static final int NEW_NOTIFICATION = 17895700;
    /**
     * 1-based page sent to the server; onRefresh resets it to 1 and onLoad increments it.
     */
    private int mCurrentpage = 1;

    /**
     * Decided by checkIsCanLoadMore from the last response's size and read by onLoad before it
     * asks for another page.
     */
    private boolean isCanLoadMore = false;
    /**
     * Tab index 0 to 3, compared with UserCommentActivity.currentpage to decide whether this
     * fragment may request data.
     */
    private int type;

    /**
     * The no-argument constructor creates mHandler; type and TAG are restored in onCreate.
     */
    public UserCommentFragment() {
        this.mHandler = new InnerHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system goes through the no-argument constructor, so type and
        // TAG come back only from this bundle; without it type would stay 0.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
            TAG = savedInstanceState.getString("tag", TAG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read in onCreate.
        outState.putInt("type", type);
        outState.putString("tag", TAG);
    }

    /**
     * Maps tab index to TAG, which names the page for HJClickAgent and the log; any type outside 0
     * to 3 leaves TAG unchanged.
     */
    public UserCommentFragment(Context context, int type) {
        this.mHandler = new InnerHandler(this);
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usercomment, container, false);
        initView(rootView);
        initListener();
        // Only the tab the activity currently shows requests data here; other tabs build their
        // views without a request.
        if (type == UserCommentActivity.currentpage) {
            doTaskGetUserComments();
        }
        return rootView;
    }


    private void initView(View rootView) {
        mUserCommentsSRL = (DiySwipeRefreshLayout) rootView.findViewById(R.id.srl_nofitications);
        mUserCommentsSRL.setOnRefreshListener(this);
        mUserCommentsSRL.setOnLoadListener(this);
        mUserCommentsSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // Starts with pull-down refresh only; the scroll listener switches to pull-from-end when
        // the bottom is reached.
        mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mUserCommentsSRL.setLoadNoFull(true);
        mUserCommentsLV = (ListView) rootView.findViewById(R.id.lv_notifications);
        mFooterView = new FooterPlaceHolder(getContext());
        mNoUserCommentsTipTV = (TextView) rootView.findViewById(R.id.tv_nonotificationstip);
        mReplyHint = (TextView) rootView.findViewById(R.id.reply_hint);
        mLoadNotificationsPB = (ProgressBar) rootView.findViewById(R.id.pb_loadnotifications);
        mReplayLL = (LinearLayout) rootView.findViewById(R.id.ll_reply);
        mReplyTipTV = (TextView) rootView.findViewById(R.id.tv_replytip);
        mReplyET = (ContainsEmojiEditText) rootView.findViewById(R.id.et_reply);
        mSendBtn = (Button) rootView.findViewById(R.id.btn_send);
        mBaseApp = BaseApp.getInstance();
        // The footer must be added here, before the first setAdapter in onSuccess.
        addFooter();
        // Drops every saved reply draft each time the view is built, so drafts do not outlive the
        // view.
        mBaseApp.clearUserCommentMap();
    }

    /**
     * 添加尾部占位的view
     */
    private void addFooter() {
        // A 10dp empty footer row at the end of the list.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 10.0F));
        mFooterView.setLayoutParams(lp);
        mUserCommentsLV.addFooterView(mFooterView);
    }

    private void initListener() {
        mSendBtn.setOnClickListener(this);
        //触摸listview会隐藏输入框
        mUserCommentsLV.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the list closes the reply box; returning false lets the list still
                // scroll and receive item clicks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideReply();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideReply();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hideReply();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mUserCommentsLV.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // At rest on the last row of a list with more than 9 rows, the layout
                        // switches to pull-from-end so the gesture triggers onLoad. getCount
                        // includes the footer, so a full page of 10 comments gives 11.
                        if (view.getLastVisiblePosition() == (view
                                .getCount() - 1) && view.getCount() > 9) {
                            mUserCommentsSRL.setEnabled(true);
                            mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_END);
                        } else {
                            mUserCommentsSRL
                                    .setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // 仅在列表位于顶部时允许下拉刷新
                boolean enable = false;
                // Pull-to-refresh is on only when the first row is fully at the top. With no child
                // views enable stays false, so an empty list cannot be pulled here.
                if (mUserCommentsLV != null && mUserCommentsLV.getChildCount() > 0) {
                    // 判断是否滚动到顶部
                    boolean firstItemVisible = mUserCommentsLV
                            .getFirstVisiblePosition() == 0;
                    // 判断滚动到顶部
                    boolean topOfFirstItemVisible = mUserCommentsLV.getChildAt(0)
                            .getTop() >= 0;
                    if (firstItemVisible && topOfFirstItemVisible) {
                        enable = true;
                    } else {
                        enable = false;
                    }
                }
                mUserCommentsSRL.setEnabled(enable);
            }
        });

        mReplyET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps a draft per comment id in BaseApp, except for comments with reply_status
                // 2. If the text is cleared and the stored draft was one character, the draft is
                // dropped and the hint returns. Example: draft "a", delete it, s is empty and
                // stored length is 1, so it is removed. hideReply's setText("") also passes
                // through here, and a longer draft survives it.
                if (mUserCommentItem != null) {
                    String tempReplyStr = mBaseApp.getUserCommentMap(mUserCommentItem.getId());
                    if (!s.toString().equals(tempReplyStr) && mUserCommentItem.getReply_status() != 2) {
                        if (s.length() > 0) {
                            tempReplyStr = s.toString();
                            mBaseApp.putUserCommentMap(mUserCommentItem.getId(), tempReplyStr);
                        } else if (!TextUtils.isEmpty(tempReplyStr) && tempReplyStr.length() == 1) {
                            mBaseApp.removeUserCommentMap(mUserCommentItem.getId());
                            mReplyET.setHint("回复：" + mUserCommentItem.getNickname());
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:

                // Checked before sending so no request or progress dialog starts without a
                // network.
                if (!NetUtil.hasNetWork()) {
                    toast("网络异常");
                    return;
                }
                doTaskSendReply();
                break;
            default:
                break;
        }
    }

    @Override
    public void onitemClick(String orderid) {
        // Closes the reply box first, then opens the order detail screen for the tapped item's
        // order id under "order_id".
        hideReply();
        Intent intent = new Intent(getContext(), OrderDetailSingleActivity.class);
        intent.putExtra("order_id", orderid);
        getContext().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            // A refresh always restarts at page 1 and blocks load-more until the response's size
            // decides it again.
            mCurrentpage = 1;
            isCanLoadMore = false;
            doTaskGetUserComments();
        } else {
            stopRefresh();
        }
        // Reports the current network state to the activity whether or not a request was made.
        if (getActivity() != null) {
            ((UserCommentActivity) getActivity()).isNetWorkOK(NetUtil.hasNetWork());
        }
    }

    @Override
    public void onLoad() {
        // When the last page has been seen, the footer gesture only shows a toast and stops the
        // spinner.
        if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else {
            if (NetUtil.hasNetWork()) {
                isCanLoadMore = true;
                // The page is raised before the request; onError and onServerError lower it again
                // so a retry asks for the same page.
                mCurrentpage++;
                doTaskGetUserComments();
            } else {
                stopRefresh();
            }
            if (getActivity() != null) {
                ((UserCommentActivity) getActivity()).isNetWorkOK(NetUtil.hasNetWork());
            }
        }

    }

    /**
     * Also hides the load bars. The null checks cover callbacks that arrive before initView has
     * run.
     */
    private void stopRefresh() {
        hideLoadBar();
        if (mUserCommentsSRL != null && mUserCommentsSRL.isRefreshing()) {
            mUserCommentsSRL.setRefreshing(false);
        }
        if (mUserCommentsSRL != null && mUserCommentsSRL.isLoading()) {
            mUserCommentsSRL.setLoading(false);
        }
    }


    /**
     * For reply_status 2, the existing cook reply is shown first, then a saved draft, then a hint
     * with the nickname. Other statuses use the draft or the hint. Text is placed with the cursor
     * at its end before the keyboard opens.
     */
    private void showReplay(UserCommentItem commentInfo) {
        if (!isReplying) {
            mUserCommentItem = commentInfo;
            mReplyTipTV.setText(commentInfo.getReplyTipStr());
            mReplayLL.setVisibility(View.VISIBLE);
            mReplyET.setFocusable(true);
            mReplyET.setFocusableInTouchMode(true);
            mReplyET.requestFocus();
            String tempReplyStr = mBaseApp.getUserCommentMap(mUserCommentItem.getId());
            if (mUserCommentItem.getReply_status() == 2) {
                if (!TextUtils.isEmpty(commentInfo.getCookReplyContent())) {
                    mReplyET.setText(commentInfo.getCookReplyContent());
                    mReplyET.setSelection(commentInfo.getCookReplyContent().length());
                } else if (TextUtils.isEmpty(tempReplyStr)) {
                    mReplyET.setHint("回复：" + commentInfo.getNickname());
                } else {
                    mReplyET.setText(tempReplyStr);
                    mReplyET.setSelection(tempReplyStr.length());
                }
            } else {
                if (TextUtils.isEmpty(tempReplyStr)) {
                    mReplyET.setHint("回复：" + commentInfo.getNickname());
                } else {
                    mReplyET.setText(tempReplyStr);
                    mReplyET.setSelection(tempReplyStr.length());
                }
            }
            UiUtil.showSoftInput(getContext(), mReplyET);
            isReplying = true;
        }

    }

    /**
     * Reads the activity's temporary reply; returns "" when the fragment is detached.
     */
    private String getTempReplyStr() {
        return getActivity() == null ? "" : ((UserCommentActivity) getActivity()).getTempReplyStr();
    }

    /**
     * Passes the string to the activity only while attached; it is dropped otherwise.
     */
    private void setTempReplyStr(String str) {
        if (getActivity() != null) {
            ((UserCommentActivity) getActivity()).setTempReplyStr(str);
        }
    }

    /**
     * Server type code from the activity's current tab, not from this.type. Example: currentpage 3
     * gives "1". For a tab outside 0 to 3 the argument is returned as given.
     */
    private String getType(String type) {
        switch (UserCommentActivity.currentpage) {
            case 0:
                type = "0";  //未回复
                break;
            case 1:
                type = "5"; //好评
                break;
            case 2:
                type = "3"; //中评
                break;
            case 3:
                type = "1"; //差评
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Does nothing once the activity is gone or finishing. Clearing the text here runs the text
     * watcher with an empty string.
     */
    protected void hideReply() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            isReplying = false;
            mReplayLL.setVisibility(View.GONE);
            mReplyET.setText("");
            mReplyTipTV.setText("");
            UiUtil.hideSoftInput(getContext());
        }

    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (getActivity() != null) {
            ((UserCommentActivity) getActivity()).isNetWorkOK(hasNetWork);
            if (!hasNetWork) {
                stopRefresh();
            }
        }
    }

    @Override
    public void showLoadBar() {
        mNoUserCommentsTipTV.setVisibility(View.GONE);
        mLoadNotificationsPB.setVisibility(View.VISIBLE);
        ((UserCommentActivity) getContext()).showLoadBar();
    }

    @Override
    public void hideLoadBar() {
        // The activity check keeps the cast and the progress dialog call off a detached fragment.
        if (getActivity() != null) {
            mLoadNotificationsPB.setVisibility(View.GONE);
            ((UserCommentActivity) getActivity()).hideLoadBar();
            UiManager.hideProgressDialog(mMyProgressDialog);
        }
    }

    /**
     * The tab check also stops NEW_NOTIFICATION reloads in tabs that are not shown. It asks the
     * activity for its tab request, then builds the query. Example: tab 3, page 2 gives status
     * "0", type "1", page "2", size "10". Tab 0 sends status "1".
     */
    private void doTaskGetUserComments() {

        if (this.type == UserCommentActivity.currentpage) {
            ((UserCommentActivity) getContext()).doTaskGetUserCommentTab();
            String type = "5";
            String status = UserCommentActivity.currentpage == 0 ? "1" : "0";
            type = getType(type);
            String page = "" + mCurrentpage;
            HashMap<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("status", status);
            urlParams.put("type", type); // 0为商家未回复
            urlParams.put("page", page);
            urlParams.put("size", PAGE_SIZE + ""); //每页几条数据
            showProgressDialog(false);
            CommentApi.getUserComments(urlParams, this);
        }

    }

    /**
     * The reply is trimmed, so whitespace-only input only shows a toast. The order number comes
     * from mUserCommentItem, so showReplay must have run first.
     */
    private void doTaskSendReply() {
        String replystr = mReplyET.getText().toString().trim();
        if (TextUtils.isEmpty(replystr)) {
            toast("请输入评价内容");
        } else {
            HashMap<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("order_no", mUserCommentItem.getOrder_no());
            urlParams.put("content", replystr);
            showProgressDialog(false);
            UiUtil.hideSoftInput(getContext());
            CommentApi.sendReply(urlParams, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // Results that arrive after the activity started finishing are ignored, including the
        // progress dialog.
        if (getActivity() != null && !getActivity().isFinishing()) {
            hideProgressDialog();
            switch (taskId) {
                case CommentApi.task.rgetUserComment:
                    stopRefresh();
                    Logger.w(TAG, baseMessage.toString());
                    String data = baseMessage.getResult();
                    // A response that does not parse to a list leaves the screen and paging state
                    // as they were.
                    UserCommentList dataList = JSONUtil.json2Object(data, UserCommentList.class);
                    if (dataList != null) {
                        // Runs before the page branch, so isCanLoadMore reflects this response on
                        // every page.
                        checkIsCanLoadMore(dataList);
                        // Page 1 replaces mDataList and the adapter, so the list starts again from
                        // its top.
                        if (mCurrentpage == 1) {
                            //获取数据为第一页
                            mDataList = dataList;
                            if (mDataList.getList() != null && mDataList.getList().size() != 0) {
                                mNoUserCommentsTipTV.setVisibility(View.GONE);
                                mUserCommentsLV.setVisibility(View.VISIBLE);
                                ListAdapter adapter = mUserCommentsLV.getAdapter();
                                if (adapter != null && adapter instanceof UserCommentsAdapter) {
                                    mUserCommentAdapter = (UserCommentsAdapter) adapter;
                                }
                                // A new adapter is always built; it gets mHandler for reply
                                // messages and this fragment for item clicks.
                                mUserCommentAdapter = new UserCommentsAdapter(getContext(), mDataList, 1, mHandler, this);
                                mUserCommentsLV.setAdapter(mUserCommentAdapter);
                                mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
                            } else {
                                mUserCommentsLV.setVisibility(View.GONE);
                                mNoUserCommentsTipTV.setVisibility(View.VISIBLE);
                                mNoUserCommentsTipTV.setText("目前没有评价");
                                mUserCommentsSRL.setEnabled(true);
                                // An empty unreplied tab clears the "hasnew_usercomment" flag and
                                // copies "latest_uc_id" into "previous_uc_id".
                                if (UserCommentActivity.currentpage == 0) {
                                    SharedPreferencesUtil.setPreference("hasnew_usercomment", false);
                                    SharedPreferencesUtil.setPreference("previous_uc_id", SharedPreferencesUtil.getLong("latest_uc_id"));
                                }
                            }
                        } else {
                            //获取数据为其他页
                            if (dataList.getList() != null && dataList.getList().size() > 0) {
                                // A later page with no adapter yet is shown as if it were the
                                // first. The break leaves the switch and skips the reply hint
                                // update below.
                                if (mUserCommentAdapter == null) {
                                    mDataList = dataList;
                                    mUserCommentAdapter = new UserCommentsAdapter(getContext(), mDataList, 1, mHandler, this);
                                    mUserCommentsLV.setAdapter(mUserCommentAdapter);
                                    mUserCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
                                    break;
                                } else {
                                    // Appends to both mDataList and the adapter's data so the two
                                    // stay in step.
                                    mDataList.getList().addAll(dataList.getList());
                                    mUserCommentAdapter.addData(dataList.getList());
                                    mUserCommentAdapter.notifyDataSetChanged();

                                }

                            }
                        }
                        // The reply hint shows only on tab 0.
                        if (type == 0) {
                            mReplyHint.setVisibility(View.VISIBLE);
                        } else {
                            mReplyHint.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CommentApi.task.rsendReply:
                    // After a reply is sent the box closes, the activity's tab request runs again
                    // and onRefresh reloads page 1.
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    hideReply();
                    ((UserCommentActivity) getContext()).doTaskGetUserCommentTab();
                    onRefresh();
                    break;

                default:
                    break;
            }

        }
    }

    private void checkIsCanLoadMore(UserCommentList dataList) {
        // Example: 10 items gives true and 7 gives false; a null list gives false. A last page of
        // exactly 10 still gives true, so the next load ends in onNoData.
        if (dataList.getList() == null || dataList.getList().size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }


    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case CommentApi.task.rgetUserComment:
                stopRefresh();
                if (mCurrentpage > 1) {
                    isCanLoadMore = false;
                    toast("没有更多了");
                } else {
                    mUserCommentsLV.setVisibility(View.GONE);
                    mReplyHint.setVisibility(View.GONE);
                    mNoUserCommentsTipTV.setVisibility(View.VISIBLE);
                    mNoUserCommentsTipTV.setText("目前没有用户评价");
                    mUserCommentsSRL.setEnabled(true);
                    Logger.i(TAG, "当前评价数为：========" + 0 + "========");
                    if (UserCommentActivity.currentpage == 0) {
                        SharedPreferencesUtil.setPreference("hasnew_usercomment", false);
                        SharedPreferencesUtil.setPreference("previous_uc_id", SharedPreferencesUtil.getLong("latest_uc_id"));
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Rolls back the increment from onLoad so the next load asks for the same page; page 1 is
        // never lowered.
        if (taskId == CommentApi.task.rgetUserComment && mCurrentpage > 1) {
            mCurrentpage--;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // Same rollback as onError, for server-side failures.
        if (taskId == CommentApi.task.rgetUserComment && mCurrentpage > 1) {
            mCurrentpage--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are keyed by TAG, so each tab is counted under its own name.
        HJClickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        HJClickAgent.onPageEnd(TAG);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {

        hideReply();
        UiUtil.hideSoftInput(getActivity(), mReplyET);
    }

    /**
     * Turns one broadcast action into a NEW_NOTIFICATION message. A weak reference keeps it from
     * holding the fragment alive.
     */
    private static class UiNotificationReceiver extends BroadcastReceiver {

        private WeakReference<UserCommentFragment> mFragmentRef = null;

        public UiNotificationReceiver(UserCommentFragment fragment) {
            mFragmentRef = new WeakReference<UserCommentFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            UserCommentFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                Message msg = fragment.mHandler.obtainMessage();
                intent.getStringExtra("data");
                // Only this action triggers a message; an obtained message for other actions is
                // left unsent.
                if (intent.getAction().equals("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI")) {
                    msg.what = NEW_NOTIFICATION;
                    fragment.mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Static with a weak reference, so messages waiting in the queue do not keep a destroyed
     * fragment alive. Its no-argument Handler constructor binds it to the Looper of the thread
     * that creates the fragment.
     */
    private static final class InnerHandler extends Handler {

        private final WeakReference<UserCommentFragment> mFragmentRef;

        public InnerHandler(UserCommentFragment fragment) {
            mFragmentRef = new WeakReference<UserCommentFragment>(
                    fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            UserCommentFragment fragment = mFragmentRef.get();
            // Messages for a collected fragment fall back to the default handling and are
            // otherwise dropped.
            if (fragment == null) {
                super.handleMessage(msg);
                return;
            }
            if (msg.what == REPLAY_COMMENT) {
                // The instanceof check also rejects a null obj, so the reply box never opens
                // without an item.
                if (msg.obj != null && (msg.obj instanceof UserCommentItem)) {
                    fragment.showReplay((UserCommentItem) msg.obj);
                }
            } else if (msg.what == NEW_NOTIFICATION) {
                fragment.doTaskGetUserComments();
            }
        }
    }
}
