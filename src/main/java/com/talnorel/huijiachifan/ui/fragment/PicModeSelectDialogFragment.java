/*
 * Shows a full-width dialog pinned to the bottom of the screen with camera, album and cancel
 * choices, and passes the chosen mode to the listener given through setiPicModeSelectListener.
 * Camera reports "Camera" and album reports "Gallery", and each then closes the dialog, while
 * cancel only closes it.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;

public class PicModeSelectDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * 选择相机、相册后的回调接口
	 * 
	 */
	public interface IPicModeSelectListener{
		void onPicModeSelected(String reqCode);
	}
	// 0、1 分别对应相机和相册
	private String[] picMode = new String[]{"Camera", "Gallery"};
	
	// 和Activity通信的接口
	private IPicModeSelectListener iPicModeSelectListener;
	
	// 根布局
	private View mRootView;
	
	private TextView mCameraTV;
	private TextView mPhotoAlbumTV;
	private Button mCancelBtn;
	
	
	public PicModeSelectDialogFragment(){
		super();
	}
	/**
	 * 无标题全屏样式
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setStyle runs before super.onCreate so the no-title full-screen style is set before the
		// dialog is created.
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取根布局
		mRootView = inflater
				.inflate(R.layout.ui_obtainpicture_dialog, null);
		
		mCameraTV = (TextView) mRootView.findViewById(R.id.aci_camera_tv);
		mPhotoAlbumTV = (TextView) mRootView.findViewById(R.id.aci_photoalbum_tv);
		mCancelBtn = (Button) mRootView.findViewById(R.id.aci_cancel_btn);
		
		mCameraTV.setOnClickListener(this);
		mPhotoAlbumTV.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		
		// 设置Dialog 窗口位置
		Window window = getDialog().getWindow();
		// The window exists here when the fragment is shown as a dialog, because DialogFragment
		// builds its dialog before it inflates the view.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);

		// 显示在底部
		window.setGravity(Gravity.BOTTOM);
		// 全屏显示
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
		// only as tall as its content.
		window.setLayout(-1, -2);// 设置宽高
		
		return mRootView;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.aci_cancel_btn:
			dismiss();
			break;
		case R.id.aci_camera_tv:
			// Without a listener this tap does nothing and the dialog stays open; cancel is the
			// only choice that always closes it.
			if(iPicModeSelectListener != null){
				iPicModeSelectListener.onPicModeSelected(picMode[0]);
				dismiss();
			}
			break;
		case R.id.aci_photoalbum_tv:
			if(iPicModeSelectListener != null){
				iPicModeSelectListener.onPicModeSelected(picMode[1]);
				dismiss();
			}
			break;
		}
	}
	
	/**
	 * onClick reads this field on every tap, so it can be set at any time before the user picks.
	 */
	public void setiPicModeSelectListener(
			IPicModeSelectListener iPicModeSelectListener) {
		this.iPicModeSelectListener = iPicModeSelectListener;
	}
	
	
}
