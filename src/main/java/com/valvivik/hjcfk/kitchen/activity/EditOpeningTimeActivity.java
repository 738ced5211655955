/*
 * Lets the user edit the kitchen's business hours: which weekdays are open, plus an opening and a
 * closing hour picked on two wheels. On creation it requests the stored hours, and onSuccess fills
 * the checkboxes and wheels from the returned BTime, which becomes the baseline for change
 * detection. The checkbox listeners keep mWeekdays in step, and the wheel listeners keep the hour
 * strings in step. checkIsUnChange rebuilds a BTime from that state and compares it with the
 * baseline. Save and back both close at once when nothing changed; otherwise validateCheck must
 * pass before the edit request is sent, and a successful edit closes the screen.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.KitchenInfo;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * @Decription 营业时间编辑界面
 */
public class EditOpeningTimeActivity extends BaseActivity {
    private WheelView mStartTimeWV;
    private WheelView mEndTimeWV;

    /**
     * 25 slots so that index i is labelled hour i:00, from 0:00 to 24:00; the wheel index is the
     * same number later sent as the hour.
     */
    private String[] mStartTimeArr = new String[25];
    private String[] mEndTimeArr = new String[25];

    /**
     * Current wheel indices, which double as hour values; they are refreshed when a scroll ends,
     * in fillData and again in validateCheck.
     */
    private int startTimePosition;
    private int endTimePosition;

    private CheckBox mMonCB;
    private CheckBox mTueCB;
    private CheckBox mWedCB;
    private CheckBox mThuCB;
    private CheckBox mFriCB;
    private CheckBox mSatCB;
    private CheckBox mSunCB;

    /**
     * Hours as decimal strings, e.g. index 9 gives "9"; these are the start_time and end_time
     * values compared and sent. They stay null until data loads or a wheel stops.
     */
    private String mStartTime;
    private String mEndTime;

    /**
     * Index 0 is Monday through 6 for Sunday, matching the listener indices and the request keys;
     * all days are open until fillData replaces the array.
     */
    private boolean[] mWeekdays = new boolean[]{true, true, true, true, true, true, true};

    /**
     * Baseline hours from the server for change detection; null until the get task succeeds.
     */
    private KitchenInfo.BTime mBTime;

    private Dialog mConfirmBackDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editopeningtime);
        initView();
        initListener();
        // Runs after initView because isNetWorkOK touches the no-network tip view found there.
        boolean hasNetWork = NetUtil.hasNetWork();
        isNetWorkOK(hasNetWork);
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mMonCB = (CheckBox) findViewById(R.id.cb_mon);
        mTueCB = (CheckBox) findViewById(R.id.cb_tue);
        mWedCB = (CheckBox) findViewById(R.id.cb_wed);
        mThuCB = (CheckBox) findViewById(R.id.cb_thu);
        mFriCB = (CheckBox) findViewById(R.id.cb_fri);
        mSatCB = (CheckBox) findViewById(R.id.cb_sat);
        mSunCB = (CheckBox) findViewById(R.id.cb_sun);

        mStartTimeWV = (WheelView) findViewById(R.id.wv_opentime1);
        mEndTimeWV = (WheelView) findViewById(R.id.wv_opentime2);
        mStartTimeWV.setCenterDrawable(getContext().getResources().getDrawable(android.R.color.transparent));
        mEndTimeWV.setCenterDrawable(getContext().getResources().getDrawable(android.R.color.transparent));

        mMyTitleLayout.setTitle("营业时间");
        mMyTitleLayout.setEditBtnText("保存");

        int timelen = mStartTimeArr.length;
        mStartTimeArr[0] = "选择开店时间";
        mEndTimeArr[0] = "选择休息时间";
        // Each slot shows its own index as an hour, so the label text and the position read back
        // by getCurrentItem stay aligned.
        for (int i = 0; i < timelen; i++) {
            mStartTimeArr[i] = i + ":00";
            mEndTimeArr[i] = i + ":00";
        }

        ArrayWheelAdapter<String> startTimeWVAdapter = new ArrayWheelAdapter<String>(getContext(), new ArrayList<>(Arrays.asList(mStartTimeArr)));
        ArrayWheelAdapter<String> endTimeWVAdapter = new ArrayWheelAdapter<String>(getContext(), new ArrayList<>(Arrays.asList(mEndTimeArr)));
        startTimeWVAdapter.setItemResource(R.layout.item_selecttimespinner);
        endTimeWVAdapter.setItemResource(R.layout.item_selecttimespinner);
        startTimeWVAdapter.setTextSize(20);
        endTimeWVAdapter.setTextSize(20);
        mStartTimeWV.setViewAdapter(startTimeWVAdapter);
        mEndTimeWV.setViewAdapter(endTimeWVAdapter);
        mStartTimeWV.setVisibleItems(3);
        mEndTimeWV.setVisibleItems(3);
        mStartTimeWV.setSoundEffectsEnabled(false);
        mEndTimeWV.setSoundEffectsEnabled(false);

        // Issued last so that the wheels, adapters and checkboxes all exist before onSuccess calls
        // fillData.
        doTaskGetOpeningTimeInfo();
    }

    private void initListener() {
        // The first listener handles the title back button and goes through saveTip; the second
        // handles the save button.
        mMyTitleLayout.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTip();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOpeningTime();
            }
        });

        mMonCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(0));
        mTueCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(1));
        mWedCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(2));
        mThuCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(3));
        mFriCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(4));
        mSatCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(5));
        mSunCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(6));

        mStartTimeWV.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Position is captured only when scrolling stops, so positions passed mid-fling
                // are never stored.
                startTimePosition = wheel.getCurrentItem();
                mStartTime = "" + startTimePosition;
            }
        });

        mEndTimeWV.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                endTimePosition = wheel.getCurrentItem();
                mEndTime = "" + endTimePosition;
            }
        });
    }

    @Override
    protected void isNetWorkOK(boolean hasNET) {
        if (hasNET) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // Offline, any pending progress dialog is hidden because the request cannot complete.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回时给提示
     */
    private void saveTip() {
        boolean hasNetWork = NetUtil.hasNetWork();
        // Without network the screen closes directly and unsaved edits are dropped, since no save
        // could be sent.
        if (!hasNetWork) {
            doFinish();
        } else {
            boolean isUnChange = checkIsUnChange();
            if (isUnChange) {
                doFinish();
            } else {
                // Validation runs before the dialog so problems are toasted now and the dialog's
                // save button knows whether to send.
                boolean canSave = validateCheck();
                showConfirmDialog(canSave);
            }
        }
    }

    private boolean checkIsUnChange() {
        // A fresh KitchenInfo is built only to get a BTime to fill from the current state; the
        // result depends on BTime.equals against the baseline.
        KitchenInfo kitchenInfo = new KitchenInfo();
        KitchenInfo.BTime btime = kitchenInfo.getBusinessTime();
        btime.setStart_time(mStartTime);
        btime.setEnd_time(mEndTime);
        btime.setMonday(mWeekdays[0]);
        btime.setTuesday(mWeekdays[1]);
        btime.setWednesday(mWeekdays[2]);
        btime.setThursday(mWeekdays[3]);
        btime.setFriday(mWeekdays[4]);
        btime.setSaturday(mWeekdays[5]);
        btime.setSunday(mWeekdays[6]);
        boolean isUnChange = btime.equals(mBTime);
        return isUnChange;
    }

    private void showConfirmDialog(final boolean canSave) {
        // Confirm sends the edit only when canSave and then dismisses; the screen stays open until
        // onSuccess finishes it, or for correction when validation failed. Cancel discards edits
        // and closes.
        mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSave) {
                    doTaskEditOpeningTimeInfo();
                }
                hideConfirmDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideConfirmDialog();
                doFinish();
            }
        });
        mConfirmBackDialog.show();
    }

    /**
     * 点击保存按钮
     */
    private void saveOpeningTime() {
        // Unchanged data closes at once; invalid data leaves the screen open with the toast from
        // validateCheck.
        boolean isUnChange = checkIsUnChange();
        if (isUnChange) {
            doFinish();
        } else {
            boolean canSave = validateCheck();
            if (canSave) {
                doTaskEditOpeningTimeInfo();
            }
        }
    }

    /**
     * 判断选择的开始营业时间是否等于或晚于结束营业时间
     */
    private boolean validateCheck() {
        boolean flag = false;
        //取出开始营业时间
        startTimePosition = mStartTimeWV.getCurrentItem();
        mStartTime = "" + startTimePosition;
        endTimePosition = mEndTimeWV.getCurrentItem();
        mEndTime = "" + endTimePosition;

        boolean noSelected = true;
        /**一周中是否至少选择一天*/
        for (int i = 0; i < mWeekdays.length; i++) {
            if (noSelected && !mWeekdays[i]) {
                noSelected = true;
            } else {
                noSelected = false;
            }
        }
        if (noSelected) {
            toast("请选择在一周中哪些天营业");
        } else {
            /**开始营业时间不能等于或晚于结束营业时间*/
            if (startTimePosition >= endTimePosition) {
                toast("开始营业时间不能大于等于结束营业时间");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    private void fillData() {
        // The array reference is replaced, so later checkbox callbacks write into the array
        // returned by the model.
        mWeekdays = mBTime.getWeekDays();
        mMonCB.setChecked(mWeekdays[0]);
        mTueCB.setChecked(mWeekdays[1]);
        mWedCB.setChecked(mWeekdays[2]);
        mThuCB.setChecked(mWeekdays[3]);
        mFriCB.setChecked(mWeekdays[4]);
        mSatCB.setChecked(mWeekdays[5]);
        mSunCB.setChecked(mWeekdays[6]);

        // Server strings are parsed to ints used directly as wheel indices, e.g. "18" selects the
        // 18:00 slot.
        startTimePosition = TextUtil.getIntFromString(mBTime.getStart_time());
        endTimePosition = TextUtil.getIntFromString(mBTime.getEnd_time());
        mStartTime = "" + startTimePosition;
        mEndTime = "" + endTimePosition;
        mStartTimeWV.setCurrentItem(startTimePosition, true);
        mEndTimeWV.setCurrentItem(endTimePosition, true);
    }

    private void doTaskGetOpeningTimeInfo() {
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        paramMap.put("type", "3");
        showProgressDialog(false);
        KitchenApi.getOpeningTimeInfo(paramMap, this);
    }

    private void doTaskEditOpeningTimeInfo() {
        // Edit request: public params plus the token, each weekday as "1" or "0", and the hour
        // strings that validateCheck just refreshed.
        HashMap<String, String> paramMap = AppUtil.getPublicUrlParams();
        paramMap.put("ktoken", BaseAuth.getKtoken());
        paramMap.put("type", "3");
        paramMap.put("monday", mWeekdays[0] ? "1" : "0");
        paramMap.put("tuesday", mWeekdays[1] ? "1" : "0");
        paramMap.put("wednesday", mWeekdays[2] ? "1" : "0");
        paramMap.put("thursday", mWeekdays[3] ? "1" : "0");
        paramMap.put("friday", mWeekdays[4] ? "1" : "0");
        paramMap.put("saturday", mWeekdays[5] ? "1" : "0");
        paramMap.put("sunday", mWeekdays[6] ? "1" : "0");
        paramMap.put("start_time", mStartTime);
        paramMap.put("end_time", mEndTime);
        showProgressDialog(false);
        KitchenApi.editOpeningTimeInfo(paramMap, this);
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same prompt as the title back button.
        saveTip();
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case KitchenApi.task.kgetKitchenInfo:
                String data = message.getResult();
                KitchenInfo kinfo = JSONUtil.json2Object(data, KitchenInfo.class);
                // The progress dialog is hidden only when parsing succeeds; a null result leaves
                // it showing and the baseline stays null.
                if (kinfo != null) {
                    mBTime = kinfo.getBusiness_time();
                    fillData();
                    Logger.i(TAG, data);
                    UiManager.hideProgressDialog(mMyProgressDialog);
                }
                break;
            case KitchenApi.task.keditKitchenInfo:
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("更新成功");
                finish();
                break;
        }
    }

    /**
     * Cancelling and clearing the reference makes repeated calls harmless.
     */
    private void hideConfirmDialog() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }

    /**
     * One instance per checkbox, fixed to its weekday index at construction, so each box writes
     * only its own slot of mWeekdays.
     */
    private class WeekCheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {
        private int weekday;

        public WeekCheckBoxCheckListener(int weekday) {
            this.weekday = weekday;
        }

        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean ischecked) {
            mWeekdays[weekday] = ischecked;
        }
    }

}
