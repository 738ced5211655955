/*
 * Custom title bar that inflates its own layout and offers setters for a back button, an edit
 * button, title and subtitle text, a subtitle arrow image and a loading spinner. The constructor
 * sets up default click actions and a build-mode label, and later setters replace them. Most
 * setters look their view up again by id instead of using the cached fields, so they do not depend
 * on the order of calls.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.util.UiUtil;

public class MyTitleLayout extends RelativeLayout {
	private ImageView titleBack;
	private TextView titleEdit;
	/**
	 * Cached in the constructor and read by showLoadingBar, which does no lookup of its own.
	 */
	private ProgressBar loadingPB;
	
	public MyTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates ui_mytitle with this layout as parent, so the ids below resolve among its own
		// children.
		LayoutInflater.from(context).inflate(R.layout.ui_mytitle,this);
		titleBack=(ImageView) findViewById(R.id.aci_back_btn);
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		loadingPB=(ProgressBar) findViewById(R.id.aci_loading_pb);
		
		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Default back action: hide the soft keyboard, then finish the host. The cast
				// needs the layout to be created with an Activity context.
				UiUtil.hideSoftInput(getContext());
				((Activity)getContext()).finish();
			}
		});
		// Edit clicks do nothing until setListener or setEditBtnListener replaces this listener.
		titleEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		TextView devTV=(TextView) findViewById(R.id.aci_developmode_tv);
		// The label shows only in develop mode. An appMode of 1 marks a test build and 2 a
		// pre-release build; any other value keeps the text the layout defines.
		if(BaseApp.isDevelopMode){
			devTV.setVisibility(View.VISIBLE);
			if(BaseApp.appMode==1){
				devTV.setText("测试版");
			}else if(BaseApp.appMode==2){
				devTV.setText("预发布版");
			}
		}else{
			devTV.setVisibility(View.GONE);
		}
	}
	
	public void setTitleListener(OnClickListener titleListener){
		TextView titletv=(TextView)findViewById(R.id.aci_title_tv); 
		titletv.setOnClickListener(titleListener);
	}
	
	/**
	 * 设置监听器
	 * @param backListener 为Null时，会有默认动作，即关闭Activity
	 * @param editListener 为Null时，会弹出Toast
	 */
	public void setListener(OnClickListener backListener,OnClickListener editListener){
		titleBack=(ImageView) findViewById(R.id.aci_back_btn);
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		loadingPB=(ProgressBar) findViewById(R.id.aci_loading_pb);
		
		// A null back listener installs a finish-only action. Unlike the constructor's default, it
		// does not hide the soft keyboard first.
		if(backListener==null){
			titleBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity)getContext()).finish();
				}
			});
		}else{
			titleBack.setOnClickListener(backListener);
		}
		// A null edit listener installs a toast action, and a non-null one replaces any earlier
		// listener.
		if(editListener==null){
			titleEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtil.toast("You clicked Edit button");
				}
			});
		}else{
			titleEdit.setOnClickListener(editListener);
		}
	}
	
	public void setEditBtnEnable(boolean flag){
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		titleEdit.setEnabled(flag);
	}
	public void setEditBtnVisible(boolean flag){
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		titleEdit.setVisibility(flag?View.VISIBLE:View.GONE);
	}
	
	public TextView getEditBtn(){
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		return titleEdit;
	}
	
	public void setEditBtnText(String text) {
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		titleEdit.setText(text);
	}
	public void setEditBtnText(Spanned text) {
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		titleEdit.setText(text);
	}
	public void setEditBtnText(String title,String colorStr) {
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		// For example, title "Save" with colorStr "#FF0000" builds <font
		// color='#FF0000'>Save</font>, which Html.fromHtml renders as colored text.
		String html="<font color='"+colorStr+"'>"+title+"</font>";
		titleEdit.setText(Html.fromHtml(html));
	}
	public void setBackBtnListener(OnClickListener backListener){
		titleBack=(ImageView) findViewById(R.id.aci_back_btn);
		titleBack.setOnClickListener(backListener);
	}
	public void setEditBtnListener(OnClickListener editListener){
		titleEdit=(TextView) findViewById(R.id.aci_edit_tv);
		titleEdit.setOnClickListener(editListener);
	}
	
	public void setTitle(String title) {
		TextView titleText=(TextView) findViewById(R.id.aci_title_tv);
		titleText.setText(title);
	}
	
	public String getTitle(){
		TextView titleText=(TextView) findViewById(R.id.aci_title_tv);
		return titleText.getText().toString();
	}
	
	public String getEditBtnText(){
		TextView titleText=(TextView) findViewById(R.id.aci_edit_tv);
		// Returns the plain characters even when the text was set through the Spanned or colored
		// overloads.
		return titleText.getText().toString();
	}
	
	public void setSubTitle(String subtitle) {
		TextView subtitleText=(TextView) findViewById(R.id.aci_subtitle_tv);
		// A null subtitle hides the row, while any other string, even an empty one, shows it.
		if(subtitle==null){
			subtitleText.setVisibility(View.GONE);
		}else{
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(subtitle);
		}
	}
	
	public void setBackBtnVisible(boolean flag){
		titleBack=(ImageView) findViewById(R.id.aci_back_btn);
		titleBack.setVisibility(flag?View.VISIBLE:View.GONE);
	}
	
	public void setSubTitleIVListener(OnClickListener listener){
		// A null listener is ignored, so any listener set earlier stays attached.
		if(listener==null){
			return;
		}
		ImageView subtitleIV=(ImageView) findViewById(R.id.aci_tiparrow_iv);
		subtitleIV.setOnClickListener(listener);
	}
	
	public void setSubTitleIV(int resid){
		ImageView subtitleIV=(ImageView) findViewById(R.id.aci_tiparrow_iv);
		// Setting an image also makes the arrow visible, and nothing in this class hides it again.
		subtitleIV.setVisibility(View.VISIBLE);
		subtitleIV.setImageResource(resid);
	}
	
	public void showLoadingBar(boolean flag){
		// Uses the field cached at construction rather than a fresh lookup.
		loadingPB.setVisibility(flag?View.VISIBLE:View.GONE);
	}
}
