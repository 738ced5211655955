/*
 * A cancelable dialog for typing a profession name. On confirm with a delegate set, the trimmed
 * text is passed on, or a toast is shown and the dialog stays open if it is empty. Both buttons
 * clear the field, hide the keyboard and cancel. Because setCancelable is true, the back key can
 * also close it, which skips the clearing, so any text remains for the next showing.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.ContainsEmojiEditText2;

public class MyAddProfessionDialog extends MyDialog implements View.OnClickListener{

	private ContainsEmojiEditText2 mProfessionET;
	private TextView mSureTV;
	private TextView mCancelTV;
	
	/**
	 * The host Activity, for window sizing and hiding the keyboard.
	 */
	private Activity mContext;
	
	public MyAddProfessionDialog(Activity activity, int theme) {
		super(activity, theme);
		
		mContext = activity;
		initView();
	}
	
	private void initView() {
		// This resizes the host activity's window; the dialog's own window only gets a transparent
		// background.
		mContext.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCancelable(true);
		setContentView(R.layout.dialog_addprofession);
		
		mProfessionET = (ContainsEmojiEditText2) findViewById(R.id.et_professionname);
		mSureTV = (TextView) findViewById(R.id.tv_sure);
		mCancelTV = (TextView) findViewById(R.id.tv_cancel);
		
		mSureTV.setOnClickListener(this);
		mCancelTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_sure:
			if(mDelegate != null) {
				// Trimming turns "  Chef " into "Chef", and input made only of spaces becomes
				// empty and triggers the toast.
				String professionname = mProfessionET.getText().toString().trim();
				if(TextUtils.isEmpty(professionname)) {
					UiUtil.toast("请输入职业名称");
					// Keeps the dialog open and the text unchanged.
					break;
				}
				mDelegate.saveProfession(professionname);
			}
			mProfessionET.setText("");
			UiUtil.hideSoftInput(mContext,mProfessionET);//关闭软键盘
			cancel();
			break;
		case R.id.tv_cancel:
			mProfessionET.setText("");
			UiUtil.hideSoftInput(mContext,mProfessionET);//关闭软键盘
			cancel();
			break;
		}
	}

	public MyAddProfessionDialogDelegate getDelegate() {
		return mDelegate;
	}

	public void setDelegate(MyAddProfessionDialogDelegate delegate) {
		this.mDelegate = delegate;
	}
	
	/**
	 * Receives the trimmed name; when null, confirm just clears and closes.
	 */
	private MyAddProfessionDialogDelegate mDelegate;
	
	public interface MyAddProfessionDialogDelegate {
		void saveProfession(String professionName);
	}
}
