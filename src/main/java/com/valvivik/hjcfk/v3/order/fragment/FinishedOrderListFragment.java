/*
 * Shows the finished orders list and lets the user narrow it by delivery mode and status through a
 * filter bar, a pop-up sub-filter menu with parent and child radio groups, and a label naming the
 * active filter. Selections end in one of two requests: the plain finished list, or a filter
 * request that sends a send_type code (1, 2 or 3) and a status type to OrderApi, with this
 * fragment as the callback. mCurrentFilterType records which filter is active. Together with the
 * cached pType/cType pair, it lets onRefresh and onFResume repeat the same request. Filter
 * responses come back through onSuccess, which parses, caches and displays them.
 */
package com.valvivik.hjcfk.v3.order.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.api.OrderApi;
import com.valvivik.hjcfk.v3.order.model.SingleOrderList;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;

import java.util.HashMap;

/**
 * Listens to three radio groups (filter bar, sub-filter parent and sub-filter children) through
 * one onCheckedChanged that switches only on the checked id. Clicks are handled in onClick after
 * the parent class has handled them.
 */
public class FinishedOrderListFragment extends NormalOrderListFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * 全部订单类型,用于配送平台选项或自送选项
     */
    private static final String CTYPE_ALL = "order_all";

    /**
     * 待接单类型,用于配送平台
     */
    private static final String CTYPE_UNACCEPT   = "wait_dispatch_accpet";

    /**
     * 待送达类型,用于配送平台或自送
     */
    private static final String CTYPE_UNDELIVERY = "wait_dispatch_complete";

    /**
     * 已送达或完成,用于配送平台或自送
     */
    private static final String CTYPE_DELIVERY   = "dispatch_complete";

    /**
     * 配送平台类型
     */
    private static final String PTYPE_PLATFORM_DISTRI = "1";

    /**
     * 自己配送类型
     */
    private static final String PTYPE_SELF_DISTRI = "2";

    /**
     * 堂食自取
     */
    private static final String PTYPE_ONDOOR = "3";

    /**
     * Number of child filter buttons. It sizes mChildFilterRBArr and bounds every loop over it, so
     * a label array longer than this cannot be shown.
     */
    private static final int CHILD_FILTER_LENGTH = 4;
    private RadioGroup      mFilterBarRG;

    /**
     * 显示当前选中的其他筛选类型
     */
    private LinearLayout mOtherTypeLL;
    private TextView mOtherTypeTV;

    /**
     * 叉号
     */
    private ImageView mDeleteIV;

    /**
     * 漏斗，即筛选
     */
    private ImageView        mFilterIV;

    private LinearLayout     mSubFilterLL;

    private View             mBottomBGView;

    private RadioGroup            mSubFilterParentRG;
    private RadioButton           mAllFilterRB;
    private RadioButton           mSelfDistriUndeliveryFilterRB;
    private RadioButton           mDistriUnacceptFilterRB;
    private RadioButton           mFilter1RB;
    private RadioButton           mFilter2RB;
    private RadioButton           mFilter4RB;

    private RadioGroup       mSubFilterChildrenRG;
    /**
     * Filled in initView in layout order. Index i is the child button for position i of
     * mPlatformFilterArr or mSelfFilterArr.
     */
    private RadioButton[]     mChildFilterRBArr = new RadioButton[CHILD_FILTER_LENGTH];

    /**
     * Holds a V3.OrderType value naming the active filter. onRefresh treats FINISHED as the plain
     * list and any other value as a repeat of the cached filter request.
     */
    private int               mCurrentFilterType = 0;
    private int               mSubFilterParentType = 1;  //1为配送平台，2为自送，3为堂食自取

    /**
     * Label positions match the filterBySubMenu indices. For the platform they are 0 all, 1
     * awaiting acceptance, 2 awaiting delivery and 3 delivered. The self-delivery array has no
     * acceptance step, so its positions 1 and 2 are awaiting delivery and delivered.
     */
    private String[] mPlatformFilterArr = new String[]{"全部", "待接单" ,"待送达", "已送达或完成"};
    private String[] mSelfFilterArr = new String[]{"全部", "待送达", "已送达或完成"};

    // 缓存当前的订单筛选类型
    private String mCurPFilterType;
    /**
     * Both are written only in doTaskGetFilterList and read only in onRefresh, so a filter refresh
     * repeats the last filter request sent.
     */
    private String mCurCFilterType;

    /**
     * Builds the fragment with a listType argument of 2 in its arguments bundle.
     */
    public static FinishedOrderListFragment newInstance() {
        FinishedOrderListFragment fragment = new FinishedOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", 2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finished_orderlist;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);//从父类开始初始化
        minusEmptyHeight(DensityUtil.dp2px(200F));
        // Assigns the tip view field declared in the parent class, using this layout's own id.
        mGlobalOrderTipTV = findView(R.id.tv_global_ordertip);
        mFilterBarRG = findView(R.id.rg_filterbar);
        mOtherTypeLL = findView(R.id.ll_other_type);
        mOtherTypeTV = findView(R.id.tv_other_type);
        mDeleteIV = findView(R.id.iv_delete);
        mFilterIV = findView(R.id.iv_filter);
        mSubFilterLL = findView(R.id.ll_subfilter);
        mBottomBGView = findView(R.id.view_bottom_bg);

        mSubFilterParentRG = findView(R.id.rg_subfilter_parent);
        mAllFilterRB = findView(R.id.rb_all);
        mSelfDistriUndeliveryFilterRB = findView(R.id.rb_selfdistri_undelivery);
        mDistriUnacceptFilterRB = findView(R.id.rb_distri_unaccept);
        mFilter1RB = findView(R.id.rb_filter1);
        mFilter2RB = findView(R.id.rb_filter2);
        mFilter4RB = findView(R.id.rb_filter4);

        mSubFilterChildrenRG = findView(R.id.rg_subfilter_children);
        mChildFilterRBArr[0] = findView(R.id.rb_childfilter1);
        mChildFilterRBArr[1] = findView(R.id.rb_childfilter2);
        mChildFilterRBArr[2] = findView(R.id.rb_childfilter3);
        mChildFilterRBArr[3] = findView(R.id.rb_childfilter4);
        // Runs after every lookup above, because it registers listeners on those views and would
        // fail on an unassigned field.
        initListener();
    }

    @Override
    protected EmptyAdapter initEmptyAdapter() {
        return EmptyAdapter.getFinishedEmptyAdapter(getContext());
    }

    /**
     * Clicks and checked changes are wired separately. rb_filter1 and rb_filter4 act only on
     * click. rb_filter2 and rb_filter3 get no click listener and are handled only in
     * onCheckedChanged. The three quick filters appear in both handlers.
     */
    private void initListener() {
        mFilterBarRG.setOnCheckedChangeListener(this);

        mFilterIV.setOnClickListener(this);
        mDeleteIV.setOnClickListener(this);

        mSubFilterParentRG.setOnCheckedChangeListener(this);

        mAllFilterRB.setOnClickListener(this);
        mSelfDistriUndeliveryFilterRB.setOnClickListener(this);
        mDistriUnacceptFilterRB.setOnClickListener(this);
        mFilter1RB.setOnClickListener(this);
        mFilter4RB.setOnClickListener(this);

        mSubFilterChildrenRG.setOnCheckedChangeListener(this);  //子筛选通过该RadioGroup的OnCheckedChange统一监听
    }

    /**
     * iv_filter toggles the sub-filter menu. The quick filters only close the menu here; their
     * requests are sent from onCheckedChanged.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_delete:
                filterFinishedAll();  //全部已完成的数据
                showFilterBar(0);
                break;
            case R.id.rb_all:
                hideSubFilterMenu();
                break;
            case R.id.rb_selfdistri_undelivery:
                hideSubFilterMenu();
                break;
            case R.id.rb_distri_unaccept:
                hideSubFilterMenu();
                break;
            case R.id.iv_filter:
                showSubFilterMenu();
                break;
            case R.id.rb_filter1:
                mSubFilterParentType = 0;  //0为全部已完成的订单数据
                // Setting the parent type to 0 makes showOtherTypeFilterTV produce an empty label
                // and filterBySubMenu do nothing until a parent type is chosen again.
                filterFinishedAll();
                resetChildFilter();//清空子筛选选项值
                hideChildFilterLayout();
                hideSubFilterMenu();
                hideOtherTypeFilterTV();
                showFilterBar(0);
                break;
            case R.id.rb_filter4:
                // The type must be 3 before showOtherTypeFilterTV(-1) runs below. Only the type-3
                // branch ignores the index; any other type would index the label arrays with -1.
                mSubFilterParentType = 3; //堂食自取
                filterOnDoor();
                resetChildFilter();//清空子筛选选项值
                hideChildFilterLayout();
                hideSubFilterMenu();
                hideFilterBar();
                showOtherTypeFilterTV(-1);

                break;
        }
    }

    /**
     * Receives checks from all three groups. clearCheck in hideSubFilterMenu calls it with -1,
     * which matches no case, so clearing never sends a request.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_all:
                hideSubFilterMenu();
                filterFinishedAll();//已完成全部数据
                break;
            case R.id.rb_selfdistri_undelivery:
                hideSubFilterMenu();
                filterSelfDistriUnDelivery();//自送待送达
                break;
            case R.id.rb_distri_unaccept:
                hideSubFilterMenu();
                filterDistriUnAccept();//配送待接单
                break;

            // Rebuilds the child buttons only when the parent type actually changes.
            // showSubFilterMenu checks this button before it sets the type to 1, so the children
            // are rebuilt here only when the previous type was not 1.
            case R.id.rb_filter2:
                if(mSubFilterParentType != 1) {  //仅在父类型改变时切换子选项
                    mSubFilterParentType = 1;
                    showChildFilterLayout(mPlatformFilterArr);
                    resetChildFilter();//子选项改变后要把原来的数据状态清空
                }
                break;
            case R.id.rb_filter3:
                if(mSubFilterParentType != 2) {
                    mSubFilterParentType = 2;
                    showChildFilterLayout(mSelfFilterArr);
                    resetChildFilter();//子选项改变后要把原来的数据状态清空
                }
                break;
            // Position 0 means all for either parent, and both the label and the request follow
            // the current parent type. For example, type 2 gives the label from mSelfFilterArr[0]
            // and calls filterSelfDistri, which sends send_type 2 with order_all.
            case R.id.rb_childfilter1:
                hideFilterBar();
                showOtherTypeFilterTV(0);
                filterBySubMenu(0);
                break;
            case R.id.rb_childfilter2:
                hideFilterBar();
                // For the self-delivery and platform parents, position 1 goes through the filter
                // bar instead of filterBySubMenu. The bar is shown again with the matching button
                // checked, and if that check held, the request is sent directly.
                if(mSubFilterParentType == 2) {
                    showFilterBar(1);
                    if(isFilterBarChecked(1)) {
                        hideSubFilterMenu();
                        filterSelfDistriUnDelivery();//自送待送达
                    }
                }
                else if (mSubFilterParentType == 1) {
                    showFilterBar(2);
                    if(isFilterBarChecked(2)) {
                        hideSubFilterMenu();
                        filterDistriUnAccept();//配送待接单
                    }
                }else {
                    showOtherTypeFilterTV(1);
                    filterBySubMenu(1);
                }
                break;
            case R.id.rb_childfilter3:
                hideFilterBar();
                showOtherTypeFilterTV(2);
                filterBySubMenu(2);
                break;
            // The fourth button is visible only after the four-entry platform array is shown. With
            // the three-entry self array, showChildFilterLayout hides it.
            case R.id.rb_childfilter4:
                hideFilterBar();
                showOtherTypeFilterTV(3);
                filterBySubMenu(3);
                break;
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        doTaskGetFinishedOrderList();
    }

    @Override
    public void onFResume() {
        if (mCurrentFilterType == V3.OrderType.FINISHED && isNeedRefresh()) {
            onRefresh();
        }
    }

    private void hideChildFilterLayout() {
        mSubFilterChildrenRG.setVisibility(View.GONE);
    }

    /**
     * Returns false for an index beyond the bar's children. The cast requires each child to be a
     * RadioButton.
     */
    private boolean isFilterBarChecked(int index) {
        boolean isChecked = false;
        if (index < mFilterBarRG.getChildCount()) {
            isChecked =  ((RadioButton) mFilterBarRG.getChildAt(index)).isChecked();
        }
        return isChecked;
    }

    /**
     * Hides the other-type label first, so the label and the bar are not shown together. An
     * out-of-range index shows the bar without changing its checked button.
     */
    private void showFilterBar(int index) {
        hideOtherTypeFilterTV();
        mFilterBarRG.setVisibility(View.VISIBLE);
        if (index < mFilterBarRG.getChildCount()) {
            ((RadioButton) mFilterBarRG.getChildAt(index)).setChecked(true);
        }
    }

    private void hideFilterBar() {
        mFilterBarRG.setVisibility(View.GONE);
    }

    /**
     * Besides hiding the menu and its backdrop, it clears both groups, so the same button can fire
     * a checked change again the next time the menu opens.
     */
    private void hideSubFilterMenu() {
        mSubFilterLL.setVisibility(View.GONE);
        mBottomBGView.setVisibility(View.GONE);
        mSubFilterParentRG.clearCheck(); //怕上次选择的点击事件不生效
        mSubFilterChildrenRG.clearCheck();//怕上次选择的点击事件不生效
    }

    /**
     * Works as a toggle: a visible menu is closed through hideSubFilterMenu, and a hidden one is
     * opened with the platform parent preselected.
     */
    private void showSubFilterMenu() {
        boolean isMenuShow = (mSubFilterLL.getVisibility() == View.VISIBLE) ? true : false;
        if (isMenuShow) {
            hideSubFilterMenu();
        } else {
            mSubFilterLL.setVisibility(View.VISIBLE);
            mBottomBGView.setVisibility(View.VISIBLE);
            mFilter2RB.setChecked(true);
            mSubFilterParentType = 1;//默认选中1
        }
    }

    /**
     * Shows the first len child buttons with the given labels and hides the rest. len must be at
     * most CHILD_FILTER_LENGTH, because the first loop indexes the button array directly. A null
     * or empty array changes nothing. For example, the three-entry self array shows buttons 0 to 2
     * and hides button 3.
     */
    private void showChildFilterLayout(String[] filterArr) {
        if (filterArr != null && filterArr.length > 0) {
            mSubFilterChildrenRG.setVisibility(View.VISIBLE);
            int len = filterArr.length;
            for (int i = 0; i < len; i++) {
                mChildFilterRBArr[i].setText(filterArr[i]);
                mChildFilterRBArr[i].setVisibility(View.VISIBLE);
            }
            if (len < CHILD_FILTER_LENGTH) {
                for (int i = len; i < CHILD_FILTER_LENGTH; i++) {
                    mChildFilterRBArr[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unchecks each child button after the parent type changes, so no old status stays selected
     * under the new labels.
     */
    private void resetChildFilter() {
        for (int i = 0; i < CHILD_FILTER_LENGTH; i++) {
            mChildFilterRBArr[i].setChecked(false);
        }
    }

    /**
     * Clears the text as well as hiding the row, so no old label remains in it.
     */
    private void hideOtherTypeFilterTV() {
        mOtherTypeLL.setVisibility(View.GONE);
        mOtherTypeTV.setText(null);
    }

    /**
     * Builds the label from the parent type and child index. For example, type 1 with index 2
     * gives the delivery prefix followed by mPlatformFilterArr[2]. Type 3 ignores the index, and
     * any other type leaves the label empty. It also closes the sub-filter menu.
     */
    private void showOtherTypeFilterTV(int childType) {
        mOtherTypeLL.setVisibility(View.VISIBLE);
        String otherTypeFilterStr = "";
        if (mSubFilterParentType == 1) {
            otherTypeFilterStr = "配送"+mPlatformFilterArr[childType];
        }else if (mSubFilterParentType == 2) {
            otherTypeFilterStr = "自送"+mSelfFilterArr[childType];
        }else if(mSubFilterParentType == 3) {
            otherTypeFilterStr = "堂食自取";
        }
        mOtherTypeTV.setText(otherTypeFilterStr);
        hideSubFilterMenu();
    }

    /**
     * This is the only path that checks for a network first; without one it shows a toast and
     * sends nothing. It maps the index and parent type to a filter method. Combinations with no
     * entry do nothing, such as index 3 for self-delivery or any index for types 0 and 3.
     */
    private void filterBySubMenu(int index) {
        if(!NetUtil.hasNetWork()) {
            toast("网络错误");
            return;
        }

        switch (index) {
            case 0:
                if(mSubFilterParentType == 1){
                    filterPlatformDistri();
                }else if(mSubFilterParentType == 2){
                    filterSelfDistri();
                }
                break;
            case 1:
                if(mSubFilterParentType == 1){
                    filterDistriUnAccept();
                }else if(mSubFilterParentType == 2){
                    filterSelfDistriUnDelivery();
                }
                break;
            case 2:
                if(mSubFilterParentType == 1){
                    filterDistriUnDelivery();
                }else if(mSubFilterParentType == 2){
                    filterSelfDistriDelivery();
                }
                break;
            case 3:
                if(mSubFilterParentType == 1){
                    filterDistriDelivery();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 筛选全部已完成的
     */
    private void filterFinishedAll() {
        mCurrentFilterType = V3.OrderType.FINISHED;
        doTaskGetFinishedOrderList();
    }

    /**
     * 筛选配送平台所有
     */
    private void filterPlatformDistri() {
        // Each filter method here first records its V3.OrderType, so onRefresh knows the mode, and
        // then sends the matching send_type and status pair.
        mCurrentFilterType = V3.OrderType.PLATFORM_DISTRI;
        doTaskGetFilterList(PTYPE_PLATFORM_DISTRI, CTYPE_ALL);
    }

    /**
     * 筛选待接单
     */
    private void filterDistriUnAccept() {
        mCurrentFilterType = V3.OrderType.PDISTRI_UNACCEPT;
        doTaskGetFilterList(PTYPE_PLATFORM_DISTRI, CTYPE_UNACCEPT);
    }

    /**
     * 筛选待送外卖
     */
    private void filterDistriUnDelivery() {
        mCurrentFilterType = V3.OrderType.PDISTRI_UNDELIVERY;
        doTaskGetFilterList(PTYPE_PLATFORM_DISTRI, CTYPE_UNDELIVERY);
    }

    /**
     * 筛选已送达或完成
     */
    private void filterDistriDelivery() {
        mCurrentFilterType = V3.OrderType.PDISTRI_DELIVERY;
        doTaskGetFilterList(PTYPE_PLATFORM_DISTRI, CTYPE_DELIVERY);
    }

    /**
     * 自己配送选项
     */
    private void filterSelfDistri() {
        mCurrentFilterType = V3.OrderType.SELF_DISTRI;
        doTaskGetFilterList(PTYPE_SELF_DISTRI, CTYPE_ALL);
    }

    /**
     * 自送待送达
     */
    private void filterSelfDistriUnDelivery() {
        mCurrentFilterType = V3.OrderType.SDISTRI_UNDELIVERY;
        doTaskGetFilterList(PTYPE_SELF_DISTRI, CTYPE_UNDELIVERY);
    }

    private void filterSelfDistriDelivery() {
        mCurrentFilterType = V3.OrderType.SDISTRI_DELIVERY;
        doTaskGetFilterList(PTYPE_SELF_DISTRI, CTYPE_DELIVERY);
    }

    /**
     * 筛选堂食自取
     */
    private void filterOnDoor() {
        mCurrentFilterType = V3.OrderType.ONDOOR;
        doTaskGetFilterList(PTYPE_ONDOOR, CTYPE_ALL);
    }

    /*
    * 按当前筛选条件重新请求数据
    */
    @Override
    public void onRefresh() {

        // FINISHED goes back to the plain list. Any other mode resends the cached send_type and
        // status pair, which is set only after doTaskGetFilterList has run.
        if(mCurrentFilterType == V3.OrderType.FINISHED) {
            doTaskGetFinishedOrderList();
        } else {
            doTaskGetFilterList(mCurPFilterType,mCurCFilterType);
        }
    }

    /**
     * 已完成外卖查询请求
     */
    private void doTaskGetFinishedOrderList() {
        // Resets the mode to FINISHED itself, so every caller ends in the plain-list mode. Unlike
        // the filter request, it shows no progress dialog, and its result is not handled in this
        // class's onSuccess.
        this.mCurrentFilterType = V3.OrderType.FINISHED;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "order_already_dispatch");
        OrderApi.getOrderList(paramMap, this);
    }

    /*
    * 典型的筛选请求
    *
    * @param pType - 外卖类型 1为第三方配送，2为自送， 3为堂食自取
    * @param cType - 状态类型 order_all/wait_dispatch_accpet/wait_dispatch_complete/dispatch_complete
    */
    private void doTaskGetFilterList(String pType, String cType) {
        // Caches both codes before sending, so onRefresh can repeat this request. The progress
        // dialog opened here is closed in onSuccess when the filter result arrives.
        showProgressDialog(true);
        mCurPFilterType = pType;
        mCurCFilterType = cType;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("send_type", pType);
        paramMap.put("type", cType);
        OrderApi.getFilterList(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        super.onSuccess(taskId, baseMessage);
        switch (taskId) {
            // Only filter results are handled here. The finished-list result and other task ids
            // get only the parent's handling.
            case OrderApi.task.ogetFilterList:
                hideProgressDialog();
                String result = baseMessage.getResult();
                Logger.e(TAG, result);
                SingleOrderList singleOrderList = JSONUtil.json2Object(result, SingleOrderList.class);
                // The parsed list is cached even when it is null or empty. The empty check then
                // chooses between the empty view and fillData.
                V3OrderCache.getInstance().cacheOrderList(singleOrderList);
                if (singleOrderList == null || singleOrderList.getList() == null || singleOrderList.getList().isEmpty()) {
                    showEmptyView();
                } else {
                    fillData(singleOrderList.getList());
                }
                break;
            default:
                break;

        }
    }
}
