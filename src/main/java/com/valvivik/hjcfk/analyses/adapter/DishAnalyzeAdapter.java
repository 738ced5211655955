/*
 * Binds a DishAnalyze result to a list with one row per entry, showing a 1-based rank, the dish
 * name, its sale count and its percentage. The row count and each row's data are read from the
 * model on every call. Each row view is inflated once and later reused through a holder kept in
 * the view's tag.
 */
package com.valvivik.hjcfk.analyses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.model.DishAnalyze;

/**
 * 菜品分析
 */
public class DishAnalyzeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private DishAnalyze mDishAnalyze;

    public DishAnalyzeAdapter(Context context, DishAnalyze dishAnalyze){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDishAnalyze = dishAnalyze;
    }

    @Override
    public int getCount() {
        // The count is read from the model on each call, so after the adapter is notified the list
        // follows the model's current size.
        return mDishAnalyze.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get no item object from here, because getView reads rows straight from the model
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only once per row view.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_dishanalyzelist,parent,false);
            holder = new ViewHolder();
            holder.ordinalTV = (TextView)convertView.findViewById(R.id.tv_ordinal);
            holder.dishnameTV = (TextView)convertView.findViewById(R.id.tv_dishname);
            holder.salenumTV = (TextView)convertView.findViewById(R.id.tv_salenum);
            holder.percentTV = (TextView)convertView.findViewById(R.id.tv_percent);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder)convertView.getTag();
        }
        // When the model returns null for a position, none of the row's text views are set.
        DishAnalyze.Item item = mDishAnalyze.get(position);
        if(item != null){
            // The rank is the position plus one, so the first row shows "1".
            holder.ordinalTV.setText(""+(position+1));
            holder.dishnameTV.setText(item.getName());
            holder.salenumTV.setText(item.getNum());
            holder.percentTV.setText(item.getPercent());
        }
        return convertView;
    }

    /**
     * Holds the four text views of one row, so binding a reused row needs no new view lookups.
     */
    private static class ViewHolder{
        TextView ordinalTV;
        TextView dishnameTV;
        TextView salenumTV;
        TextView percentTV;
    }
}
