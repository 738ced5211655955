/*
 * TextWatcher that shows how many characters are still allowed in an EditText and can enable a
 * view once a minimum length is reached. onTextChanged works out the remaining count, clamped at
 * zero, and the before and after callbacks write it into the TextView. It only reports the count
 * and does not stop input past the limit.
 */
package com.valvivik.hjcfk.util;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText 内容长度监控工具
 * 
 */
public class ETInputTextWatcher implements TextWatcher {
	private int MAX_LENGTH = 50;
	/**
	 * Starts at 50 because field initializers run before a constructor assigns MAX_LENGTH. The
	 * label shows 50 until the first onTextChanged.
	 */
	private int Rest_Length = MAX_LENGTH;
	private int Current_Length = 0;
	private EditText et;
	private TextView tv;
	private String tipStr;
	private View enableView;
	/**
	 * At -1, enableView is left alone. A value of 1 or more enables the view once the text is at
	 * least that long.
	 */
	private int enableMix = -1;

	public ETInputTextWatcher(EditText et, TextView tv, int maxLengh) {
		this.et = et;
		this.tv = tv;
		this.MAX_LENGTH = maxLengh;
	}

	public ETInputTextWatcher(EditText et, TextView tv, int maxLengh, String tipStr) {
		this.et = et;
		this.tv = tv;
		this.tipStr = tipStr;
		this.MAX_LENGTH = maxLengh;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Current_Length = et.getText().length();
		// With a limit of 10 and 12 characters this gives -2, which is shown as 0.
		Rest_Length = MAX_LENGTH - Current_Length;
		if (Rest_Length <= 0) {
			Rest_Length = 0;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Runs before onTextChanged, so it shows the count from the previous edit;
		// afterTextChanged then shows the new one. Passing through Html.fromHtml lets tipStr carry
		// markup.
		String str = (TextUtils.isEmpty(tipStr) ? "还可输入" : tipStr) + "" + Rest_Length + "字";
		tv.setText(Html.fromHtml(str));
		if (null != enableView && enableMix >= 1) {
			enableView.setEnabled(Current_Length >= enableMix);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = (TextUtils.isEmpty(tipStr) ? "还可输入" : tipStr) + "" + Rest_Length + "字";
		tv.setText(Html.fromHtml(str));
		if (null != enableView && enableMix >= 1) {
			enableView.setEnabled(Current_Length >= enableMix);
		}
	}

	public View getEnableView() {
		return enableView;
	}

	public void setEnableView(View enableView) {
		this.enableView = enableView;
	}

	public int getEnableMix() {
		return enableMix;
	}

	public void setEnableMix(int enableMix) {
		this.enableMix = enableMix;
	}
}
