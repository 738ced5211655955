/*
 * Binds each entry of a SpecialActionList to a reused list row, and the action type fixed at
 * construction decides which status widgets appear. getView inflates a row once, caches its
 * TextViews in a ViewHolder stored as the view's tag, and then fills in the title, content and
 * status from the item. It also writes a delete tag back onto the item itself. Tapping a row
 * checks connectivity and, if the network is up, opens the detail screen with a SpecialActionVO
 * built from that item. setData swaps the whole list and asks the list to redraw.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.model.vo.SpecialActionVO;
import com.valvivik.hjcfk.operation.model.SpecialActionList;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;

public class SpecialActionListAdapter extends BaseAdapter
{
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Type 0 shows the tag and join views and hides the status label; any other value shows the
     * status label instead. The item also receives this type when it supplies its content text and
     * decides whether that text is visible.
     */
    private int mSpecialActionType;

    private SpecialActionList mSpecialActionList;

    /**
     * The context is kept for launching the detail screen on click, and the list must be non-null
     * because getCount reads its size without a check.
     */
    public SpecialActionListAdapter(Context context, SpecialActionList specialActionList, int specialActionType)
    {
        mContext = context;
        mInflater= LayoutInflater.from(context);
        mSpecialActionList = specialActionList;
        mSpecialActionType = specialActionType;
    }

    @Override
    public int getCount()
    {

        return mSpecialActionList.size();
    }

    @Override
    public Object getItem(int position)
    {

        return mSpecialActionList.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The item is fetched before any inflation, so a null entry returns without creating or
        // binding a row.
        final SpecialActionList.SpecialActionItem item = mSpecialActionList.get(position);
        if (item == null) {

            return null;
        }

        ViewHolder holder;
        // A null convertView means no row is available for reuse. Inflating with attachToRoot
        // false leaves attaching the row to the ListView, and the holder spares later binds the
        // findViewById lookups.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_specialaction_list, parent, false);

            holder = new ViewHolder();
            holder.actionStatusTV = (TextView) convertView.findViewById(R.id.tv_action_status);
            holder.actionTag = (TextView) convertView.findViewById(R.id.action_tag);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentTV = (TextView) convertView.findViewById(R.id.tv_content);
            holder.joinTV = (TextView) convertView.findViewById(R.id.tv_join);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        if (mSpecialActionType == 0) {

            holder.actionTag.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the status label's space in the row when it is
            // hidden for type 0.
            holder.actionStatusTV.setVisibility(View.INVISIBLE);
        } else {
            holder.actionTag.setVisibility(View.GONE);
            holder.actionStatusTV.setVisibility(View.VISIBLE);
        }
        holder.joinTV.setVisibility(
                (mSpecialActionType == 0) ?
                        View.VISIBLE : View.GONE);

        // The colour is set on every bind because a recycled row still carries the colour of the
        // item it showed before.
        holder.actionStatusTV.setBackgroundColor(item.getActionStatusColor());

        holder.titleTV.setText(item.getTitle());

        holder.contentTV.setVisibility(item.isShowContent(mSpecialActionType) ? View.VISIBLE : View.GONE);
        holder.contentTV.setText(item.getContent(mSpecialActionType));

        // Delete tag 1 and the alternative status text are set only when the type is 1, the status
        // is "1" and the content equals the fixed no-dish message. Every other path shows
        // getActionStatus and writes tag 0, which clears a tag that an earlier bind may have set.
        if (item.getType() == 1) {
            if(item.getStatus().equals("1")){
                if(item.getContent(mSpecialActionType).toString().equals("无菜品参与活动")) {
                    holder.actionStatusTV.setText("菜品被删除");
                    item.setDeleteTag(1);
                }else {
                    holder.actionStatusTV.setText(item.getActionStatus());
                    item.setDeleteTag(0);
                }
            }else {
                holder.actionStatusTV.setText(item.getActionStatus());
                item.setDeleteTag(0);
            }
        }else {
            holder.actionStatusTV.setText(item.getActionStatus());
            item.setDeleteTag(0);
        }

        // A new listener is attached on every bind, so a recycled row opens the item it currently
        // shows, captured through the final local.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Without a network only a toast appears and no screen is opened.
                if (!NetUtil.hasNetWork())
                {
                    UiUtil.toast("网络错误");
                    return;
                }

                SpecialActionVO actionVO = SpecialActionVO.newInstance(item);
                NavigateManager.startSpecialActionDetail(mContext, actionVO);
            }
        });

        return convertView;
    }

    /**
     * The given list replaces the current one by reference, and notifyDataSetChanged makes the
     * ListView call getCount and getView again.
     */
    public void setData(SpecialActionList specialActionList)
    {
        mSpecialActionList = specialActionList;
        notifyDataSetChanged();
    }

    /**
     * One holder exists per inflated row and is reached through the row's tag.
     */
    private static class ViewHolder
    {
        TextView contentTV;

        TextView actionStatusTV;

        TextView actionTag;

        TextView titleTV;

        TextView joinTV;

    }
}
