/*
 * Shows users in rows with an avatar, name, phone, address, order count and state icon, and passes
 * row taps to an optional OnUserListClickDelegate. The adapter uses the caller's list object
 * directly: setData replaces it, while addData appends to it and clear empties it. Each of these
 * then calls notifyDataSetChanged so the ListView binds again. Avatars load through Universal
 * Image Loader with the single display-options entry that UiUtil.initImageLoader fills in.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.UserListInfo;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private List<UserListInfo.UserListInfoItem> mUserList;
    private OnUserListClickDelegate mListener;
    private LayoutInflater mInflater = null;

    private ImageLoader mImageLoader = null;
    /**
     * This is a one-element array so that initImageLoader can write the options into it, and
     * getView reads them back from index 0.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    public UserListAdapter(Context context, List<UserListInfo.UserListInfoItem> userList) {

        mUserList = userList;
        mInflater = LayoutInflater.from(context);
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
    }

    public void setOnUserListClickListener(OnUserListClickDelegate listener) {
        mListener = listener;
    }

    public void setData(@NonNull List<UserListInfo.UserListInfoItem> list) {

        mUserList = list;
        notifyDataSetChanged();
    }

    /**
     * addAll changes the current list in place, so that list must be non-null and modifiable, and
     * the caller holding it sees the new entries.
     */
    public void addData(@NonNull List<UserListInfo.UserListInfoItem> list) {

        mUserList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This empties the same list object the caller supplied, and does nothing if no list is set.
     */
    public void clear(){
        if(mUserList!=null) {
            mUserList.clear();
            notifyDataSetChanged();
            Logger.e("Adapter", "clear");
        }
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserListInfo.UserListInfoItem item;

        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in, and its views are cached in a
        // holder kept as the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_recorduserlist, parent, false);
            holder.iconIV = (MyRoundImageView) convertView.findViewById(R.id.iv_userrecorduseritem);
            holder.userTV = (TextView) convertView.findViewById(R.id.tv_userrecorduseritem);
            holder.stateIV = (ImageView) convertView.findViewById(R.id.iv_userrecordstate);
            holder.phoneTV = (TextView) convertView.findViewById(R.id.tv_userrecorduserphone);
            holder.addressTV = (TextView) convertView.findViewById(R.id.tv_userrecorduseraddress);
            holder.orderTV = (TextView) convertView.findViewById(R.id.tv_recorduserusertimes);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the row without binding it and without setting a click listener.
        item = mUserList.get(position);
        if (item == null) {

            return convertView;
        }

        holder.userTV.setText(item.getLinkman());
        holder.phoneTV.setText("手机："+item.getPhone());
        holder.addressTV.setText("地址："+item.getAddress());
        // For example, "3" becomes the text "下单3次", while "0" is replaced by a fixed text saying
        // the user has never ordered.
        String orderTimes = item.getOrder_num();
        String orderTimesTipStr = "下单" + orderTimes + "次";
        // Putting the literal first keeps the comparison from throwing when the value is null.
        if ("0".equals(orderTimes)) {
            orderTimesTipStr = "未点过餐";
        }
        // The state icon is shown only for a user whose value is "1" and hidden otherwise.
        if ("1".equals(item.getIs_used())) {
            holder.stateIV.setVisibility(View.VISIBLE);
        } else {
            holder.stateIV.setVisibility(View.GONE);
        }
        holder.orderTV.setText(orderTimesTipStr);
        // The avatar URL loads asynchronously into this row's image view using the options stored
        // at index 0.
        mImageLoader.displayImage(item.getAvatar_url(), holder.iconIV, mOptions[0]);

        // The listener is set again on every bind so it captures the item now shown, and a tap
        // does nothing when no delegate is registered.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUserListClick(item);
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        MyRoundImageView iconIV;
        TextView userTV;
        ImageView stateIV;
        TextView phoneTV;
        TextView addressTV;
        TextView orderTV;
    }

    /**
     * 点击某项的回调接口
     * callback
     */
    public interface OnUserListClickDelegate {

        /**
         * Receives the item bound to the tapped row.
         */
        void onUserListClick(UserListInfo.UserListInfoItem item);
    }
}
