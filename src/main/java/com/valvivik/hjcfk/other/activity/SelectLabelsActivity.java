/*
 * Lets the user pick labels, either kitchen features or dish labels depending on the labeltype
 * extra, from a grouped list loaded from the server, or add free-text custom labels through a
 * dialog, up to maxLabelNum. onCreate builds the views and sends the request. onSuccess parses a
 * LabelsList, marks the names passed in featuresArr as selected, then fills the adapter, the group
 * radio column and the selected-labels bar. Each toggle, deletion or custom addition edits
 * mSelectedLabels and then redraws the bar. Leaving compares the selection with featuresArr and
 * may ask to save; saving returns '*'-joined names and ids with result code 1006.
 */
package com.valvivik.hjcfk.other.activity;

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
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.other.adapter.MyLabelsAdapter;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectLabelsActivity extends BaseActivity implements MySelectedLabelWithDelBtn.MySelectedLabelWithDelBtnDelegate,
        MyAddLabelDialog.MyAddLabelDialogDelegate, MyLabelsAdapter.MyLabelsAdapterDelegate {
    private TextView mAddLabelsTipTV;
    private HorizontalScrollView mSelectedLabelsHSV;
    private LinearLayout mSelectedLabelsLL;
    private RadioGroup mLabelGroupsRG;
    private ExpandableStickyListHeadersListView mLabelsLV;
    private MyNoNetTip mNetTipLL;
    private TextView mAddCustomLabelTV;
    private MyAddLabelDialog mAddLabelDialog;
    /**
     * Current selection in the order it was picked. It starts empty, is replaced by the
     * LabelsList's own selected list once data loads, and holds both list labels and custom ones.
     */
    private List<LabelItem> mSelectedLabels;
    private MyLabelsAdapter mLabelsAdapter;
    /**
     * True while the label list is moving, so radio changes caused by syncing the sticky header do
     * not jump the list back.
     */
    private boolean isLabelListScrolling;
    private LabelsList mLabelsList;
    private String[] featuresArr;
    /**
     * This default applies only when the intent carries no extras at all; with extras that lack
     * the maxLabelNum key, getInt gives 0.
     */
    private int maxLabelNum = 5;
    private Dialog mConfirmBackDialog;
    /**
     * Class the result intent is addressed to; when that class cannot be loaded it stays null and
     * complete finishes without setting a result.
     */
    private Class mFromClazz;

    /**
     * onSuccess handles only responses carrying this task id; any other id falls to the default
     * branch.
     */
    private static final int REQ_CODE_GET_ALL_LABELS = 8807;

    /**
     * 标签类型
     */
    private int mLabelType;
    /**
     * One row per label group, where the first value of row i is added up as the number of list
     * positions group i takes; read by getLabelsListTitlePosition.
     */
    private int[][] groupSizes;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlabels);

        initView();
        initListener();
        // Only shows or hides the no-network tip; initView has already sent the label request in
        // either case.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        Bundle b = getIntent().getExtras();
        if (b != null){
            // labeltype chooses the title and the API (1001 for kitchen features, anything else
            // for dish labels), featuresArr holds the names already chosen, and fromClazz names
            // the target of the result.
            mLabelType = b.getInt("labeltype");
            maxLabelNum = b.getInt("maxLabelNum");
            featuresArr = b.getStringArray("featuresArr");
            try {
                // A class name that fails to load is only logged, leaving mFromClazz null.
                mFromClazz = Class.forName(b.getString("fromClazz"));
            } catch (ClassNotFoundException e) {
                Logger.e(TAG,e.getMessage());
            }

        }

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mAddCustomLabelTV = (TextView) findViewById(R.id.tv_addcustomlabel);
        mAddLabelsTipTV = (TextView) findViewById(R.id.tv_addlabelstip);
        mSelectedLabelsHSV = (HorizontalScrollView) findViewById(R.id.hsv_selectedlabels);
        mSelectedLabelsLL = (LinearLayout) findViewById(R.id.ll_selectedlabels);
        mLabelGroupsRG = (RadioGroup) findViewById(R.id.rg_labelgroups);
        mLabelsLV = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_labels);
        mAddLabelDialog = new MyAddLabelDialog(this, R.style.com_cheng_dialog);

        mMyTitleLayout.setTitle(mLabelType == 1001 ? "厨房特色" : "菜品标签");
        mMyTitleLayout.setEditBtnText("保存");

        mAddLabelDialog.setDelegate(this);
        String html = "<u><font color='#F27243'>添加自定义标签</font></u>";
        mAddCustomLabelTV.setText(Html.fromHtml(html));

        mSelectedLabels = new ArrayList<>();

        // The request goes out before initListener attaches listeners; its results arrive later in
        // onSuccess.
        doTaskGetLabelInfo();
    }

    private void initListener() {
        // The first listener is the title's back action, which may ask whether to save; the second
        // is the save button, which returns the selection at once.
        mMyTitleLayout.setListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           NBSEventTraceEngine.onClickEventEnter(view, this);
                                           saveTip();
                                           NBSEventTraceEngine.onClickEventExit();
                                       }
                                   }, new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           NBSEventTraceEngine.onClickEventEnter(view, this);
                                           complete();
                                           NBSEventTraceEngine.onClickEventExit();
                                       }
                                   }
        );
        mAddCustomLabelTV.setOnClickListener(this);

        mLabelsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is the idle scroll state; any other state counts as scrolling.
                isLabelListScrolling = scrollState != 0;
                Logger.e(TAG, "isLabelListScrolling == "+isLabelListScrolling);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mLabelsLV.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                int count = mLabelGroupsRG.getChildCount();
                // Keeps the group column in step with the list: when a new group header sticks,
                // the radio button whose id equals headerId is clicked. Because the list is
                // scrolling at that moment, onCheckedChanged does not move the list again.
                if (headerId <= count) {
                    ((RadioButton) mLabelGroupsRG.getChildAt((int) headerId)).performClick();
                }
            }
        });
        mLabelGroupsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a group tapped while the list is idle moves the list to that group's first
                // position.
                if (!isLabelListScrolling) {
                    int position = getLabelsListTitlePosition(checkedId);
                    mLabelsLV.setSelection(position);
                    isLabelListScrolling = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_addcustomlabel:
                // The add button is refused once the selection has reached maxLabelNum, which is
                // why saveLabel does not check the limit itself.
                if(mSelectedLabels != null &&
                    maxLabelNum <= mSelectedLabels.size()){
                    toast("最多只能选"+maxLabelNum+"个");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if(mAddLabelDialog != null && !mAddLabelDialog.isShowing()){
                    mAddLabelDialog.show();
                }
            // The add case falls through into default, which only breaks.
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void isNetWorkOK(boolean isOK) {
        if (isOK) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            // When offline, any progress dialog from the pending request is dismissed before the
            // tip is shown.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNetTipLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void saveLabel(String label) {
        // Called back by the add-label dialog. The new item gets only a tag name and no tag id;
        // complete treats it as custom when its position is -1.
        LabelItem item = new LabelItem();
        item.setTag_name(label);
        mSelectedLabels.add(item);
        updateSelectedLabelsLL();
        scrollToRight();
    }

    @Override
    public void onLabelItemClickListener(int position, LabelItem item) {
        // At the limit, unchecking an item that is already checked is still allowed; checking a
        // new one shows the limit toast.
        if(mSelectedLabels != null &&
                maxLabelNum <= mSelectedLabels.size() && !item.isCheck()){
            toast("最多只能选"+maxLabelNum+"个");
            return;
        }
        // custom labels have position -1 and are not in the list
        if (item != null && item.getPosition() != -1) {
            boolean check = item.isCheck();
            item.setCheck(!check ? true : false);

            if (!check) {
                mSelectedLabels.add(item);
            } else {
                mSelectedLabels.remove(item);
            }
            // Writes the toggled item back at its list position so the adapter redraws its checked
            // state.
            mLabelsList.setLabelItemByPosition(position, item);
            mLabelsAdapter.notifyDataSetChanged();
            updateSelectedLabelsLL();
            scrollToRight();
        }
    }

    private void scrollToRight() {
        // The bar scrolls itself only once it holds three or more labels. The 300 ms delay lets
        // the rebuilt children lay out before fullScroll measures the width.
        if (mSelectedLabels != null && mSelectedLabels.size() > 2) {
            mMyTitleLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelectedLabelsHSV.fullScroll(View.FOCUS_RIGHT);
                }
            }, 300);
        }
    }

    private int getLabelsListTitlePosition(int checkedId) {
        int position = 0;
        int length = groupSizes.length;
        // Adds up the first value of each groupSizes row before checkedId. This works because
        // updateGroupRadioGroup gives each button its index as id. With rows 3, 5 and 2 and
        // checkedId 2 the result is 3 + 5 = 8; an id beyond the number of rows returns 0.
        if (checkedId <= length) {
            for (int i = 0; i < checkedId; i++) {
                position += groupSizes[i][0];
            }
        }
        return position;
    }

    private void updateSelectedLabelsLL() {
        if (mSelectedLabels != null) {
            // Rebuilds the whole bar from mSelectedLabels on every call, so the bar's order
            // matches the selection order after each rebuild.
            mSelectedLabelsLL.removeAllViews();
            for (LabelItem item : mSelectedLabels) {
                MySelectedLabelWithDelBtn child = new MySelectedLabelWithDelBtn(getContext());
                child.setDelegate(this);
                child.setLabelInfo(item);
                mSelectedLabelsLL.addView(child);
            }

            // The add-labels tip shows only while the bar is empty.
            mAddLabelsTipTV.setVisibility(mSelectedLabelsLL.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void updateGroupRadioGroup() {
        if (mLabelsList != null) {
            List<String> groupsList = mLabelsList.getGroupsList();
            int i = 0;
            mLabelGroupsRG.removeAllViews();
            for (String item : groupsList) {
                RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).
                        inflate(R.layout.item_lablegroup, null);
                rb.setText(item);
                // The first group starts checked, and ids run 0, 1, 2 and so on, matching the
                // header ids and the groupSizes rows.
                if (i == 0) {
                    rb.setChecked(true);
                }
                rb.setId(i);
                // -1 is MATCH_PARENT width; the height is 50 dp converted to pixels.
                rb.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dp2px(50F)));
                mLabelGroupsRG.addView(rb);
                i++;
            }

            scrollToRight();
        }
    }

    @Override
    public void onDeleteClick(LabelItem item) {
        // Removes the item and redraws first, then reuses the click handler to uncheck a list
        // label and write it back. The item is already gone, so the handler's remove does nothing
        // and its limit check cannot fire; a custom label at position -1 stops after the removal.
        mSelectedLabels.remove(item);
        updateSelectedLabelsLL();
        onLabelItemClickListener(item.getPosition(), item);
    }

    private String[] getSelectedLabelsArr(){
        String[] temp;
        if(mSelectedLabels == null){
            temp = new String[0];
        }else{
            int len = mSelectedLabels.size();
            temp = new String[len];
            int i = 0;
            // Tag names in selection order; an empty array when there is no selection list.
            for(LabelItem item: mSelectedLabels){
                temp[i] = item.getTag_name();
                i++;
            }
        }
        return temp;
    }

    private void saveTip() {
        String[] temp = getSelectedLabelsArr();
        // True when the selected names match featuresArr according to ComparatorUtil; in that case
        // nothing is saved.
        boolean noChange = ComparatorUtil.arrayCompare(temp,featuresArr);

        if(noChange){
            doFinish();
        }else{
            // A selection that changed but is now empty closes without asking and without a
            // result.
            if (mSelectedLabels == null || mSelectedLabels.size() == 0) {
                doFinish();
                return;
            }
            // The first button saves through complete and then closes the dialog; the second
            // closes the dialog and finishes without saving.
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(
                    getContext(), "保存当前修改内容",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            complete();
                            hideConfirmDialog();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            hideConfirmDialog();
                            doFinish();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
            mConfirmBackDialog.show();
        }

    }

    private void complete() {
        // With no target class the screen closes without setting a result.
        if(mFromClazz == null){
            doFinish();
            return;
        }
        Intent i = new Intent(getContext(),mFromClazz);
        Bundle b = new Bundle();

        StringBuilder labelsSB = new StringBuilder();
        StringBuilder labelIDsSB = new StringBuilder();
        StringBuilder tagsSB = new StringBuilder();

        String labels = "";
        String labelIDs = "";
        String tags = "";

        // Items at position -1 are custom labels and send only their names; list labels send both
        // id and name. Each value gets a trailing '*' that is trimmed below, so ids 12 and 30
        // become 12*30.
        for (LabelItem item : mSelectedLabels) {
            if (-1 == item.getPosition()) {
                tagsSB.append(item.getTag_name() + "*");
            } else {
                labelIDsSB.append(item.getTag_id() + "*");
                labelsSB.append(item.getTag_name() + "*");
            }
        }

        // The length > 1 test leaves the value empty when the builder holds only a lone '*'.
        if (labelIDsSB.length() > 1) {
            labelIDs = labelIDsSB.substring(0, labelIDsSB.length() - 1);
        }

        if (labelsSB.length() > 1) {
            labels = labelsSB.substring(0, labelsSB.length() - 1);
        }

        if(tagsSB.length() > 1){
            tags = tagsSB.substring(0, tagsSB.length() - 1);
        }

        Logger.i(TAG,labelsSB.toString());
        b.putString("SELECT_LABELS",labels);
        b.putString("SELECT_LABEL_IDS",labelIDs);
        b.putString("ADD_CUSTOM_LABELS",tags);
        i.putExtras(b);
        // Result code 1006 carries the three strings in the returned intent's extras.
        setResult(1006,i);
        doFinish();
    }

    private void doTaskGetLabelInfo() {
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        // Dish-label types map 1003 to 1, 1004 to 2, 1005 to 3, and any other value to 1; kitchen
        // features (1001) send no type at all.
        if(mLabelType != 1001){
            String type = "";
          if(mLabelType == 1003){
              type = "1";
          }else if(mLabelType == 1004){
              type = "2";
          }else if(1005 == mLabelType){
              type = "3";
          }else{
              type = "1";
          }

            urlParams.put("type", type);

        }

        // The progress dialog is hidden again in onSuccess, or by isNetWorkOK when offline.
        showProgressDialog(false);

        if(mLabelType == 1001){
            KitchenApi.getKitchenFeature(urlParams, this);
        }else{
            DishApi.getDishLabel(urlParams, this);
        }


    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case REQ_CODE_GET_ALL_LABELS:
               Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = message.getResult();
                // If parsing yields null, the progress dialog is still hidden but the list, the
                // adapter and both bars stay as they were.
                mLabelsList = JSONUtil.json2Object(data,LabelsList.class);
                if (mLabelsList != null) {
                    groupSizes = mLabelsList.getGroupSizes();
                    // Marks the labels named in featuresArr as checked before the selection is
                    // read from the LabelsList, so the bar opens with the caller's earlier choice.
                    mLabelsList.setSelectedArr(featuresArr);
                    mSelectedLabels = mLabelsList.getSelectedLabels();
                    mLabelsAdapter = new MyLabelsAdapter(getContext(), mLabelsList);
                    mLabelsAdapter.setDeleagate(SelectLabelsActivity.this);
                    mLabelsLV.setAdapter(mLabelsAdapter);

                    updateGroupRadioGroup();
                    updateSelectedLabelsLL();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same change check as the title's back action instead of finishing
        // straight away.
        saveTip();
    }

    private void hideConfirmDialog(){
        if(mConfirmBackDialog != null && mConfirmBackDialog.isShowing()){
            mConfirmBackDialog.cancel();
            // Cleared so the next saveTip builds a fresh dialog.
            mConfirmBackDialog = null;
        }
    }

}
