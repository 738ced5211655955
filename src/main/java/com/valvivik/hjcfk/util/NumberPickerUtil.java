/*
 * Shows a dialog for picking a number and reports the choice. Each show method builds a new Dialog
 * from the dialog_numberpicker layout, stores the caller's type and the views in fields,
 * configures the NumberPicker and tip text, and shows the dialog; a later call replaces those
 * references. Pressing the button runs onClick, which dismisses the dialog and passes the stored
 * type and the picker's current value to the listener, so the listener must be set before then.
 */
package com.valvivik.hjcfk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

public class NumberPickerUtil implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    private NumberPicker mPicker;
    private Button mButton;
    private Dialog mDialog;
    private OnNumberPickerClickListener mListener;
    private TextView mTextView;
    /**
     * Echoed back in the callback so a shared listener can tell which dialog answered; each show
     * call overwrites it.
     */
    private int mType ;

    public void setOnNumberPickerClickListener(OnNumberPickerClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnNumberPickerClickListener {
        void onNumberPickerClick(int type, int number);
    }

    public void numberPicker(Context context, String title, String tips, int min, int max, int init, final int type) {

        mType=type;

        mDialog =new Dialog(context);
        mDialog.setContentView(R.layout.dialog_numberpicker);
        mDialog.setTitle(title);

        mButton=(Button) mDialog.findViewById(R.id.btn_sure);
        mTextView=(TextView)mDialog.findViewById(R.id.tv_numberpickertips);
        mPicker=(NumberPicker) mDialog.findViewById(R.id.np_numberPicker);

        // Keeps focus out of the picker's child views, so the value is changed by scrolling rather
        // than typed in.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mPicker.setMinValue(min);
        mPicker.setMaxValue(max);
        mPicker.setValue(init);// 设置默认值
        // 设置是否循环展示
        mPicker.setWrapSelectorWheel(false);
        mPicker.setOnValueChangedListener(this);

        mTextView.setText(tips);

        mButton.setOnClickListener(this);

        mDialog.show();
    }



    /**
     * max is not used here: the upper bound becomes value.length - 1, so the listener receives a
     * position in value, not the displayed string.
     */
    public void numberPicker(Context context,String title,String tips,String[] value,int min,int max,int init,final int type){

        mType=type;

        mDialog =new Dialog(context);
        mDialog.setContentView(R.layout.dialog_numberpicker);
        mDialog.setTitle(title);

        mButton=(Button) mDialog.findViewById(R.id.btn_sure);
        mTextView=(TextView)mDialog.findViewById(R.id.tv_numberpickertips);
        mPicker=(NumberPicker) mDialog.findViewById(R.id.np_numberPicker);

        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mPicker.setDisplayedValues(value);
        mPicker.setMinValue(min);
        mPicker.setMaxValue(value.length - 1);
        mPicker.setValue(init);// 设置默认值
        // 设置是否循环展示
        mPicker.setWrapSelectorWheel(false);
        mPicker.setOnValueChangedListener(this);

        mTextView.setText(tips);

        mButton.setOnClickListener(this);

        mDialog.show();
    }

    /**
     * value only supplies the upper bound and is never displayed. The formatter shows each integer
     * divided by ten, so 25 appears as 2.5 and 20 as 2.0, while the listener still receives 25.
     */
    public void numberPickerForDouble(Context context, String title, String tips, String[] value, int min, int max, int init, final int type) {

        mType=type;

        mDialog =new Dialog(context);
        mDialog.setContentView(R.layout.dialog_numberpicker);
        mDialog.setTitle(title);

        mButton=(Button) mDialog.findViewById(R.id.btn_sure);
        mTextView=(TextView)mDialog.findViewById(R.id.tv_numberpickertips);
        mPicker=(NumberPicker) mDialog.findViewById(R.id.np_numberPicker);


        mPicker.setWrapSelectorWheel(false);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setMinValue(min);
        mPicker.setMaxValue(value.length - 1);
        mPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                float d=i/10f;

                return d+"";
            }
        });
        mPicker.setValue(init);// 设置默认值

        mPicker.setOnValueChangedListener(this);

        mButton.setOnClickListener(this);

        mTextView.setText(tips);

        mDialog.show();
    }


    @Override
    public void onClick(View view) {
        Logger.e("pickerValue click:",mPicker.getValue()+"");

        mDialog.dismiss();
        mListener.onNumberPickerClick(mType,mPicker.getValue());
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        Logger.e("pickerValue change:",i1+"");

    }
}
