/*
 * Lets the cook choose how many minutes before the meal a platform delivery is dispatched, from a
 * wheel of time labels built from the meal timestamp and the offsets list, and shows the delivery
 * fee. Confirm passes the chosen offset to the OperateOrderDelegate, and cancel tells the delegate
 * and then closes. The delegate has to be set through setDelegate before the user taps, or neither
 * button calls back. The dialog is made non-cancelable, so neither the back key nor an outside
 * touch closes it.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.v3.order.model.OperateOrderDelegate;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoDispatchDialog extends DialogFragment implements OnWheelScrollListener, View.OnClickListener {

    WheelView mContainer;
    TextView mMessage, mCancel, mSure;

    private List<Integer> times;

    /**
     * One display label per entry of times, filled in onCreateView.
     */
    private String[] mStartTimeArr = null;

    /**
     * An index into times and mStartTimeArr, not a number of minutes.
     */
    private int selectedTime;

    private long timetamp;

    private ArrayWheelAdapter<String> TimeAdapter;

    private Activity activity;

    private OperateOrderDelegate mDelegate;
    Unbinder unbinder;
    private String dispatchingMoney;

    public AutoDispatchDialog() {
    }

    //构造函数
    public AutoDispatchDialog(Activity activity, List<Integer> times, long entityTime, String money) {
        this.activity = activity;
        this.times = times;
        this.timetamp = entityTime;
        // Sized to match times, so the labels and the offsets share the same indexes.
        mStartTimeArr = new String[times.size()];
        dispatchingMoney = money;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is taken from getActivity() here, because the one passed to the constructor
        // is not kept across a recreate.
        if (savedInstanceState != null) {
            activity = getActivity();
            times = savedInstanceState.getIntegerArrayList("times");
            timetamp = savedInstanceState.getLong("timetamp");
            dispatchingMoney = savedInstanceState.getString("dispatchingMoney");
            mStartTimeArr = new String[times.size()];
            // The delegate that books the time is not kept across a recreate, so a confirm here
            // would book nothing: close it and let the cook ask for platform delivery again.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList, because putIntegerArrayList takes only an ArrayList.
        outState.putIntegerArrayList("times", new ArrayList<Integer>(times));
        outState.putLong("timetamp", timetamp);
        outState.putString("dispatchingMoney", dispatchingMoney);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_icon_remind_40, container, false);
        // The views below are still found with findViewById. The binding is released in
        // onDestroyView.
        unbinder=ButterKnife.bind(this,v);

        //初始化
        mContainer = (WheelView) v.findViewById(R.id.container);
        mMessage = (TextView) v.findViewById(R.id.tv_message);
        mCancel = (TextView) v.findViewById(R.id.tv_cancel);
        mSure = (TextView) v.findViewById(R.id.tv_sure);

        mContainer.setCenterDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        if (times != null && times.size() > 0) {
            for (int i = 0; i < times.size(); i++) {
                String DataStr = DateUtil.getMillisecond(timetamp, times.get(i));
                // Each label is the text from DateUtil.getMillisecond followed by the offset. For
                // example, an offset of 30 appends "（就餐前30分）".
                mStartTimeArr[i] = DataStr + "（就餐前" + String.valueOf(times.get(i)) + "分）";
            }
            TimeAdapter = new ArrayWheelAdapter<>(activity, new ArrayList<String>(Arrays.asList(mStartTimeArr)));
            if (TimeAdapter != null) {
                TimeAdapter.setItemResource(R.layout.item_selecttimespinner);
                TimeAdapter.setTextSize(17);
                mContainer.setViewAdapter(TimeAdapter);
                mContainer.setVisibleItems(3);//3项的滚轮选择器
                mContainer.setSoundEffectsEnabled(false);//不启动声音效果
                // The wheel starts on the first row, index 0, matching selectedTime.
                mContainer.setCurrentItem(0,true);//设置默认显示的项目
            }
        }
        // The fee is shown in red through an HTML font tag. Any U+FE63 small hyphen-minus in the
        // money string is stripped first.
        mMessage.setText(Html.fromHtml("配送费 <font color=\'red\'>"+dispatchingMoney.replace("\ufe63","")+"</font>"));

        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mContainer.addScrollingListener(this);
        // Back presses and outside touches cannot close it, so only the cancel button or a caller
        // dismisses it.
        setCancelable(false);
        return v;
    }


    public OperateOrderDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(OperateOrderDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // selectedTime is an index into times. It stays 0 until the user scrolls, matching the
        // wheel's starting row.
        selectedTime = mContainer.getCurrentItem();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (mDelegate != null) {
                    // Sends the minute offset at the chosen index. With times [20, 30, 40] and the
                    // wheel on row 1, it sends 30. The dialog is not dismissed here.
                    mDelegate.confirmAutoDispatch(times.get(selectedTime));
                }
                break;
            case R.id.tv_cancel:
                if (mDelegate != null) {
                    // The delegate is told before dismiss runs.
                    mDelegate.cancelShowAutoDispatch();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
         // Releases the ButterKnife binding made in onCreateView.
         unbinder.unbind();
    }
}
