/*
 * A non-cancelable dialog for typing a custom label. On confirm, when a delegate is set, the text
 * is run through two TextUtil filters, the second after removing spaces, and each result is
 * written back into the field. A non-empty result goes to the delegate. An empty one shows a toast
 * and leaves the dialog open. Otherwise both buttons clear the field, hide the keyboard and
 * cancel.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;

public class MyAddLabelDialog extends MyDialog implements View.OnClickListener {

	private ContainsEmojiEditText mLabelNameET;
	private TextView mSureTV;
	private TextView mCancelTV;
	/**
	 * The host Activity, used to resize its window and to hide the soft keyboard.
	 */
	private Activity context;

	public MyAddLabelDialog(Activity context, int theme) {
		super(context, theme);

		this.context = context;
		initView();
	}

	private void initView() {
		// This sizes the host activity's window, not the dialog's, while the dialog's own window
		// gets a transparent background.
		context.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCancelable(false);
		setContentView(R.layout.dialog_addcustomlabel);

		mLabelNameET = (ContainsEmojiEditText) findViewById(R.id.et_labelname);
		mSureTV = (TextView) findViewById(R.id.tv_sure);
		mCancelTV = (TextView) findViewById(R.id.tv_cancel);

		mSureTV.setOnClickListener(this);
		mCancelTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// Without a delegate, the filtering and empty check are skipped and the dialog just
			// clears and closes.
			if (delegate != null) {
				//过滤表情
				mLabelNameET.setText(TextUtil.stringFilter(mLabelNameET.getText().toString()));
				//过滤数字
				mLabelNameET.setText(TextUtil.stringFilterNum(mLabelNameET.getText()
						.toString().replaceAll(" ", "")));
				// Read after both filters, so input that the filters reduce to nothing ends in the
				// toast below.
				String labelname = mLabelNameET.getText().toString();
				if (TextUtils.isEmpty(labelname)) {
					UiUtil.toast("请输入自定义标签");
					// Leaves the dialog open with the filtered text still in the field.
					break;
				}
				delegate.saveLabel(mLabelNameET.getText().toString());
			}
			mLabelNameET.setText("");
			UiUtil.hideSoftInput(context, mLabelNameET);
			cancel();
			break;
		case R.id.tv_cancel:
			mLabelNameET.setText("");
			UiUtil.hideSoftInput(context, mLabelNameET);
			cancel();
			break;
		default:
			break;
		}
	}

	private MyAddLabelDialogDelegate delegate;

	public MyAddLabelDialogDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(MyAddLabelDialogDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MyAddLabelDialogDelegate {
		void saveLabel(String labelName);
	}

	/**
	 * Sets the field's text, not its hint, so the value is submitted if the user confirms without
	 * editing.
	 */
	public void setLabelNameETHint(String hintText) {
		mLabelNameET.setText(hintText);
	}

}
