/*
 * Binds a NoticeList to ListView rows and reuses each row's views through a ViewHolder stored in
 * the row tag. The fixed mNoticeType picks both the row layout and the styling. Type 0 shows
 * content and a pinned label and dims overdue items; any other type dims read items and shows a
 * red point on unread ones.
 */
package com.valvivik.hjcfk.v3.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.v3.notice.model.NoticeList;

public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private NoticeList mNoticeList;

    /**
     * Stays fixed for the adapter's life, so a recycled convertView always has the layout this
     * adapter inflated.
     */
    private int mNoticeType;

    public NoticeListAdapter(Context context, NoticeList noticeList, int noticeType) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mNoticeList = noticeList;
        mNoticeType = noticeType;
    }

    @Override
    public int getCount() {
        return mNoticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNoticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeList.NoticeItem noticeItem = mNoticeList.get(position);
        ViewHolder mViewHolder;
        if(noticeItem == null) {
            convertView = null;
        } else {
            if (convertView == null) {
                int layoutId = mNoticeType == 0 ? R.layout.item_noticelist_notice : R.layout.item_noticelist_message;
                convertView = mInflater.inflate(layoutId, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.pinnedTV = (TextView) convertView.findViewById(R.id.tv_pinned);
                mViewHolder.redpointIV = (ImageView) convertView.findViewById(R.id.iv_red_point);
                mViewHolder.noticetitleTV = (TextView) convertView.findViewById(R.id.tv_notice_title);
                mViewHolder.noticecontentTV = (TextView) convertView.findViewById(R.id.tv_notice_content);
                mViewHolder.noticetimeTV = (TextView) convertView.findViewById(R.id.tv_notice_time);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Each branch sets every property it styles on every bind, so a recycled row never
            // keeps the pinned label, colours or red point of the item it showed before.
            mViewHolder.noticetitleTV.setText(noticeItem.getTitle());
            mViewHolder.noticetimeTV.setText(noticeItem.getTime());
            if(mNoticeType == 0) {
                mViewHolder.pinnedTV.setVisibility(noticeItem.isShowPinned() ? View.VISIBLE : View.GONE);
                mViewHolder.noticecontentTV.setText(noticeItem.getContent());

                boolean isOverdue = noticeItem.isOverdue();
                // Overdue notices get BASE_GREY title and content with a T_LGREY time; current
                // ones get T_GREY title and content with a BASE_GREY time.
                mViewHolder.noticetitleTV.setTextColor(isOverdue ? C.Color.BASE_GREY : C.Color.T_GREY);
                mViewHolder.noticecontentTV.setTextColor(isOverdue ? C.Color.BASE_GREY : C.Color.T_GREY);
                mViewHolder.noticetimeTV.setTextColor(isOverdue ? C.Color.T_LGREY : C.Color.BASE_GREY);
            } else {
                // Read messages use the same dimmed colour pair as overdue notices. The content
                // view is not filled for this type.
                boolean isRead = noticeItem.isRead();
                mViewHolder.noticetitleTV.setTextColor(isRead ? C.Color.BASE_GREY : C.Color.T_GREY);
                mViewHolder.noticetimeTV.setTextColor(isRead ? C.Color.T_LGREY : C.Color.BASE_GREY);
                mViewHolder.redpointIV.setVisibility(noticeItem.isRead() ? View.GONE : View.VISIBLE);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView noticecontentTV;
        TextView noticetimeTV;
        TextView pinnedTV;
        ImageView redpointIV;
        TextView noticetitleTV;
    }
}
