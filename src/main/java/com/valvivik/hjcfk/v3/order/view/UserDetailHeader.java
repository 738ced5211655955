/*
 * Builds the header for one user on an order screen. The constructor inflates a fixed layout into
 * this LinearLayout and keeps references to its child views. setUserDetails then fills in the
 * avatar, name, meal-time text and remark labels from a UserDetail. showDishListEmptyView is
 * called separately to toggle the dish-list empty state.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.order.model.UserDetail;
import com.valvivik.hjcfk.view.MyRoundImageView;
import com.valvivik.hjcfk.view.layout.FlowLayout1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserDetailHeader extends LinearLayout {
    private MyRoundImageView mUserImageIV;
    private TextView mUserNameTV;
    private TextView mMealTimeTV;
    private View mRemarkEmptyView;
    private FlowLayout1 mRemarkFL;
    private View mDishListEmptyView;
    private View mBottomLine;
    private ImageLoader mImageLoader = null;
    /**
     * One-slot array passed to UiUtil.initImageLoader along with the placeholder drawable; slot 0
     * is the options object used when the avatar is loaded.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private LayoutInflater mInflater;
    private Context mContext;
    public UserDetailHeader(Context context, AttributeSet attrs) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Passing this as root attaches the inflated views to this layout, so the findViewById
        // calls below search that tree.
        mInflater.inflate(R.layout.header_v3order_userdetails, this);

        mUserImageIV = (MyRoundImageView)findViewById(R.id.iv_userimage);
        mUserNameTV = (TextView)findViewById(R.id.tv_username);
        mMealTimeTV = (TextView)findViewById(R.id.tv_ordernumber);
        mRemarkEmptyView = findViewById(R.id.ll_remarklist_emptyview);
        mRemarkFL = (FlowLayout1)findViewById(R.id.fl_remarks);
        mDishListEmptyView = findViewById(R.id.ll_dishlist_emptyview);
        mBottomLine = findViewById(R.id.line_headerbottom);

        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_userimage_placeholder);
    }

    public void setUserDetails(UserDetail userDetail) {

        // A null detail returns at once and leaves whatever was shown before untouched.
        if(userDetail == null)
            return;

        mImageLoader.displayImage(userDetail.getUserImageUrl(), mUserImageIV, mOptions[0]);
        mUserNameTV.setText(userDetail.getUserName());
        mMealTimeTV.setText(userDetail.getMealTime());
        // One flag drives both remark views: true shows the empty view and hides mRemarkFL, false
        // does the reverse, and labels are built only in the false case.
        boolean isNoRemark = userDetail.isNoRemark();
        mRemarkEmptyView.setVisibility(isNoRemark?View.VISIBLE:View.GONE);
        mRemarkFL.setVisibility(isNoRemark?View.GONE:View.VISIBLE);
        if(!isNoRemark) {
            fillDishList(userDetail);
        }
    }

    private void fillDishList(UserDetail userDetails) {
        List<String> dishList = userDetails.getRemarkList();
        if(dishList == null || dishList.isEmpty())
            return;
        // Existing labels are removed only after the null/empty check, so a call with remarks
        // replaces the old labels rather than appending to them.
        mRemarkFL.removeAllViews();
        int count = dishList.size();
        for (int i = 0; i < count; i++) {
            // attachToRoot is false so the item takes layout params from mRemarkFL without being
            // attached yet; addView below adds it once, so two strings give two labels.
            LinearLayout itemLL = (LinearLayout) mInflater.inflate(R.layout.item_userdetail_remark, mRemarkFL, false);
            TextView itemTV = (TextView) itemLL.findViewById(R.id.tv_label);
            itemTV.setText(dishList.get(i));
            mRemarkFL.addView(itemLL);
        }
    }

    public void showDishListEmptyView(boolean isEmpty) {
        // The empty view and bottom line share one flag, so they appear and disappear together.
        mDishListEmptyView.setVisibility(isEmpty?View.VISIBLE:View.GONE);
        mBottomLine.setVisibility(isEmpty?View.VISIBLE:View.GONE);
    }
}
