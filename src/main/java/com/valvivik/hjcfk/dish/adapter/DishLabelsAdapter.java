/*
 * Binds each LabelItem of a DishLabelsList to a row that shows a checkbox and the tag name,
 * reusing rows through a ViewHolder kept in the view tag. Taps on a row are not handled here.
 * Instead they are passed, with the position and the item, to a delegate set by setDeleagate. The
 * adapter never changes the check flag itself, so a row shows whatever isCheck holds at the next
 * refresh.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishLabelsList;
import com.valvivik.hjcfk.kitchen.model.LabelItem;

/**
 * 说        明：	菜品标签设置Adapter
 */

public class DishLabelsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;					// 布局控件
    private DishLabelsList mDataList;					// 菜品标签列表
    private DishLabelsAdapterDelegate mDelegate;

    public DishLabelsAdapter(Context context, DishLabelsList labelsList) {
        mInflater = LayoutInflater.from(context);
        mDataList = labelsList;
    }

    public void setDeleagate(DishLabelsAdapterDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getView for it.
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
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_label, parent, false);

            viewHolder.labelItemLL = (LinearLayout) convertView.findViewById(R.id.ll_labelitem);
            viewHolder.labelCB = (CheckBox) convertView.findViewById(R.id.cb_label);
            viewHolder.labelNameTV = (TextView) convertView.findViewById(R.id.tv_labelname);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This reads mDataList directly; getView is only reached for positions below getCount,
        // which is 0 when the list is null.
        final LabelItem item = mDataList.get(position);
        String name = item.getTag_name();
        boolean isCheck = item.isCheck();
        // Stores the current row index on the item, matching the position that is passed to the
        // delegate.
        item.setPosition(position);

        viewHolder.labelCB.setChecked(isCheck);
        viewHolder.labelNameTV.setText(name);

        // A fresh listener is set on every bind, so a recycled row reports its new position and
        // item rather than those it was first built for. With no delegate set, the tap does
        // nothing.
        viewHolder.labelItemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null)
                    mDelegate.onLabelItemClickListener(position, item);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        LinearLayout labelItemLL;				// 菜品项
        CheckBox labelCB;						// 菜品标签
        TextView labelNameTV;					// 菜品标签名
    }

    public interface DishLabelsAdapterDelegate {

        void onLabelItemClickListener(int position, LabelItem item);
    }
}
