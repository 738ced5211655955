/*
 * Binds sent-coupon records to rows and passes a tap on a row to a delegate. Each row shows an
 * amount, a title, a rule, a validity range, a ticket count and a status label. The record list is
 * held by reference: setData replaces it, addData and clear change it in place, and each calls
 * notifyDataSetChanged. The status code chooses the label text, its background drawable and the
 * amount colour together, so the three stay in step.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.operation.model.SendCouponRecordInfo;

import java.util.List;

/**
 * @describe 发劵记录适配器
 */

public class SendCouponRecordAdapter extends BaseAdapter {

    /**
     * Null counts as empty in getCount; addData and getView use the list without a null check.
     */
    private List<SendCouponRecordInfo.SendCouponRecordInfoItem> mCouponRecordList;

    private LayoutInflater mInflater;

    private OnSendCouponRecordClickDelegate mListener;

    public SendCouponRecordAdapter(Context context, List<SendCouponRecordInfo.SendCouponRecordInfoItem> couponRecordList) {
        this.mCouponRecordList = couponRecordList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnSendCouponRecordClickListener(OnSendCouponRecordClickDelegate listener) {
        this.mListener = listener;
    }

    public interface OnSendCouponRecordClickDelegate {
        void onSendCouponRecordClick(SendCouponRecordInfo.SendCouponRecordInfoItem item);
    }

    /**
     * 设置数据
     */
    public void setData(@NonNull List<SendCouponRecordInfo.SendCouponRecordInfoItem> list) {
        // Keeps the caller's list itself, so the caller and the adapter share one list afterwards.
        this.mCouponRecordList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(@NonNull List<SendCouponRecordInfo.SendCouponRecordInfoItem> list) {
        // Extends the current list in place; it must already be set and must accept additions.
        this.mCouponRecordList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        // With no list set, nothing is shown, so no notify is sent.
        if (mCouponRecordList != null) {
            mCouponRecordList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (mCouponRecordList == null) ? 0 : mCouponRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        // When no list is set this returns the integer 0.
        return (mCouponRecordList == null) ? 0 : mCouponRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderType mViewHolderType;
        // Fresh rows inflate the layout and resolve all six views into a holder kept in the tag;
        // recycled rows read that holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sendcouponrecordlist, parent, false);
            mViewHolderType = new ViewHolderType();

            mViewHolderType.mMoneyTV = (TextView) convertView.findViewById(R.id.tv_couponrecordlistmoney);
            mViewHolderType.mTypeTV = (TextView) convertView.findViewById(R.id.tv_couponrecordtype);
            mViewHolderType.mStateTV = (TextView) convertView.findViewById(R.id.tv_couponrecordstate);
            mViewHolderType.mLimitTV = (TextView) convertView.findViewById(R.id.tv_couponrecordlimit);
            mViewHolderType.mTimeTV = (TextView) convertView.findViewById(R.id.tv_couponrecordtime);
            mViewHolderType.mPiecesTV = (TextView) convertView.findViewById(R.id.tv_couponrecordpieces);
            convertView.setTag(mViewHolderType);
        } else {
            mViewHolderType = (ViewHolderType) convertView.getTag();
        }

        final SendCouponRecordInfo.SendCouponRecordInfoItem item = mCouponRecordList.get(position);
        if (item != null) {

            // Codes 1, 2 and 3 map to not yet effective (gold), effective (red) and expired
            // (grey); any other code changes none of the three, so a recycled row keeps the label
            // and colour it last had.
            switch (item.getStatus()) {
                case 1:// 未生效(金色)
                    mViewHolderType.mStateTV.setText("未生效");
                    mViewHolderType.mStateTV.setBackgroundResource(R.drawable.bg_roundyellow_labels);
                    mViewHolderType.mMoneyTV.setTextColor(C.Color.BASE_GOLDEN);
                    break;
                case 2: // 已生效(红色)
                    mViewHolderType.mStateTV.setText("已生效");
                    mViewHolderType.mStateTV.setBackgroundResource(R.drawable.bg_roundbasered_labels);
                    mViewHolderType.mMoneyTV.setTextColor(C.Color.BASE_RED);
                    break;
                case 3:// 已过期(灰色)
                    mViewHolderType.mStateTV.setText("已过期");
                    mViewHolderType.mStateTV.setBackgroundResource(R.drawable.bg_roundgrey_labels);
                    mViewHolderType.mMoneyTV.setTextColor(C.Color.BASE_GREY);
                    break;
                default:
                    break;
            }

            mViewHolderType.mTypeTV.setText(item.getTitle());
            mViewHolderType.mLimitTV.setText(item.getRule());
            // The start and end values are shown as stored, joined by " - ".
            mViewHolderType.mTimeTV.setText(item.getStart_time() + " - " + item.getEnd_time());
            // The ticket count is followed by the unit "张", so a count of 3 gives "3 张".
            mViewHolderType.mPiecesTV.setText(item.getTicket_amount() + " 张");

            // For a decrease amount of 50 the text is "¥50"; the span covers only index 0, the
            // currency sign, at 18dp, and the digits keep the view's own text size.
            SpannableStringBuilder spannable = new SpannableStringBuilder("\u00a5" + item.getDecrease_money());
            spannable.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViewHolderType.mMoneyTV.setText(spannable);

            // Set again on every bind so a tap reports the record now in this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSendCouponRecordClick(item);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * One holder per inflated row, read back from the tag when the row is reused.
     */
    private static class ViewHolderType {
        TextView mMoneyTV;
        TextView mTypeTV;
        TextView mLimitTV;
        TextView mTimeTV;
        TextView mPiecesTV;
        TextView mStateTV;
    }
}
