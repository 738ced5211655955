/*
 * Builds the header of a user detail screen by inflating a layout into this LinearLayout, caching
 * its child views in the constructor and filling them later from a UserDetails object.
 * setUserDetails loads the avatar through the shared image loader, sets the name and order number,
 * and shows either a dish-list placeholder or one generated row per dish. Callers toggle the
 * comment-list placeholder and bottom divider on their own through showCommentListEmptyView. The
 * constructor must run first, since it sets the image loader and options that setUserDetails
 * reads.
 */
package com.valvivik.hjcfk.analyses.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.model.UserDetails;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyRoundImageView;
import com.valvivik.hjcfk.view.MyUserDetailDishItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserDetailHeader extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	
	private ImageLoader mImageLoader = null;
	/**
	 * A one-slot array handed to UiUtil.initImageLoader; display calls read the options from index
	 * 0.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	
	private MyRoundImageView mUserImageIV;
	private TextView mUserNameTV;
	private TextView mOrderNumberTV;
	
	private View mDishListEmptyView;
	private LinearLayout mDishListLL;
	
	private View mCommentListEmptyView;
	private View mBottomLine;
	
	public UserDetailHeader(Context context, AttributeSet attrs) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.header_analyses_userdetails, this);
		
		mUserImageIV = (MyRoundImageView) findViewById(R.id.iv_userimage);
		mUserNameTV = (TextView) findViewById(R.id.tv_username);
		mOrderNumberTV = (TextView) findViewById(R.id.tv_ordernumber);
		mDishListEmptyView = findViewById(R.id.ll_dishlist_emptyview);
		mDishListLL = (LinearLayout) findViewById(R.id.ll_dishlist);
		mCommentListEmptyView = findViewById(R.id.ll_commentlist_emptyview);
		mBottomLine = findViewById(R.id.line_headerbottom);
		
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_userimage_placeholder);
	}

	public void setUserDetails(UserDetails userDetails) {
		// A null argument returns early and leaves every view showing its previous content.
		if(userDetails == null) return;
		mImageLoader.displayImage(userDetails.getUserImageUrl(), mUserImageIV, mOptions[0]);
		mUserNameTV.setText(userDetails.getUserName());
		mOrderNumberTV.setText(userDetails.getOrderNumber());
		
		boolean isNoDish = userDetails.isNoDish();
		// The placeholder and the list container always take opposite visibilities, so exactly one
		// of them shows.
		mDishListEmptyView.setVisibility(isNoDish ? View.VISIBLE : View.GONE);
		mDishListLL.setVisibility(isNoDish ? View.GONE : View.VISIBLE);
		if(!isNoDish) {
			fillDishList(userDetails);
		}
	}
	
	private void fillDishList(UserDetails userDetails) {
		List<UserDetails.DishItem> dishList = userDetails.getDishList();
		// If the flag says there are dishes but the list is null or empty, this returns before
		// clearing, so rows from an earlier call stay in place.
		if(dishList == null || dishList.isEmpty()) return;
		// Clearing first keeps repeated calls from stacking duplicate rows; e.g. two calls with
		// three dishes still leave three rows.
		mDishListLL.removeAllViews();
		MyUserDetailDishItem dishItem;
		int size = dishList.size();
		for(int i = 0; i < size; i++) {
			dishItem = new MyUserDetailDishItem(mContext, null);
			dishItem.setDishInfo(dishList.get(i));
			mDishListLL.addView(dishItem);
		}
	}

	public void showCommentListEmptyView(boolean isEmpty) {
		// The placeholder and the bottom line always change together: both visible when the list
		// is empty, both gone otherwise.
		mCommentListEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		mBottomLine.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}
}
