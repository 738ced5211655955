/*
 * Shows KitchenCardRecord entries as image tiles, one per entry, reusing rows through a
 * ButterKnife ViewHolder kept as the row tag. A record whose url is "add" becomes an add tile,
 * visible only when its index is 0, and tapping it opens KitchenClockInActivity with the record's
 * image paths. Any other record loads its url through Universal Image Loader, and tapping it opens
 * ShowImageActivity at the record's poi within kitchenImgUrls.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.home.activity.KitchenClockInActivity;
import com.valvivik.hjcfk.v3.operate.model.KitchenCardRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until setmList runs; setmList keeps the caller's list object,
     * so later changes to it appear on the next layout pass.
     */
    private List<KitchenCardRecord> mList = new ArrayList<>();
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    public GridViewAdapter(Context context) {
        mContext = context;
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
    }

    public List<KitchenCardRecord> getmList() {
        return mList;
    }

    public void setmList(List<KitchenCardRecord> mList) {
        // A null list makes getCount throw NullPointerException.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KitchenCardRecord getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, so the holder is built once and stored as the tag; a
        // recycled row reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KitchenCardRecord record = mList.get(position);
        // A record with a null url throws NullPointerException here.
        if (record.url.equals("add")) {
            // INVISIBLE keeps the tile's grid slot. For example, an add record with index 0 shows
            // the add image, while one with index 2 leaves an empty slot.
            holder.mOtherImg1.setVisibility(record.index == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.mOtherImg1.setImageResource(R.drawable.add_img);
        } else {
            // A recycled view is reset here, so a photo tile shown after a hidden add tile is
            // visible again.
            holder.mOtherImg1.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(record.url, holder.mOtherImg1);
        }
        // Copied to a local so the listener opens the viewer at this record's position.
        int poi = record.poi;
        // A new listener replaces the old one on every bind, so a recycled tile never opens the
        // previous record.
        holder.mOtherImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record.url.equals("add")) {
                    Intent it = new Intent(mContext, KitchenClockInActivity.class);
                    it.putExtra("imagepath", record.kitchenImg);
                    it.putExtra("oriimgpath", record.kitchenImg);
                    it.putExtra("imagepath_other", record.otherImg);
                    it.putExtra("clsType", 1);
                    it.putExtra("image_id", record.id);
                    mContext.startActivity(it);
                } else {
                    Intent intent = new Intent(mContext, ShowImageActivity.class);
                    intent.putExtra("isHideSetFirstBtn", true);
                    intent.putExtra("image_urls", record.kitchenImgUrls);
                    // poi is the index into kitchenImgUrls that the viewer opens first.
                    intent.putExtra("image_index", poi);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Its field is filled by ButterKnife.bind through GridViewAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.other_img_1)
        ImageView mOtherImg1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
