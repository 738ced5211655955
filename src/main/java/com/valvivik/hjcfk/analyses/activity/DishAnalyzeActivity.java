/*
 * Shows per-dish sales for a time range picked with a radio group. Creating the screen, and every
 * later change of range, sends a request carrying the range type. The reply arrives through
 * onSuccess or onNoData, is parsed into DishAnalyze, and either fills the list through a new
 * adapter or replaces the list with an empty tip.
 */
package com.valvivik.hjcfk.analyses.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.adapter.DishAnalyzeAdapter;
import com.valvivik.hjcfk.analyses.api.AnalysesApi;
import com.valvivik.hjcfk.analyses.model.DishAnalyze;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

/**
 * 菜品分析：按时间范围列出菜品的销量和占比
 */
public class DishAnalyzeActivity extends BaseActivity {

    private ListView mDishAnalyzeListLV;
    private View mEmptyTipTV;

    // 时间范围类型，由单选按钮切换
    private String mTimeType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishanalyze);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("菜品分析");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mDishAnalyzeListLV = (ListView) findViewById(R.id.lv_dishanalyzelist);
        mEmptyTipTV = findViewById(R.id.tv_emptylv_tip);

        ((RadioGroup) findViewById(R.id.rg_changetimerange)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first range button gives "1"; every other checked id gives "2".
                mTimeType = (checkedId == R.id.rb_timerange1) ? "1" : "2";
                doTaskGetDishAnalyze();
            }
        });
        // Loads the default range "1" once on creation, because the listener fires only on later
        // changes.
        doTaskGetDishAnalyze();
    }

    private void doTaskGetDishAnalyze() {
        // When checkNetWork returns false, no request is sent and no progress dialog is shown.
        if (checkNetWork()) {
            showProgressDialog(false);
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("type", mTimeType);
            AnalysesApi.getDishAnalyze(this, paramMap);
        }
    }

    /**
     * Toggles the empty tip and the list together, so they are never visible at the same time.
     */
    private void showEmptyView(boolean empty) {
        mEmptyTipTV.setVisibility(empty ? View.VISIBLE : View.GONE);
        mDishAnalyzeListLV.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        if (taskId == AnalysesApi.task.agetDishAnalyze) {
            DishAnalyze dishAnalyze = JSONUtil.json2Object(baseMessage.getResult(), DishAnalyze.class);
            // A null parse result and a list with zero items are both treated as empty.
            if (dishAnalyze == null || dishAnalyze.size() == 0) {
                showEmptyView(true);
            } else {
                showEmptyView(false);
                // Each success builds a new adapter, so the rows of the newly chosen range replace
                // the old ones and are not merged with them.
                mDishAnalyzeListLV.setAdapter(new DishAnalyzeAdapter(getContext(), dishAnalyze));
            }
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);
        // onNoData for any other task gets only the base handling.
        if (taskId == AnalysesApi.task.agetDishAnalyze) {
            showEmptyView(true);
        }
    }
}
