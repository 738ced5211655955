/*
 * Shows one special-price activity: its header times, its footer text, and a list of dishes the
 * merchant can sign up, remove or put on shelf. Loading runs in two steps. The header-and-footer
 * request goes first, and only on its success is the dish list requested; onSuccess handles each
 * reply by its task id. Three SpecialActionDetail fields hold the server data, the dishes newly
 * picked in the chooser screen, and the merged copy the adapter shows, and fillData rebuilds the
 * merged copy from the first two. mCurrentDish records which row a pending request concerns, so
 * the success branch can update that row, and activities of type 1 instead offer a button that
 * stops the activity.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.model.vo.SpecialActionVO;
import com.valvivik.hjcfk.operation.adapter.SpecialActionDetailAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.ChooseDishList;
import com.valvivik.hjcfk.operation.model.SpecialActionDetail;
import com.valvivik.hjcfk.operation.model.SpecialActionDetailHF;
import com.valvivik.hjcfk.operation.view.SpecialActionDetailFooter;
import com.valvivik.hjcfk.operation.view.SpecialActionDetailHeader;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as delegate of the list adapter for per-row actions, as refresh listener of the swipe
 * layout, and as delegate of the stop dialog, whose confirm and cancel clicks arrive in
 * onIconSureClick and onIconCancelClick.
 */
public class SpecialActionDetailActivity extends BaseActivity implements SpecialActionDetailAdapter.SpecialActionDetailDelegate, DiySwipeRefreshLayout.OnRefreshListener, IconTwoButtonDialog.IconTwoButtonDialogDelegate {

    private static final String TAG = "SpecialActionDetail";
    private MyNoNetTip mMyNoNetLL;
    private DiySwipeRefreshLayout mRootSRL;
    private ListView mListLV;
    private TextView mAddDishTV;

    /**
     * Confirmation dialog shared by back navigation, removal and sign-up; each of them replaces
     * it, and the click handlers cancel whichever instance this field holds at click time.
     */
    private IconTwoButtonDialog mTipDialog;

    private SpecialActionDetailHeader mHeaderView;
    private SpecialActionDetailFooter mFooterView;
    private EmptyAdapter mEmptyAdapter;

    /**
     * Activity passed in by the caller screen and read in initIntentData before any other use; it
     * later also carries dish ids into the chooser screen.
     */
    private SpecialActionVO mActionVO;
    private SpecialActionDetailAdapter mAdapter;
    // 原始数据，有被选中和未被选中
    private SpecialActionDetail mServiceActionDetail;
    // 这里是新添的报名数据
    private SpecialActionDetail mNewAddedActionDetail;
    // 用来显示的数据
    private SpecialActionDetail mActionDetail;
    // 当前操作的数据
    private SpecialActionDetail.SpecialActionItem mCurrentDish;

    /**
     * Taken from the header-and-footer response; the start flag is pushed into every rebuilt
     * display detail, while the end flag only reaches the adapter when a new adapter is created.
     */
    private boolean mIsActionStart;
    private boolean mIsActionEnd;

    /**
     * Stop-activity dialog, shown only for type 1 activities; unlike mTipDialog it reports clicks
     * through the delegate methods rather than its own listeners.
     */
    private IconTwoButtonDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialactiondetail);

        // Order matters: the intent data must be read before initData, which uses mActionVO for
        // the title and for the first request.
        initIntentData();
        initView();
        initData();

    }

    private void initIntentData() {
        this.mActionVO = (SpecialActionVO) NavigateManager.getParcelableExtra(this);
    }

    private void initView() {
        this.mMyTitleLayout = (MyTitleLayout) this.findViewById(R.id.ll_mytitle);
        this.mMyNoNetLL = (MyNoNetTip) this.findViewById(R.id.ll_nonettip);
        this.mRootSRL = (DiySwipeRefreshLayout) this.findViewById(R.id.srl_root);
        this.mListLV = (ListView) this.findViewById(R.id.lv_list);
        this.mAddDishTV = (TextView) this.findViewById(R.id.tv_addactiondish);

        this.mHeaderView = new SpecialActionDetailHeader(this, null);
        this.mFooterView = new SpecialActionDetailFooter(this, null);

        this.mRootSRL.setOnRefreshListener(this);
        this.mRootSRL.setMode(DiySwipeRefreshLayout.Mode.DISABLED);
        this.mRootSRL.setColor(R.color.baseRed, R.color.white,
                R.color.baseRed, R.color.white);

        // The activity itself handles this click, and onClick switches on the view id.
        this.mAddDishTV.setOnClickListener(this);
    }

    private void initData() {
        if (mActionVO != null) {
            // Titles longer than 12 characters are cut, so a 20 character title shows its first 13
            // characters followed by "...". The server title later replaces this one in
            // updateHeaderFooter under the same rule.
            if (mActionVO.actionTitle.length() > 12) {
                mMyTitleLayout.setTitle(mActionVO.actionTitle.substring(0, 13) + "...");
            } else {
                mMyTitleLayout.setTitle(mActionVO.actionTitle);
            }
        }

        this.mMyTitleLayout.setEditBtnVisible(false);
        // The back arrow goes through the same unsent-dish check as the system back key.
        this.mMyTitleLayout.setBackBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backTip();
            }
        });


        // Kept for showEmptyView, which swaps it in when the header request yields no usable data
        // or fails.
        mEmptyAdapter = EmptyAdapter.getActionTab1EmptyAdapter(this.getContext());

        // Header and footer are attached before the first setAdapter call, which older ListView
        // versions require; showEmptyView removes them again.
        this.mListLV.addHeaderView(mHeaderView);
        this.mListLV.addFooterView(mFooterView);

        // Starts the two-step load; the dish list is requested only after this call succeeds.
        this.doTaskGetSpecialActionDetailHF();
    }

    /**
     * Leaves at once unless the displayed data reports dishes not yet applied, in which case a
     * confirmation asks first. A dialog already showing is not replaced, so repeated back presses
     * do not stack dialogs.
     */
    private void backTip() {
        if (mActionDetail != null && mActionDetail.isNotAllApply()) {
            if (mTipDialog == null || !mTipDialog.isShowing()) {
                mTipDialog = IconTwoButtonDialog.newSaveTipDialog(SpecialActionDetailActivity.this,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTipDialog.cancel();
                                doFinish();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTipDialog.cancel();
                            }
                        }

                );
                mTipDialog.setTitleStr("确认退出");
                mTipDialog.setLeftBtn("等等");
                mTipDialog.setRightBtn("退出");
                mTipDialog.setMessage("您有尚未提交报名的菜品，确认退出？");
                mTipDialog.show();
            }
        } else {
            doFinish();
        }
    }

    /**
     * Rebuilds the displayed data from the server and new-dish details whenever either changes. A
     * new adapter is made when none exists or the current one has no rows, and that is the only
     * point where mIsActionEnd reaches the adapter. Otherwise the existing adapter gets the new
     * data and the add button is re-enabled.
     */
    private void fillData() {
        mActionDetail = createActionDetail(mServiceActionDetail, mNewAddedActionDetail);
        mActionDetail.setIsActionStart(mIsActionStart);

        if (mAdapter == null || mAdapter.isEmpty()) {
            mAdapter = new SpecialActionDetailAdapter(this, mActionDetail, mIsActionEnd);
            mAdapter.setDelegate(this);
            this.mListLV.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mActionDetail);
            mAddDishTV.setEnabled(true);
        }
    }

    /**
     * Returns the detail to display. With both inputs null it is a fresh empty detail, and with no
     * new dishes it is serviceActionDetail.initList(). With both present, the server's selected
     * and not-selected items are copied into new ArrayLists on a fresh detail, the new dishes are
     * added to that copy, and initList is applied. With only new dishes, newAddedActionDetail is
     * returned as is, without initList.
     */
    private SpecialActionDetail createActionDetail(SpecialActionDetail serviceActionDetail, SpecialActionDetail newAddedActionDetail) {
        if (serviceActionDetail == null && newAddedActionDetail == null) {
            newAddedActionDetail = SpecialActionDetail.newEmptyData();
        } else if (newAddedActionDetail == null) {
            newAddedActionDetail = serviceActionDetail.initList();
        } else if (serviceActionDetail != null) {
            SpecialActionDetail temp = SpecialActionDetail.newEmptyData();

            int size1 = serviceActionDetail.selectedSize();
            List<SpecialActionDetail.SpecialActionItem> tempList1 = new ArrayList<SpecialActionDetail.SpecialActionItem>(size1);
            for (int i = 0; i < size1; i++) {
                tempList1.add(serviceActionDetail.getHas_selected().get(i));
            }

            int size2 = serviceActionDetail.notSelectedSize();
            List<SpecialActionDetail.SpecialActionItem> tempList2 = new ArrayList<SpecialActionDetail.SpecialActionItem>(size1);
            for (int i = 0; i < size2; i++) {
                tempList2.add(serviceActionDetail.getNot_selected().get(i));
            }

            temp.setHas_selected(tempList1);
            temp.setNot_selected(tempList2);

            newAddedActionDetail = temp.addNewDishList(newAddedActionDetail).initList();
        }

        return newAddedActionDetail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addactiondish:
                // Without a network the click only shows a toast and nothing else is started.
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                } else {

                    // Type 1 activities use this button to stop the activity instead of adding
                    // dishes; updateHeaderFooter sets its label and enabled state to match.
                    if (mActionVO.type == 1) {
                        mDialog = IconTwoButtonDialog.stopSpecialActionDialog(this, this);
                        mDialog.show();
                    } else {
                        // Must run before navigation, since it writes the new and the already
                        // chosen dish ids onto mActionVO, the object handed to the chooser.
                        getDishIds();
                        NavigateManager.startChooseDishList(this.getContext(), mActionVO);
                    }
                }
                break;
        }
    }

    /**
     * Both id fields are assigned on every call, each falling back to an empty string when its
     * source detail is null or wholly empty, so ids from an earlier visit never linger on
     * mActionVO.
     */
    private void getDishIds() {
        // 新添加的数据
        if (mNewAddedActionDetail != null && !mNewAddedActionDetail.isAllEmpty()) {
            // -1 代表新添加
            String dishIds = mNewAddedActionDetail.getDishIds("-1");
            mActionVO.dishIds = dishIds;
            Logger.e(TAG, dishIds);
        } else {
            mActionVO.dishIds = "";
        }

        // 已经被选中的数据
        if (mServiceActionDetail != null && !mServiceActionDetail.isAllEmpty()) {
            // Server dishes are asked for ids with an empty argument, while the new dishes above
            // use "-1".
            String choosedDishIds = mServiceActionDetail.getDishIds("");
            mActionVO.choosedDishIds = choosedDishIds;
            Logger.e(TAG, choosedDishIds);
        } else {
            mActionVO.choosedDishIds = "";
        }
    }

    public void updateNoNetLayout() {
        // 网络错误的展示
        if (mMyNoNetLL != null) {
            // Shows the no-network tip only while there is no connection and hides it otherwise.
            mMyNoNetLL.setVisibility(NetUtil.hasNetWork() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A refresh repeats the whole two-step load from the header request, which resets the server
     * data to empty before the list arrives.
     */
    @Override
    public void onRefresh() {
        this.updateNoNetLayout();
        if (!NetUtil.hasNetWork()) {
            this.toast("网络错误");
            this.stopRefresh();
        } else {
            this.doTaskGetSpecialActionDetailHF();
        }
    }

    /**
     * Clears whichever indicator is active, with refreshing taking precedence over loading.
     */
    private void stopRefresh() {
        if (mRootSRL != null && mRootSRL.isRefreshing()) {
            mRootSRL.setRefreshing(false);
        } else if (mRootSRL != null && mRootSRL.isLoading()) {
            mRootSRL.setLoading(false);
        }
    }

    /**
     * 更新Header和Footer
     *
     * @param actionDetailHF
     */
    private void updateHeaderFooter(SpecialActionDetailHF actionDetailHF) {
        if (actionDetailHF.getTitle().length() > 12) {
            mMyTitleLayout.setTitle(actionDetailHF.getTitle().substring(0, 13) + "...");
        } else {
            mMyTitleLayout.setTitle(actionDetailHF.getTitle());
        }

        // 活动是否开始
        mIsActionStart = actionDetailHF.isActionStart();
        // 活动是否结束了
        mIsActionEnd = actionDetailHF.isActionEnd();

        mHeaderView.setTime(actionDetailHF.getTime1(), actionDetailHF.getTime2());
        mFooterView.setContent(actionDetailHF.getContent1(), actionDetailHF.getContent2(), actionDetailHF.getContent3());
        // For type 1, the button is an active stop button only when state is "1" and deleteFlag is
        // 0; otherwise it shows a disabled grey label. Other types take the text and enabled state
        // from the response.
        if (mActionVO.type == 1) {
            if (mActionVO.state.equals("1")) {
                if (mActionVO.deleteFlag == 0) {
                    mAddDishTV.setText("终止特价活动");
                    mAddDishTV.setEnabled(true);
                } else {
                    mAddDishTV.setText("活动菜品被删除");
                    mAddDishTV.setEnabled(false);
                    mAddDishTV.setBackgroundColor(C.Color.T_LGREY);
                }
            } else {
                mAddDishTV.setText("活动已经结束");
                mAddDishTV.setEnabled(false);
                mAddDishTV.setBackgroundColor(C.Color.T_LGREY);
            }
        } else {
            mAddDishTV.setText(actionDetailHF.getStatusText());
            mAddDishTV.setEnabled(actionDetailHF.getEnableStatus());
        }

        // The header decides from the activity type whether to hide the start date.
        mHeaderView.hideStartDate(mActionVO.type);
    }

    /**
     * Drops the header and footer from the ListView and replaces the dish rows with the empty
     * adapter.
     */
    private void showEmptyView() {
        mListLV.removeHeaderView(mHeaderView);
        mListLV.removeFooterView(mFooterView);
        mListLV.setAdapter(mEmptyAdapter);
    }

    /**
     * Dishes with status "-1" exist only locally, so removing one just asks for confirmation and
     * then drops it from the display and both source details, without any request. Other dishes
     * are removed on the server, and removeDish runs in onSuccess.
     */
    @Override
    public void remove(final SpecialActionDetail.SpecialActionItem item) {
        // Stored before any request, so the oremoveActionDish success branch knows which row to
        // drop.
        this.mCurrentDish = item;

        if ("-1".equals(item.getStatus())) {
            mTipDialog = IconTwoButtonDialog.newSaveTipDialog(SpecialActionDetailActivity.this,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTipDialog.cancel();
                            // 移除此菜
                            removeDishById(item);
                            // removeDishById alone would leave this row in the merged display, so
                            // it is removed there too and the list is redrawn.
                            mActionDetail.remove(item);
                            mAdapter.notifyDataSetChanged();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTipDialog.cancel();
                        }
                    }

            );
            mTipDialog.setTitleStr("确认移除？");
            mTipDialog.setMessage("移除后将无法参加，确认移除？");
            mTipDialog.show();
        } else {

            if (!checkNetWork()) {
                toast("网络错误");
            } else {
                this.doTaskRemoveActionDish(item.getDish_id());
            }
        }
    }

    @Override
    public void apply(final SpecialActionDetail.SpecialActionItem item) {
        if (!checkNetWork()) {
            toast("网络错误");
        } else {

            if (mTipDialog == null || !mTipDialog.isShowing()) {
                mTipDialog = IconTwoButtonDialog.newSaveTipDialog(SpecialActionDetailActivity.this,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTipDialog.cancel();
                                mCurrentDish = item;
                                doTaskApplyActionDish(item);
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTipDialog.cancel();
                            }
                        }

                );
                mTipDialog.setTitleStr("确认报名");
                mTipDialog.setMessage("提交报名之后，您的菜品将不能修改价格");
                mTipDialog.show();

            }
        }
    }

    @Override
    public void putway(SpecialActionDetail.SpecialActionItem item) {
        this.mCurrentDish = item;
        if (!checkNetWork()) {
            toast("网络错误");
        } else {
            this.doTaskPutawayActionDish(item.getDish_id());
        }
    }

    /**
     * Drops the dish from the displayed data, then from whichever source detail holds it, so a
     * later fillData does not bring it back.
     */
    private void removeDish(SpecialActionDetail.SpecialActionItem currentDish) {
        mActionDetail.remove(currentDish);
        mAdapter.notifyDataSetChanged();

        removeDishById(currentDish);
    }

    /**
     * Ignores null items and empty ids; each source detail is touched only when it is non-null and
     * not entirely empty.
     */
    private void removeDishById(SpecialActionDetail.SpecialActionItem currentDish) {
        if (currentDish != null) {
            String dishId = currentDish.getDish_id();
            if (!TextUtils.isEmpty(dishId)) {
                if (mNewAddedActionDetail != null && !mNewAddedActionDetail.isAllEmpty()) {
                    mNewAddedActionDetail.remove(currentDish.getDish_id());
                }
                if (mServiceActionDetail != null && !mServiceActionDetail.isAllEmpty()) {
                    mServiceActionDetail.remove(currentDish.getDish_id());
                }
            }
        }
    }

    /**
     * Applies the changed item's state to the displayed data and redraws the list.
     */
    private void updateItemStatus(SpecialActionDetail.SpecialActionItem currentDish) {
        mActionDetail.update(currentDish);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 获取activities详情头尾部
     */
    private void doTaskGetSpecialActionDetailHF() {
        // The dish list request that follows on success does not open the progress dialog again.
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("activity_id", mActionVO.actionId);
        OperationApi.getSpecialActionDetailHF(paramMap, this);
    }

    /**
     * Sends the stop request for the activity together with one dish id. With no selected dish,
     * the progress dialog opened above is closed and an error toast is shown instead.
     */
    private void doTaskStopSpecialDish() {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("activityId", mActionVO.actionId);
        // 只取第一个已选菜品
        if (mServiceActionDetail != null && mServiceActionDetail.getHas_selected() != null && mServiceActionDetail.getHas_selected().size() > 0) {
            paramMap.put("dishId", mServiceActionDetail.getHas_selected().get(0).getDish_id());
            OperationApi.StopSpecialDishActivity(paramMap, this);
        } else {
            hideProgressDialog();
            toast("操作异常,请稍后重试");
        }
    }

    private void doTaskGetSpecialActionDetailList() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("activity_id", mActionVO.actionId);
        OperationApi.getSpecialActionDetailList(paramMap, this);
    }

    /**
     * 移除已选菜品
     */
    private void doTaskRemoveActionDish(String dishId) {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("activity_id", mActionVO.actionId);
        paramMap.put("dish_id", dishId);
        OperationApi.removeActionDish(paramMap, this);
    }

    /**
     * 提交报名
     *
     * @param item
     */
    private void doTaskApplyActionDish(SpecialActionDetail.SpecialActionItem item) {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("activity_id", mActionVO.actionId);
        paramMap.put("dish_id", item.getDish_id());
        // The price is sent with the sign-up, and the confirmation message warns that it can no
        // longer be changed afterwards.
        paramMap.put("dish_price", item.getDish_price());
        OperationApi.submitApply(paramMap, this);
    }

    /**
     * 报名前上架
     *
     * @param dishId
     */
    private void doTaskPutawayActionDish(String dishId) {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("activity_id", mActionVO.actionId);
        paramMap.put("id", dishId);
        // "1" asks for the dish to be put on shelf, and the success branch writes the same value
        // to the row.
        paramMap.put("is_shelves", "1");
        DishApi.putawayDish(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {

        switch (taskId) {
            // Header-and-footer result. An unparseable result disables the button and shows the
            // empty view. Otherwise the server detail is reset to empty and drawn at once, so the
            // header and footer show before the dish list request returns.
            case OperationApi.task.ogetSpecialActionDetail1:
                String data1 = baseMessage.getResult();
                SpecialActionDetailHF actionDetailHF = JSONUtil.json2Object(data1, SpecialActionDetailHF.class);
                // 如果是废数据
                if (actionDetailHF == null) {
                    mAddDishTV.setText("不符合本次报名条件");
                    mAddDishTV.setEnabled(false);
                    mAddDishTV.setBackgroundColor(C.Color.T_LGREY);
                    this.onNoData(taskId);
                } else {
                    this.updateHeaderFooter(actionDetailHF);
                    mServiceActionDetail = SpecialActionDetail.newEmptyData();
                    fillData();
                    doTaskGetSpecialActionDetailList();
                }
                break;
            case OperationApi.task.ogetSpecialActionDetail2:
                String data2 = baseMessage.getResult();
                // A null parse becomes an empty detail, so fillData always receives a non-null
                // server detail here.
                mServiceActionDetail = JSONUtil.json2Object(data2, SpecialActionDetail.class);
                // 这个有可能为空
                if (mServiceActionDetail == null) {
                    mServiceActionDetail = SpecialActionDetail.newEmptyData();
                }

                fillData();
                break;
            case OperationApi.task.oremoveActionDish:
                // Each successful change raises the static refresh flag of
                // SpecialActionListActivity.
                SpecialActionListActivity.sIsNeedRefresh = true;
                toast(baseMessage.getMsg());
                if (mCurrentDish != null) {
                    removeDish(mCurrentDish);
                }
                break;
            case OperationApi.task.osubmitApply:
                SpecialActionListActivity.sIsNeedRefresh = true;
                toast(baseMessage.getMsg());
                if (mCurrentDish != null) {
                    // Status "1" marks the dish as applied, and the dish is also added to the
                    // server detail so later merges include it.
                    mCurrentDish.setStatus("1");
                    updateItemStatus(mCurrentDish);
                    if (mServiceActionDetail == null) {
                        mServiceActionDetail = SpecialActionDetail.newEmptyData();
                    }
                    mServiceActionDetail.addToSelected(mCurrentDish);

                }
                break;
            case DishApi.task.dputawayDish:
                SpecialActionListActivity.sIsNeedRefresh = true;
                toast(baseMessage.getMsg());
                if (mCurrentDish != null) {
                    mCurrentDish.setIs_shelves("1");
                    updateItemStatus(mCurrentDish);
                }
                break;
            case OperationApi.task.StopSpecialDishActivity:
                // The stop succeeded, so a "true" event tagged refreshEventList is posted on
                // EventBus before the screen closes.
                EventBus.getDefault().post("true", "refreshEventList");
                finish();

                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case OperationApi.task.ogetSpecialActionDetail1:
                this.showEmptyView();
                break;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        // Base handling runs first; only the header request and the stop request get extra
        // handling here.
        super.onServerError(taskId);
        switch (taskId) {
            case OperationApi.task.ogetSpecialActionDetail1:
                this.showEmptyView();
                break;
            case OperationApi.task.StopSpecialDishActivity:
                toast("操作异常,请稍后重试");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelled results are ignored entirely, including the base class call.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case NavigateManager.RESULT_CHOOSE_DISH_LIST:
                    // Chosen dishes replace any earlier new dishes wholesale. An empty or missing
                    // list returns early, before the base class call, and leaves the previous
                    // selection in place.
                    ArrayList<ChooseDishList.ChooseDishItem> dishList = data.getParcelableArrayListExtra("CHOOSE_DISH_LIST");
                    if (dishList == null || dishList.isEmpty()) {
                        return;
                    }
                    List<SpecialActionDetail.SpecialActionItem> actionItemList = new ArrayList<SpecialActionDetail.SpecialActionItem>(dishList.size());
                    mNewAddedActionDetail = SpecialActionDetail.newEmptyData();
                    int len = dishList.size();
                    for (int i = 0; i < len; i++) {
                        ChooseDishList.ChooseDishItem item = dishList.get(i);
                        SpecialActionDetail.SpecialActionItem actionItem = new SpecialActionDetail.SpecialActionItem(item);
                        // Rows get one-based indexes in chooser order, so three chosen dishes
                        // become 1, 2 and 3.
                        actionItem.itemIndex = i + 1;
                        actionItemList.add(actionItem);
                    }
                    mNewAddedActionDetail.setList(actionItemList);
                    fillData();
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        backTip();
    }

    @Override
    public void onIconSureClick(int type) {
        if (mDialog != null) {
            doTaskStopSpecialDish();
            mDialog.dismiss();
        }
    }

    @Override
    public void onIconCancelClick(int type) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
