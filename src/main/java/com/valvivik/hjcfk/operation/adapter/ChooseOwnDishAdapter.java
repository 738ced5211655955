/*
 * Lists the user's own dishes for selection; each row shows a name, a price, the first image of
 * the item's URL list, an off-shelf mask, and either a checkbox or an "added" label for dishes
 * already joined. The checked state is read from item.is_check(); a row tap flips only the visible
 * checkbox and passes the position and item to the delegate, and the adapter itself never writes
 * the new state into the item. The first row also shows a top header with no divider, and the last
 * row shows a footer block.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.ChooseOwnDishListInfo;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.CornorImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseOwnDishAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ImageLoader mImageLoader = null;
    /**
     * Filled by UiUtil.initImageLoader with a placeholder drawable and read back as mOptions[0]
     * when images are loaded.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private List<ChooseOwnDishListInfo.ChooseOwnDishListInfoItem> mChooseOwnDishList;
    private OnChooseOwnDishClickDelegate mListener;

    public ChooseOwnDishAdapter(Context context,
            List<ChooseOwnDishListInfo.ChooseOwnDishListInfoItem> mChooseOwnDishList) {
        this.mChooseOwnDishList = mChooseOwnDishList;
        mInflater = LayoutInflater.from(context);
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_dishcampaignplaceholder);
    }

    /**
     * Caches the row views in the convertView tag so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        RelativeLayout goneRL;
        RelativeLayout topRL;
        CornorImageView iconIV, maskIV;
        ImageView lineIV;
        CheckBox checkCB;
        TextView titleTV, priceTV, addedTV;
    }

    /**
     * 选择菜品回调
     */
    public void setOnChooseOwnDishClickListener(OnChooseOwnDishClickDelegate listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mChooseOwnDishList == null ? 0 : mChooseOwnDishList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChooseOwnDishList == null ? 0 : mChooseOwnDishList.get(position);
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
            convertView = mInflater.inflate(R.layout.item_chooseowndishlist, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_chooseowndishtitle);
            holder.priceTV = (TextView) convertView.findViewById(R.id.tv_chooseowndishprice);
            holder.addedTV = (TextView) convertView.findViewById(R.id.tv_chooseowndishadded);
            holder.goneRL = (RelativeLayout) convertView.findViewById(R.id.rl_chooseowndishgone);
            holder.topRL = (RelativeLayout) convertView.findViewById(R.id.rl_chooseowndishtop);
            holder.iconIV = (CornorImageView) convertView.findViewById(R.id.iv_chooseowndishicon);
            holder.maskIV = (CornorImageView) convertView.findViewById(R.id.iv_chooseowndishiconmask);
            holder.lineIV = (ImageView) convertView.findViewById(R.id.iv_chooseowndishline);
            holder.checkCB = (CheckBox) convertView.findViewById(R.id.cb_chooseowndish);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChooseOwnDishListInfo.ChooseOwnDishListInfoItem item = mChooseOwnDishList.get(position);
        if (item != null) {
            boolean isCheck = item.is_check();
            final CheckBox forgetUserCB = holder.checkCB;
            // Records the row's current index on the item so the delegate can map the item back to
            // its place in the list.
            item.setPosition(position);
            // Header, footer and divider depend only on position and list size, so they are reset
            // on every bind and stay correct for recycled rows.
            holder.topRL.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
            holder.goneRL
                    .setVisibility((position == mChooseOwnDishList.size() - 1) ? View.VISIBLE : View.GONE);
            holder.lineIV.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
            holder.checkCB.setChecked(isCheck);
            holder.titleTV.setText(item.getName());
            holder.priceTV.setText("¥" + item.getPrice());
            // Only the first URL of a comma-separated image field is loaded.
            mImageLoader.displayImage(subStringUrl(item.getImg_url()), holder.iconIV, mOptions[0]);
            holder.maskIV.setImageResource(R.drawable.mask_putawaying_big);
            // The mask image is set on every bind, and it is shown only when is_shelves is exactly
            // "0".
            holder.maskIV.setVisibility("0".equals(item.getIs_shelves()) ? View.VISIBLE : View.GONE);
            // Joined dishes show the "added" label in place of the checkbox, though the row is
            // still clickable.
            holder.checkCB.setVisibility(item.is_joined() ? View.GONE : View.VISIBLE);
            holder.addedTV.setVisibility(item.is_joined() ? View.VISIBLE : View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a delegate a tap does nothing, not even toggle the checkbox.
                    if (mListener != null) {
                        // The checkbox view is toggled before the callback, so the delegate sees
                        // the flipped UI while item.is_check() still holds the old value.
                        forgetUserCB.toggle();
                        mListener.onChooseOwnDishItemClick(position, item);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Returns the text before the first comma, for example "a.jpg,b.jpg" gives "a.jpg"; a URL with
     * no comma is returned whole.
     */
    private String subStringUrl(String url) {
        int firstCommaPos = 0;//第一个逗号位置
        firstCommaPos = url.indexOf(",");
        return firstCommaPos >= 0 ? url.substring(0, firstCommaPos) : url;
    }

    /**
     * Receives the tapped row's position and item; it is called only after the row's checkbox view
     * has been toggled.
     */
    public interface OnChooseOwnDishClickDelegate {
        void onChooseOwnDishItemClick(int position,
                ChooseOwnDishListInfo.ChooseOwnDishListInfoItem item);
    }

}
