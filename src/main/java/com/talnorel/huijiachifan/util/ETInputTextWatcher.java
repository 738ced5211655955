/*
 * Shows in a TextView how many characters may still be typed up to a maximum, and can enable a
 * view once a minimum count is reached. onTextChanged recomputes the current and remaining
 * lengths. Both beforeTextChanged and afterTextChanged render the hint with the remaining count
 * highlighted through HTML and update enableView. Because beforeTextChanged runs before the
 * lengths are recomputed, it shows the previous edit's numbers, and afterTextChanged then shows
 * the new ones.
 */
package com.talnorel.huijiachifan.util;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * <p>Title:ETInputTextWatcher.java<／p>
 * <p>Description:输入框文字监听 <／p>
 */
public class ETInputTextWatcher implements TextWatcher{
	
	private EditText et;
	private TextView tv;
	private String tipStr;
	private View enableView;
	/**
	 * Default 50; both constructors overwrite it with max.
	 */
	private int MAX_LENGTH=50;//初始化最大输入文字个数
	/**
	 * Initialised from the default 50 before the constructor sets max, so the first render shows
	 * 50: with max 20, the first keystroke shows 50 in beforeTextChanged, then 19 after.
	 */
	private int Rest_Length=MAX_LENGTH;//剩下的可以输入的字数
	private int Current_Length=0;//当前已经输入了的字数
	/**
	 * Only -1 and values of at least 1 are checked; 0 or other negatives also leave enableView
	 * untouched.
	 */
	private int enableMix=-1;// 1、-1:不可以使能控制；
							 //	2、1~∞：根据字数最小要求来决定是否可以使能操作
	
	/**
	 * 输引进入工具类，定义EditText
	 * @param _et	对应要监听的EditText
	 * @param _tv	显示可以输入文字个数的TextView
	 * @param max	要求填写的有最大值的时候使用
	 */
	public ETInputTextWatcher(EditText _et,TextView _tv,int max){
		this.et=_et;//输入框的文字
		this.tv=_tv;//输入了或者还可以输入的文字个数
		// tipStr stays null here, so the default hint prefix is used.
		MAX_LENGTH=max;//要求填写的有最大值
	}

	/**
	 * 输引进入工具类，定义EditText
	 * @param _et			     对应要监听的EditText
	 * @param _tv			显示可以输入文字个数的TextView
	 * @param max			要求填写的有最大值的时候使用
	 * @param _tipstr	自定义提示字符
	 */
	public ETInputTextWatcher(EditText _et,TextView _tv,int max,String _tipstr){
		this.et=_et;//输入框的文字
		this.tv=_tv;//输入了或者还可以输入的文字个数
		this.tipStr=_tipstr;//输入了或者还可以输入的提示语
		MAX_LENGTH=max;//要求填写的有最大值
	}
	
	
	/**
	 * 文字改变时的回调
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Length comes from et rather than s, so the watcher must be registered on that same
		// EditText.
		Current_Length=et.getText().length();
		Rest_Length=MAX_LENGTH-Current_Length;
		
		// Text beyond the maximum shows 0 rather than a negative count.
		if (Rest_Length<=0) {
			
			Rest_Length=0;
		}
	}

	
	/**
	 * 
	 * 改变前的文字的回调
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Example: max 50 with 12 characters typed gives the prefix followed by 38 in the
		// highlight colour and then "字"; a custom tipStr replaces only the prefix.
		String sourceStr = TextUtils.isEmpty(tipStr)?"说明：还可输入":tipStr;
		sourceStr+="<font color='#F5BD10'>"+Rest_Length+"</font>字";
		tv.setText(Html.fromHtml(sourceStr));
		if (enableView != null && enableMix ==-1) {
		}else if (enableView != null && enableMix >=1) {
			// With a minimum of 5, four characters disable the view and five enable it.
			enableView.setEnabled(Current_Length>=enableMix);
		}
	}

	/**
	 * 改变后的文字
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String sourceStr = TextUtils.isEmpty(tipStr)?"说明：还可输入":tipStr;
		sourceStr+="<font color='#F5BD10'>"+Rest_Length+"</font>字";
		// Runs after onTextChanged, so this render reflects the lengths just computed.
		tv.setText(Html.fromHtml(sourceStr));
		if (enableView != null && enableMix ==-1) {
		}else if (enableView != null && enableMix >=1) {
			enableView.setEnabled(Current_Length>=enableMix);
		}
	}

	public View getEnableView() {
		return enableView;
	}

	public void setEnableView(View enableView) {
		// Takes effect at the next text change; nothing is updated immediately.
		this.enableView = enableView;
	}

	/**
	 * 1、-1:不可以使能控制；
	 *	2、1~∞：根据字数最小要求来决定是否可以使能操作
	 * @return
	 */
	public int getEnableMix() {
		return enableMix;
	}

	public void setEnableMix(int enableMix) {
		// Like setEnableView, applied only on the next text change.
		this.enableMix = enableMix;
	}
	
}
