/*
 * Provides a drop-down popup menu with two entries, order search and notice centre, plus a red dot
 * that flags new notices. showPopupWindow works as a toggle: when the menu is hidden it dims the
 * owning activity's window to half alpha and shows the menu below the anchor; when it is showing
 * it dismisses it. Each menu entry dismisses the menu before it navigates. The dismiss listener
 * always sets the alpha back to 1, so the dimming is undone however the menu closes.
 */
package com.valvivik.hjcfk.v3.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.lang.ref.WeakReference;

public class HomeV3MorePpw extends PopupWindow implements View.OnClickListener{

	private ImageView mNoticeRedPointIV;
	/**
	 * initView fills both slots and initListener walks all of them, so both views must exist in
	 * the layout.
	 */
	private TextView[] mItemTVs = new TextView[2]; 
	private View rootView;
	private Activity mActivity;
	
	public HomeV3MorePpw(Activity context) {
		mActivity = context;
		rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ppw_homev3_more, null);
		initView(rootView);
		initListener();
		setContentView(rootView);
		setWidth(DensityUtil.dp2px(190));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the popup close it, and that
        // close still goes through the dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setOnDismissListener(new PoponDismissListener(this));
	}
	
	private void initView(View rootView){
		mItemTVs[0] = (TextView)rootView.findViewById(R.id.tv_search_order);
		mItemTVs[1] = (TextView)rootView.findViewById(R.id.tv_notice);
		mNoticeRedPointIV = (ImageView) rootView.findViewById(R.id.iv_notice_redpoint);
	}
	
	private void initListener(){
		int len = mItemTVs.length;
		for(int i = 0; i < len; i ++){
			mItemTVs[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_order:
			// 搜索单子
			dismiss();
			NavigateManager.startOrderQuery(getContext());
			break;
		case R.id.tv_notice:
			HJClickAgent.onEvent(getContext(), "HomeMoreNoticeClick");
			// 通知中心
			startNoticeList();
			break;
		default:
			break;
		}
	}
	
	private Context getContext(){
		return mActivity;
	}

	// 需上桌菜
	private void startNeedCookDish() {
		dismiss();
		NavigateManager.startNeedCookDish(mActivity);
	}
	
	// 通知中心
	private void startNoticeList() {
		dismiss();
		NavigateManager.startV3NoticeList(mActivity);
	}
	
	public void showPopupWindow(View parent, int yoff) {
		if (!this.isShowing()) {
			// The background and animation are applied each time just before showing, together
			// with the dimming.
			setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_filterorder_pop));  
			setAnimationStyle(R.style.AnimationPreview);   
			backgroundAlpha(0.5f);
			showAsDropDown(parent, 0, yoff);
		} else {
			dismiss();
		}
	}
	
	/**
	 * Changes the alpha of the whole activity window: 0.5 dims everything behind the popup and 1
	 * restores it.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}
	
	public void setHasNewNotice(boolean hasNewNotice){
		mNoticeRedPointIV.setVisibility(hasNewNotice ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Holds the popup only through a WeakReference; if the popup has already been collected,
	 * onDismiss does nothing.
	 */
	private static class PoponDismissListener implements PopupWindow.OnDismissListener {
		private WeakReference<HomeV3MorePpw> diyDemoPpwRef;

		public PoponDismissListener(HomeV3MorePpw diyPopup) {
			diyDemoPpwRef = new WeakReference<HomeV3MorePpw>(diyPopup);
		}

		@Override
		public void onDismiss() {
			HomeV3MorePpw diyPopup = diyDemoPpwRef.get();
			if (diyPopup != null) {
				diyPopup.backgroundAlpha(1.f);
			}
		}
	}
}
