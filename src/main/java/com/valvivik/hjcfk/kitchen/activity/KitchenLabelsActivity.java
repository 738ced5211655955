/*
 * Lets the user pick labels from a grouped list fetched from the server, or type custom ones, then
 * hands the choice back to the calling screen. initView reads the intent extras and starts the
 * request. onSuccess parses the reply into a LabelsList and builds the adapter, the group tabs and
 * the strip of selected chips. List clicks, chip deletes and the custom-label dialog all change
 * mSelectedLabels and then rebuild the strip. Back and save go through saveTip or complete, which
 * pack the selection into '*'-joined strings on a result intent.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.kitchen.adapter.KitchenLabelsAdapter;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.LabelItem;
import com.valvivik.hjcfk.kitchen.model.LabelsList;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.ComparatorUtil;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MySelectedLabelWithDelBtn;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyAddLabelDialog;
import com.valvivik.hjcfk.view.stickylistheaders.ExpandableStickyListHeadersListView;
import com.valvivik.hjcfk.view.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KitchenLabelsActivity extends BaseActivity implements MySelectedLabelWithDelBtn.MySelectedLabelWithDelBtnDelegate, MyAddLabelDialog.MyAddLabelDialogDelegate, KitchenLabelsAdapter.MyLabelsAdapterDelegate {

    private Dialog mConfirmBackDialog;
    /**
     * Labels preselected by the caller; onSuccess uses them to mark the selection, and saveTip
     * compares against them to detect changes.
     */
    private String[] featuresArr;
    /**
     * The default of 5 is replaced by the "maxLabelNum" extra whenever the intent carries a
     * bundle.
     */
    private int maxLabelNum = 5;
    private HorizontalScrollView mSelectedLabelsHSV;
    private LinearLayout mSelectedLabelsLL;
    private RadioGroup mLabelGroupsRG;
    private ExpandableStickyListHeadersListView mLabelsLV;
    private KitchenLabelsAdapter mLabelsAdapter;
    private LabelsList mLabelsList;
    /**
     * One entry per group, where element [0] is that group's row count; the counts are summed to
     * find a group's first row.
     */
    private int[][] groupSizes;
    /**
     * True while the list is not idle, so a tab change caused by a sticky header during a scroll
     * does not jump the list again.
     */
    private boolean isLabelListScrolling;
    /**
     * Target class of the result intent; when null, complete just finishes without setting a
     * result.
     */
    private Class mFromClazz;
    private MyAddLabelDialog mAddLabelDialog;
    private TextView mAddCustomLabelTV;
    /**
     * Selection in the order it was made; complete treats entries whose position is -1 as custom
     * labels.
     */
    private List<LabelItem> mSelectedLabels;
    private TextView mAddLabelsTipTV;
    /**
     * Chooses the title, which API is called and the "type" request parameter.
     */
    private int mLabelType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchenlabels);
        initView();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            mLabelType = bundle.getInt("labeltype");
            maxLabelNum = bundle.getInt("maxLabelNum");
            featuresArr = bundle.getStringArray("featuresArr");
            try {
                String fromClazz = bundle.getString("fromClazz");
                if (fromClazz != null) {
                    // If the class cannot be resolved, the error is only logged and mFromClazz
                    // stays null.
                    mFromClazz = Class.forName(fromClazz);
                }
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, e.getMessage());
            }
        }

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mAddCustomLabelTV = (TextView) findViewById(R.id.tv_addcustomlabel);
        mAddLabelsTipTV = (TextView) findViewById(R.id.tv_addlabelstip);
        mSelectedLabelsHSV = (HorizontalScrollView) findViewById(R.id.hsv_selectedlabels);
        mSelectedLabelsLL = (LinearLayout) findViewById(R.id.ll_selectedlabels);
        mLabelGroupsRG = (RadioGroup) findViewById(R.id.rg_labelgroups);
        mLabelsLV = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_labels);

        mAddLabelDialog = new MyAddLabelDialog(this, R.style.com_cheng_dialog);

        // Type 1001 gets one title and every other type gets the other.
        mMyTitleLayout.setTitle(mLabelType == 1001 ? "厨房特色" : "菜品标签");
        mMyTitleLayout.setEditBtnText("保存");
        mAddLabelDialog.setDelegate(this);

        String htmlText = "<u><font color='#F27243'>添加自定义标签</font></u>";
        mAddCustomLabelTV.setText(Html.fromHtml(htmlText));
        // Starts empty so the add and click handlers have a list before the reply arrives;
        // onSuccess then replaces it with the LabelsList's own selected items.
        mSelectedLabels = new ArrayList<>();
        // Runs last because onSuccess uses the views and the dialog created above.
        doTaskGetLabelInfo();
    }

    private void initListener() {
        // The first listener routes through the unsaved-changes check and the second saves
        // directly.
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

        mAddCustomLabelTV.setOnClickListener(this);

        mLabelsLV.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isLabelListScrolling = scrollState != SCROLL_STATE_IDLE;
                Logger.e(TAG, "isLabelListScrolling == " + isLabelListScrolling);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mLabelsLV.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {

            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                int count = mLabelGroupsRG.getChildCount();
                // headerId is used as a child index, which works because updateGroupRadioGroup
                // sets each button's id to its index; performClick then fires onCheckedChanged.
                if (headerId <= count) {
                    ((RadioButton) mLabelGroupsRG.getChildAt((int) headerId)).performClick();
                }
            }
        });

        mLabelGroupsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Jumps the list only when the tab was tapped while the list was idle, not when a
                // sticky-header change during a scroll checked it.
                if (!isLabelListScrolling) {
                    // checkedId is the group index, e.g. id 2 means the third tab.
                    int position = getLabelsListTitlePosition(checkedId);
                    mLabelsLV.setSelection(position);
                    isLabelListScrolling = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addcustomlabel:
                // With a limit of 5 and five labels already chosen, the dialog is not opened and a
                // toast is shown instead.
                if (mSelectedLabels != null && maxLabelNum <= mSelectedLabels.size()) {
                    toast("最多只能选" + maxLabelNum + "个");
                    return;
                }

                if (mAddLabelDialog != null && !mAddLabelDialog.isShowing()) {
                    mAddLabelDialog.show();
                }
                break;
        }
    }

    @Override
    protected void isNetWorkOK(boolean isNetWorkOK) {
        if (isNetWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void saveLabel(String labelStr) {
        // A custom label carries only a name and no tag id; the limit was already checked before
        // the dialog opened.
        LabelItem labelItem = new LabelItem();
        labelItem.setTag_name(labelStr);
        mSelectedLabels.add(labelItem);
        updateSelectedLabelsLL();
        scrollToRight();
    }

    @Override
    public void onLabelItemClickListener(int listPosition, LabelItem labelItem) {
        // The limit blocks only selecting an unchecked item, so unchecking is always allowed, even
        // at the limit.
        if (mSelectedLabels != null && maxLabelNum <= mSelectedLabels.size() && !labelItem.isCheck()) {
            toast("最多只能选" + maxLabelNum + "个");
            return;
        }
        // Items at position -1, i.e. custom labels, are not toggled here.
        if (labelItem != null && labelItem.getPosition() != -1) {
            boolean isCheck = !labelItem.isCheck();
            labelItem.setCheck(isCheck);
            if (isCheck) {
                mSelectedLabels.add(labelItem);
            } else {
                mSelectedLabels.remove(labelItem);
            }
            // Writes the toggled item back so the adapter redraws it in its new state.
            mLabelsList.setLabelItemByPosition(listPosition, labelItem);
            mLabelsAdapter.notifyDataSetChanged();
            updateSelectedLabelsLL();
            scrollToRight();
        }
    }

    private void scrollToRight() {
        // Scrolling happens only once there are more than two chips; the 300 ms delay lets the
        // rebuilt strip lay out before it scrolls to the end.
        if (mSelectedLabels != null && mSelectedLabels.size() > 2) {
            mMyTitleLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mSelectedLabelsHSV.fullScroll(View.FOCUS_RIGHT);
                }
            }, 300);
        }
    }

    private void updateGroupRadioGroup() {
        if (mLabelsList != null) {
            List<String> groupsList = mLabelsList.getGroupsList();
            mLabelGroupsRG.removeAllViews();
            int i = 0;
            for (String group : groupsList) {
                // Each group gets a tab whose id equals its index, starting at 0; the first tab
                // starts checked, and each tab is 50dp tall.
                RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_kitchenlablegroup, null);
                rb.setText(group);
                if (i == 0) {
                    rb.setChecked(true);
                }
                rb.setId(i);
                rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));
                mLabelGroupsRG.addView(rb);
                i++;
            }
            scrollToRight();
        }
    }

    @Override
    public void onDeleteClick(LabelItem labelItem) {
        // For a list label, the call below flips its checked state back to false and updates the
        // list row; for a custom label (position -1) that call changes nothing, so only this
        // removal takes effect.
        mSelectedLabels.remove(labelItem);
        updateSelectedLabelsLL();
        onLabelItemClickListener(labelItem.getPosition(), labelItem);
    }

    private int getLabelsListTitlePosition(int checkedId) {
        int position = 0;
        // With groupSizes [[3],[4],[2]] and checkedId 2, the loop sums 3+4 = 7, the first row of
        // the third group; an id greater than the group count returns 0.
        int length = groupSizes.length;
        if (checkedId > length) {
            return position;
        }
        for (int i = 0; i < checkedId; i++) {
            position += groupSizes[i][0];
        }
        return position;
    }

    private void updateSelectedLabelsLL() {
        if (mSelectedLabels != null) {
            // Rebuilds every chip on each change, and the hint is shown only when the strip is
            // empty.
            mSelectedLabelsLL.removeAllViews();
            for (LabelItem labelItem : mSelectedLabels) {
                MySelectedLabelWithDelBtn selectedLabel = new MySelectedLabelWithDelBtn(getContext());
                selectedLabel.setDelegate(this);
                selectedLabel.setLabelInfo(labelItem);
                mSelectedLabelsLL.addView(selectedLabel);
            }
            mAddLabelsTipTV.setVisibility(mSelectedLabelsLL.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void saveTip() {
        String[] temp = getSelectedLabelsArr();
        // If arrayCompare reports the selection equal to the incoming labels, the screen closes
        // without asking.
        boolean isContentEquals = ComparatorUtil.arrayCompare(temp, featuresArr);
        if (isContentEquals) {
            doFinish();
        } else {
            // An empty selection also closes without asking, so clearing all labels is never saved
            // from here.
            if (mSelectedLabels == null || mSelectedLabels.size() == 0) {
                doFinish();
            } else {
                mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving goes through complete, which finishes the activity and returns
                        // the result; discarding just finishes.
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
    }

    /**
     * Returns the names in selection order, or an empty array when there is no list.
     */
    private String[] getSelectedLabelsArr() {
        if (mSelectedLabels == null) {
            return new String[]{};
        }
        int size = mSelectedLabels.size();
        String[] labels = new String[size];
        int i = 0;
        for (LabelItem label : mSelectedLabels) {
            labels[i] = label.getTag_name();
            i++;
        }
        return labels;
    }

    private void complete() {
        if (mFromClazz == null) {
            doFinish();
        } else {
            Intent data = new Intent(getContext(), mFromClazz);
            Bundle bundle = new Bundle();
            StringBuilder labelsSB = new StringBuilder();
            StringBuilder labelIDsSB = new StringBuilder();
            StringBuilder tagsSB = new StringBuilder();
            String labels = "", labelIDs = "", tags = "";
            for (LabelItem item : mSelectedLabels) {
                // Custom labels go only into the tags string; list labels add both their id and
                // their name.
                if (-1 == item.getPosition()) {
                    tagsSB.append(item.getTag_name() + "*");
                } else {
                    labelIDsSB.append(item.getTag_id() + "*");
                    labelsSB.append(item.getTag_name() + "*");
                }
            }
            // Removes the trailing '*': ids 12 and 7 build "12*7*", which becomes "12*7"; with no
            // entries the string stays "".
            if (labelIDsSB.length() > 1) {
                labelIDs = labelIDsSB.substring(0, labelIDsSB.length() - 1);
            }
            if (labelsSB.length() > 1) {
                labels = labelsSB.substring(0, labelsSB.length() - 1);
            }
            if (tagsSB.length() > 1) {
                tags = tagsSB.substring(0, tagsSB.length() - 1);
            }
            Logger.i(TAG, labelsSB.toString());
            bundle.putString("SELECT_LABELS", labels);
            bundle.putString("SELECT_LABEL_IDS", labelIDs);
            bundle.putString("ADD_CUSTOM_LABELS", tags);
            data.putExtras(bundle);
            // The result is returned with code 1006 on an intent addressed to mFromClazz.
            setResult(1006, data);
            doFinish();
        }
    }

    private void doTaskGetLabelInfo() {
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        int type = 1;
        if (mLabelType != 1001) {
            // Types 1003, 1004 and 1005 map to 1, 2 and 3, and any other value maps to 1; type
            // 1001 sends no "type" parameter.
            type = mLabelType == 1003 ? 1 : mLabelType == 1004 ? 2 : mLabelType == 1005 ? 3 : 1;
            urlParams.put("type", type + "");
        }
        // The progress dialog is hidden in onSuccess, or by isNetWorkOK when there is no network.
        showProgressDialog(false);
        if (mLabelType == 1001)
            KitchenApi.getKitchenFeature(urlParams, this);
        else
            DishApi.getDishLabel(urlParams, this);

    }

    @Override
    protected void onSuccess(int taskId, BaseMessage msg) {
        switch (taskId) {
            // Only the label task is handled; other task ids are ignored.
            case HJCFKApi.task.pgetLabels:
                Logger.w(TAG, msg.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = msg.getResult();
                mLabelsList = JSONUtil.json2Object(data, LabelsList.class);
                // If parsing yields null, the screen stays without labels or tabs.
                if (mLabelsList != null) {
                    groupSizes = mLabelsList.getGroupSizes();
                    // The incoming labels must be applied before getSelectedLabels so that the
                    // preselected items appear in the strip.
                    mLabelsList.setSelectedArr(featuresArr);
                    mSelectedLabels = mLabelsList.getSelectedLabels();
                    mLabelsAdapter = new KitchenLabelsAdapter(getContext(), mLabelsList);
                    mLabelsAdapter.setDeleagate(this);
                    mLabelsLV.setAdapter(mLabelsAdapter);
                    // groupSizes is set above, before any tab can trigger
                    // getLabelsListTitlePosition.
                    updateGroupRadioGroup();
                    updateSelectedLabelsLL();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-changes check as the title's first button.
        saveTip();
    }

    private void hideConfirmDialog() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            // Cleared so the next saveTip builds a fresh dialog.
            mConfirmBackDialog = null;
        }
    }
}
