/*
 * Lets the user pick feature labels for a dish, starting from the names passed as "featuresArr".
 * The label groups are fetched with DishApi.getDishLabel and parsed into DishLabels, one
 * DishLabelsList per group. One RadioButton is built per group with the group index as its id, and
 * checking one swaps the ListView adapter to that group. Taps in the list and on chip delete
 * buttons keep mSelectedLabels, the shown group's selection, the group data and the button texts
 * in step. complete checks DishLabels' minimum rule and returns the joined names and ids with
 * result code 1006.
 */
package com.valvivik.hjcfk.dish.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.adapter.DishLabelsAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishLabels;
import com.valvivik.hjcfk.dish.model.DishLabelsList;
import com.valvivik.hjcfk.kitchen.model.LabelItem;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.ComparatorUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MySelectedLabelWithDelBtn;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 展示菜品的标签特点，供用户设置完善菜品功能
 */
public class DishLabelsActivity extends BaseActivity implements MySelectedLabelWithDelBtn.MySelectedLabelWithDelBtnDelegate, DishLabelsAdapter.DishLabelsAdapterDelegate {

    private MyNoNetTip mNetTipLL;                                            // 无网络提示
    private HorizontalScrollView mSelectedLabelsHSV;                        // 已选标签容器
    private LinearLayout mSelectedLabelsLL;                                // 已选标签容器
    private TextView mAddLabelsTipTV;                                        // 添加标签提示信息
    private RadioGroup mLabelGroupsRG;                                    // 类型组
    private TextView mUpperLimitTipTV;                                    // 上限提示
    private ListView mLabelsLV;                                            // 具体的标签
    private DishLabels mDishLabels;                                        // 标签信息
    private DishLabelsAdapter mLabelsAdapter;                            // 标签Adapter
    private DishLabelsList mCurrentDishLabelList;
    /**
     * Selected labels across all groups, in chip order. This order also sets the order of the
     * returned names and ids.
     */
    private List<LabelItem> mSelectedLabels;                            // 选中的标签（从已选容器展示）
    /**
     * Selection of the shown group only; its size is checked against mMaxLabelNum. It is loaded by
     * updateLabelsList, so it stays null until a group is first reported as checked.
     */
    private List<LabelItem> mCurrentTypeSelectedLabels;                    // 当前类型选中的标签
    private int mMaxLabelNum;                                            // 可添加标签的上限

    private int mSelectedLabelType; // 当前 选中的 标签类型
    /**
     * Names passed in by the caller. saveTip compares the current selection with them to decide
     * whether to ask before leaving.
     */
    private String[] mLabelsArr; // 当前 菜品的 标签数据

    /**
     * If Class.forName cannot find the "fromClazz" class, the exception is logged, this stays
     * null, and complete then closes without setting a result.
     */
    private Class mFromClazz;
    private Dialog mConfirmBackDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishlabels);
        initView();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mLabelsArr = b.getStringArray("featuresArr");
            try {
                mFromClazz = Class.forName(b.getString("fromClazz"));
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, e.getMessage());
            }
        }

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mAddLabelsTipTV = (TextView) findViewById(R.id.tv_addlabelstip);
        mSelectedLabelsHSV = (HorizontalScrollView) findViewById(R.id.hsv_selectedlabels);
        mSelectedLabelsLL = (LinearLayout) findViewById(R.id.ll_selectedlabels);
        mLabelGroupsRG = (RadioGroup) findViewById(R.id.rg_labelgroups);
        mUpperLimitTipTV = (TextView) findViewById(R.id.tv_upperlimittip);
        mLabelsLV = (ListView) findViewById(R.id.lv_labels);

        mMyTitleLayout.setTitle("菜品标签");
        mMyTitleLayout.setEditBtnText("保存");

        mSelectedLabels = new ArrayList<LabelItem>();

        doTaskGetLabelInfo();
    }

    private void initListener() {
        mMyTitleLayout.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });

        mLabelGroupsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids equal group indexes (set in updateLabelsTypeList), so the checked id
                // is used directly as the group position.
                updateLabelsList(checkedId);
            }
        });
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        // Without network, the progress dialog from the label request is dismissed and the
        // no-network tip is shown.
        if (hasNetWork) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNetTipLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteClick(LabelItem item) {
        if (item != null) {
            mSelectedLabels.remove(item);
            updateSelectedLabelsLL();
            item.setCheck(false);

            int i = item.i, j = item.j;
            DishLabelsList lableList;

            // An item that carries group index i and position j is written straight back into its
            // slot. Any other item is found by lookup and unchecked by name.
            if (i >= 0 && j >= 0) {
                lableList = mDishLabels.get(i);
                lableList.set(j, item);
            } else {
                lableList = mDishLabels.getLableListByItem(item);
                lableList.setItemByName(item.getTag_name(), false);
            }

            // When the group has no selection left, its button shows getUnCheckedLabelType;
            // otherwise it shows its title. A negative i is ignored by updateLabelTypeByType.
            updateLabelTypeByType(i, !lableList.checkSelectState());
            mDishLabels.set(i, lableList);
            mLabelsAdapter.notifyDataSetChanged();
            // The chip may belong to a group other than the one shown. In that case List.remove
            // leaves this list unchanged.
            if (mCurrentTypeSelectedLabels != null) {
                mCurrentTypeSelectedLabels.remove(item);
            }
        }
    }


    @Override
    public void onLabelItemClickListener(int position, LabelItem item) {
        // The limit only blocks adding. Example: with mMaxLabelNum 3 and three labels picked in
        // this group, tapping an unselected label only shows the toast. Tapping a selected one
        // falls through and deselects it.
        if (mCurrentTypeSelectedLabels != null && mMaxLabelNum <= mCurrentTypeSelectedLabels.size() && !item.isCheck()) {
            toast("超过可选数量限制");
        } else if (item != null && item.getPosition() != -1) {
            boolean isCheck = !item.isCheck();
            item.setCheck(isCheck);

            // The first pick in a group switches its button text to the title. Removing the last
            // pick switches it back to the unselected text.
            if (isCheck) {
                updateCurrentLabelType(false);
                mSelectedLabels.add(item);
                mCurrentTypeSelectedLabels.add(item);                // 类型增加选中数量
            } else {
                mSelectedLabels.remove(item);
                mCurrentTypeSelectedLabels.remove(item);            // 类型去除选中数量
                if (mCurrentTypeSelectedLabels.isEmpty()) {
                    updateCurrentLabelType(true);
                }
            }

            // The toggled item is written back into the shown group, and the group back into
            // mDishLabels, so the data, list and chips agree.
            mCurrentDishLabelList.set(position, item);
            mDishLabels.set(mSelectedLabelType, mCurrentDishLabelList);

            mLabelsAdapter.notifyDataSetChanged();
            updateSelectedLabelsLL();

            scrollToRight();
        }
    }

    private void scrollToRight(){
        // Scrolling happens only with more than two chips. The 300 ms delay gives the rebuilt chip
        // row time to be laid out before scrolling to its end.
        if (mSelectedLabels != null && mSelectedLabels.size() > 2) {
            mMyTitleLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelectedLabelsHSV.fullScroll(View.FOCUS_RIGHT);
                }
            },300l);
        }
    }

    private void fillData() {
        // Marks the passed names in the parsed groups. The returned selection replaces the empty
        // list from initView, and the first group is shown by default.
        mDishLabels.setSelectedLabelsArr(mLabelsArr);
        mSelectedLabels = mDishLabels.getSelectedLabels();

        this.mSelectedLabelType = 0;
        mCurrentDishLabelList = mDishLabels.get(mSelectedLabelType);
        mLabelsAdapter = new DishLabelsAdapter(getContext(), mCurrentDishLabelList);
        mLabelsAdapter.setDeleagate(this);
        mLabelsLV.setAdapter(mLabelsAdapter);

        updateLabelsTypeList();
        updateSelectedLabelsLL();
    }

    private void updateSelectedLabelsLL() {
        if (mSelectedLabels != null) {
            mSelectedLabelsLL.removeAllViews();

            MySelectedLabelWithDelBtn child;
            // The whole row is rebuilt from mSelectedLabels each time, and every chip reports its
            // delete back to onDeleteClick. The add tip shows only while the row is empty.
            for (LabelItem item : mSelectedLabels) {
                child = new MySelectedLabelWithDelBtn(getContext());
                child.setDelegate(this);
                child.setLabelInfo(item);
                mSelectedLabelsLL.addView(child);
            }
            mAddLabelsTipTV.setVisibility(mSelectedLabelsLL.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void updateLabelsTypeList() {
        if (mDishLabels != null && !mDishLabels.isEmpty()) {
            mLabelGroupsRG.removeAllViews();
            int i = 0;
            RadioButton rb;
            for (DishLabelsList item : mDishLabels.getList()) {
                // Each button keeps its DishLabelsList as its tag for updateLabelTypeByType.
                rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_dishlabletype, mLabelGroupsRG, false);
                rb.setText(item.getLabelTypeString());
                rb.setTag(item);
                // The id is set before addView. This matters because RadioGroup records an already
                // checked child's id and notifies the listener when the child is added, so
                // updateLabelsList(0) loads the first group's limit and selection.
                if (i == 0) {
                    rb.setChecked(true);
                }
                rb.setId(i);
                mLabelGroupsRG.addView(rb);

                i++;
            }
            // This scrolls the chip row, not the group buttons.
            scrollToRight();
        }
    }

    private void updateCurrentLabelType(boolean isUnChecked) {
        updateLabelTypeByType(mSelectedLabelType, isUnChecked);
    }

    private void updateLabelTypeByType(int position, boolean isUnChecked) {
        if (position >= 0 && mLabelGroupsRG != null) {
            int childCount = mLabelGroupsRG.getChildCount();
            // Positions outside 0 to childCount-1 are ignored, so a group index without a button
            // changes nothing.
            if (position < childCount) {
                RadioButton rb = (RadioButton) mLabelGroupsRG.getChildAt(position);
                DishLabelsList item = (DishLabelsList) rb.getTag();
                if (item != null) {
                    rb.setText(isUnChecked ? item.getUnCheckedLabelType() : item.getTitle());
                }
            }
        }
    }

    private void updateLabelsList(int position) {
        // mSelectedLabelType is updated even for an out-of-range position. The limit, selection
        // and adapter change only for a valid group.
        mSelectedLabelType = position;

        if (mDishLabels != null && !mDishLabels.isEmpty() && position < mDishLabels.size()) {
            mMaxLabelNum = mDishLabels.getUpperLimit(position);
            mCurrentTypeSelectedLabels = mDishLabels.getSelectedLabelsByType(position);
            String upperLimitTip = mDishLabels.getUpperLimitText(position);
            // A null limit text collapses the tip view to zero height.
            if (upperLimitTip == null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mUpperLimitTipTV.getLayoutParams();
                lp.height = 0;
                mUpperLimitTipTV.setLayoutParams(lp);
            }
            mUpperLimitTipTV.setText(upperLimitTip);

            // A new adapter is built for every group switch instead of changing the old adapter's
            // data.
            mLabelsAdapter = null;
            mCurrentDishLabelList = null;
            mCurrentDishLabelList = mDishLabels.get(position);
            mLabelsAdapter = new DishLabelsAdapter(getContext(), mCurrentDishLabelList);
            mLabelsAdapter.setDeleagate(this);
            mLabelsLV.setAdapter(mLabelsAdapter);
        }
    }

    /**
     * Returns names in chip order: null only if the list itself is null, and an empty array when
     * nothing is picked.
     */
    private String[] getSelectedLabelsArr() {
        if (mSelectedLabels == null) {
            return null;
        } else {
            int count = mSelectedLabels.size();
            String[] labels = new String[count];
            int i = 0;
            for (LabelItem item : mSelectedLabels) {
                labels[i] = item.getTag_name();
                i++;
            }

            return labels;
        }
    }

    private void saveTip() {
        String[] temp = getSelectedLabelsArr();
        // Equality under ComparatorUtil.arrayCompare with the passed-in names decides whether
        // leaving needs confirmation.
        boolean noChange = ComparatorUtil.arrayCompare(temp, mLabelsArr);
        if (noChange) {
            doFinish();
        } else {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(),
                    "保存当前修改内容", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // complete may keep the screen open with a toast when the minimum is
                            // not met. The dialog is dismissed either way.
                            complete();
                            hideConfirmDialog();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            hideConfirmDialog();
                            doFinish();
                        }
                    });

            mConfirmBackDialog.show();
        }
    }

    private boolean validateCheck() {
        // No loaded groups means invalid. Otherwise the rule is DishLabels.isUpToMinScratch.
        return mDishLabels == null || mDishLabels.isEmpty() ? false : mDishLabels.isUpToMinScratch();
    }

    private void complete() {
        // Without a loaded target class, the screen closes without setting a result.
        if (mFromClazz == null) {
            doFinish();
        } else {
            if (!validateCheck()) {
                toast("菜品标签不完善");
            } else {
                Intent i = new Intent(getContext(), mFromClazz);
                Bundle b = new Bundle();
                StringBuilder labelsSB = new StringBuilder();
                StringBuilder labelIDsSB = new StringBuilder();
                String labels = "";
                String labelIDs = "";
                // Each id and name gets a trailing "*", and the last one is cut below. Example:
                // ids 3 and 7 give "3*7*" and then "3*7". With no selection both strings stay "".
                for (LabelItem item : mSelectedLabels) {
                    labelIDsSB.append(item.getTag_id() + "*");
                    labelsSB.append(item.getTag_name() + "*");
                }

                if (labelIDsSB.length() > 1) {
                    labelIDs = labelIDsSB.substring(0, labelIDsSB.length() - 1);
                }
                if (labelsSB.length() > 1) {
                    labels = labelsSB.substring(0, labelsSB.length() - 1);
                }
                Logger.i(TAG, labelsSB.toString());
                b.putString("SELECT_LABELS", labels);
                b.putString("SELECT_LABEL_IDS", labelIDs);
                i.putExtras(b);
                // The intent carries SELECT_LABELS and SELECT_LABEL_IDS back under result code
                // 1006. mFromClazz only fills in its component.
                setResult(1006, i);

                doFinish();
            }
        }
    }

    private void doTaskGetLabelInfo() {
        // The request uses the public parameters plus the ktoken, and its reply is handled in
        // onSuccess under pgetLabels.
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        showProgressDialog(false);
        DishApi.getDishLabel(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case HJCFKApi.task.pgetLabels:
                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = message.getResult();
                Logger.e("======>", data);
                mDishLabels = JSONUtil.json2Object(data, DishLabels.class);
                // A null or empty result leaves the screen without groups or chips, because
                // fillData never runs.
                if (mDishLabels != null && !mDishLabels.isEmpty()) {
                    fillData();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        saveTip();
    }

    private void hideConfirmDialog() {
        // Cancels only a dialog that is still showing and clears the reference, so a repeated call
        // does nothing.
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }
}
