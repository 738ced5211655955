/*
 * Runs the dish management screen: a radio-button column of categories beside a RecyclerView of
 * the selected category's dishes, plus a staple food price banner and price editor. Requests go
 * out through DishApi with this activity as the listener, and each response comes back to
 * onSuccess, onNoData or onServerError keyed by task id, where the JSON is parsed and the views
 * are refilled. The whole all-category dish list is cached in mAllDishList and indexed by
 * mCurrentCategoryIndex, which is also each radio button's view id, and local edits to the shown
 * list are written back into that cache. In reorder mode (mOperateStatus 1) dishes can be dragged
 * or moved to the top, and the order of every category is posted either silently on a category
 * switch or explicitly from the title button. Other screens set the static OS_TYPE so that
 * onResume knows to reload.
 */
package com.valvivik.hjcfk.dish.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.adapter.ManagerDishesRVAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.dialog.EditStapleFoodPriceDialog;
import com.valvivik.hjcfk.dish.model.AllDishList;
import com.valvivik.hjcfk.dish.model.AllDishListItem;
import com.valvivik.hjcfk.dish.model.CategoryList;
import com.valvivik.hjcfk.dish.model.CategoryStr;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.dish.model.DishListV3;
import com.valvivik.hjcfk.dish.model.StandardDishNum;
import com.valvivik.hjcfk.dish.model.StapleFoodInfo;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.other.adapter.EmptyRVAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.OnStartDragListener;
import com.valvivik.hjcfk.view.SimpleItemTouchHelperCallback;
import com.valvivik.hjcfk.view.dialog.AddDishBottomDialog;

import java.util.HashMap;

/**
 * 菜品管理页Activity
 **/
public class ManagerDishActivity extends BaseActivity implements OnStartDragListener, ManagerDishesRVAdapter.ManagerDishesRVDelegate, EditStapleFoodPriceDialog.StapleFoodPriceDelegate {

    //菜单操作相关
    public final static int OS_NONE = -1;
    /**
     * Values for OS_TYPE; onResume resets the category index to 0 for OS_DELETE_CATEGORY and
     * OS_REORDER_CATEGORY, and refreshCategoryList picks a refresh path for each code.
     */
    public final static int OS_UPDATE_DISH = 0;
    public final static int OS_DELETE_DISH = 1;
    public final static int OS_ADD_DISH = 2;
    public final static int OS_REORDER_DISH = 3;
    public final static int OS_CHANGE_DISH_CATEGORY = 4;
    public final static int OS_ADD_CATEGORY = 5;
    public final static int OS_UPDATE_CATEGORY = 6;
    public final static int OS_DELETE_CATEGORY = 7;
    public final static int OS_REORDER_CATEGORY = 8;
    /**
     * Shared across instances and set from other screens to say what changed there. onResume
     * reloads on return only when this is not OS_NONE, and resets it to OS_NONE after that
     * reload.
     */
    public static int OS_TYPE = OS_NONE;

    /**
     * Banner for the staple food message; it is hidden when no info or an empty message comes
     * back, and tapping it opens the info's URL in a web view.
     */
    private RelativeLayout mTopTipRL;
    private TextView mTopTipTextTV;
    /**
     * Shows the rice price as "<price>元/份"; set from the fetched info, again as soon as a fee is
     * confirmed, and again when the edit succeeds.
     */
    private TextView mStapleFoodPriceTV;
    private Button mEditBtn;
    /**
     * These five controls are hidden by reorderDishes and shown again by resetReorder.
     */
    private TextView mEditCategoryTV;
    private LinearLayout mBottomLL;
    private TextView mCreateDishTV;
    private TextView mManagerStockTV;
    private TextView mReOrderDishesTV;

    //分类的item，默认第一个
    private int mCurrentCategoryIndex = 0;
    /**
     * Item at mCurrentCategoryIndex; its category id drives each single-category dish request and
     * is passed to the add, edit and copy screens.
     */
    private CategoryList.CategoryItem mCurrentCategory;

    //分类列表
    private ScrollView mCategoriesSV;
    /**
     * Rebuilt from scratch by fillCategoryList; each child is a RadioButton whose id is its index
     * and whose tag is its CategoryItem, which reorderDishes and the click listener read back.
     */
    private RadioGroup mCategoriesRG;
    private RecyclerView mDishesRV;

    /**
     * Put on mDishesRV in place of mAdapter whenever the shown list is empty; its text depends on
     * whether reorder mode is on.
     */
    private EmptyRVAdapter mEmptyAdapter;
    /**
     * Created lazily on the first data, together with mItemTouchHelper, then reused through
     * setData.
     */
    private ManagerDishesRVAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * mCategoryList comes from the all-dishes response or a category request; mAllDishList lets a
     * category switch skip the network and is what the sort string is built from.
     */
    private CategoryList mCategoryList;
    private AllDishList mAllDishList;  //所有分类的菜品列表
    private StapleFoodInfo mStapleFoodInfo; //米饭信息，价格，链接等
    /**
     * Set when the edit request is sent and shown again when that request succeeds.
     */
    private String mCurrentStapleFoodPrice; //用户已设定的可展示米饭价格
    /**
     * Set by the edit button before the staple info is fetched again; the response opens the price
     * dialog only while it is set, and onResume skips its reload while it is set.
     */
    private boolean mIsEditStaplePrice = false; //是否点击编辑主食价格

    /**
     * Holds whichever dialog was shown last, the price editor or the save prompt; the price
     * response will not open another while this one is showing.
     */
    private Dialog mTipDialog;

    //菜单的操作
    private DishDetails mCurrentDish;
    /**
     * 0 for normal mode, 1 for reorder mode; passed to the adapter through changeStatus and
     * checked by back, category clicks and the empty text.
     */
    private int mOperateStatus = 0;
    /**
     * Records whether the most recent drag moved a row; it gates the silent save on category
     * switch and the save prompt.
     */
    private boolean mIsDishOrderChange;
    //菜品排序默认保存动作
    private boolean mIsDefaultSave;

    //页面是否首次加载
    private boolean mIsCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managerdishes);
        initView();
        initListener();

        mIsCreate = true;

        // Only the staple food info is fetched here; the first onResume, with mIsCreate still
        // true, loads the categories and dishes. The progress dialog is shown here because
        // doTaskGetStapleFoodPrice shows one only when editing.
        if (checkNetWork()) {
            doTaskGetStapleFoodPrice(); //获取主食价格信息
            showProgressDialog(false);
        }
    }

    private void initView() {
        mMyTitleLayout = findViewById(R.id.ll_mytitle);
        mMyNoNetLL = findViewById(R.id.ll_nonettip);
        mTopTipRL = findViewById(R.id.rl_toptip);
        mTopTipTextTV = findViewById(R.id.tv_toptiptext);
        mStapleFoodPriceTV = findViewById(R.id.tv_staplefood_price);
        mEditBtn = findViewById(R.id.btn_edit);
        mEditCategoryTV = findViewById(R.id.tv_editcategory);
        mBottomLL = findViewById(R.id.ll_bottom);
        mCreateDishTV = findViewById(R.id.tv_createdish);
        mManagerStockTV = findViewById(R.id.tv_managestock);
        mReOrderDishesTV = findViewById(R.id.tv_reorderdishes);

        mCategoriesSV = findViewById(R.id.sv_categories);
        mCategoriesRG = findViewById(R.id.rg_categories);
        mDishesRV = findViewById(R.id.rv_dishes);
        mDishesRV.setHasFixedSize(true);
        mDishesRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // Sizes the empty view to the screen height less 150dp converted to pixels.
        mEmptyAdapter = new EmptyRVAdapter(getContext(), C.SCREEN_HEIGHT - DensityUtil.dp2px(150.0F));
        mEmptyAdapter.setErrorImage(R.drawable.ic_empty_dishlist);
        mEmptyAdapter.setErrorString("该分类下暂无菜品\n快创建一个吧~");
        mMyTitleLayout.setTitle("菜品管理");
        // Blank until reorder mode sets it to "完成"; the same button then triggers the explicit
        // save.
        mMyTitleLayout.setEditBtnText("");
    }

    private void initListener() {
        mTopTipRL.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mEditCategoryTV.setOnClickListener(this);
        mCreateDishTV.setOnClickListener(this);
        mManagerStockTV.setOnClickListener(this);
        mReOrderDishesTV.setOnClickListener(this);

        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit save: with mIsDefaultSave false, the sort response leaves reorder
                // mode, clears the adapter cache and shows the server message.
                mIsDefaultSave = false;
                if (checkNetWork()) {
                    doTaskEditDishSort(true);
                } else {
                    toast("网络异常");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_toptip:
                if (!checkNetWork()) {
                    toast("网络错误");
                } else {
                    // The staple info arrives asynchronously, so the tap does nothing until the
                    // first price response has been parsed.
                    if (null != mStapleFoodInfo) {
                        NavigateManager.startWebView(getContext(), WebViewVO.getLoadUrlVO("", mStapleFoodInfo.getStaple_url()));
                    }
                }
                break;

            case R.id.btn_edit:
                if (!checkNetWork()) {
                    toast("网络错误");
                } else {
                    // The dialog is not opened here; the flag makes the staple info response open
                    // it with the freshly fetched maximum price.
                    mIsEditStaplePrice = true;
                    doTaskGetStapleFoodPrice();
                }
                break;

            case R.id.tv_editcategory:
                if (!checkNetWork()) {
                    toast("网络错误");
                } else {
                    NavigateManager.startManagerCategories(getContext());
                }
                break;

            case R.id.tv_createdish:
                if (!checkNetWork()) {
                    toast("网络错误");
                } else {
                    // The radio group's child count is the number of categories that were loaded.
                    if (mCategoriesRG.getChildCount() <= 0) {
                        toast("请先添加分类~");
                    } else {
                        // The add dialog opens from the response, which decides whether the
                        // standard library option is shown.
                        doTaskGetStandDishNum();
                    }
                }
                break;

            case R.id.tv_managestock:
                if (!checkNetWork()) {
                    toast("网络错误");
                } else {
                    NavigateManager.startDishesStock(getContext(), null);
                }
                break;

            case R.id.tv_reorderdishes:
                if (!checkNetWork()) {
                    toast("网络错误");
                } else {
                    reorderDishes();
                }
                break;
        }
    }

    private void reorderDishes() {
        if (mCategoriesRG.getChildCount() <= 0) {
            toast("请先创建分类和菜品");
        } else {
            mMyTitleLayout.setEditBtnText("完成");
            // Enters reorder mode; the adapter switches its rows through changeStatus, and
            // showEmptyDishList now uses the "暂无菜品可以排序" text.
            mOperateStatus = 1;
            if (null != mAdapter) {
                mAdapter.changeStatus(mOperateStatus);
                if (mAdapter.getItemCount() == 0) {
                    showEmptyDishList();
                } else {
                    // An earlier empty category may have left the empty adapter attached.
                    if (mDishesRV.getAdapter() instanceof EmptyRVAdapter) {
                        mDishesRV.setAdapter(mAdapter);
                    }
                }
            }

            // Category titles drop their dish counts while sorting; resetReorder restores them
            // because its reload rebuilds the buttons from getTitle.
            int count = mCategoriesRG.getChildCount();
            for(int i = 0; i < count; i++) {
                RadioButton rb = (RadioButton) mCategoriesRG.getChildAt(i);
                CategoryList.CategoryItem item = (CategoryList.CategoryItem) rb.getTag();
                if (null != item) {
                    rb.setText(item.getTitleNoNum());
                }
            }
            mCategoriesRG.invalidate();

            mEditCategoryTV.setVisibility(View.GONE);
            mBottomLL.setVisibility(View.GONE);
            mCreateDishTV.setVisibility(View.GONE);
            mManagerStockTV.setVisibility(View.GONE);
            mReOrderDishesTV.setVisibility(View.GONE);

        }
    }

    private void resetReorder() {
        //恢复状态
        mMyTitleLayout.setEditBtnText("");
        mOperateStatus = 0;

        mEditCategoryTV.setVisibility(View.VISIBLE);
        mBottomLL.setVisibility(View.VISIBLE);
        mCreateDishTV.setVisibility(View.VISIBLE);
        mManagerStockTV.setVisibility(View.VISIBLE);
        mReOrderDishesTV.setVisibility(View.VISIBLE);

        if (null != mAdapter) {
            mAdapter.changeStatus(mOperateStatus);
        }

        if (null != mEmptyAdapter) {
            mEmptyAdapter.setErrorString("该分类下暂无菜品\n快创建一个吧~");
        }

        // Reloads every category from the server without a progress dialog; fillData then rebuilds
        // the buttons and the dish list, replacing the order held in mAllDishList.
        doTaskGetAllDishs(false);
    }

    private void addDish(boolean isShowAddBtn) {
        HJClickAgent.onEvent(getContext(), "Manger_AddDish");
        // Skipped once the activity is finishing, since addDish runs from a network response.
        if (!isFinishing()) {
            final AddDishBottomDialog addDishBottomDialog = new AddDishBottomDialog(ManagerDishActivity.this);
            addDishBottomDialog.show();
            addDishBottomDialog.setThirdTVVisibility(false);
            // The standard library option follows the is_show flag of the standard dish count
            // response; a null parse hides it.
            addDishBottomDialog.setFirstTVVisibility(isShowAddBtn);
            addDishBottomDialog.setFirstTVListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentCategory != null) {
                        // Preselects the current category in the library when one is selected.
                        NavigateManager.startStandardDishLibrary(getContext(), CategoryVO.newInstance(mCurrentCategory.getCategory_id(), mCurrentCategory.getCategory_name()));
                    } else {
                        NavigateManager.startStandardDishLibrary(getContext());
                    }
                    addDishBottomDialog.cancel();
                }
            });

            addDishBottomDialog.setSecondTVListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AddSpecialtyActivity.class);
                    if (mCurrentCategory != null) {
                        intent.putExtra("categoryid", mCurrentCategory.getCategory_id());
                        intent.putExtra("categoryname", mCurrentCategory.getCategory_name());
                    }

                    intent.putExtra("source", "7");
                    startActivity(intent);
                    addDishBottomDialog.cancel();
                }
            });
        }
    }

    /**
     * 菜品列表填充数据
     *
     * @param dishListV3
     */
    private void fillDishList(DishListV3 dishListV3) {
        // The list, even when null or empty, is handed to the all-dishes cache at the current
        // index before anything is shown, so switching back reuses it.
        updateAllDish(mCurrentCategoryIndex, dishListV3);
        if (null != dishListV3 && !dishListV3.isEmpty()) {
            if (null == mAdapter) {
                // First data: the adapter and the drag helper are created and attached once; later
                // loads only swap the data.
                mAdapter = new ManagerDishesRVAdapter(this, dishListV3);
                mAdapter.setDelegate(this);
                mDishesRV.setAdapter(mAdapter);
                // Keeps the rows in the current mode, so a list loaded during reorder mode stays
                // sortable.
                mAdapter.changeStatus(mOperateStatus);
                checkAdapter();
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(mDishesRV);
            } else {
                mAdapter.setData(dishListV3);
                mAdapter.changeStatus(mOperateStatus);
                // Restores the real adapter if an earlier empty category swapped in the empty one.
                if (mDishesRV.getAdapter() instanceof EmptyRVAdapter) {
                    mDishesRV.setAdapter(mAdapter);
                }
                checkAdapter();
            }
        } else {
            // Null or empty lists fall back to the empty view through the dish list branch of
            // onNoData.
            onNoData(DishApi.task.dgetDishList);
        }
    }

    /**
     * Shows the empty view when the adapter reports no rows after its data has been set.
     */
    private void checkAdapter() {
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            showEmptyDishList();
        }
    }

    //主食价格设置
    @Override
    public void confirmPrice(int fee) {
        // Called by the price dialog with the chosen fee; the label is updated before the request
        // is sent.
        mStapleFoodPriceTV.setText(fee + "元/份");
        doTaskEditStapleFoodPrice(fee);
    }

    /********************************菜品操作********************************/
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The helper is created alongside the adapter both in fillDishList and in the category
        // click listener, so it exists whenever the adapter can ask for a drag.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onEditClick(DishDetails dishDetails, int position) {
        // Opens the dish editor with the dish object and its sale state; the category is added
        // only when one is selected.
        Intent intent = new Intent(this, AddSpecialtyActivity.class);
        intent.putExtra("isedit", true);
        intent.putExtra("isonsell", dishDetails.isOnSell());
        intent.putExtra("dishid", dishDetails.getDish_id());
        intent.putExtra("dishInfo", dishDetails);
        if (mCurrentCategory != null) {
            intent.putExtra("categoryid", mCurrentCategory.getCategory_id());
            intent.putExtra("categoryname", mCurrentCategory.getCategory_name());
        }

        startActivity(intent);
    }

    @Override
    public void onPutAwayClick(DishDetails dishDetails, int position) {
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
        } else {
            // Kept so the success response can flip its on-sale flag; "0" is sent for a dish now
            // on sale and "1" for one off sale.
            mCurrentDish = dishDetails;
            doTaskPutawayDish(dishDetails.getDish_id(), dishDetails.isOnSell() ? "0" : "1");
        }
    }

    @Override
    public void onCopyLittleBottle(DishDetails dishDetails, int position) {
        // Unlike onEditClick, this passes an empty category name next to the id and adds the
        // isCopyLittle flag and a source value.
        Intent intent = new Intent(this, AddSpecialtyActivity.class);
        intent.putExtra("isCopyLittle", true);
        intent.putExtra("isedit", true);
        intent.putExtra("isonsell", dishDetails.isOnSell());
        intent.putExtra("dishid", dishDetails.getDish_id());
        intent.putExtra("dishInfo", dishDetails);
        if (mCurrentCategory != null) {
            intent.putExtra("categoryid", mCurrentCategory.getCategory_id());
            intent.putExtra("categoryname", "");
        }
        intent.putExtra("source", "6");
        startActivity(intent);
    }

    @Override
    public void onTopClick(DishDetails dishDetails, int position) {
        // Row 0 is already first. Otherwise the adapter moves the dish up and the new order is
        // copied into the all-dishes cache, which the sort string is built from.
        if (position == 0) {
            toast("已经置顶");
        } else {
            mAdapter.onTop(dishDetails, position);
            updateAllDish(mCurrentCategoryIndex, mAdapter.getDishList());
        }
    }

    @Override
    public void onDraged(int fromPosition, int toPosition) {
        // The flag records only whether the latest drag moved a row; the new order is stored in
        // the cache either way.
        mIsDishOrderChange = (fromPosition != toPosition) ? true : false;
        updateAllDish(mCurrentCategoryIndex, mAdapter.getDishList());
    }

    /**
     * Does nothing until an all-dishes response has been parsed, so single-category loads before
     * that are shown but not cached.
     */
    private void updateAllDish(int index, DishListV3 dishListV3) {
        if (null != mAllDishList) {
            mAllDishList.updateDishList(index, dishListV3);
        }
    }

    /*****************start-task************************************************/

    /**
     * 获取所有菜品列表
     */
    private void doTaskGetAllDishs(boolean isShow) {
        // The progress dialog is posted to the title view's message queue rather than shown at
        // once, so it appears after the current UI thread work; only the first onResume asks for
        // it.
        if (isShow && mMyTitleLayout != null) {
            mMyTitleLayout.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(false);
                }
            });
        }
        DishApi.getAllDishs(this);
    }


    /**
     * 初始化分类列表
     */
    private void doTaskInitCategoryList() {
        // Its response selects the first category and fetches that category's dishes.
        DishApi.initCategoryList(this);
    }

    /**
     * 拉取分类列表
     */
    private void doTaskGetCategoryList() {
        hideProgressDialog();

        showProgressDialog(false);
        // Its response keeps the current index rather than jumping back to the first category.
        DishApi.getCategoryList(this);
    }

    /**
     * 菜品列表
     */
    private void doTaskGetDishList(String categoryId) {
        // The response fills only the current category, and it is stored under whatever index is
        // current when it arrives.
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        urlParams.put("category_id", categoryId);
        DishApi.getDishList(urlParams, this);
    }

    //修改菜品排序
    private void doTaskEditDishSort(boolean isClickSave) {
        // With no dishes shown there is nothing to send: an explicit save just leaves reorder
        // mode, while a silent save does nothing.
        if (null == mAdapter || mAdapter.getItemCount() == 0) {
            if (isClickSave) {
                resetReorder();
            }
        } else {
            if (isClickSave) {
                // Progress is shown only for the explicit save; the silent save made on a category
                // switch runs in the background.
                showProgressDialog(false);
            }

            HashMap<String, String> urlParams = new HashMap<String, String>(1);
            // The order of every category is sent, not only the current one.
            urlParams.put("dish_sort", getSortDishesStr());
            DishApi.editDishSort(urlParams, this);
        }
    }

    /**
     * Joins each dish id of each category, in cache order, with "*": ids 11 and 12 in one category
     * and 20 in the next give "11*12*20*", and the trailing separator is cut to leave "11*12*20".
     * An empty cache leaves the builder empty and returns "".
     */
    public String getSortDishesStr() {
        if (null == mAllDishList) return "";
        StringBuilder sb = new StringBuilder();

        for (AllDishListItem item : mAllDishList.getList()) {
            for (DishDetails dishDetails : item.getDishes_data()) {
                sb.append(dishDetails.getDish_id());
                sb.append("*");
            }
        }

        if (sb.length() <= 1) return "";
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 上下架菜品
     */
    public void doTaskPutawayDish(String dishid, String isonsell) {
        // The success handler uses mCurrentDish and mCurrentCategory, so both must be set before
        // this call.
        UiManager.hideProgressDialog(mMyProgressDialog);
        showProgressDialog(false);
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("id", dishid);
        urlParams.put("is_shelves", isonsell);
        DishApi.putawayDish(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    /**
     * 获取品牌标品的数量
     */
    private void doTaskGetStandDishNum() {
        // Any earlier progress dialog is hidden before a new one is shown; the response opens the
        // add dialog.
        UiManager.hideProgressDialog(mMyProgressDialog);
        showProgressDialog(false);
        DishApi.getStandDishNum(null, this);
    }

    /**
     * 获取主食信息
     */
    private void doTaskGetStapleFoodPrice() {
        // Only the edit flow shows progress here; onCreate shows its own after the call.
        if (mIsEditStaplePrice) {
            UiManager.hideProgressDialog(mMyProgressDialog);
            showProgressDialog(false);
        }
        DishApi.getStapleFoodPrice(this);
    }

    /**
     * 编辑主食信息
     */
    private void doTaskEditStapleFoodPrice(int fee) {
        UiManager.hideProgressDialog(mMyProgressDialog);
        showProgressDialog(false);

        HashMap<String, String> urlParams = new HashMap<String, String>();
        // The fee is sent as a decimal string, so 3 becomes "3".
        urlParams.put("rice_price", "" + fee);
        DishApi.editStapleFoodPrice(urlParams, this);
        // Kept for the success handler to redisplay.
        mCurrentStapleFoodPrice = "" + fee;
    }

    /*****************end-task->listener************************************************/
    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        // Responses are dispatched by task id. Cases that break reach the final
        // hideProgressDialog; cases that return skip it, and the silent sort save returns without
        // touching the UI.
        switch (taskId) {
            //获取所有菜品
            case DishApi.task.dgetAllDishs:
                String allDishJson = message.getResult();
                // A null parse or an empty list shows both empty views; otherwise the categories
                // and the current category's dishes are all rebuilt from this one response.
                mAllDishList = JSONUtil.json2Object(allDishJson, AllDishList.class);
                if (null == mAllDishList || mAllDishList.isEmpty()) {
                    onNoData(taskId); //显示空布局
                    return;
                } else {
                    fillData();
                }
                break;

            //获取分类，默认第一个
            case DishApi.task.dinitCategoryList:
                String categoryJson = message.getResult();
                mCategoryList = JSONUtil.json2Object(categoryJson, CategoryList.class);

                if (null == mCategoryList || mCategoryList.isEmpty()) {
                    onNoData(taskId);
                    return;
                } else {
                    fillCategoryList();
                    // The first category is chosen and its dishes are fetched as a separate
                    // request.
                    mCurrentCategory = mCategoryList.get(0);
                    doTaskGetDishList(mCurrentCategory.getCategory_id());
                }
                break;

            //获取分类，保持当前分类
            case DishApi.task.dgetCategoryList:
                String currentCategoryJson = message.getResult();
                mCategoryList = JSONUtil.json2Object(currentCategoryJson, CategoryList.class);

                if (null == mCategoryList || mCategoryList.isEmpty()) {
                    onNoData(taskId);
                    return;
                } else {
                    fillCategoryList();
                    // A negative index falls back to 0; fillCategoryList has already capped it at
                    // the list size minus 1.
                    mCurrentCategoryIndex = (mCurrentCategoryIndex >= 0) ? mCurrentCategoryIndex : 0;
                    mCurrentCategory = mCategoryList.get(mCurrentCategoryIndex);
                    // A null entry reselects the first category; otherwise the checked button and
                    // the dish list follow the kept index.
                    if (null == mCurrentCategory) {
                        checkFirstCategory();
                        return;
                    }
                    checkCategory(mCurrentCategoryIndex);
                }
                break;

            //获取菜品列表
            case DishApi.task.dgetDishList:
                String dishListJson = message.getResult();
                // Only a null parse counts as no data here; an empty list goes to fillDishList,
                // which routes it to the empty view.
                DishListV3 dishList = JSONUtil.json2Object(dishListJson, DishListV3.class);

                if (null == dishList) {
                    onNoData(taskId); //显示空布局
                    return;
                } else {
                    fillDishList(dishList);
                }
                break;

            //上下架
            case DishApi.task.dputawayDish: //更新菜品的状态，刷新菜品列表
                Logger.w(TAG, message.toString());
                toast("修改成功");
                // The local dish object is toggled to match the server, then the current category
                // is fetched again to refresh its rows.
                mCurrentDish.chahgeIsOnsell();
                doTaskGetDishList(mCurrentCategory.getCategory_id());
                break;

            //获取品牌标品的数量
            case DishApi.task.dgetStandDishNum:
                String standardDish = message.getResult();
                StandardDishNum standardDishNum = JSONUtil.json2Object(standardDish, StandardDishNum.class);

                // A null parse hides the standard library option.
                addDish(null == standardDishNum ? false : standardDishNum.is_show());
                break;

            //获取主食信息
            case DishApi.task.dgetStapleFoodPrice:
                hideProgressDialog();
                // The flag is read and cleared before parsing, so a null response still clears it.
                boolean isEditStaplePrice = mIsEditStaplePrice;
                mIsEditStaplePrice = false;
                String stapleFoodJson = message.getResult();
                mStapleFoodInfo = JSONUtil.json2Object(stapleFoodJson, StapleFoodInfo.class);

                if (null == mStapleFoodInfo) {
                    mTopTipRL.setVisibility(View.GONE);
                    return;
                } else {
                    if (TextUtils.isEmpty(mStapleFoodInfo.getStaple_msg())) {
                        mTopTipRL.setVisibility(View.GONE);
                    } else {
                        mTopTipRL.setVisibility(View.VISIBLE);
                        mTopTipTextTV.setText(mStapleFoodInfo.getStaple_msg());
                    }
                    mStapleFoodPriceTV.setText(mStapleFoodInfo.getStaple_price() + "元/份");

                    if (isEditStaplePrice) {
                        // A price dialog or save prompt already on screen stops a second dialog
                        // from opening.
                        if (null != mTipDialog && mTipDialog.isShowing()) {
                            return;
                        }
                        // The server's maximum fee caps the dialog; a negative result, including
                        // the -1 default, is replaced by 10.
                        int maxPrice = TextUtil.getIntFromString(mStapleFoodInfo.getMax_rice_price(), -1);
                        maxPrice = (maxPrice < 0) ? 10 : maxPrice;
                        mTipDialog = EditStapleFoodPriceDialog.newDialog(getContext(), 1, maxPrice, this);
                        mTipDialog.show();
                    }
                }
                break;

            //编辑主食价格
            case DishApi.task.deditStapleFoodPrice:
                hideProgressDialog();
                // Shows the fee kept by doTaskEditStapleFoodPrice, then the server message.
                mStapleFoodPriceTV.setText(mCurrentStapleFoodPrice + "元/份");
                toast(message.getMsg());
                break;

            //编辑菜品顺序
            case DishApi.task.deditDishSort:
                // mIsDefaultSave is false only for a save started from the title button. When it
                // is true the save came silently from a category switch, and this returns without
                // a toast or reset. After an explicit save the flag is set back to true.
                if (!mIsDefaultSave) {
                    // Set so the next onResume reloads all dishes.
                    OS_TYPE = OS_REORDER_DISH;
                    resetReorder();
                    hideProgressDialog();
                    toast(message.getMsg());
                    if (null != mAdapter) {
                        mAdapter.clearCache();
                    }
                    mIsDefaultSave = true;
                    break;
                }
                return;
        }
        hideProgressDialog();
    }

    /**
     * Rebuilds both columns at the current index from the cached all-dishes response, with the
     * category list taken from that response.
     */
    private void fillData() {
        mCategoryList = mAllDishList.getCategoryList();
        mCurrentCategory = mCategoryList.get(mCurrentCategoryIndex);
        fillCategoryList();

        DishListV3 dishListV3 = mAllDishList.getDishList(mCurrentCategoryIndex);
        fillDishList(dishListV3);
    }

    //首次默认，初始化完成品类后的默认第一个
    private void checkFirstCategory() {
        // Selects index 0 through the same path as any other category.
        checkCategory(0);
    }

    //激活对应
    private void checkCategory(int index) {
        // With no buttons there is nothing to select. An index past the end is capped, so 5 with 3
        // buttons becomes 2. The chosen button is checked and the others unchecked by hand, then
        // its dishes are fetched.
        int count = mCategoriesRG.getChildCount();
        if (count == 0) {
            toast("没有类型了");
            return;
        }

        //判断索引
        if (index >= count) {
            index = count - 1;
        }

        ((RadioButton) mCategoriesRG.getChildAt(index)).setChecked(true);
        for (int i = 0; i < count; i++) {
            if (i != index) {
                ((RadioButton) mCategoriesRG.getChildAt(i)).setChecked(false);
            }
        }

        mCurrentCategoryIndex = index;
        mCurrentCategory = mCategoryList.get(index);
        doTaskGetDishList(mCurrentCategory.getCategory_id());
    }


    private void updateCategory(int num) {
        // Adjusts the dish count on the current category's button by num and refetches its dishes.
        // The stored count is parsed with 0 as the default and the sum is floored at 0: "4" with
        // num -1 gives 3, and "0" with -1 gives 0. A num of 0 skips the relabel but still
        // refetches; an index at or past the button count does neither.
        int count = mCategoriesRG.getChildCount();
        if (count == 0) {
            toast("没有类型了");
            return;
        }

        if (mCurrentCategoryIndex < count) {
            //更新数量
            if (num != 0) {
                RadioButton radioButton = (RadioButton) mCategoriesRG.getChildAt(mCurrentCategoryIndex);

                int categoryCount = TextUtil.getIntFromString(mCurrentCategory.getCategory_count(), 0) + num;
                categoryCount = (categoryCount > 0) ? categoryCount : 0;
                mCurrentCategory.setCategory_count(categoryCount + "");
                mCategoryList.set(mCurrentCategoryIndex, mCurrentCategory);
                radioButton.setText(mCurrentCategory.getCategory_name() + "\n(" + categoryCount + ")");
                mCategoriesRG.invalidate();
            }
            doTaskGetDishList(mCurrentCategory.getCategory_id());
        }
    }

    /**
     * 填充分类列表数据
     */
    private void fillCategoryList() {
        mCategoriesSV.setVisibility(View.VISIBLE);
        mCategoriesRG.removeAllViews();
        // The index is capped to the last category before the buttons are built, so 4 with 3
        // categories becomes 2.
        if (mCurrentCategoryIndex >= mCategoryList.size()) {
            mCurrentCategoryIndex = mCategoryList.size() - 1;
        }

        final int size = mCategoryList.size();
        for (int i = 0; i < size; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_category_type, mCategoriesRG, false);
            CategoryList.CategoryItem categoryItem = mCategoryList.get(i);

            CategoryStr categoryStr = new CategoryStr();
            categoryStr.name = categoryItem.getTitleNoNum();
            categoryStr.nameNum = categoryItem.getTitle();

            rb.setText(categoryItem.getTitle());
            if (i == mCurrentCategoryIndex) {
                rb.setChecked(true);
                mCurrentCategory = categoryItem;
            }
            // The button id is also the category index and the tag holds the item; the click
            // listener reads both back from the view instead of capturing i.
            rb.setId(i);
            rb.setTag(categoryItem);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching category in reorder mode first posts the order silently when the
                    // latest drag moved a row; mIsDefaultSave keeps that response from resetting
                    // the mode.
                    if (mOperateStatus == 1) {
                        if (mIsDishOrderChange) {
                            mIsDefaultSave = true;
                            doTaskEditDishSort(false);
                        }
                    }
                    mCurrentCategoryIndex = v.getId(); //拿到id作为索引
                    mCurrentCategory = (CategoryList.CategoryItem) v.getTag(); //拿到数据
                    if (null != mCurrentCategory) {
                        // With the all-dishes cache a switch needs no request: an empty category
                        // still gets an adapter and drag helper if none exist yet, then shows the
                        // empty view, and a non-empty one is filled directly. Without the cache
                        // the category's dishes are fetched.
                        if (null != mAllDishList) {
                            DishListV3 dishListV3 = mAllDishList.getDishList(mCurrentCategoryIndex);
                            if (null == dishListV3 || dishListV3.isEmpty()) {
                                if (null == mAdapter) {
                                    mAdapter = new ManagerDishesRVAdapter(ManagerDishActivity.this, dishListV3);
                                    mAdapter.setDelegate(ManagerDishActivity.this);
                                    mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAdapter));
                                    mItemTouchHelper.attachToRecyclerView(mDishesRV);
                                } else {
                                    mAdapter.setData(dishListV3);
                                }
                                showEmptyDishList();
                            } else {
                                fillDishList(dishListV3);
                            }
                        } else {
                            doTaskGetDishList(mCurrentCategory.getCategory_id());
                        }
                    }
                }
            });

            mCategoriesRG.addView(rb);
            // Scrolls the category column to the top when the first category is selected; this
            // runs once for each added button.
            if (mCurrentCategoryIndex == 0) {
                mCategoriesSV.fullScroll(View.FOCUS_UP);
            }
        }
    }

    /**
     * Asks whether to save the reorder. Confirm closes the prompt and saves only if the latest
     * drag moved a row; cancel closes it and finishes the activity when the prompt came from back.
     */
    private void reorderSaveTip(final boolean isPressBack) {
        mTipDialog = IconTwoButtonDialog.newSaveTipDialog(getContext(), "正在排序菜品是否保存？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideConfirmDialog();
                if (!NetUtil.hasNetWork()) {
                    toast("网络异常");
                } else {
                    //排序有变化才保存
                    if (mIsDishOrderChange) {
                        doTaskEditDishSort(true);
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideConfirmDialog();
                if (isPressBack) {
                    doFinish();
                }
            }
        });
        mTipDialog.show();
    }

    /**
     * Cancels whichever dialog mTipDialog holds, if it is showing.
     */
    private void hideConfirmDialog() {
        if (null != mTipDialog && mTipDialog.isShowing()) {
            mTipDialog.cancel();
        }
    }

    @Override
    protected void onNoData(int taskId) {
        // List requests fall back to empty views; an explicit sort save with no data leaves
        // reorder mode, while a silent one changes nothing. Other task ids are ignored.
        switch (taskId) {
            case DishApi.task.dinitCategoryList:
            case DishApi.task.dgetCategoryList:
            case DishApi.task.dgetAllDishs:
                showEmptyCategoryList();
                showEmptyDishList();
                return;
            case DishApi.task.dgetDishList:
                showEmptyDishList();
                return;
            case DishApi.task.deditDishSort:
                if (!mIsDefaultSave) {
                    resetReorder();
                }
                return;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        //拖拽重新排序的保存,defaultSave不刷新
        if (taskId == DishApi.task.deditDishSort && !mIsDefaultSave) resetReorder();
    }

    private void showEmptyCategoryList() {
        mCategoriesRG.removeAllViews();
        mCategoriesSV.setVisibility(View.GONE);
    }

    private void showEmptyDishList() {
        // The text is set on each call because the mode may have changed since the last empty
        // view.
        mEmptyAdapter.setErrorString((mOperateStatus == 1) ? "暂无菜品可以排序" : "该分类下暂无菜品\n快创建一个吧~");
        mDishesRV.setAdapter(mEmptyAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (checkNetWork()) {
            //删除或重排品类后，回到第一个分类
            if (OS_TYPE == OS_DELETE_CATEGORY || OS_TYPE == OS_REORDER_CATEGORY) {
                mCurrentCategoryIndex = 0;
            }

            //索引超出品类总数过多时(防异常)，取最后一个
            if (mCurrentCategoryIndex != 0 && (mCurrentCategoryIndex - mCategoriesRG.getChildCount() > 1)) {
                // Index 5 with 3 buttons gives 5 - 3 = 2, which is more than 1, so it becomes 2.
                // Index 4 with 3 buttons is left alone here and capped later by fillCategoryList.
                mCurrentCategoryIndex = mCategoriesRG.getChildCount() - 1;
                mCurrentCategoryIndex = (mCurrentCategoryIndex < 0) ? 0 : mCurrentCategoryIndex;
            }

            if (!mIsEditStaplePrice) {//编辑米饭回来不进行操作

                if (!mIsCreate) {//第一次创建则加载了，非首次则需要处理信息才进行操作
                    if (OS_TYPE == OS_NONE) {
                        return;
                    }
                }

                // Only the first resume shows the progress dialog; every reload here goes through
                // the all-dishes request, whatever code OS_TYPE holds.
                doTaskGetAllDishs(mIsCreate);
                OS_TYPE = OS_NONE;

                Logger.e(TAG, "----------onResume----------");
            }
            // Reached only with network, so without it mIsCreate stays true and the next resume
            // with network still loads. The early return above skips these lines, but both flags
            // are already false on that path.
            mIsCreate = false;
            mIsEditStaplePrice = false;
        }
    }

    private boolean isLoadingProgress() {
        return (null != mMyProgressDialog && mMyProgressDialog.isShowing()) ? true : false;
    }

    private void refreshCategoryList() {
        // Maps the OS_TYPE code to a targeted refresh. Dish additions and deletions adjust the
        // current category's count and refetch it, dish edits and reorders refetch only the
        // current category, and category changes reload everything. OS_TYPE is then cleared,
        // except for a dish update or reorder with no current category, which returns early.
        switch (OS_TYPE) {
            case OS_ADD_DISH:
                updateCategory(1);
                break;
            case OS_DELETE_DISH:
                updateCategory(-1);
                break;
            case OS_CHANGE_DISH_CATEGORY: //改变菜品种类
                doTaskGetAllDishs(false);
                break;
            case OS_UPDATE_DISH:
                if (null != mCurrentCategory) {
                    doTaskGetDishList(mCurrentCategory.getCategory_id());
                    break;
                }
                return;
            case OS_UPDATE_CATEGORY:
                doTaskGetAllDishs(false);
                break;
            case OS_REORDER_DISH:
                if (null != mCurrentCategory) {
                    doTaskGetDishList(mCurrentCategory.getCategory_id());
                    break;
                }
                return;
            case OS_ADD_CATEGORY:
                doTaskGetAllDishs(false);
                break;
            case OS_DELETE_CATEGORY:
                // After a category delete the index steps back one, so 2 becomes 1. If it exceeds
                // the button count by more than one, it is capped to the last button instead, and
                // that branch never goes below 0.
                if ((mCurrentCategoryIndex - mCategoriesRG.getChildCount()) > 1) {
                    mCurrentCategoryIndex = mCategoriesRG.getChildCount() - 1;
                    mCurrentCategoryIndex = (mCurrentCategoryIndex < 0) ? 0 : mCurrentCategoryIndex;
                } else {
                    mCurrentCategoryIndex -= 1;
                }
                doTaskGetAllDishs(false);
                break;
            case OS_REORDER_CATEGORY:
                mCurrentCategoryIndex = 0;
                doTaskGetAllDishs(false);
                break;
        }
        OS_TYPE = OS_NONE;
    }

    @Override
    public void onBackPressed() {
        // Back leaves reorder mode instead of the screen and saves nothing; the reload in
        // resetReorder replaces any order change not yet sent.
        if (mOperateStatus == 1) {
            //直接重置
            resetReorder();
        } else {
            super.onBackPressed();
        }
    }
}
