/*
 * Presents a sharing sheet with five target icons and a cancel button, using the
 * fullscreendialog_diy style. The constructor sets the content view before initView looks up the
 * icons, since findViewById searches the dialog's content. Only cancel has its own behavior; the
 * caller attaches an action for each target through the setters.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talnorel.huijiachifan.R;

public class MyShareDialog extends Dialog{
	
	private ImageView qqFrientLL;	// qq好友
	private ImageView weiboLL;    // 新浪微薄
	private ImageView qzoneLL;	// Qzone
	private ImageView pengyouquanLL;	// 朋友圈
	private ImageView weichatLL;	// 微信好友
	private Button cancelBtn;	// 取消

	public MyShareDialog(Context context) {
		super(context,R.style.fullscreendialog_diy);
		// The cast requires the context to be an Activity; any other context throws
		// ClassCastException.
		setOwnerActivity((Activity)context);
		setContentView(R.layout.ui_share_dialog);
		
		initView();
	}

	private void initView() {
		qqFrientLL = (ImageView) findViewById(R.id.aci_qqfrient_iv);
		weiboLL = (ImageView) findViewById(R.id.aci_weibo_iv);
		qzoneLL = (ImageView) findViewById(R.id.aci_qzone_iv);
		pengyouquanLL = (ImageView) findViewById(R.id.aci_pengyouquan_iv);
		weichatLL = (ImageView) findViewById(R.id.aci_weichat_iv);
		cancelBtn = (Button) findViewById(R.id.aci_cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cancels only while the dialog is showing.
				if (MyShareDialog.this != null && MyShareDialog.this.isShowing()) {
					MyShareDialog.this.cancel();
				}
			}
		});
	}
	
	/**
	 * Each setter replaces that icon's earlier listener; passing null removes it.
	 */
	public void setOnQQfriendClickListener(View.OnClickListener listener){
		qqFrientLL.setOnClickListener(listener);
	}
	public void setOnWeiboClickListener(View.OnClickListener listener){
        weiboLL.setOnClickListener(listener);
    }
	public void setOnQZoneClickListener(View.OnClickListener listener){
		qzoneLL.setOnClickListener(listener);
	}
	public void setOnPengyouquanClickListener(View.OnClickListener listener){
		pengyouquanLL.setOnClickListener(listener);
	}
	public void setOnWeichatClickListener(View.OnClickListener listener){
		weichatLL.setOnClickListener(listener);
	}
}
