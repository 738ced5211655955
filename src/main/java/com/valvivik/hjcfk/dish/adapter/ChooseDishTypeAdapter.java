/*
 * Shows a DishTypeList as one list that mixes group headers with checkable dish-type rows. The
 * data list's own getItemViewType picks the layout for each position. getView inflates or reuses a
 * view per type and keeps a GroupViewHolder or ItemViewHolder in the view tag. It then binds the
 * name, and for item rows also the tip and check state. A delegate for item clicks can be stored
 * through setDeleagate.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishTypeList;

/**
 * 说        明：	选择菜品类型Adapter
 */

public class ChooseDishTypeAdapter extends BaseAdapter {
    /**
     * View-type codes; getItemViewType on the data list is expected to return one of these two
     * values.
     */
    public static final int TYPE_GROUP = 0;			// 组
    public static final int TYPE_ITEM = 1;			// 组的子项

    private LayoutInflater mInflater;				// TypeAdapter布局控件
    private DishTypeList mDataList;					// 数据列表
    private ChooseDishTypeAdapterDelegate mDelegate;	// 数据转发器

    public ChooseDishTypeAdapter(Context context, DishTypeList dishTypeList) {
        mInflater = LayoutInflater.from(context);
        mDataList = dishTypeList;
    }

    public void setDeleagate(ChooseDishTypeAdapterDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // This gives one recycle pool per type constant, so the ListView only passes back a
        // convertView of the same type and the tag casts below stay valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must lie in 0..1, as the ListView requires for a view type count of 2. The
        // data list decides which rows are headers.
        return mDataList.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ItemViewHolder iHolder = null;
        GroupViewHolder gHolder = null;
        // The type is read once and used both to choose the holder and to bind, so the two always
        // agree.
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == TYPE_ITEM) {
                iHolder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.item_choosedishtype, parent, false);

                iHolder.tagCB = (CheckBox) convertView.findViewById(R.id.cb_tag);
                iHolder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
                iHolder.subtitleTV = (TextView) convertView.findViewById(R.id.tv_subtitle);

                convertView.setTag(iHolder);
            } else {
                gHolder = new GroupViewHolder();
                convertView = mInflater.inflate(R.layout.item_choosedishtype_group, parent, false);
                // The group layout's root is itself the TextView, so no findViewById is needed.
                gHolder.groupNameTV = (TextView) convertView;

                convertView.setTag(gHolder);
            }
        } else {
            if (type == TYPE_ITEM) {
                iHolder = (ItemViewHolder) convertView.getTag();
            } else {
                gHolder = (GroupViewHolder) convertView.getTag();
            }
        }

        final DishTypeList.DishTypeInfo item = mDataList.get(position);
        if (item != null) {
            // Records the row's current index on the item, so code holding only the item can find
            // its row.
            item.setPosition(position);
            if (type == TYPE_ITEM) {
                iHolder.tagCB.setChecked(item.isCheck);
                iHolder.titleTV.setText(item.getName());
                // Visibility is set in both branches because rows are recycled. GONE also removes
                // the empty subtitle's space from the row.
                if (TextUtils.isEmpty(item.getTip()))
                    iHolder.subtitleTV.setVisibility(View.GONE);
                else {
                    iHolder.subtitleTV.setVisibility(View.VISIBLE);
                    iHolder.subtitleTV.setText(item.getTip());
                }
            } else {
                gHolder.groupNameTV.setText(item.getName());
            }
        }

        return convertView;
    }

    static class ItemViewHolder {
        CheckBox tagCB;					// 选择框
        TextView titleTV;				// 标题
        TextView subtitleTV;			// 子标题
    }

    static class GroupViewHolder {
        TextView groupNameTV;			// 组名
    }

    public interface ChooseDishTypeAdapterDelegate {
        void onItemClickListener(int position, DishTypeList.DishTypeInfo item);
    }
}
