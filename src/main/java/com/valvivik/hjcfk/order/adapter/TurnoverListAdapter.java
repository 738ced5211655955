/*
 * Shows a TurnoverList as rows of icon, title, creation time and price, and reuses the
 * item_turnover layout through a ViewHolder kept in each row's tag. The icon comes from a static
 * map keyed by the entry's type. The price is grey when it parses to zero and red otherwise. The
 * list is fixed in the constructor, and this adapter has no setter for it.
 */
package com.valvivik.hjcfk.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.order.model.TurnoverList;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TurnoverListAdapter extends BaseAdapter {
    private TurnoverList turnOverList;
    private LayoutInflater mInflater;
    /**
     * Shared by all instances and filled once by the static block; its keys are boxed Short
     * values, which equal only other Short values, so a lookup key must be a short to match.
     */
    private static Map<Short, Integer> typeImageMap = new HashMap<>();


    static {
        typeImageMap.put((short) 1, R.drawable.ic_turnover);
        typeImageMap.put((short) 2, R.drawable.ic_chargeback);
        typeImageMap.put((short) 3, R.drawable.ic_refusedorder_item);
    }

    public TurnoverListAdapter(TurnoverList turnOverList) {
        mInflater = LayoutInflater.from(BaseApp.getContext());
        this.turnOverList = turnOverList;
    }

    @Override
    public int getCount() {
        // A null list or a null inner list gives zero rows.
        return (turnOverList != null && turnOverList.getList() != null) ? turnOverList
                .getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads the entries directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up the child views only for a new row; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_turnover, null);
            holder = new ViewHolder();
            holder.turnoverImage = (ImageView) convertView
                    .findViewById(R.id.iv_type);
            holder.turnoverTitle = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.turnoverTime = (TextView) convertView
                    .findViewById(R.id.tv_createtime);
            holder.turnoverPrice = (TextView) convertView
                    .findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<TurnoverList.Turnover> items = turnOverList.getList();
        if (items != null && items.size() >= position && items.get(position) != null) {
            TurnoverList.Turnover item = items.get(position);
            // Types with no icon entry get no image.
            Integer imageId = getImageId(item);
            holder.turnoverImage.setImageResource(imageId != null ? imageId : 0);
            holder.turnoverTitle.setText(item.getTitle());
            holder.turnoverTime.setText(item.getCreate_time());
            // Prices within 0.00001 of zero count as zero, so "0.00" shows grey while "12.5" or
            // "-5" show red; the price text itself is shown unchanged after the yuan sign.
            if (Math.abs(TextUtil.getFloatFromString(item.getPrice())) < 0.00001) {
                holder.turnoverPrice.setTextColor(C.Color.BASE_GREY);
            } else {
                holder.turnoverPrice.setTextColor(C.Color.BASE_RED);
            }
            holder.turnoverPrice.setText("¥" + item.getPrice());
        }
        return convertView;
    }

    private Integer getImageId(TurnoverList.Turnover item) {
        // Returns null for any type without a map entry.
        return typeImageMap.get(item.getType());
    }

    private final static class ViewHolder {
        ImageView turnoverImage;
        TextView turnoverTitle;
        TextView turnoverTime;
        TextView turnoverPrice;
    }
}
