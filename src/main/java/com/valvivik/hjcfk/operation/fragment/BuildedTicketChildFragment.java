/*
 * Shows one status group of the user's built tickets in a pull-to-refresh list; the status
 * argument picks the group. Each request fetches all three groups through OperationApi. onSuccess
 * keeps only this fragment's group, refills mList, and posts counts for the first two groups on
 * refreshTicketTab so the parent can update its tab titles. Requests start on visibility, on
 * resume and on pull-down. Every reply path stops the spinner, hides the progress bar and toggles
 * the empty layout.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyLoadFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.activity.TicketDetailActivity;
import com.valvivik.hjcfk.operation.adapter.BuildedTicketAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.eventBusBean.EventTicketTab;
import com.valvivik.hjcfk.operation.model.BuildedTicketAllBean;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BuildedTicketChildFragment extends BaseLazyLoadFragment
        implements DiySwipeRefreshLayout.OnRefreshListener, BuildedTicketAdapter.JumperAtyInterface {

    /**
     * Read from the arguments in onCreate: "1", "2" and "3" select the notProceed, proceed and
     * complete lists.
     */
    private String status;
    private int position;


    @BindView(R.id.ll_nonettip)
    MyNoNetTip mNoNetTip;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.swipeRefreshLayout)
    DiySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private BuildedTicketAdapter mAdapter;
    /**
     * Cleared and refilled in place rather than replaced, followed by a call to
     * notifyDataSetChanged on the adapter.
     */
    private List<BuildedTicketAllBean.BuildTicketBean> mList = new ArrayList<>();
    Unbinder unbinder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must supply arguments with a status string, because onSuccess calls equals
        // on it.
        status = getArguments().getString("status");
        position = getArguments().getInt("position");
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_builded_ticket_child, container, false);
        unbinder = ButterKnife.bind(this, view);
        emptyLayout.setEmptyTip(R.drawable.no_activity_icon, "暂无活动");
        // Only a pull from the top of the list triggers onRefresh.
        swipeRefreshLayout.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mAdapter = new BuildedTicketAdapter(getActivity(),status);
        mAdapter.setInterface(this);
        mAdapter.setData(mList);
        lv.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Shows either the no-net banner or the progress bar before a request; whichever reply handler
     * runs hides the bar again.
     */
    protected void isNetWorkOK() {
        if (!NetUtil.hasNetWork()) {
            mPb.setVisibility(View.GONE);
            mNoNetTip.setVisibility(View.VISIBLE);
        } else {
            mNoNetTip.setVisibility(View.GONE);
            mPb.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void onVisible() {
        Logger.e("TAG", this.getClass().getName() + status + "->onVisible()");
        requestTickets();
    }

    /**
     * Visibility, resume and pull-down each call this, so one screen can send several requests;
     * each reply rebuilds the list from scratch.
     */
    private void requestTickets() {
        isNetWorkOK();
        OperationApi.getBuildedTickets(this);
    }

    @Override
    protected void onSuccess(final int taskId, final BaseMessage baseMessage) {
        // The null checks cover replies that arrive after onDestroyView has unbound the views.
        if (mPb != null) mPb.setVisibility(View.GONE);
        switch (taskId) {
            case OperationApi.task.buildedTickets:
                stopRefresh();
                String result = baseMessage.getResult();
                BuildedTicketAllBean allBean = JSONUtil.json2Object(result, BuildedTicketAllBean.class);
                // All three groups must be present; if any is missing the reply is ignored and the
                // list keeps its old contents.
                if (allBean != null && allBean.getNotProceed() != null
                        && allBean.getProceed() != null && allBean.getComplete() != null) {
                    // An unrecognized status leaves this list empty, so the empty layout is shown.
                    List<BuildedTicketAllBean.BuildTicketBean> list=new ArrayList<>();
                    if (status.equals("1")) {
                        list= allBean.getNotProceed();
                    } else if (status.equals("2")) {
                        list= allBean.getProceed();
                    } else if (status.equals("3")) {
                        list = allBean.getComplete();
                    }
                        mList.clear();
                        mList.addAll(list);
                        if(mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }
                    // The counts come from the full reply, so every child posts the same numbers,
                    // and group three is never posted. For example, 4 notProceed and 2 proceed
                    // tickets post (0, 4) and (1, 2).
                    int notReadyCount = allBean.getNotProceed().size();
                    EventBus.getDefault().post(new EventTicketTab(0, notReadyCount), "refreshTicketTab");
                    int finishingCount = allBean.getProceed().size();
                    EventBus.getDefault().post(new EventTicketTab(1, finishingCount), "refreshTicketTab");
                    if(emptyLayout!=null){
                        emptyLayout.setVisibility(mList.size()>0?View.GONE:View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(final int taskId,final Exception error) {
        super.onError(taskId, error);
        stopRefresh();
        if (mPb != null) mPb.setVisibility(View.GONE);
        if(emptyLayout!=null){
            emptyLayout.setVisibility(mList.size()>0?View.GONE:View.VISIBLE);
        }
    }

    @Override
    protected void onNoData(final int taskId) {
        super.onNoData(taskId);
        stopRefresh();
        if (mPb != null) mPb.setVisibility(View.GONE);
        if(emptyLayout!=null){
            emptyLayout.setVisibility(mList.size()>0?View.GONE:View.VISIBLE);
        }
    }

    private void stopRefresh(){
        if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        //执行刷新
        requestTickets();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestTickets();
    }


    @Override
    public void onItemClickListener(BuildedTicketAllBean.BuildTicketBean bean, int position) {
        //查看优惠券
        Intent intent=new Intent(mContext,TicketDetailActivity.class);
        intent.putExtra("activity_id",bean.getActivityId());
        intent.putExtra("status",status);
        intent.putExtra("fromTag",bean.getActivityType());
        mContext.startActivity(intent);
    }

    @Subscriber(tag = "buildedTicket")
    public void refreshBuildedTicket(final String status) {
    }
}
