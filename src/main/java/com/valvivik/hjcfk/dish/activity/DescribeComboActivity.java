/*
 * Lets the user edit the combo description, starting from the copy kept in shared preferences
 * under "combos_discribe", with input capped at 300 characters. The back button, the system back
 * key and the save button all go through saveTip or save, which compare the stored text with the
 * stringFilter result of the field. A changed, non-empty description is sent with
 * DishApi.editComboDesc. onSuccess then copies mPendingDescribe into mDescribeCombos and the
 * preference, so the local copy changes only after the request succeeds.
 */
package com.valvivik.hjcfk.dish.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.util.ETInputTextWatcher;
import com.valvivik.hjcfk.util.EmojiUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

/**
 * <p/>
 * 小饭桌描述编辑界面
 */
public class DescribeComboActivity extends BaseActivity {

    /**
     * Stored description and the baseline for change detection. It is null or empty when nothing
     * was saved, and checkIsUnChange turns null into "".
     */
    private String mDescribeCombos;
    private ContainsEmojiEditText mDescribeCombosET;
    private Dialog mConfirmBackDialog;
    /**
     * Filtered text sent by the last edit request; it is stored only after the request succeeds.
     */
    private String mPendingDescribe;
    private TextView mInputWatcherTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describecombo);
        initView();
    }

    private void initView() {
        getIntent();
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);


        mMyTitleLayout.setTitle("小饭桌描述");
        mMyTitleLayout.setEditBtnText("保存");
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        });
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mDescribeCombosET = (ContainsEmojiEditText) findViewById(R.id.et_discribecombos);
        mInputWatcherTV = (TextView) findViewById(R.id.tv_inputwatcher);

        // The counter starts at 300, the same limit given to the LengthFilter and to
        // ETInputTextWatcher, which also receives the counter view and its prefix.
        String html = "还可输入<font color='#F5BD10'>300</font>字";

        mInputWatcherTV.setText(Html.fromHtml(html));

        mDescribeCombosET.setHint("提示：可介绍小饭桌的菜的做法");
        mDescribeCombosET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        mDescribeCombosET.addTextChangedListener(new ETInputTextWatcher(mDescribeCombosET, mInputWatcherTV, 300, "还可输入"));

        // Prefilling from the stored value means an untouched field normally compares as
        // unchanged.
        mDescribeCombos = SharedPreferencesUtil.getString("combos_discribe");
        if (!TextUtils.isEmpty(mDescribeCombos)) {
            mDescribeCombosET.setText(mDescribeCombos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Saving is allowed only when the filtered text differs from the stored one and is not empty;
     * the preference is written after the request succeeds.
     */
    private void save() {
        UiUtil.hideSoftInput(getContext());
        // 校验 是否有未修改的内容
        boolean isUnChange = checkIsUnChange();
        // An unchanged empty value means nothing was ever entered, so it is refused. Example:
        // stored "" and a field that filters to "" gives the toast. Otherwise the screen closes
        // with nothing to send.
        if (isUnChange) {
            // 原内容未修改,不允许保存
            if (TextUtils.isEmpty(mDescribeCombos)) {
                toast("描述不能为空");
            } else {
                doFinish();
            }
        } else {
            // 原内容修改过，可以保存
            // 过滤 描述 中的表情符号
            mDescribeCombos = EmojiUtil.filterEmoji(mDescribeCombos);
            // The text to send is the stringFilter result of the field and not of the old value.
            mPendingDescribe = TextUtil.stringFilter(mDescribeCombosET.getText().toString(), true);
            // The field gets the filtered text back; it counts as saved only once the request
            // succeeds.
            mDescribeCombosET.setText(mPendingDescribe);
            // 判断 描述 是否为空
            if (!TextUtils.isEmpty(mPendingDescribe)) {
                // 保存修改后的 描述信息
                doTaskEditCombosDescribe();
            } else {
                toast("描述不能为空");
            }
        }
    }

    private void saveTip() {
        // Only a changed field raises the two-button dialog. Its confirm button runs save, which
        // can still refuse empty text and keep the screen open; the other button leaves without
        // saving.
        boolean isUnChange = checkIsUnChange();
        if (!isUnChange) {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(),
                    "保存当前修改内容", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideConfirmDialog();
                            save();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            hideConfirmDialog();
                            doFinish();
                        }
                    });

            mConfirmBackDialog.show();
        } else {
            doFinish();
        }
    }

    /**
     * As a side effect, mDescribeCombos is non-null after any call. The field is filtered exactly
     * as save filters the text it sends, so both sides use the same rule.
     */
    private boolean checkIsUnChange() {
        mDescribeCombos = mDescribeCombos == null ? "" : mDescribeCombos;
        String t_describecombos = TextUtil.stringFilter(mDescribeCombosET.getText().toString(), true);
        return mDescribeCombos.equals(t_describecombos);
    }

    /**
     * Sends mPendingDescribe rather than re-reading the field. The progress dialog stays up until
     * onSuccess hides it, and this activity gets the callback.
     */
    private void doTaskEditCombosDescribe() {
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        urlParams.put("package_desc", mPendingDescribe);
        Logger.i(TAG, urlParams.toString());
        showProgressDialog(true);
        DishApi.editComboDesc(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case DishApi.task.deditComboDesc:
                UiManager.hideProgressDialog(mMyProgressDialog);
                // Commit point: the stored copy and the preference change together only here, and
                // then the response message is shown and the screen closes.
                mDescribeCombos = mPendingDescribe;
                SharedPreferencesUtil.setPreference("combos_discribe", mDescribeCombos);

                toast(message.getMsg());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        saveTip();
    }

    /**
     * Cancels only a dialog that is still showing and drops the reference, so a repeated call does
     * nothing.
     */
    private void hideConfirmDialog() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }

}
