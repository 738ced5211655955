/*
 * Feeds an ExpandableListView with bill groups and their detail rows, both read directly from the
 * list passed to the constructor, which is kept by reference. Each group row shows a title, time
 * and signed amount, plus a day header with a balance when its date differs from the previous
 * group's, and an arrow only when it has details. Rows of order types get click handling that
 * passes the order number to the JumperAtyInterface set later; other rows are made unclickable.
 * Because rows are recycled, each bind resets visibility and listeners.
 */
package com.valvivik.hjcfk.income.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.model.ChildBill;
import com.valvivik.hjcfk.income.model.GroupBill;
import com.valvivik.hjcfk.util.JavaBeanUtil;

import java.util.List;

/**
 * 全部流水：每组一条流水(GroupBill)，展开后为它的明细(ChildBill)；日期与上一组不同时组上方显示日期头。
 * 订单类流水(type 1,2,4,6,7)点击后通过 JumperAtyInterface 打开订单。
 */
public class BillAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GroupBill> mBills;
    /**
     * Optional; clicks made before it is set do nothing.
     */
    private JumperAtyInterface mJumperAtyInterface;

    public BillAdapter(Context context, List<GroupBill> bills) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBills = bills;
    }

    public void setJumperAtyInterface(JumperAtyInterface jumperAtyInterface) {
        mJumperAtyInterface = jumperAtyInterface;
    }

    private boolean isOrderType(int type) {
        return type == 1 || type == 2 || type == 4 || type == 6 || type == 7;
    }

    private void setMoney(TextView priceTV, double money) {
        // The sign and the colour use the same test: 12.5 shows "+¥" in cea4d45, while -12.5 shows
        // "-¥" with the absolute value 12.5 in c3fb88c. Exactly 0 takes the minus branch.
        priceTV.setText((money > 0 ? "+¥" : "-¥") + JavaBeanUtil.doubleTrans(Math.abs(money)));
        priceTV.setTextColor(mContext.getResources().getColor(money > 0 ? R.color.cea4d45 : R.color.c3fb88c));
    }

    @Override
    public int getGroupCount() {
        return mBills == null ? 0 : mBills.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list counts as having no details.
        List<ChildBill> child = mBills.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mBills.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mBills.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are looked up once per inflated row and cached in its tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bill_text_layout, parent, false);
            holder = new GroupViewHolder();
            holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.day_layout);
            holder.dayTimeTV = (TextView) convertView.findViewById(R.id.day_time);
            holder.countMoneyTV = (TextView) convertView.findViewById(R.id.count_money);
            holder.orderTitleTV = (TextView) convertView.findViewById(R.id.order_title);
            holder.orderTimeTV = (TextView) convertView.findViewById(R.id.order_time);
            holder.orderPriceTV = (TextView) convertView.findViewById(R.id.order_price);
            holder.jumperIV = (ImageView) convertView.findViewById(R.id.jumper_img);
            holder.jumper = convertView.findViewById(R.id.jumper);
            holder.zkIconIV = (ImageView) convertView.findViewById(R.id.zk_icon);
            holder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_layout);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final GroupBill bill = mBills.get(groupPosition);
        // 明细由列表自己展开，组内的明细区不用
        holder.childLayout.setVisibility(View.GONE);
        holder.zkIconIV.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.GONE);
        holder.zkIconIV.setBackgroundResource(isExpanded ? R.drawable.liushui_zk_icon : R.drawable.liushui_xl_icon);

        // 第一组的日期显示在列表上方的悬停头中；之后日期变化时显示日期头
        boolean newDay = groupPosition > 0 && !TextUtils.equals(bill.date, mBills.get(groupPosition - 1).date);
        // Example: dates 今天, 今天, 昨天 give a day header only on the third group.
        holder.dayLayout.setVisibility(newDay ? View.VISIBLE : View.GONE);
        holder.dayTimeTV.setText(bill.date);
        // 与列表上方的日期头一样：今天的正余额不显示
        if (!TextUtils.isEmpty(bill.history_balance)
                && !(Double.parseDouble(bill.history_balance) > 0 && "今天".equals(bill.date))) {
            // The absolute value is shown, so a balance of -3 appears as ¥ and doubleTrans of 3,
            // with no sign; a blank balance leaves the text empty.
            holder.countMoneyTV.setText("截至当日余额：¥" + JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(bill.history_balance))));
        } else {
            holder.countMoneyTV.setText("");
        }

        holder.orderTitleTV.setText(bill.title);
        holder.orderTimeTV.setText(bill.time);
        setMoney(holder.orderPriceTV, bill.count);

        // The listener sits on the jumper view rather than the whole row, and passes the group
        // position.
        if (isOrderType(bill.type)) {
            holder.jumperIV.setVisibility(View.VISIBLE);
            holder.jumper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJumperAtyInterface != null) {
                        mJumperAtyInterface.onItemClickListener(bill.order_no, groupPosition);
                    }
                }
            });
        } else {
            holder.jumperIV.setVisibility(View.GONE);
            // Setting a listener made the view clickable, so on a recycled row clearing the
            // listener alone would leave it clickable; setClickable(false) undoes that.
            holder.jumper.setOnClickListener(null);
            holder.jumper.setClickable(false);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.child_bill_item_layout, parent, false);
            holder = new ChildViewHolder();
            holder.orderTitleTV = (TextView) convertView.findViewById(R.id.order_title);
            holder.orderPriceTV = (TextView) convertView.findViewById(R.id.order_price);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final GroupBill bill = mBills.get(groupPosition);
        ChildBill child = bill.child.get(childPosition);
        holder.orderTitleTV.setText(child.title);
        // A null money is shown as 0, which setMoney prints with the minus sign.
        setMoney(holder.orderPriceTV, child.money == null ? 0 : child.money);
        if (isOrderType(bill.type)) {
            // Detail rows of an order bill open the same order number as their group, but pass the
            // child position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJumperAtyInterface != null) {
                        mJumperAtyInterface.onItemClickListener(bill.order_no, childPosition);
                    }
                }
            });
        } else {
            // Same reset as for the group's jumper, because this row may have been recycled from
            // an order bill's detail.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        LinearLayout dayLayout;
        TextView dayTimeTV;
        TextView countMoneyTV;
        TextView orderTitleTV;
        TextView orderTimeTV;
        TextView orderPriceTV;
        ImageView jumperIV;
        View jumper;
        ImageView zkIconIV;
        LinearLayout childLayout;
    }

    static class ChildViewHolder {
        TextView orderTitleTV;
        TextView orderPriceTV;
    }

    public interface JumperAtyInterface {
        /**
         * id is the bill's order number; position is the group index or the child index, depending
         * on which row was clicked.
         */
        void onItemClickListener(String id, int position);
    }
}
