/*
 * Shows the categories and lets the user create, rename, pin, delete and reorder them, or start
 * adding a dish to one. The list is fetched again on every resume. Each change is sent through
 * DishApi, and its reply comes back in onSuccess keyed by task id, which either updates the
 * adapter in place or fetches the list again. A three-value mode, mOperateStatus, decides what the
 * title button does, and the adapter is told the mode so its rows can change. mPosition and
 * mCurrentCategory carry the row picked in a click callback over to the matching success handler.
 */
package com.valvivik.hjcfk.dish.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.adapter.ManagerCategoriesRVAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.dialog.CreateCategoryDialog;
import com.valvivik.hjcfk.dish.model.CategoryList;
import com.valvivik.hjcfk.dish.model.StandardDishNum;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.other.adapter.EmptyRVAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.OnStartDragListener;
import com.valvivik.hjcfk.view.SimpleItemTouchHelperCallback;
import com.valvivik.hjcfk.view.dialog.AddDishBottomDialog;

import java.util.HashMap;

/**
 * 分类管理界面
 */
public class ManagerCategoriesActivity extends BaseActivity implements CreateCategoryDialog.CreateCategoryDelegate,
        ManagerCategoriesRVAdapter.ManagerCategoriesDelegate, OnStartDragListener {
    private RecyclerView mCategoriesRV;             // 分类列表
    private ManagerCategoriesRVAdapter mAdapter;    // 适配器
    /**
     * Put on the RecyclerView when the list is empty or fails to parse; fillData puts mAdapter
     * back on the next good load.
     */
    private EmptyRVAdapter mEmptyAdapter;           // 无数据适配器

    /**
     * Hidden in reorder and delete mode, so the create and reorder buttons are out of reach until
     * resetTitle shows it again.
     */
    private LinearLayout mBottomLL;                 // 底部
    private TextView mCreateCategoryTV;             // 创建分类
    private TextView mReOrderTV;                    // 重新排序

    private Dialog mDialog;

    /**
     * Row index from the last edit or delete click; it is read only when that request succeeds, so
     * it must still point at the same row then.
     */
    private int mPosition;                          // 记录编辑位置
    /**
     * Category from the last row action (edit, pin, delete or create-dish); editCategory and
     * addDish read it later.
     */
    private CategoryList.CategoryItem mCurrentCategory;     // 当前分类

    /**
     * Picks the title button's meaning: NORMAL enters delete mode, REORDER saves or exits, DELETE
     * goes back to NORMAL.
     */
    private int mOperateStatus = CategoryList.OS_NORMAL;                 // 0 初始状态  1 排序状态  2 删除状态

    /**
     * Set by a pin-to-top or a drag that ends elsewhere; cleared once the reorder request has
     * succeeded, so an unchanged order just leaves sort mode without a request.
     */
    private boolean mIsOrderChange;                          // 是否排序改变

    /**
     * Null until fillData builds the first adapter.
     */
    private ItemTouchHelper mItemTouchHelper;       // 项目触摸帮助类


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_managercategories);

        // Views must be bound before initListener attaches listeners to them.
        initView();
        initListener();
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mCategoriesRV = (RecyclerView) findViewById(R.id.rv_categories);

        mBottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        mCreateCategoryTV = (TextView) findViewById(R.id.tv_createcategory);
        mReOrderTV = (TextView) findViewById(R.id.tv_reorder);

        // Empty view height is the screen height minus 100 dp, converted to pixels.
        mEmptyAdapter = new EmptyRVAdapter(getContext(), C.SCREEN_HEIGHT - DensityUtil.dp2px(100.0F));
        mEmptyAdapter.setErrorImage(R.drawable.ic_empty_dishlist);
        mEmptyAdapter.setErrorString("暂无分类\n快创建一个吧~");

        // 标题
        mMyTitleLayout.setTitle("分类管理");
        // Normal-mode label; resetTitle restores this same text when leaving either mode.
        mMyTitleLayout.setEditBtnText("删除");

        mCategoriesRV.setHasFixedSize(true);
        mCategoriesRV.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initListener() {
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {          // 编辑（排序）

            @Override
            public void onClick(View v) {
                // One button with three meanings, chosen by the current mode.
                switch (mOperateStatus) {
                    case CategoryList.OS_NORMAL:         // 初始化状态，删除
                        deleteCategory();
                        break;
                    case CategoryList.OS_REORDER:         //排序状态 保存排序
                        if (checkNetWork()) {
                            // No pin and no moved drag since the last save, so leave sort mode
                            // without sending a request.
                            if (!mIsOrderChange) {
                                resetTitle();
                            } else {
                                // Sort mode stays on until the dreorderCategory success case calls
                                // resetTitle.
                                doTaskReorderCategories();

                            }
                        } else {
                            toast("网络错误");
                        }
                        break;
                    case CategoryList.OS_DELETE:         // 删除状态，完成
                        resetTitle();
                        break;
                }

            }
        });

        // Both bottom buttons share the activity's onClick, which branches on the view id.
        mCreateCategoryTV.setOnClickListener(this);
        mReOrderTV.setOnClickListener(this);
    }


    private void fillData(final CategoryList categoryList) {
        // On the first load it builds the adapter, registers as its delegate and attaches drag
        // support. Later loads only replace the data, so the touch helper is attached just once.
        if (mAdapter == null) {
            mAdapter = new ManagerCategoriesRVAdapter(this, categoryList);
            mCategoriesRV.setAdapter(mAdapter);
            mAdapter.setDelegate(this);

            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(mCategoriesRV);
        } else {
            // Puts the real adapter back if showEmptyView swapped in the empty one, for example
            // after the last category was deleted and a new one was created.
            if (mCategoriesRV.getAdapter() instanceof EmptyRVAdapter) {
                mCategoriesRV.setAdapter(mAdapter);
            }
            mAdapter.setData(categoryList);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_createcategory:            // 新建分类
                // Kept in mDialog so onSureClick can close it through cancelDialog.
                mDialog = CreateCategoryDialog.newCreateCategoryDialog(getContext(), this);
                mDialog.show();
                break;
            case R.id.tv_reorder:                   // 重新排序
                reorderCategories();
                break;
        }
    }

    /**
     * This no-argument overload only switches to delete mode; deleteCategory(int) does the actual
     * removal.
     */
    private void deleteCategory() {
        // mAdapter stays null until fillData has run once.
        if (mAdapter == null) {
            toast("没有分类");
        } else {
            mMyTitleLayout.setEditBtnText("完成");
            mOperateStatus = CategoryList.OS_DELETE;
            mBottomLL.setVisibility(View.GONE);
            mAdapter.changeStatus(mOperateStatus);
        }
    }

    private void reorderCategories() {
        if (mAdapter == null) {
            toast("没有分类");
        } else {
            // Reordering needs at least two rows; with a single category the count is 1 and only a
            // toast appears.
            if (mAdapter.getItemCount() < 2) {
                toast("不能排序");
            } else {
                mMyTitleLayout.setEditBtnText("完成");
                mOperateStatus = CategoryList.OS_REORDER;
                mBottomLL.setVisibility(View.GONE);
                mAdapter.changeStatus(mOperateStatus);
            }

        }
    }

    /**
     * Returns from either mode to normal. The null check is needed because showEmptyView calls
     * this even when no list has ever been filled.
     */
    private void resetTitle() {
        mMyTitleLayout.setEditBtnText("删除");
        mOperateStatus = CategoryList.OS_NORMAL;
        mBottomLL.setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            mAdapter.changeStatus(mOperateStatus);
        }
    }

    @Override
    public void onSureClick(int type, String name) {
        // Checked before cancelDialog, so when offline the dialog stays open with the typed name.
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
            return;
        }

        cancelDialog();
        // Any type other than TYPE_CREATE is handled as a rename, which relies on the
        // mCurrentCategory set by onEditClick.
        if (type == CreateCategoryDialog.TYPE_CREATE) {            // 创建分类
            createCategory(name);
        } else {                    // 编辑分类
            editCategory(name);
        }
    }


    /**
     * Builds a bottom sheet for mCurrentCategory. The first choice is shown only when the
     * dish-number reply allowed it, and the third is always hidden. It is skipped while the
     * activity is finishing, because it runs from a network reply.
     */
    private void addDish(final boolean isShowAddBtn) {
        if (isFinishing())
            return;

        final AddDishBottomDialog addDishBottomDialog = new AddDishBottomDialog(this);
        addDishBottomDialog.show();
        addDishBottomDialog.setThirdTVVisibility(false);
        addDishBottomDialog.setFirstTVVisibility(isShowAddBtn);

        addDishBottomDialog.setFirstTVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current category, the library opens without a preset category.
                if (mCurrentCategory != null)
                    NavigateManager.startStandardDishLibrary(getContext(), CategoryVO.newInstance(mCurrentCategory.getCategory_id(), mCurrentCategory.getCategory_name()));
                else
                    NavigateManager.startStandardDishLibrary(getContext());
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
                // The categoryid and categoryname extras are added only when a category is held;
                // source is always set.
                intent.putExtra("source", "7");
                ManagerCategoriesActivity.this.startActivity(intent);
                addDishBottomDialog.cancel();
            }
        });
    }

    private void createCategory(String name) {
        doTaskCreateCategory(name);
    }

    /**
     * Renames the held item first, then sends the request; on success, updateCategory writes this
     * same item back at mPosition.
     */
    private void editCategory(String name) {
        mCurrentCategory.setCategory_name(name);
        doTaskEditCategory(mCurrentCategory.getCategory_id(), name);
    }

    private void updateCategory() {
        mAdapter.updateItem(mPosition, mCurrentCategory);
    }


    /**
     * Removes the row after the server has confirmed it. When the count drops to 0, the empty view
     * replaces the list and the mode is reset.
     */
    private void deleteCategory(int position) {
        mAdapter.deleteItem(position);
        if (mAdapter.getItemCount() <= 0) {
            showEmptyView();
        }
    }

    /**
     * Unlike hideConfirmDialog, this also clears the mDialog reference.
     */
    private void cancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
            mDialog = null;
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper exists only after fillData has run.
        mItemTouchHelper.startDrag(viewHolder);
    }

    private void doTaskGetCategoryList(boolean isShow) {
        if (isShow)
            showProgressDialog(false);
        // The result arrives in onSuccess under dinitCategoryList; an unparsable reply goes to the
        // empty view through onNoData.
        DishApi.initCategoryList(this);
    }

    private void doTaskDeleteCategory(String categoryId) {
        hideProgressDialog();
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(1);
        paramMap.put("category_id", categoryId);
        DishApi.deleteCategory(paramMap, this);
    }

    private void doTaskCreateCategory(String name) {
        hideProgressDialog();
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(1);
        paramMap.put("category_name", name);
        DishApi.createCategory(paramMap, this);
    }

    private void doTaskEditCategory(String categoryId, String name) {
        hideProgressDialog();
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(2);
        paramMap.put("category_id", categoryId);
        paramMap.put("category_name", name);
        DishApi.updateCategory(paramMap, this);
    }

    private void doTaskReorderCategories() {
        hideProgressDialog();
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(1);
        // The adapter builds the category_sorting value from its current row order.
        paramMap.put("category_sorting", getCategorySortedIds());
        DishApi.reorderCategory(paramMap, this);
    }

    private void doTaskGetStandDishNum() {
        UiManager.hideProgressDialog(mMyProgressDialog);
        showProgressDialog(false);
        // Takes no parameters; the reply decides whether addDish offers the library option.
        DishApi.getStandDishNum(null, this);
    }

    private String getCategorySortedIds() {
        return mAdapter.getCategorySortedIds();
    }


    /**
     * 创建分类菜品
     *
     * @param position 位置
     * @param item     后台数据
     */
    @Override
    public void onCreateDishClick(int position, CategoryList.CategoryItem item) {
        // Only remembers the category here; the bottom sheet opens later from the dgetStandDishNum
        // success case.
        if (checkNetWork()) {
            mCurrentCategory = item;
            doTaskGetStandDishNum();
        }
    }

    /**
     * 分类编辑
     *
     * @param position 位置
     * @param item     后台数据
     */
    @Override
    public void onEditClick(int position, CategoryList.CategoryItem item) {
        mPosition = position;
        mCurrentCategory = item;
        mDialog = CreateCategoryDialog.newEditCategoryDialog(getContext(), item.getCategory_name(), this);
        mDialog.show();
    }

    /**
     * 分类置顶
     *
     * @param position 位置
     * @param item     后台数据
     */
    @Override
    public void onTopClick(int position, CategoryList.CategoryItem item) {
        // Row 0 is already first, so pinning it changes nothing and leaves mIsOrderChange as it
        // was.
        if (position == 0) {
            toast("已经置顶");
        } else {
            mCurrentCategory = item;
            // Pinning only reorders locally; doTaskReorderCategories sends the new order when the
            // title button is pressed in sort mode.
            mIsOrderChange = true;
            mAdapter.onTop(position, item);
        }
    }

    /**
     * 删除分类
     *
     * @param position 位置
     * @param item     后台数据
     */
    @Override
    public void onDeleteClick(int position, final CategoryList.CategoryItem item) {
        mCurrentCategory = item;
        mPosition = position;
        // Asks for confirmation only when the category has no dishes; one that has dishes is
        // deleted at once.
        if (!item.hasDish()) {
            mDialog = IconTwoButtonDialog.newDeleteTipDialog(getContext(), "删除分类", "您确定要删除此分类么？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the confirmation before the network check, so it closes even when
                    // offline.
                    hideConfirmDialog();
                    if (!checkNetWork()) {
                        toast("网络异常");
                    } else {
                        doTaskDeleteCategory(item.getCategory_id());
                    }
                }
            });
            mDialog.show();
        } else {
            if (!checkNetWork()) {
                toast("网络异常");
            } else {
                doTaskDeleteCategory(item.getCategory_id());
            }
        }

    }

    /**
     * 排序变化
     *
     * @param fromPosition 排序前位置
     * @param toPosition   排序后位置
     */
    @Override
    public void onDraged(int fromPosition, int toPosition) {
        // Overwrites the flag rather than adding to it. If row 3 is pinned to the top (true) and a
        // row is then dragged and dropped where it started (2 to 2), the flag becomes false, and
        // saving just leaves sort mode.
        mIsOrderChange = fromPosition != toPosition;
    }

    private void hideConfirmDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void saveTip() {
        // Two-choice prompt: the first listener saves the current order, the second finishes
        // without saving.
        mDialog = IconTwoButtonDialog.newSaveTipDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNetWork()) {
                    toast("网络异常");
                } else {
                    doTaskReorderCategories();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        mDialog.show();
    }


    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case DishApi.task.dinitCategoryList:
                String resultJson = message.getResult();
                CategoryList categoryList = JSONUtil.json2Object(resultJson, CategoryList.class);
                // A null parse goes to onNoData and returns before reaching the hideProgressDialog
                // call below.
                if (categoryList == null) {
                    onNoData(taskId);
                    return;
                }

                fillData(categoryList);
                break;
            case DishApi.task.dcreateCategory:

                // Each success case writes a static marker on ManagerDishActivity that names the
                // kind of change made.
                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_ADD_CATEGORY;
                toast(message.getMsg());
                // Create fetches the whole list again without a spinner, instead of inserting a
                // row locally.
                doTaskGetCategoryList(false);
                break;
            case DishApi.task.dupdateCategory:

                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_UPDATE_CATEGORY;
                toast(message.getMsg());
                updateCategory();
                break;

            case DishApi.task.ddeleteCategory:

                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_DELETE_CATEGORY;
                toast(message.getMsg());
                // The mPosition saved by onDeleteClick picks the row to remove.
                deleteCategory(mPosition);
                break;

            case DishApi.task.dreorderCategory:

                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_REORDER_CATEGORY;
                toast(message.getMsg());
                // Cleared before resetTitle, so the next sort session starts as unchanged.
                mIsOrderChange = false;
                resetTitle();
                break;

            case DishApi.task.dgetStandDishNum:
                String json = message.getResult();
                StandardDishNum standardDishNum = JSONUtil.json2Object(json, StandardDishNum.class);
                boolean showBtn = false;
                // A missing or unparsable reply counts as not shown.
                if (standardDishNum != null && standardDishNum.is_show()) {
                    showBtn = true;
                }
                addDish(showBtn);
                break;
        }

        hideProgressDialog();
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case DishApi.task.dinitCategoryList:
                showEmptyView();
                break;
        }
    }

    private void showEmptyView() {
        // Resets the mode first, so a delete-mode title is not left above the empty view.
        resetTitle();
        mCategoriesRV.setAdapter(mEmptyAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so the list is current after coming back from the
        // dish-adding screens; when offline, nothing is loaded.
        if (checkNetWork()) {
            doTaskGetCategoryList(true);
        }
    }
}
