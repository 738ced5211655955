/*
 * Lists users who can be chosen as recipients of a member coupon; each row shows an avatar,
 * contact name, phone, address, an order count and a checkbox. The check state lives on each
 * ChooseUserInfoItem: selectAll writes it to every item and refreshes the list, isSelectAll counts
 * it, and getView mirrors it onto the checkbox. A row tap toggles only the checkbox view and hands
 * the item to the delegate, so keeping the item's flag in step is left to the delegate.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.ChooseUserInfo;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 会员优惠发放拉人进圈中的选择用户的adapter
 *
 */
public class ChooseUserSendCouponAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private List<ChooseUserInfo.ChooseUserInfoItem> mUserList;
    private OnChooseUserClickDelegate mListener;

    public ChooseUserSendCouponAdapter(Context context,
            List<ChooseUserInfo.ChooseUserInfoItem> mForgetUserList) {
        this.mUserList = mForgetUserList;
        mInflater = LayoutInflater.from(context);
        // Uses the initImageLoader overload without a placeholder drawable; display options are
        // read back as mOptions[0].
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
    }

    private static class ViewHolder {
        MyRoundImageView iconIV;
        CheckBox userCB;
        TextView userTV, phoneTV, addressTV, orderTV;
    }

    /**
     * 设置筛选用户的监听器
     */
    public void setOnChooseUserClickListener(OnChooseUserClickDelegate listener) {
        this.mListener = listener;
    }

    /**
     * 全选/全不选
     *
     * @param isSelectAll
     */
    public void selectAll(boolean isSelectAll) {
        // A null list makes this a no-op with no refresh; otherwise every item gets the same flag
        // and the list is redrawn once at the end.
        if (mUserList != null) {
            int userSize = mUserList.size();
            for (int i = 0; i < userSize; i++) {
                ChooseUserInfo.ChooseUserInfoItem item = mUserList.get(i);
                item.setCheck(isSelectAll);
                // Each item is stored back at its own index after its flag is updated.
                mUserList.set(i, item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 是否已经全选
     *
     * @return
     */
    public boolean isSelectAll() {
        // Returns true only when every item is checked: with 3 users and 2 checked the count is 2,
        // not 3, so false. An empty list gives 0 == 0 and returns true, while a null list returns
        // false.
        int userSize = 0;
        if (mUserList == null) {
            return false;
        } else {
            userSize = mUserList.size();
            int selectedUserSize = 0;
            for (int i = 0; i < userSize; i++) {
                ChooseUserInfo.ChooseUserInfoItem item = mUserList.get(i);
                if (item.isCheck()) {
                    selectedUserSize++;
                }
            }
            return selectedUserSize == mUserList.size();
        }
    }

    @Override
    public int getCount() {
        return mUserList == null ? 0 : mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList == null ? 0 : mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_chooseusersendcoupon, parent, false);
            holder.iconIV = (MyRoundImageView) convertView.findViewById(R.id.iv_usersendcouponitem);
            holder.userTV = (TextView) convertView
                    .findViewById(R.id.tv_usersendcouponitem);
            holder.userCB = (CheckBox) convertView
                    .findViewById(R.id.cb_usersendcoupon);
            holder.phoneTV = (TextView) convertView
                    .findViewById(R.id.tv_usersendcouponphone);
            holder.addressTV = (TextView) convertView
                    .findViewById(R.id.tv_usersendcouponaddress);
            holder.orderTV = (TextView) convertView
                    .findViewById(R.id.tv_usersendcoupontimes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount returns 0 for a null list, so this is reached only with a real list.
        final ChooseUserInfo.ChooseUserInfoItem item = mUserList.get(position);
        if (item != null) {
            boolean isCheck = item.isCheck();
            final CheckBox forgetUserCB = holder.userCB;
            // Stores the row's current index on the item for use by whoever receives it later.
            item.setPosition(position);
            holder.userTV.setText(item.getLinkman());
            holder.userCB.setChecked(isCheck);
            holder.phoneTV.setText("手机：" + item.getPhone());
            holder.addressTV.setText("地址：" + item.getAddress());
            String orderTimes = item.getOrder_num();
            String orderTimesTipStr = "下单" + orderTimes + "次";
            // The order count is compared as text: "5" shows as 下单5次, while exactly "0" is
            // replaced with the never-ordered message.
            if ("0".equals(orderTimes)) {
                orderTimesTipStr = "未点过餐";
            }
            holder.orderTV.setText(orderTimesTipStr);
            // Avatars load asynchronously into the recycled image view, with no placeholder
            // configured here.
            mImageLoader.displayImage(item.getAvatar_url(), holder.iconIV, mOptions[0]);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no delegate set the tap is ignored, and the checkbox is not toggled
                    // either.
                    if (mListener != null) {
                        forgetUserCB.toggle();
                        mListener.onChooseUserClick(item);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Called with the tapped item after its checkbox view has been toggled; the item's own check
     * flag is not yet changed.
     */
    public interface OnChooseUserClickDelegate {
        void onChooseUserClick(ChooseUserInfo.ChooseUserInfoItem item);
    }

}
