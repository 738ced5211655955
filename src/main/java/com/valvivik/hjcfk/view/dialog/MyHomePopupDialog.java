/*
 * A home-screen popup that loads an image from a URL, with a close button. The jump URL decides
 * what a tap on the image does: nothing, open a web view titled with title, or resolve the URL
 * through HtmlToApp using the owner activity as a HomeActivity. The image height follows from the
 * screen width, and both clicks are logged through HJClickAgent before acting.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.HtmlToApp;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.ScreenUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyHomePopupDialog extends Dialog {

	private ImageView mShowImgIV;
	private Button mCloseBtn;
	/**
	 * Given to the web view on an http jump; null unless setTitle is called before the click.
	 */
	private String title;
	private String mJumpUrl;
	private int mDialogWidth;
	// 0: no jump, 1: open web page, 2: open in-app page
	private int action;
	private Context mContext;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

	/**
	 * The context is cast to Activity; the layout is set before initView looks up its views.
	 */
	public MyHomePopupDialog(Context context, String imgUrl, String jumpUrl) {
		super(context, R.style.fullscreendialog_diy);

		setOwnerActivity((Activity)context);
		setContentView(R.layout.dialog_home_popup);

		initData(context, jumpUrl);
		initView(imgUrl);

		initListener();

	}

	private void initData(Context context, String jumpUrl) {

		this.mJumpUrl = jumpUrl;
		mContext = context;
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
		// A URL starting with "https" also matches the "http" prefix, and any other non-empty
		// string leaves action at its default 0.
		if (TextUtils.isEmpty(mJumpUrl)) {
			action = 0;
		} else {
			if (mJumpUrl.startsWith("http")) {
				action = 1;
			} else if (mJumpUrl.startsWith("khomecook")) {
				action = 2;
			}
		}
	}

	private void initView(String imgUrl) {

		// The width is the screen width less 50 dp, and the height is width / 0.75, e.g. 1080 px
		// at density 3 gives 930 px wide and 1240 px high.
		mDialogWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(50.0F);

		float imgScreenRatio = (float) 0.75;
		int imageHeight = (int) (mDialogWidth / imgScreenRatio);
		mShowImgIV = (ImageView)findViewById(R.id.iv_content);
		mCloseBtn = (Button)findViewById(R.id.btn_close);

		mImageLoader.displayImage(imgUrl, mShowImgIV);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , imageHeight );
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mShowImgIV.setLayoutParams(lp);
	}

	private void initListener() {

		mCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(),"close-screen-content");
				cancel();
			}
		});

		mShowImgIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(),"click-screen-content");
				onImageClick();
			}
		});
	}

	/**
	 * Dismisses first so the popup is gone before navigation begins.
	 */
	private void onImageClick() {
		dismiss();
		if(action == 0) {

		} else if(action == 1) {
			jumpToWebView();
		} else if(action == 2) {
			jumpToActivity();
		}
	}

	private void jumpToWebView() {
		WebViewVO webViewVO = WebViewVO.getLoadUrlVO(title, mJumpUrl);					
		NavigateManager.startWebView(mContext, webViewVO);
	}

	/**
	 * The owner activity is cast to HomeActivity, so this path needs the popup to belong to one.
	 */
	private void jumpToActivity() {
		if(!TextUtils.isEmpty(mJumpUrl)) {
			HtmlToApp.getInstance().setBaseui((HomeActivity)getOwnerActivity());
			HtmlToApp.getInstance().resolveUrl(mJumpUrl);
		}
	}

	public String getTitle() {
		return title;
	}

	/**
	 * An overload taking String, so a String argument lands here and only stores the field; the
	 * window title is not changed.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
