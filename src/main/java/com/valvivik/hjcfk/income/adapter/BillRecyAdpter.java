/*
 * Shows a list of GroupBill entries in a RecyclerView, one inflated row per entry, with an
 * optional day header, a balance line, an amount coloured by sign and a collapsible set of child
 * lines. onBindViewHolder fills a row from its bill and from the bill before it, and tags the row
 * view with one of three sticky constants by comparing their dates. getChildView builds each child
 * line. Order navigation goes through a JumperAtyInterface supplied with setJumperAtyInterface.
 * The expand state lives on the bill itself, so it survives row recycling.
 */
package com.valvivik.hjcfk.income.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.model.GroupBill;
import com.valvivik.hjcfk.util.JavaBeanUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class BillRecyAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same entries.
     */
    private List<GroupBill> mBills;
    private Context mContext;
    /**
     * Row tags set in onBindViewHolder: FIRST for position 0, HAS when the row starts a new date
     * and shows its header, NONE when it shares the previous row's date.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    private JumperAtyInterface mJumperAtyInterface;

    public BillRecyAdpter(Context context,List<GroupBill> lists) {
        mBills = lists;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every viewType gets the same layout. AutoUtils.auto applies autolayout scaling to the
        // inflated view before the holder binds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_text_layout, parent,false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        final GroupBill bill = mBills.get(position);
        // A null entry writes nothing, so the recycled holder keeps whatever it showed before.
        if (bill!=null){

            // Icon and child visibility follow the bill's stored isExpand, so a recycled row shows
            // the state its own bill last had.
            if (bill.isExpand){
                holder.mZkIcon.setBackgroundResource(R.drawable.liushui_zk_icon);
                holder.mChildLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mZkIcon.setBackgroundResource(R.drawable.liushui_xl_icon);
                holder.mChildLayout.setVisibility(View.GONE);
            }

            // A positive balance dated 今天 (today) shows no balance line. Any other non-empty
            // balance shows its absolute value after the label, which means the balance as of that
            // day. For example, -30 becomes ¥ followed by doubleTrans(30.0).
            if (!TextUtils.isEmpty(bill.history_balance)){
                if (Double.parseDouble(bill.history_balance) > 0) {
                    if ("今天".equals(bill.date)){
                        holder.mCountMoney.setText("");
                    } else {
                        holder.mCountMoney.setText("截至当日余额：¥" + JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(bill.history_balance))));
                    }
                } else {
                    holder.mCountMoney.setText("截至当日余额：¥" + JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(bill.history_balance))));
                }
            } else {
                holder.mCountMoney.setText("");
            }

            if (!TextUtils.isEmpty(bill.title)) {
                holder.mOrderTitle.setVisibility(View.VISIBLE);
                if (bill.title.length() <= 11) {
                    holder.mOrderTitle.setText(bill.title);
                } else {
                    holder.mOrderTitle.setText(bill.title.substring(0, 3)
                            + "..." + bill.title.substring(bill.title.length() - 7, bill.title.length() - 1));
                }
            } else {
                // An empty title hides the title view; a later bind with a title shows it again.
                holder.mOrderTitle.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(bill.time)) {
                holder.mOrderTime.setText(bill.time);
            } else {
                holder.mOrderTime.setText("");
            }
            // Zero and negative counts both take the minus sign and the second colour. For
            // example, count 5.0 gives +¥ plus doubleTrans(5.0) in cea4d45, and count -5.0 gives
            // -¥ plus doubleTrans(5.0) in c3fb88c.
            if (bill.count > 0) {
                holder.mOrderPrice.setText("+¥" + JavaBeanUtil.doubleTrans(Math.abs(bill.count)));
                holder.mOrderPrice.setTextColor(mContext.getResources().getColor(R.color.cea4d45));
            } else {
                holder.mOrderPrice.setText("-¥" + JavaBeanUtil.doubleTrans(Math.abs(bill.count)));
                holder.mOrderPrice.setTextColor(mContext.getResources().getColor(R.color.c3fb88c));
            }

            // Only types 1, 2, 4, 6 and 7 link to an order. They get a click listener that passes
            // order_no to the interface, while every other type hides the arrow image.
            holder.mJumperImg.setVisibility(View.VISIBLE);
            holder.mJumper.setClickable(false);
            if(bill.type == 1 || bill.type == 2  || bill.type == 4 || bill.type == 7 || bill.type == 6) {
                holder.mJumper.setClickable(true);
                holder.mJumper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mJumperAtyInterface.onItemClickListener(bill.order_no);
                    }
                });
            } else {
                holder.mJumper.setClickable(false);
                holder.mJumperImg.setVisibility(View.GONE);
            }
            // Child lines are rebuilt on every bind because the holder may still carry lines from
            // another bill.
            holder.mChildLayout.removeAllViews();
            if(bill.child != null && bill.child.size() > 0) {
                for (int i = 0; i< bill.child.size(); i++) {
                    holder.mChildLayout.addView(getChildView(bill.child.get(i).title, bill.child.get(i).money ,i, bill.child.size() ,bill.type,bill.order_no));
                }
            }

            // The header shows only when the date differs from the previous entry. For example,
            // dates A, A, B tag the rows FIRST, NONE, HAS. Row 0's header is INVISIBLE rather than
            // GONE, so it still keeps its space.
            if(position == 0){
                holder.mDayLayout.setVisibility(View.INVISIBLE);
                holder.itemView.setTag(FIRST_STICKY_VIEW);
            }else {
                GroupBill gBill = mBills.get(position - 1);
                if (gBill != null &&  bill.date.equals(gBill.date)) {
                    holder.mDayTime.setText("");
                    holder.mDayLayout.setVisibility(View.GONE);
                    holder.itemView.setTag(NONE_STICKY_VIEW);
                } else {
                    holder.mDayLayout.setVisibility(View.VISIBLE);
                    holder.mDayTime.setText(bill.date);
                    holder.itemView.setTag(HAS_STICKY_VIEW);
                }
            }

            // The content description carries the date, plus the balance after a comma when one is
            // present.
            if(TextUtils.isEmpty(bill.history_balance)){
                holder.itemView.setContentDescription(bill.date);
            } else {
                holder.itemView.setContentDescription(bill.date + "," + bill.history_balance );
            }


            // Tapping the expand area flips isExpand on the bill itself and shows or hides the
            // children without a rebind.
            holder.zkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bill.isExpand = !bill.isExpand;
                    if (bill.isExpand) {
                        holder.mChildLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.mChildLayout.setVisibility(View.GONE);
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mBills == null ? 0 : mBills.size();
    }

    /**
     * Fields are filled through ButterKnife.bind in the constructor, which uses the ViewBinding
     * class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.day_time)
        TextView mDayTime;
        @BindView(R.id.count_money)
        TextView mCountMoney;
        @BindView(R.id.day_layout)
        LinearLayout mDayLayout;
        @BindView(R.id.img)
        ImageView mImg;
        @BindView(R.id.order_title)
        TextView mOrderTitle;
        @BindView(R.id.order_time)
        TextView mOrderTime;
        @BindView(R.id.jumper_img)
        ImageView mJumperImg;
        @BindView(R.id.jumper)
        RelativeLayout mJumper;
        @BindView(R.id.zk_layout)
        RelativeLayout zkLayout;
        @BindView(R.id.order_price)
        TextView mOrderPrice;
        @BindView(R.id.zk_icon)
        ImageView mZkIcon;
        @BindView(R.id.child_layout)
        LinearLayout mChildLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds one detached child line, which the caller adds to the row's child layout. money is
     * unboxed for the sign test. A positive value shows +¥ in the first colour and anything else
     * shows -¥ in the second, as in the parent row.
     */
    public View getChildView(String title, Double money ,int i, int size, final int type, final String orderNo) {
        View view = View.inflate(mContext, R.layout.child_bill_item_layout,null);
        TextView orderTitle = (TextView) view.findViewById(R.id.order_title);
        TextView orderPrice = (TextView) view.findViewById(R.id.order_price);
        if (!TextUtils.isEmpty(title)) {
            orderTitle.setText(title);
        } else {
            // An empty title blanks the title but keeps its space, and the price stays visible.
            orderTitle.setVisibility(View.INVISIBLE);
        }
        if (money > 0) {
            orderPrice.setText("+¥" + JavaBeanUtil.doubleTrans(Math.abs(money)));
            orderPrice.setTextColor(mContext.getResources().getColor(R.color.cea4d45));
        } else {
            orderPrice.setText("-¥" + JavaBeanUtil.doubleTrans(Math.abs(money)));
            orderPrice.setTextColor(mContext.getResources().getColor(R.color.c3fb88c));
        }


        // Uses the same type set as the parent row. A child line is tappable exactly when its
        // parent links, and it reports the parent's order number.
        if(type == 1 || type == 2  || type == 4 || type == 7 || type == 6) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJumperAtyInterface.onItemClickListener(orderNo);
                }
            });
        } else {
            view.setClickable(false);
        }

        return view;
    }

    /**
     * Listeners read this field at click time, so it must be set before the first tap on a linking
     * row, and a later replacement also affects existing rows.
     */
    public void setJumperAtyInterface(JumperAtyInterface jumperAtyInterface){
        mJumperAtyInterface = jumperAtyInterface;
    }

    /**
     * Callback that receives the order number of a tapped row or child line.
     */
    public interface JumperAtyInterface{
        void onItemClickListener(String orderNo);
    }
}
