/*
 * Lists users with avatar, nickname and order count. Avatars load through Universal Image Loader
 * with a placeholder image. Tapping a row opens UserDetailsActivity with that user's id. The
 * userType given to the constructor only changes the label in front of the order count.
 */
package com.valvivik.hjcfk.analyses.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.activity.UserDetailsActivity;
import com.valvivik.hjcfk.analyses.model.UserList;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyRoundImageView;

/**
 * 用户列表：头像、昵称、下单次数；点击进入该用户的详情。
 * userType 0 为收藏了厨房的用户，1 为最近三个月下过单的用户。
 */
public class UserListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private UserList mUserList;
    private int mUserType;

    private ImageLoader mImageLoader = null;
    /**
     * Passed as an array together with the loader to UiUtil.initImageLoader; getView uses slot 0
     * for every avatar.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    public UserListAdapter(Context context, UserList userList, int userType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mUserList = userList;
        mUserType = userType;
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_userimage_placeholder);
    }

    @Override
    public int getCount() {
        // A null UserList or a null inner list counts as zero rows, so an adapter built before any
        // data arrives shows nothing.
        return (mUserList == null || mUserList.getList() == null) ? 0 : mUserList.getList().size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes the inner list exists.
        return mUserList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_userlist, parent, false);
            holder = new ViewHolder();
            holder.avatarIV = (MyRoundImageView) convertView.findViewById(R.id.iv_userimage);
            holder.nicknameTV = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.ordernumTV = (TextView) convertView.findViewById(R.id.tv_ordernum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserList.Item item = mUserList.getList().get(position);
        holder.nicknameTV.setText(item.getNickname());
        // A missing order count shows as "0". For example, with userType 0 and count "5" the text
        // is "下单5次", and with any other type it is "最近三个月下单5次".
        String orderNum = item.getOrder_num() == null ? "0" : item.getOrder_num();
        holder.ordernumTV.setText((mUserType == 0 ? "下单" : "最近三个月下单") + orderNum + "次");
        mImageLoader.displayImage(item.getAvatar_url(), holder.avatarIV, mOptions[0]);

        // The listener is set again on every bind and replaces the one from the row's previous
        // position, so a recycled row opens the user it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserDetailsActivity.class);
                // The user id goes under the "userid" extra and may be null if the server left it
                // out.
                intent.putExtra("userid", item.getUser_id());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        MyRoundImageView avatarIV;
        TextView nicknameTV;
        TextView ordernumTV;
    }
}
