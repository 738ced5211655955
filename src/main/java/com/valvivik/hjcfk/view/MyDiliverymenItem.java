/*
 * Builds one selectable deliveryman row from a DeliverymanInfo: the constructor inflates the row,
 * fills name, phone, meal time and address, tags several views with the item and routes their
 * clicks through one shared listener to the delegate. Tapping the phone number starts a dial to
 * that number. This class sets the checkbox from item.isCheck() at construction and afterwards
 * only through the notifiCheckedChange methods, so the owner updates it after handling
 * onItemClick.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.model.DeliverymanList;
import com.valvivik.hjcfk.util.NavigateManager;

public class MyDiliverymenItem extends LinearLayout {
    final ViewHolder holder;
    private LayoutInflater mInflater;
    private View view;
    /**
     * Set after construction through setDelegate; until then clicks on the tagged views do
     * nothing.
     */
    private DiliverymanListAdapterDelegate delegate;

    public MyDiliverymenItem(final Context context, final DeliverymanList.DeliverymanInfo item) {
        super(context);
        final ItemSelecteListener mItemSelecteListener = new ItemSelecteListener();
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.item_diliverymenlist, this);
        holder = new ViewHolder();

        holder.itemRL = (RelativeLayout) view.findViewById(R.id.rl_diliverymanitem);
        holder.selectCB = (CheckBox) view.findViewById(R.id.cb_select);
        holder.selectBtn = (Button) view.findViewById(R.id.btn_select);
        holder.diliverymaninfoTV = (TextView) view.findViewById(R.id.tv_diliverymaninfo);
        holder.phonenumTV = (TextView) view.findViewById(R.id.tv_phonenum);
        holder.mealtimeTV = (TextView) view.findViewById(R.id.tv_mealtime);
        holder.distriaddressTV = (TextView) view.findViewById(R.id.tv_distriaddress);
        holder.eattimeTipTV = (TextView) view.findViewById(R.id.tv_eattimetip);
        // This uses the same id as distriaddressTV, so it holds the same address view, and that
        // view gets the item tag and the select listener.
        holder.distriaddressTipTV = (TextView) view.findViewById(R.id.tv_distriaddress);
        // With a null item the row stays unfilled and no click listeners are attached.
        if (item != null) {
            holder.selectCB.setChecked(item.isCheck());
            holder.diliverymaninfoTV.setText(item.getDistr_name() + "配送员 " + item.getStaff_name());
            holder.phonenumTV.setText(item.getStaff_phone());
            holder.mealtimeTV.setText(item.getShortMealTime());
            holder.distriaddressTV.setText(item.getUser_address());
            // The tags let the shared listener recover the item from whichever view was clicked.
            holder.selectBtn.setTag(item);
            holder.diliverymaninfoTV.setTag(item);
            holder.eattimeTipTV.setTag(item);
            holder.distriaddressTipTV.setTag(item);

            holder.phonenumTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateManager.startDial(context, item.getStaff_phone());
                }
            });
            holder.selectBtn.setOnClickListener(mItemSelecteListener);
            holder.diliverymaninfoTV.setOnClickListener(mItemSelecteListener);
            holder.eattimeTipTV.setOnClickListener(mItemSelecteListener);
            holder.distriaddressTipTV.setOnClickListener(mItemSelecteListener);
        }
    }

    public DiliverymanListAdapterDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(DiliverymanListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Takes the check state from the given item without comparing it to the item this row shows.
     */
    public void notifiCheckedChange(DeliverymanList.DeliverymanInfo item) {
        holder.selectCB.setChecked(item.isCheck());
    }

    public void notifiCheckedChange(boolean item) {
        holder.selectCB.setChecked(item);
    }

    public interface DiliverymanListAdapterDelegate {
        void onItemClick(DeliverymanList.DeliverymanInfo item, MyDiliverymenItem itemView);
    }

    static class ViewHolder {
        RelativeLayout itemRL;
        CheckBox selectCB;
        Button selectBtn;
        TextView diliverymaninfoTV;
        TextView phonenumTV;
        TextView mealtimeTV;
        TextView eattimeTipTV;
        TextView distriaddressTV;
        TextView distriaddressTipTV;
    }

    private class ItemSelecteListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (delegate != null) {
                // The tag is the item set in the constructor; this listener is attached only to
                // views that were tagged with it.
                DeliverymanList.DeliverymanInfo item = (DeliverymanList.DeliverymanInfo) v.getTag();
                delegate.onItemClick(item, MyDiliverymenItem.this);
            }
        }
    }
}
