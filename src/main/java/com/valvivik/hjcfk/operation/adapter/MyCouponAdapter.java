/*
 * Binds a list of coupon items to list rows and reports a tap on a row to a registered delegate.
 * Each row shows a large amount, a title, an optional sub-title and rule text. The list is held by
 * reference: setData swaps it, addData and clear change it in place, and each of them calls
 * notifyDataSetChanged so the list view re-reads getCount and getView. Rows are recycled through a
 * holder stored in the view tag, and each bind rewrites the text of the four text views.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.MyCouponListInfo;

import java.util.List;

/**
 * @describe 优惠券适配器
 */

public class MyCouponAdapter extends BaseAdapter {


    private Context mContext;

    /**
     * Backing list shared with the caller; getCount and getItem treat null as empty, while getView
     * and addData use it directly.
     */
    private List<MyCouponListInfo.MyCouponListInfoItem> mMyCouponList;

    private LayoutInflater mInflater;

    /**
     * Tap receiver; while it is null, row clicks do nothing.
     */
    private OnMyCouponClickDelegate mListener;

    public MyCouponAdapter(Context context,  List<MyCouponListInfo.MyCouponListInfoItem> myCouponList) {
        mContext = context;
        mMyCouponList = myCouponList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnMyCouponClickListener(OnMyCouponClickDelegate listener) {
        this.mListener = listener;
    }

    public interface OnMyCouponClickDelegate {
        void onMyCouponClick(MyCouponListInfo.MyCouponListInfoItem item );
    }

    /**
     * 设置数据
     */
    public void setData(@NonNull List<MyCouponListInfo.MyCouponListInfoItem> list) {
        // Keeps the caller's list itself rather than a copy, so the caller and the adapter share
        // one list afterwards.
        this.mMyCouponList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(@NonNull List<MyCouponListInfo.MyCouponListInfoItem> list) {
        // Appends to the current list in place, so a list must already be set and must accept
        // additions.
        this.mMyCouponList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (mMyCouponList != null) {
            mMyCouponList.clear();
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return (mMyCouponList == null) ? 0 : mMyCouponList.size();
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (mMyCouponList != null) {
            int length = mMyCouponList.size();
            // A position at or past the end gives null rather than throwing.
            if (position < length) {
                item = mMyCouponList.get(position);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderType mViewHolderType;
        // Only a fresh row inflates the layout and looks up the four text views; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mycouponlist, parent, false);
            mViewHolderType = new ViewHolderType();

            mViewHolderType.mMoneyTV = (TextView) convertView.findViewById(R.id.tv_couponlistmoney);
            mViewHolderType.mTypeTV = (TextView) convertView.findViewById(R.id.tv_couponlisttype);
            mViewHolderType.mSubTitleTV = (TextView)convertView.findViewById(R.id.tv_couponlistsub);
            mViewHolderType.mLimitTV = (TextView) convertView.findViewById(R.id.tv_couponlistlimit);
            convertView.setTag(mViewHolderType);
        } else {
            mViewHolderType = (ViewHolderType) convertView.getTag();
        }

        final MyCouponListInfo.MyCouponListInfoItem item = mMyCouponList.get(position);
        if (item != null) {

            // For a decrease amount of 20 the text is "¥20 ", length 4, so the span below covers
            // indices 1 to 3, the digits "20".
            SpannableStringBuilder spannable = new SpannableStringBuilder("\u00a5"+item.getDecrease_money()+" ");
            // The 30dp span covers every character between the sign and the trailing space.
            spannable.setSpan(new AbsoluteSizeSpan(30, true), 1, spannable.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViewHolderType.mMoneyTV.setText(spannable);
            mViewHolderType.mLimitTV.setText(item.getRule());
            mViewHolderType.mTypeTV.setText(item.getTitle());

            String subTitleStr = item.getSub_title();
            // Sub-title text is cleared when empty, so a recycled row does not keep the previous
            // coupon's sub-title.
            if (!TextUtils.isEmpty(subTitleStr)) {
                mViewHolderType.mSubTitleTV.setText("-"+subTitleStr);
            } else {
                mViewHolderType.mSubTitleTV.setText("");
            }

            // A new listener is set on every bind so a recycled row reports the item now at this
            // position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMyCouponClick(item);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Caches a row's views once per inflated row so findViewById runs only when the row is
     * created.
     */
    private static class ViewHolderType {
        TextView mMoneyTV;
        TextView mTypeTV;
        TextView mSubTitleTV;
        TextView mLimitTV;
    }

}
