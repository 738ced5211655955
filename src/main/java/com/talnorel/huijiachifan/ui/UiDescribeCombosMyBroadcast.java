/*
 * Edits one piece of text on a single screen, in one of two modes chosen by the "isDescribeCombos"
 * intent extra: a table description of up to 300 characters, or a kitchen broadcast of up to 140.
 * initView picks the mode and loads the starting text, from a local preference or from a server
 * fetch. save and saveTip compare the filtered field text with that starting value through
 * checkIsUnChange, then either close the screen or send an edit request. onTaskComplete routes
 * each server reply by task id, and the description is stored only after the server accepts it.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.KitchenBroadcast;
import com.talnorel.huijiachifan.ui.custom.ContainsEmojiEditText;
import com.talnorel.huijiachifan.ui.custom.FlowLayout1;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.ETInputTextWatcher;
import com.talnorel.huijiachifan.util.EmojiUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.HashMap;

public class UiDescribeCombosMyBroadcast extends BaseUi {

	/**
	 * Set once in initView from the intent; true selects description mode (300 characters, local
	 * preference, tip shown) and false selects broadcast mode (140 characters, server fetch, tag
	 * list shown).
	 */
	private boolean isDescribeCombos = false;
	/**
	 * The baseline the field is compared against; it comes from the preference "combos_discribe"
	 * or the emoji-filtered fetch result, and checkIsUnChange turns a null value into "".
	 */
	private String mDescribeCombos;
	/** Filtered text sent by the last edit request; it counts as saved only after the request succeeds. */
	private String mPendingDescribe;
	private ContainsEmojiEditText mDescribeCombosET;
	private TextView mInputTipTV;
	private TextView mInputWatcherTV;
	/**
	 * Holds one inflated item per tag from the broadcast fetch; it is hidden in description mode.
	 */
	private FlowLayout1 mBroadcastlabelsFL;

	private Dialog mConfirmBackDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_describecombosmybroadcast);
		// The handler is installed before initView, because in broadcast mode initView starts a
		// request at once.
		setHandler(new InnerHandler(this));	
		initView();
	}
	
	private void initView()
	{
		isDescribeCombos = getIntent().getBooleanExtra("isDescribeCombos", false);
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle(isDescribeCombos?"小饭桌描述":"我的小广播");
		mMyTitleLayout.setEditBtnText("保存");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				saveTip();	
			}			
		});
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				save();
			}			
		});
		mDescribeCombosET = (ContainsEmojiEditText) findViewById(R.id.aci_discribecombos_et);
		mInputTipTV = (TextView) findViewById(R.id.aci_inputtip_tv);
		mInputWatcherTV = (TextView) findViewById(R.id.aci_inputwatcher_tv);
		mBroadcastlabelsFL = (FlowLayout1) findViewById(R.id.aci_broadcastlabels_fl);
		// The counter text, the LengthFilter and the ETInputTextWatcher all use the same 300 or
		// 140 choice, so a new limit must be applied in all three places.
		String html = "还可输入<font color='#F5BD10'>"
				+ (isDescribeCombos ? 300 : 140) + "</font>字";
		mInputWatcherTV.setText(Html.fromHtml(html));
		
		mDescribeCombosET.setHint(isDescribeCombos?"提示：可介绍小饭桌的菜做法":
			"请输入您的家厨小广播，及时告知饭友您家的活动或动态");
		mDescribeCombosET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				(isDescribeCombos ? 300 : 140)) });
		mDescribeCombosET.addTextChangedListener(new ETInputTextWatcher(
				mDescribeCombosET, mInputWatcherTV, (isDescribeCombos ? 300
						: 140), "还可输入"));
		mInputTipTV.setVisibility(isDescribeCombos? View.VISIBLE: View.GONE);
		mBroadcastlabelsFL.setVisibility(isDescribeCombos? View.GONE: View.VISIBLE);
		if(isDescribeCombos)
		{
			// Description mode makes no request; if nothing was saved, the field stays empty and
			// the baseline stays null.
			mDescribeCombos = SharedPreferencesUtil.getPublicPreferenceString("combos_discribe");
			if(!TextUtils.isEmpty(mDescribeCombos))
			{
				mDescribeCombosET.setText(mDescribeCombos);
			}
		}
		else
		{
			doTaskGetKithenBroadcast();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	/**
	 * Closes the screen if nothing changed; otherwise it filters the text and sends it with the
	 * request for the current mode.
	 */
	private void save()
	{
		/*隐藏软键盘*/
		UiUtil.hideSoftInput(getContext());
		boolean isUnChange = checkIsUnChange();
		if (isUnChange) {
			// If the text is unchanged and the baseline is empty, the filtered field is empty too,
			// so description mode refuses to close and shows the same toast as an empty save.
			if(TextUtils.isEmpty(mDescribeCombos) && isDescribeCombos)
			{
				toast("描述不能为空");
			}
			else
			{
				doFinish();
			}
		} else 
		{
			// Only the stringFilter result of the field text reaches the server and preferences.
			mPendingDescribe = TextUtil.stringFilter(mDescribeCombosET.getText().toString(), true);
			// The filtered text is written back, so the field shows exactly what is sent; the
			// baseline stays unchanged until the reply, so a failed request still counts as a
			// change.
			mDescribeCombosET.setText(mPendingDescribe);
			if(!isDescribeCombos)
			{
				// Broadcast mode sends even empty text, so clearing a broadcast is allowed, while
				// an empty description is rejected below.
				doTaskEditCombosDescribe();
			}
			else
			{
				if(!TextUtils.isEmpty(mPendingDescribe))
				{
					// The description is kept locally once the request succeeds.
					doTaskEditCombosDescribe();

				}else
				{
					toast("描述不能为空");
				}
			}
		}
	}
	
	/**
	 * Shared by the title back button and onBackPressed. If the text changed, the dialog's first
	 * listener runs save and the second discards the edit and finishes.
	 */
	private void saveTip()
	{
		boolean isUnChange = checkIsUnChange();
		if(!isUnChange)
		{
			 mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(),
					"保存当前修改内容",
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							hideConfirmDialog();
							save();
						}						 
					}, new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							hideConfirmDialog();
							doFinish();
						}						 
					});
			 mConfirmBackDialog.show();
		}
		else
		{
			doFinish();
		}
	}
	
	/**
	 * Applies the same stringFilter as save. If the filter strips everything newly typed, the edit
	 * counts as no change and the screen just closes.
	 */
	private boolean checkIsUnChange()
	{
		mDescribeCombos = (mDescribeCombos == null ? "" : mDescribeCombos);
		String t_describecombos = TextUtil.stringFilter(mDescribeCombosET.getText().toString(), true);
		return mDescribeCombos.equals(t_describecombos);
	}
	
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Both cases close the spinner so it does not stay open after the request ends; 404
			// also runs checkNetwork again.
			case 1001:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				break;
				
			case 404:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				checkNetwork();
				break;
			}
		}

	}
	
	/**
	 * Sends mPendingDescribe under "broadcast" or "package_desc" together with the ktoken. Task id
	 * 130016 or 140008 decides which branch of onTaskComplete handles the reply. Without a network
	 * nothing is sent and no spinner appears.
	 */
	private void doTaskEditCombosDescribe() {
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			if(!isDescribeCombos)
			{
				urlParams.put("broadcast", (mPendingDescribe == null ? "" : mPendingDescribe));
			}else
			{
				urlParams.put("package_desc", mPendingDescribe);
			}
			
			Logger.i(TAG, urlParams.toString());
			// Any earlier spinner is hidden before it is replaced, because the field can hold only
			// one dialog reference.
			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyProgressDialog = UiManager.showProgressDialog(getContext(), "",
					true);
			if (mMyProgressDialog != null) {
				mMyProgressDialog.show();
			}
			if(!isDescribeCombos)
			{
				doTaskAsync(130016,
						"/Kitchen/setBroadcast", urlParams);
			}
			else
			{
				doTaskAsync(140008,
						"/KDish/editPackageDesc", urlParams);
			}
		}
	}
	
	/**
	 * Requests the current broadcast and its tags; the reply arrives in onTaskComplete as task
	 * 130015.
	 */
	private void doTaskGetKithenBroadcast()
	{
		checkNetwork();
		if (hasNetWork) {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());			
			Logger.i(TAG, urlParams.toString());
			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyProgressDialog = UiManager.showProgressDialog(getContext(), "",
					true);
			if (mMyProgressDialog != null) {
				mMyProgressDialog.show();
			}
			doTaskAsync(130015,
					"/Kitchen/broadcast", urlParams);
		}
	}
	
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		
		// With a null message or an empty code, only the spinner is hidden. Codes "1" and "2" show
		// the server message and "201" shows the failed-state dialog; these checks run before the
		// per-task switch, which acts only on "0".
		if (message != null && !TextUtils.isEmpty(message.getCode())) {

			if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
				toast(message.getMsg());
			} else if (message.getCode().equals("201")) {
				Dialog dialog = UiUtil.showFailedStateDialog(this);
				dialog.show();
			}
			switch (taskId) {
			
			case 130016:
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					toast(message.getMsg());
					finish();
				}
				break;
				
			case 140008:
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					// The pending text becomes the baseline only here, after the server accepts
					// it, and it is stored under the key initView reads.
					mDescribeCombos = mPendingDescribe;
					SharedPreferencesUtil.keepPublicPreference("combos_discribe", mDescribeCombos);
					toast(message.getMsg());
					finish();
				}
				break;
				
			case 130015:
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					String result = message.getResult();					
					KitchenBroadcast broadcast = JSONUtil.json2Object(result, KitchenBroadcast.class);
					// The baseline is the emoji-filtered broadcast, and the field is set to that
					// same value.
					mDescribeCombos = broadcast.getBroadcast();
					mDescribeCombos = EmojiUtil.filterEmoji(mDescribeCombos);
					mDescribeCombosET.setText(mDescribeCombos);
					
					if(broadcast.getTags() != null)
					{
						for(String tag : broadcast.getTags())
						{
							// Each tag becomes a clickable item. A tap inserts the tag at the
							// cursor, or appends it when there is no selection (index below zero).
							// For example, text "ab" with the cursor at 1 and tag "X" gives "aXb".
							final LinearLayout tagLL = (LinearLayout) LayoutInflater.from(getContext())
									.inflate(R.layout.ui_kitchenbroadcasttag_item, null);
							
							final TextView tagTV = (TextView) tagLL.findViewById(R.id.aci_tag_tv);
							tagTV.setText(tag);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// The right and bottom margins, 24dp and 14dp, go on the inner text
							// view and set the spacing between tags in the flow layout.
							layoutParams.setMargins(
									0,
									0,
									DensityUtil.dp2px(24),
									DensityUtil.dp2px(14)
									);
							tagTV.setLayoutParams(layoutParams);
							tagLL.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									int index = mDescribeCombosET.getSelectionStart();
									String tagText = tagTV.getText().toString();
									if(index < 0)
									{
										String temp = mDescribeCombosET.getText().toString();
										temp = (temp == null ? "" : temp) + tagText; 
										mDescribeCombosET.setText(temp);
									}
									else
									{
								        Editable editable = mDescribeCombosET.getText();
								        editable.insert(index, tagText);
									}
								}
								
							});
							
							mBroadcastlabelsFL.addView(tagLL);
						}
					}
				}
				break;
			}
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
		}

	}
	
	/**
	 * System back goes through the same unsaved-changes check as the title back button.
	 */
	@Override
	public void onBackPressed()
	{
		saveTip();
	}
	
	/**
	 * Checks for null first, because the dialog field is set only when saveTip finds a change.
	 */
	private void hideConfirmDialog()
	{
		if(mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) 
		{
			mConfirmBackDialog.cancel();
		}
	}
	
	
}
