/*
 * Shows kitchen card records as a vertical timeline, with one row per record: a date, a like count
 * and a grid of image cells. getView reuses recycled rows through the ViewHolder stored as the
 * view tag, and sets the connector lines and status dot from the row position. It then builds a
 * list of image records from the comma-joined kitchenImg and otherImg strings, adds an "add" cell
 * where the rules call for one, and hands that list to the row's own GridViewAdapter. The adapter
 * keeps the caller's list reference, so count and items always reflect that list as it is now.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.operate.model.KitchenCardRecord;
import com.valvivik.hjcfk.v3.operate.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class KitchenCardAdapter2 extends BaseAdapter {
    private Context mContext;
    private ImageLoader mImageLoader = null;
    /**
     * A one-element array, passed to UiUtil.initImageLoader in the constructor together with the
     * loader field.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    private List<KitchenCardRecord> mList;

    public KitchenCardAdapter2(Context context, List<KitchenCardRecord> list) {
        this.mContext = context;
        this.mList = list;
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.eventinfo_placeholder);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot rather than the record when the
        // list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final KitchenCardRecord item = (KitchenCardRecord) getItem(position);
        ViewHolder holder;
        // A null record returns null without inflating or binding a row.
        if (item == null)
            return null;
        else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_layout, parent, false);
                // The holder binds the row's views and attaches a new grid adapter, and the tag
                // lets recycled rows reuse both.
                holder = new ViewHolder(convertView, mContext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // With three rows, row 0 hides its top connector, row 2 hides its bottom connector and
        // separator, and only row 0 gets the red dot.
        holder.mViewLineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.mViewLineBottom.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.line.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.mIvStatusImg.setImageResource(position == 0 ? R.drawable.bg_red_round_4x4 : R.drawable.bg_gray_round_4x4);

        if (!TextUtils.isEmpty(item.date)) {
            // A date such as "12/05" shows "12" in big text followed by "/05".
            String[] times = item.date.split("/");
            holder.mDateTime.setText(Html.fromHtml("<font> <big>" + times[0] + "</big>" + "/" + times[1] + "</font>"));

        }
        // The text is set even for zero likes, but the label is then GONE.
        holder.mLike.setText(item.likeUser + "个饭友点赞");
        holder.mLike.setVisibility(item.likeUser > 0 ? View.VISIBLE : View.GONE);
        // For example, kitchenImg "a,b" and otherImg "c" join to "a,b,c", which gives three image
        // records.
        StringBuffer imgSb = new StringBuffer();
        if (!TextUtils.isEmpty(item.kitchenImg)) {
            imgSb.append(item.kitchenImg);
        }
        if (!TextUtils.isEmpty(item.otherImg)) {
            imgSb.append(",");
            imgSb.append(item.otherImg);
        }
        String[] kitchenImgs = imgSb.toString().split(",");
        List<KitchenCardRecord> list = new ArrayList<>();
        // Each record carries its row position as index, its own slot as poi, and the whole url
        // array so a cell can reach its sibling images.
        for (int i = 0; i < kitchenImgs.length; i++) {
            KitchenCardRecord record = new KitchenCardRecord();
            record.url = kitchenImgs[i];
            record.index = position;
            record.poi = i;
            record.kitchenImgUrls = kitchenImgs;
            list.add(record);
        }
        // Insert an "add" placeholder cell: in the middle when there are four images, at the end for the first card
        if (kitchenImgs.length == 4) {
            KitchenCardRecord addBean = new KitchenCardRecord();
            addBean.kitchenImg = item.kitchenImg;
            addBean.otherImg = item.otherImg;
            addBean.id = item.id;
            addBean.index = position;
            addBean.url = "add";
            // With four images the list becomes a, b, add, c, d.
            list.add(2, addBean);
        } else if (position == 0) {
            KitchenCardRecord addBean = new KitchenCardRecord();
            addBean.kitchenImg = item.kitchenImg;
            addBean.otherImg = item.otherImg;
            addBean.id = item.id;
            addBean.index = position;
            addBean.url = "add";
            list.add(addBean);
        }
        // Each bind replaces the grid's whole list, so a recycled row never shows the images of
        // its previous record.
        holder.adapter.setmList(list);
        holder.adapter.notifyDataSetChanged();
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.date_time)
        TextView mDateTime;
        @BindView(R.id.view_line_top)
        View mViewLineTop;
        @BindView(R.id.iv_status_img)
        ImageView mIvStatusImg;
        @BindView(R.id.view_line_bottom)
        View mViewLineBottom;
        @BindView(R.id.line_layout)
        RelativeLayout mLineLayout;
        @BindView(R.id.kitchen_img_layout)
        NoScrollGridView mKitchenImgLayout;
        @BindView(R.id.like)
        TextView mLike;
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;
        @BindView(R.id.line)
        View line;
        GridViewAdapter adapter;

        /**
         * ButterKnife.bind must run first, because mKitchenImgLayout is null until it is bound.
         */
        ViewHolder(View view, Context mContext) {
            ButterKnife.bind(this, view);
            adapter = new GridViewAdapter(mContext);
            mKitchenImgLayout.setAdapter(adapter);
        }
    }


}
