/*
 * Shows a full-screen dialog that cannot be cancelled by back or outside touches, in which the
 * user types a custom label. Confirming cleans the text and passes it to the delegate; both
 * buttons clear the field, hide the keyboard and close the dialog.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;

public class MyAddLabelDialog extends MyDialog implements View.OnClickListener {
	private ContainsEmojiEditText mLabelNameET;
	private TextView mSureTV, mCancelTV;
	public interface MyAddLabelDialogDelegate {
		public void saveLabel(String labelName);
	}
	private MyAddLabelDialogDelegate delegate;
	
	private Activity context;
	
	public MyAddLabelDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	private void initView() {
		// Sets the host activity's window, not the dialog's, to match parent both ways.
		context.getWindow().setLayout(-1, -1);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCancelable(false);
		setContentView(R.layout.ui_addcustomlabel_dialog);
		mLabelNameET = (ContainsEmojiEditText) findViewById(R.id.aci_labelname_et);
		mSureTV = (TextView) findViewById(R.id.aci_sure_tv);
		mCancelTV = (TextView) findViewById(R.id.aci_cancel_tv);
		
		mSureTV.setOnClickListener(this);
		mCancelTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_cancel_tv:
			mLabelNameET.setText("");
			UiUtil.hideSoftInput(context, mLabelNameET);
			cancel();
			break;
		case R.id.aci_sure_tv:
			if (delegate != null) {
				// Cleans the text in two passes, stringFilter first, then stringFilterNum after
				// every space is removed, writing each result back into the field.
				mLabelNameET.setText(TextUtil.stringFilter(mLabelNameET
						.getText().toString()));
				mLabelNameET
						.setText(TextUtil.stringFilterNum(mLabelNameET
								.getText().toString().replaceAll(" ", "")));
				String labelname = mLabelNameET.getText().toString();
				// An empty result shows a toast and breaks out, so the dialog stays open with the
				// cleaned text; with no delegate the input is discarded and the dialog closes.
				if (TextUtils.isEmpty(labelname)) {
					UiUtil.toast("请输入自定义标签");
					break;
				}
				delegate.saveLabel(mLabelNameET.getText().toString());
			}
			mLabelNameET.setText("");
			UiUtil.hideSoftInput(context, mLabelNameET);
			cancel();
			break;
		}
	}

	public MyAddLabelDialogDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(MyAddLabelDialogDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Puts the string into the field as its text, not as a hint, so it is submitted unless edited.
	 */
	public void setLabelNameETHint(String name) {
		mLabelNameET.setText(name);
	}
}
