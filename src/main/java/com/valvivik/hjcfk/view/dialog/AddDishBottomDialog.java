/*
 * Shows a dialog pinned to the bottom of the window, with three option rows, an underline view
 * under each, and a cancel row that dismisses it. The views are looked up in onCreate, which runs
 * when the dialog is first created or shown, so the setters below need that to have happened
 * first. Hiding an option also hides its underline, while setThirdTVText toggles only the third
 * row. Passing a null listener to any listener setter cancels the whole dialog rather than
 * clearing a click handler.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

/**
 * 加菜底部弹出框
 */
public class AddDishBottomDialog extends Dialog {
    private TextView mFirstTV, mSecondTV, mThirdTV;//三个选项TV
    private TextView mCancelTV;//取消TV
    private View mFirstV, mSecondV, mThirdV;//下划线

    private Activity activity;//上下文

    /**
     * 底部弹出框
     */
    public AddDishBottomDialog(Activity activity) {
        super(activity, R.style.bottomDialog);//自定义风格
        this.activity = activity;
    }

    /**
     * 设置布局，置于底部，并初始化view和事件监听
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.dialog_adddishbottom);
        //设置在底部
        getWindow().setGravity(Gravity.BOTTOM);
        //初始化控件
        initView();
        //初始化事件监听
        initListener();
    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's content layout.
     */
    private void initView() {
        mFirstTV = (TextView) findViewById(R.id.tv_first);//第一个TV
        mSecondTV = (TextView) findViewById(R.id.tv_second);//第二个TV
        mThirdTV = (TextView) findViewById(R.id.tv_third);//第三个TV
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);//取消TV
        mFirstV = findViewById(R.id.v_first);//第一个下划线
        mSecondV = findViewById(R.id.v_second);//第二个下划线
        mThirdV = findViewById(R.id.v_third);//第三个下划线
    }

    /**
     * 初始化事件监听
     */

    private void initListener() {
        //点击取消关闭弹框
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDishBottomDialog.this.dismiss();
            }
        });

    }


    /**
     * 设置第一个TV的隐藏
     */
    public void setFirstTVVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so the row and its underline give up their space and the
        // rows that remain close up.
        mFirstTV.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mFirstV.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置第二个TV的隐藏
     */
    public void setSecondTVVisibility(boolean visibility) {
        mSecondTV.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mSecondV.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置第三个TV的隐藏
     */
    public void setThirdTVVisibility(boolean visibility) {
        mThirdTV.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mThirdV.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置第三个TV，根据是否有数据，控制显示和隐藏
     */
    public void setThirdTVText(String str) {
        // Null or zero-length text hides the row. Unlike setThirdTVVisibility, this leaves the
        // underline mThirdV as it is.
        if (TextUtils.isEmpty(str)) {
            mThirdTV.setVisibility(View.GONE);
        } else {
            mThirdTV.setVisibility(View.VISIBLE);
        }
        mThirdTV.setText(str);
    }

    /**
     * 添加第一个TV的点击事件
     */
    public void setFirstTVListener(View.OnClickListener listener) {
        // A null listener does not clear an earlier one. checkListener cancels the dialog instead,
        // and any previous listener stays attached.
        if (!checkListener(listener)) {//如果不是空，赋值
            mFirstTV.setOnClickListener(listener);
        }
    }

    /**
     * 添加第二个TV的点击事件
     */
    public void setSecondTVListener(View.OnClickListener listener) {
        if (!checkListener(listener)) {
            mSecondTV.setOnClickListener(listener);
        }
    }

    /**
     * 添加第三个TV的点击事件
     */
    public void setThirdTVListener(View.OnClickListener listener) {
        if (!checkListener(listener)) {
            mThirdTV.setOnClickListener(listener);
        }
    }

    /**
     * 检查监听器，为空时取消弹框
     */
    private boolean checkListener(View.OnClickListener listener) {
        // Returns true only for a null listener, after cancel() has run, which fires any cancel
        // listener and then dismisses.
        boolean flag = false;//false不为空
        if (listener == null) {
            cancel();
            flag = true;//true为空
        }
        return flag;
    }
}
