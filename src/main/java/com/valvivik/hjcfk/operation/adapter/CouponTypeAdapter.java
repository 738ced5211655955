/*
 * Lists the sources a member coupon can come from, each shown as an icon, a title and a subtitle
 * loaded from a CouponTypeInfoItem. A row tap hands the item to the delegate registered with
 * setOnCouponTypeClickListener; the adapter keeps no selection state of its own.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.CouponTypeInfo;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 会员优惠发放选择优惠券来源的adapter
 * 
 * 
 */
public class CouponTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private List<CouponTypeInfo.CouponTypeInfoItem> mCouponTypeList;
    private OnCouponTypeClickDelegate mListener;

    /**
     * Row views are cached here in the convertView tag so lookups happen only when a row is
     * inflated.
     */
    private static class ViewHolder {
        ImageView iconIV;
        TextView titleTV, subtitleTV;
    }

    public CouponTypeAdapter(Context context,
            List<CouponTypeInfo.CouponTypeInfoItem> mCouponTypeList) {
        this.mCouponTypeList = mCouponTypeList;
        mInflater = LayoutInflater.from(context);
        // The self-operate placeholder drawable is passed to the loader setup, and the display
        // options land in mOptions[0].
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_selfoperateplaceholder);
    }

    /**
     * 选择优惠券类型回调
     * 
     * @param listener
     */
    public void setOnCouponTypeClickListener(OnCouponTypeClickDelegate listener) {
        // May be set at any time; taps that arrive while it is null are ignored.
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mCouponTypeList == null ? 0 : mCouponTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCouponTypeList == null ? 0 : mCouponTypeList.get(position);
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
            convertView = mInflater.inflate(R.layout.item_choosesendcoupontype, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_coupontype);
            holder.subtitleTV = (TextView) convertView.findViewById(R.id.tv_coupontypesub);
            holder.iconIV = (ImageView) convertView.findViewById(R.id.iv_coupontypeicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount returns 0 for a null list, so getView runs only when a list exists.
        final CouponTypeInfo.CouponTypeInfoItem item = mCouponTypeList.get(position);
        if (item != null) {
            // Stores the row's current index on the item, so the delegate can tell which row was
            // tapped from the item alone.
            item.setPosition(position);
            holder.titleTV.setText(item.getTitle());
            holder.subtitleTV.setText(item.getSub_title());
            mImageLoader.displayImage(item.getImage_url(), holder.iconIV, mOptions[0]);
            // The listener is rebuilt on each bind so that a recycled row passes the item it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCouponTypeItemClick(item);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Receives only the item; its position is available through the value stored by setPosition
     * during binding.
     */
    public interface OnCouponTypeClickDelegate {
        void onCouponTypeItemClick(CouponTypeInfo.CouponTypeInfoItem item);
    }

}
