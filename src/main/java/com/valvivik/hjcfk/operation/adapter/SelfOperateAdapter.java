/*
 * Binds self-run activity entries to rows and forwards each row tap, with its position, to a
 * delegate. A row shows a title, a sub-title, a description, an icon loaded through the Universal
 * Image Loader and a "new" badge. The image loader and its display options are set up once in the
 * constructor through UiUtil and reused for every row. Each bind also writes the row index back
 * into the item.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.SelfOperateInfo;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @describe 自运营活动适配器
 */

public class SelfOperateAdapter extends BaseAdapter {
    private List<SelfOperateInfo.CouponTypeInfoItem> mOperateList;

    private LayoutInflater mInflater = null;

    private ImageLoader mImageLoader = null;
    /**
     * One-slot array passed to UiUtil.initImageLoader along with the placeholder drawable; getView
     * hands slot 0 to displayImage.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    private OnSelfOperateClickDelegate mListener;

    public SelfOperateAdapter(Context context, List<SelfOperateInfo.CouponTypeInfoItem> list) {
        mOperateList = list;
        mInflater = LayoutInflater.from(context);
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_selfoperateplaceholder);
    }
    public void setOnSelfOperateClickListener(OnSelfOperateClickDelegate listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return (null == mOperateList) ? 0 : mOperateList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the integer 0 when no list is set.
        return (null == mOperateList) ? 0 : mOperateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_selfoperate, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_selfoperatetitle);
            holder.subtitleTV = (TextView) convertView.findViewById(R.id.tv_selfoperatesubtitle);
            holder.iconIV = (MyRoundImageView) convertView.findViewById(R.id.iv_selfoperateicon);
            holder.newIV = (TextView) convertView.findViewById(R.id.iv_selfoperatenew);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SelfOperateInfo.CouponTypeInfoItem item = mOperateList.get(position);
        if (item != null) {
            // Writes the row index into the item on each bind, so the stored value follows the
            // list order as last displayed.
            item.setPosition(position);
            holder.titleTV.setText(item.getTitle1());
            holder.subtitleTV.setText(item.getSub_title());
            holder.desc.setText(item.getDesc());
            // The id is a string parsed on every bind; a non-numeric id makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(item.getItem_id()) == 2){
                // The "new" badge can only show for id 2; other rows always hide it.
                holder.newIV.setVisibility(item.getIs_tips() ? View.VISIBLE : View.GONE);
            } else {
                holder.newIV.setVisibility(View.GONE);
            }
            // Loads the icon from its URL into the round image view with the options from slot 0.
            mImageLoader.displayImage(item.getIcon_image(), holder.iconIV, mOptions[0]);
            // Position and item are both captured on each bind, so the delegate receives the row
            // as it is shown now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelfOperateItemClick(position, item);
                    }
                }
            });
        }
        return convertView;
    }
    /**
     * Holds the row's five views after the first lookup, stored in the row's tag.
     */
    private static class ViewHolder {
        TextView titleTV;
        TextView subtitleTV;
        MyRoundImageView iconIV;
        TextView newIV;
        TextView desc;
    }

    public interface OnSelfOperateClickDelegate{
        void onSelfOperateItemClick(int position, SelfOperateInfo.CouponTypeInfoItem item);

    }
}
