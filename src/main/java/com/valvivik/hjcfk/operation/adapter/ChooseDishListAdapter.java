/*
 * A list adapter for picking dishes for an activity; each row shows an image, an optional mask, a
 * name, a price and one of three states: an "added" tag, a choosable control, or a "cannot choose"
 * label. isSelfBuild, derived from the activity id, decides whether a choosable row is toggled by
 * tapping it (checkbox mode) or offers a button that opens the self-build page. Selection lives in
 * each item's isChecked flag on the shared ChooseDishList: setCheckedDishIds pre-marks items,
 * getView mirrors the flags, row taps flip them, and getCheckedDishArr collects them.
 * setChoosedDishIds marks isChoosed the same way.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.ChooseDishList;
import com.valvivik.hjcfk.operation.model.ChooseDishList.ChooseDishItem;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChooseDishListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ImageLoader mImageLoader = null;
    /**
     * One-element array handed to UiUtil.initImageLoader together with the loader; getView reads
     * the display options back as mOptions[0].
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private ChooseDishList mDataList;
    private boolean isSelfBuild;
    private Context mContext;

    public ChooseDishListAdapter(Context context, ChooseDishList labelsList, String activityId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = labelsList;
        // activityId must not be null; the value "-1" switches every choosable row to self-build
        // button mode instead of checkbox mode.
        isSelfBuild = activityId.equals("-1");
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_dishcampaignplaceholder);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the ListView never calls getView or getItem on it.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // holder and every visibility is set again below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_choosedish_list, parent, false);
            viewHolder.dishImgIV = (ImageView) convertView.findViewById(R.id.iv_dish_img);
            viewHolder.maskImgIV = (ImageView) convertView.findViewById(R.id.iv_mask_img);
            viewHolder.dishNameTV = (TextView) convertView.findViewById(R.id.tv_dish_name);
            viewHolder.dishPriceTV = (TextView) convertView.findViewById(R.id.tv_dish_price);
            viewHolder.addedTagIV = (TextView) convertView.findViewById(R.id.iv_added_tag);
            viewHolder.unableCheckedTV = (TextView) convertView.findViewById(R.id.tv_unable_checked);
            viewHolder.selfBuildBtn = (Button) convertView.findViewById(R.id.btn_right);
            viewHolder.tagCB = (CheckBox) convertView.findViewById(R.id.cb_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChooseDishItem item = mDataList.get(position);
        if (item != null) {
            mImageLoader.displayImage(item.getDishImgUrl(), viewHolder.dishImgIV, mOptions[0]);
            // The mask resource comes from the item itself; it must be hidden explicitly so a
            // recycled row does not keep a previous item's mask.
            if (item.hasMask()) {
                viewHolder.maskImgIV.setVisibility(View.VISIBLE);
                viewHolder.maskImgIV.setImageResource(item.getDishMaskResId());
            } else {
                viewHolder.maskImgIV.setVisibility(View.GONE);
            }
            viewHolder.dishNameTV.setText(item.getDishName());
            viewHolder.dishPriceTV.setText(item.getDishPrice());
            // The "added" state is checked first, so an item that is both added and choosable
            // shows only the tag, and tapping the tag toasts the item's status message.
            if (item.isShowAddedTag()) {
                viewHolder.addedTagIV.setVisibility(View.VISIBLE);
                viewHolder.tagCB.setVisibility(View.GONE);
                viewHolder.selfBuildBtn.setVisibility(View.GONE);
                viewHolder.unableCheckedTV.setVisibility(View.GONE);
                viewHolder.addedTagIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiUtil.toast(item.getStatus_msg());
                    }
                });
            } else if (item.canChoose()) {
                viewHolder.addedTagIV.setVisibility(View.GONE);
                // In self-build mode the checkbox stays hidden and selection happens on a separate
                // page reached through the button.
                if (isSelfBuild) {
                    viewHolder.selfBuildBtn.setVisibility(View.VISIBLE);//可选 自建
                    viewHolder.tagCB.setVisibility(View.GONE);
                } else {
                    viewHolder.tagCB.setVisibility(View.VISIBLE);
                    viewHolder.selfBuildBtn.setVisibility(View.GONE);
                }
                viewHolder.unableCheckedTV.setVisibility(View.GONE);
                // The checkbox state is restored from the item on every bind, even while hidden,
                // so a recycled checkbox never shows another item's state.
                viewHolder.tagCB.setChecked(item.isChecked);
            } else {
                viewHolder.addedTagIV.setVisibility(View.GONE);
                viewHolder.tagCB.setVisibility(View.GONE);
                viewHolder.selfBuildBtn.setVisibility(View.GONE);
                viewHolder.unableCheckedTV.setVisibility(View.VISIBLE);
                viewHolder.unableCheckedTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiUtil.toast(item.getStatus_msg());
                    }
                });
            }
            // Click handlers are only attached to choosable rows. The row click listener is cleared
            // first so a recycled convertView does not keep one from an earlier choosable item.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            // This condition matches the middle branch above, so only rows showing a checkbox or
            // the self-build button get handlers.
            if (!item.isShowAddedTag() && item.canChoose()) {
                if (!isSelfBuild) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is written to the item and stored back at the same
                            // position; notifyDataSetChanged then redraws the rows so the checkbox
                            // shows the new value.
                            item.isChecked = !item.isChecked;
                            mDataList.set(position, item);
                            notifyDataSetChanged();
                        }
                    });
                }
                viewHolder.selfBuildBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateManager.startSelfBuildDish(mContext, item);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 选中的商品
     *
     * @return
     */
    public ArrayList<ChooseDishItem> getCheckedDishArr() {
        // Returns a new list each call, in list order; it is empty when nothing is checked.
        ArrayList<ChooseDishItem> checkedDishArr = new ArrayList<ChooseDishItem>();
        for (ChooseDishItem item : mDataList.getList()) {
            if (item.isChecked) {
                checkedDishArr.add(item);
            }
        }
        return checkedDishArr;
    }

    /**
     * 通过设置已选中的参与活动商品ID，进行商品选中
     *
     * @param checkedDishIds 已选中的参与活动商品ID列表
     */
    public void setCheckedDishIds(String checkedDishIds) {
        if (!TextUtils.isEmpty(checkedDishIds)) {
            // Ids are joined with "-": for "12-34" the array is ["12","34"], so only dishes whose
            // id equals "12" or "34" get isChecked set to true.
            String[] checkedDishIdArr = checkedDishIds.split("-");
            int dishSize = mDataList.size();
            // Each dish is compared with every id; matching only sets flags, so duplicate ids are
            // harmless and items already checked are never cleared. An empty or null string leaves
            // all items unchanged.
            for (int i = 0; i < dishSize; i++) {
                ChooseDishItem dishItem = mDataList.get(i);
                for (int j = 0; j < checkedDishIdArr.length; j++) {
                    if (checkedDishIdArr[j] != null && checkedDishIdArr[j].equals(dishItem.getDish_id())) {
                        dishItem.isChecked = true;
                        mDataList.set(i, dishItem);
                    }
                }
            }
        }
    }

    /**
     * 通过设置已选中的参与活动商品ID，进行商品选中
     *
     * @param checkedDishIds 已选中的参与活动商品ID列表
     */
    public void setChoosedDishIds(String checkedDishIds) {
        // Same parsing and matching as setCheckedDishIds, but it sets isChoosed instead of
        // isChecked, so it does not change what getCheckedDishArr returns.
        if (!TextUtils.isEmpty(checkedDishIds)) {
            String[] checkedDishIdArr = checkedDishIds.split("-");
            int dishSize = mDataList.size();
            for (int i = 0; i < dishSize; i++) {
                ChooseDishItem dishItem = mDataList.get(i);
                for (int j = 0; j < checkedDishIdArr.length; j++) {
                    if (checkedDishIdArr[j] != null && checkedDishIdArr[j].equals(dishItem.getDish_id())) {
                        dishItem.isChoosed = true;
                        mDataList.set(i, dishItem);
                    }
                }
            }
        }
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        /**
         * addedTagIV holds a TextView despite its suffix; all fields are filled once when a row is
         * inflated.
         */
        ImageView dishImgIV, maskImgIV;
        TextView dishNameTV, dishPriceTV, addedTagIV, unableCheckedTV;
        Button selfBuildBtn;
        CheckBox tagCB;
    }

}
