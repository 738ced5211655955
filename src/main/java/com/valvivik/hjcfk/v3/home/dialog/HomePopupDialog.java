/*
 * Shows a full-screen dialog with a swipeable pager of images, a row of dot indicators and a close
 * button. Tapping the visible image opens its link as a web page or as an in-app route, then
 * dismisses the dialog. newPopupDialog builds the dialog and then calls setData, which fills the
 * pager. onPageSelected keeps mCurrentIndex in step with the visible page, and the click handlers
 * read it to pick the jump url at that same index.
 */
package com.valvivik.hjcfk.v3.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.other.adapter.ImageListAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.HtmlToApp;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomePopupDialog extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private Context mContext;
	private ViewPager mContentVP;
	private LinearLayout mCirclesLL;
	private Button mCloseBtn;
	private int mCurrentIndex;
	private String[] mImageUrlArr;
	private String[] mJumpUrlArr;
	//图片资源id数组
	private int[] mImageResIdArr;
	
	/**
	 * Callers get either a dialog with the pager already filled, or one already cancelled when
	 * imageUrlArr is null or empty.
	 */
	public static HomePopupDialog newPopupDialog(Context context, String[] imageUrlArr, String[] jumpUrlArr){
		HomePopupDialog homePopupDialog = new HomePopupDialog(context);
		homePopupDialog.setData(imageUrlArr, jumpUrlArr);
		return homePopupDialog;
	}
	
	private HomePopupDialog(Context context) {
		super(context, R.style.fullscreendialog_diy);
		// The cast requires the context to be an Activity; the owner activity is later handed to
		// HtmlToApp in jumpToActivity.
		setOwnerActivity((Activity) context);
		setContentView(R.layout.dialog_v3home_popup);
		mContext = context;
		initView();
		initListener();
	}

	private void initView(){
		mContentVP = (ViewPager)findViewById(R.id.vp_content);
		mCirclesLL = (LinearLayout)findViewById(R.id.ll_circles);
		mCloseBtn = (Button)findViewById(R.id.btn_close);
	}
	
	private void initListener(){
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(), "close-screen-content");
				cancel();
			}
		});
	}
	
	/**
	 * Builds one placeholder ImageView per image url and lets the adapter load the real images.
	 * jumpUrlArr is read at the same indexes as imageUrlArr, so it must be at least as long.
	 */
	public void setData(String[] imageUrlArr, String[] jumpUrlArr){
		// On empty input the dialog cancels itself and the pager is never set up.
		if(null == imageUrlArr || 0 == imageUrlArr.length){
			cancel();
			return;
		}
		mImageUrlArr = imageUrlArr;
		mJumpUrlArr = jumpUrlArr;
		final int len = mImageUrlArr.length;
		ImageView iv = null;
		List<ImageView> imageList = new ArrayList<ImageView>(len);
		for(int i = 0; i < len; i ++){
			iv = new ImageView(mContext);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(R.drawable.ph_loading_img);
			// Every page uses this dialog as its click listener, so any tap goes to onClick, which
			// acts on mCurrentIndex.
			iv.setOnClickListener(this);
			imageList.add(iv);
		}
		ImageListAdapter adapter = new ImageListAdapter(imageList, mImageUrlArr);
		mContentVP.setAdapter(adapter);
		mContentVP.addOnPageChangeListener(this);
		// Dots appear only when there are several images; for example, 3 urls give three dots with
		// the first one enabled.
		mCirclesLL.setVisibility(len > 1 ? View.VISIBLE : View.GONE);
		if(len > 1){
			// Clears the dots from an earlier setData so that the dot count matches len.
			mCirclesLL.removeAllViews();
			initViewPagerCircle(len);
		}
	}
	
	private void initViewPagerCircle(final int len){
    	if(len > 1){
			ImageView iv;
			LinearLayout.LayoutParams lp;
			for(int i = 0; i < len; i ++){
				iv = new ImageView(mContext);
				// Each dot is 6dp square, and every dot after the first gets an 8dp left gap.
				lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(6), DensityUtil.dp2px(6));
				if(i != 0){
					lp.leftMargin = DensityUtil.dp2px(8);
				}
				iv.setLayoutParams(lp);
				iv.setBackgroundResource(R.drawable.xml_circle_image);
				// Only the dot at index 0 starts enabled, which marks page 0 as current.
				iv.setEnabled(false);
				if(i == 0){
					iv.setEnabled(true);
				}
				mCirclesLL.addView(iv);
			}
		}
    }
	
	private int parseJumpUrl(String jumpUrl){
		if(TextUtils.isEmpty(jumpUrl)){
			return 0;
		}
		if(jumpUrl.startsWith("http")){
			return 1;
		}else if(jumpUrl.startsWith("khomecook")){
			//跳到Activity
			return 2;
		}
		return 0;
	}
	
	private void onImageClick(int action){
		switch (action) {
			case 0:
				break;
			case 1:
				//跳到Web
				jumpToWebView();
				break;
			case 2:
				//跳到Activity
				jumpToActivity();
				break;
			default:
				break;
		}
		// The dialog closes only when a jump happened; tapping an image with no usable link leaves
		// it open.
		if(0 != action){
			dismiss();
		}
	}
	
	private void jumpToWebView(){
		WebViewVO webViewVO = WebViewVO.getLoadUrlVO("活动", mJumpUrlArr[mCurrentIndex]);
		NavigateManager.startWebView(mContext, webViewVO);
	}
	
	private void jumpToActivity(){
		if(!TextUtils.isEmpty(mJumpUrlArr[mCurrentIndex])){
			// The owner activity must be set on HtmlToApp before resolveUrl so that the navigation
			// has an activity to start from.
			HtmlToApp.getInstance().setBaseui((BaseActivity) getOwnerActivity());
			HtmlToApp.getInstance().resolveUrl(mJumpUrlArr[mCurrentIndex]);
		}
	}
	
	@Override
	public void onClick(View v) {
		// mImageUrlArr stays null when setData got empty input, so taps are ignored in that case.
		if(mImageUrlArr != null && mCurrentIndex < mImageUrlArr.length){
			int action = parseJumpUrl(mJumpUrlArr[mCurrentIndex]);
			onImageClick(action);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A single image has no dots, so there is nothing to update. Otherwise every dot is
		// disabled and only the one at position is re-enabled.
		if(mImageUrlArr != null && mImageUrlArr.length > 1){
    		for(int i = 0; i < mImageUrlArr.length; i ++){
    			mCirclesLL.getChildAt(i).setEnabled(false);
				if(i == position){
					mCirclesLL.getChildAt(i).setEnabled(true);
				}
    		}
    	}
	}

	@Override
	public void onPageSelected(int position) {
		// This is the only writer of mCurrentIndex; its default of 0 matches the pager's first
		// page.
		mCurrentIndex = position;
	}
}
