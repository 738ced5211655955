/*
 * Lets the user create or edit a kitchen's broadcast text along with its start and end dates.
 * onCreate sets up the views and listeners, then loads the passed KitchenBroadcastVO. If it
 * already has content, the fields are filled from it and saving uses the edit API. Otherwise a
 * snapshot of the untouched screen becomes the baseline and saving uses the add API. The back and
 * save actions compare a fresh getUiData snapshot with that baseline to detect edits.
 * validityCheck stores the snapshot in mTempKBVO, which createParams later reads. A success for
 * either task shows the server message and closes the screen.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.model.vo.KitchenBroadcastVO;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.ETInputTextWatcher;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.FlowLayout1;

import java.util.HashMap;

public class EditKitchenBroadcastActivity extends BaseActivity {
    /**
     * Passed to choiceDate so the picker's callback knows which date TextView to write to.
     */
    private static final int DATE_TYPE_START = 0;
    private static final int DATE_TYPE_END = 1;
    private Dialog mConfirmBackDialog;
    private MyNoNetTip mMyNoNetTip;
    private RelativeLayout mStartDateRL;
    private RelativeLayout mEndDateRL;
    private TextView mStartDateTV;
    private TextView mEndDateTV;
    private TextView mInputWatcherTV;
    private FlowLayout1 mBroadcastlabelsFL;
    private ContainsEmojiEditText mKitchenBroadcastET;
    /**
     * Baseline that checkIsChange compares against; it also carries the tags and currentDate used
     * for the tag buttons and the picker's default date.
     */
    private KitchenBroadcastVO mKitchenBroadcastVO;
    /**
     * Latest UI snapshot, overwritten by both validityCheck and checkIsChange and read by
     * createParams.
     */
    private KitchenBroadcastVO mTempKBVO;
    /** 标记是是否为新建操作，默认为否 */
    private boolean mIsNew = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editkitchenbroadcast);
        // initData writes into the views, so initView must run first.
        initView();
        initListener();
        initData();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetTip = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mKitchenBroadcastET = (ContainsEmojiEditText)findViewById(R.id.et_kitchenbroadcast);
        mStartDateRL = (RelativeLayout) findViewById(R.id.rl_startdate);
        mStartDateTV = (TextView) findViewById(R.id.tv_startdate);
        mEndDateRL = (RelativeLayout) findViewById(R.id.rl_enddate);
        mEndDateTV = (TextView) findViewById(R.id.tv_enddate);
        mInputWatcherTV = (TextView) findViewById(R.id.tv_inputwatcher);
        mBroadcastlabelsFL = (FlowLayout1) findViewById(R.id.fl_broadcastlabels);
        mMyTitleLayout.setTitle("编辑小广播");
        mMyTitleLayout.setEditBtnText("保存");
        // The 140-character cap matches the limit given to the input watcher in initListener.
        mKitchenBroadcastET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
    }

    private void initListener() {
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });

        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleSaveClick();
            }
        });

        // Both rows are handled by this activity's own onClick, which switches on the view id.
        mStartDateRL.setOnClickListener(this);
        mEndDateRL.setOnClickListener(this);
        mKitchenBroadcastET.addTextChangedListener(new ETInputTextWatcher(mKitchenBroadcastET, mInputWatcherTV, 140, "还可输入"));
    }

    private void initData() {
        // May be null when nothing was passed, which falls into the new-broadcast branch.
        mKitchenBroadcastVO = (KitchenBroadcastVO) NavigateManager.getParcelableExtra(EditKitchenBroadcastActivity.this);
        // Non-empty content is the only thing that selects edit mode.
        if (null != mKitchenBroadcastVO && !TextUtils.isEmpty(mKitchenBroadcastVO.broadcastContent)) {
            mIsNew = false;
            mStartDateTV.setText(mKitchenBroadcastVO.startDate);
            mEndDateTV.setText(mKitchenBroadcastVO.endDate);
            mKitchenBroadcastET.setText(mKitchenBroadcastVO.broadcastContent);
        } else {
            // 没有已有的小广播内容，置为用户当前uiData
            KitchenBroadcastVO passedVO = mKitchenBroadcastVO;
            // Read straight after initView, so the baseline equals the untouched screen and a back
            // press with no edits finishes without a prompt.
            mKitchenBroadcastVO = getUiData();
            if (null != passedVO) {
                // getUiData never fills tags or currentDate, so they are copied from the passed
                // object to keep tag buttons and the picker default working.
                mKitchenBroadcastVO.tags = passedVO.tags;
                mKitchenBroadcastVO.currentDate = passedVO.currentDate;
            }
            // mIsNew true means no broadcast exists yet, and doTaskAddKitchenBroadcast then calls
            // the add API rather than the edit API.
            mIsNew = true;
        }

        // 处理标签
        if (null == mKitchenBroadcastVO || null == mKitchenBroadcastVO.tags || mKitchenBroadcastVO.tags.length == 0) {
            // With no tags, no tag buttons are added.
            return;
        }
        for (String tag : mKitchenBroadcastVO.tags) {
            LinearLayout tagLL = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_kitchenbroadcasttag, null);
            final TextView tagTV = (TextView) tagLL.findViewById(R.id.tv_tag);
            tagTV.setText(tag);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right and bottom gaps of 24dp and 14dp separate tags as the flow layout wraps them.
            layoutParams.setMargins(0, 0, DensityUtil.dp2px(24), DensityUtil.dp2px(14));
            tagTV.setLayoutParams(layoutParams);
            tagLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inserts the tag at the cursor. For example, with text "abc", the cursor at 1
                    // and tag "X", the result is "aXbc". A negative index means there is no
                    // cursor, so the tag is appended instead.
                    int index = mKitchenBroadcastET.getSelectionStart();
                    String tagText = tagTV.getText().toString();
                    if (index < 0) {
                        String temp = mKitchenBroadcastET.getText().toString();
                        if(temp == null) {
                            temp = "";
                        }
                        temp += tagText;
                        mKitchenBroadcastET.setText(temp);
                    } else {
                        Editable editable = mKitchenBroadcastET.getText();
                        editable.insert(index, tagText);
                    }
                }
            });
            mBroadcastlabelsFL.addView(tagLL);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.rl_startdate:
                choiceDate(DATE_TYPE_START);
                break;
            case R.id.rl_enddate:
                choiceDate(DATE_TYPE_END);
                break;
        }
    }

    private void onTitleBackClick() {
        // Unchanged input leaves at once; changed input asks whether to save first.
        if (!checkIsChange()) {
            doFinish();
        } else {
            saveTip();
        }
    }

    private void onTitleSaveClick() {
        // When offline, only a toast is shown and the screen stays open.
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
        } else {
            // Network is available here, so the no-network tip is hidden.
            isNetWorkOK(true);
            if (validityCheck()) {
                // Input that is valid but unchanged just closes the screen without a request.
                if (!checkIsChange()) {
                    doFinish();
                } else {
                    doTaskAddKitchenBroadcast();
                }
            }
        }
    }

    private void choiceDate(final int dateType) {
        int year = DateUtil.getYear();
        // DatePickerDialog counts months from 0, so the one-based month from DateUtil is reduced
        // by one.
        int month = DateUtil.getMonth() - 1;
        int day = DateUtil.getDay();
        if (mKitchenBroadcastVO != null && !TextUtils.isEmpty(mKitchenBroadcastVO.currentDate)) {
            // currentDate is split on "-" into year, month and day. With fewer than three parts
            // the method returns and no dialog is shown.
            String[] dateArr = mKitchenBroadcastVO.currentDate.split("-");
            if(dateArr.length < 3) {
                return;
            }
            year = TextUtil.getIntFromString(dateArr[0]);
            month = TextUtil.getIntFromString(dateArr[1]) - 1;
            day = TextUtil.getIntFromString(dateArr[2]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                // The picker's 0-based month is turned back to one-based, with no zero padding;
                // month index 0 and day 5 give "-1-5" at the end.
                String dataStr = y + "-" + (m + 1) + "-" + d;
                if (dateType == DATE_TYPE_START) {
                    mStartDateTV.setText(dataStr);
                    mStartDateTV.setTextColor(C.Color.T_BLACK);
                } else {
                    mEndDateTV.setText(dataStr);
                    mEndDateTV.setTextColor(C.Color.T_BLACK);
                }
            }
        }, year, month, day);
        datePickerDialog.setTitle("选择" + (dateType == DATE_TYPE_START ? "开始" : "结束") + "时间");
        datePickerDialog.show();
    }

    /**
     * Fills only the dates and the trimmed content, so text made only of whitespace counts as
     * empty.
     */
    private KitchenBroadcastVO getUiData() {
        KitchenBroadcastVO kitchenBroadcastVO = new KitchenBroadcastVO();
        kitchenBroadcastVO.startDate = mStartDateTV.getText().toString();
        kitchenBroadcastVO.endDate = mEndDateTV.getText().toString();
        kitchenBroadcastVO.broadcastContent = mKitchenBroadcastET.getText().toString().trim();
        return kitchenBroadcastVO;
    }

    private boolean validityCheck() {
        mTempKBVO = getUiData();
        if (TextUtils.isEmpty(mTempKBVO.startDate)
                || "请选择".equals(mTempKBVO.startDate)) {
            toast("请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(mTempKBVO.endDate)
                || "请选择".equals(mTempKBVO.endDate)) {
            toast("请选择结束时间");
            return false;
        }

        int startTodayCompareResult = DateUtil.compareDate(mTempKBVO.startDate, DateUtil.getTodayDateStr());
        // A negative result means the start date is before today, so it is rejected.
        if (startTodayCompareResult < 0) {
            toast("开始时间应该大于等于今天");
            return false;
        }

        int startEndCompareResult = DateUtil.compareDate(mTempKBVO.startDate, mTempKBVO.endDate);
        // Only a result of exactly 1, a start after the end, is rejected; equal dates pass.
        if(startEndCompareResult == 1) {
            toast("结束日期应该大于等于开始日期");
            return false;
        }

        // Checked last, on the trimmed content.
        if (TextUtils.isEmpty(mTempKBVO.broadcastContent)) {
            toast("请输入小广播内容");
            return false;
        }
        return true;
    }

    private boolean checkIsChange() {
        mTempKBVO = getUiData();
        // Change detection depends entirely on KitchenBroadcastVO.equals between the fresh
        // snapshot and the baseline.
        return !mTempKBVO.equals(mKitchenBroadcastVO);
    }

    private void saveTip() {
        // The first listener confirms the save and the second discards the edits.
        mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Invalid input closes the dialog so the user can correct the fields;
                        // validityCheck has already shown the reason.
                        if (!validityCheck()) {
                            hideConfirmDialog();
                            return;
                        }
                        // When offline the dialog stays open and a toast explains why.
                        if (!NetUtil.hasNetWork()) {
                            toast("网络错误");
                        } else {
                            isNetWorkOK(true);
                            doTaskAddKitchenBroadcast();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the cancel event, then closes the dialog and leaves without saving.
                        HJClickAgent.onEvent(getContext(), "CancelSave_Kitchenkitcheninfo");
                        hideConfirmDialog();
                        doFinish();
                    }
                });
        mConfirmBackDialog.show();
    }

    private void hideConfirmDialog() {
        // Cancels only a dialog that is showing, then drops the reference so it is not reused.
        if (null != mConfirmBackDialog && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }

    @Override
    protected void isNetWorkOK(boolean isOK) {
        // The no-network tip is shown only when the network is down.
        mMyNoNetTip.setVisibility(isOK ? View.GONE : View.VISIBLE);
    }

    @NonNull
    private HashMap<String, String> createParams() {
        HashMap<String, String> urlParams = new HashMap<>();
        // Reads mTempKBVO, so validityCheck must run before this to fill it with the current
        // input.
        urlParams.put("content", mTempKBVO.broadcastContent);
        urlParams.put("start_time", mTempKBVO.startDate);
        urlParams.put("end_time", mTempKBVO.endDate);
        return urlParams;
    }

    private void doTaskAddKitchenBroadcast() {
        showProgressDialog(true);
        HashMap<String, String> urlParams = createParams();
        // The same parameters go to either endpoint; mIsNew alone decides add versus edit.
        if (mIsNew) {
            KitchenApi.addKitchenBroadcast(urlParams, EditKitchenBroadcastActivity.this);
        } else {
            KitchenApi.editKitchenBroadcast(urlParams, EditKitchenBroadcastActivity.this);
        }

    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // Add and edit results are handled the same way: show the server's message and close.
            case KitchenApi.task.kaddBroadcast:
            case KitchenApi.task.keditBroadcast:
                toast(baseMessage.getMsg());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same change check as the title bar's back button.
        onTitleBackClick();
    }
}
