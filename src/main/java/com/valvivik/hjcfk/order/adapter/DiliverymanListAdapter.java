/*
 * Binds a list of deliverymen into rows that show the checked state, the distributor and staff
 * name, the phone, the meal time and the user address. Each bound item is stored as the tag of its
 * tappable views, so one shared ItemSelecteListener can pass the tapped item to an optional
 * delegate. Tapping the phone number instead opens the dialer for that staff phone.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.model.DeliverymanList;
import com.valvivik.hjcfk.util.NavigateManager;

public class DiliverymanListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * May be null; getCount then reports zero rows.
     */
    private DeliverymanList mDiliverymanList;
    private DiliverymanListAdapterDelegate delegate;
    /**
     * One listener instance serves every row and finds the row's item through the clicked view's
     * tag.
     */
    private ItemSelecteListener mItemSelecteListener;

    public DiliverymanListAdapter(Context context, DeliverymanList diliverymanList){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDiliverymanList = diliverymanList;
        mItemSelecteListener = new ItemSelecteListener();
    }

    @Override
    public int getCount() {
        // Zero when either the wrapper or its list is null, so getView is only asked for positions
        // that exist.
        return (mDiliverymanList == null || mDiliverymanList.getList() == null) ? 0 : mDiliverymanList.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return (mDiliverymanList == null || mDiliverymanList.getList() == null) ? null : mDiliverymanList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_diliverymenlist, null);

            holder = new ViewHolder();
            holder.selectCB = (CheckBox)convertView.findViewById(R.id.cb_select);
            holder.selectBtn = (Button)convertView.findViewById(R.id.btn_select);
            holder.diliverymaninfoTV = (TextView) convertView.findViewById(R.id.tv_diliverymaninfo);
            holder.phonenumTV = (TextView) convertView.findViewById(R.id.tv_phonenum);
            holder.mealtimeTV = (TextView) convertView.findViewById(R.id.tv_mealtime);
            holder.distriaddressTV = (TextView) convertView.findViewById(R.id.tv_distriaddress);

            holder.eattimeTipTV = (TextView) convertView.findViewById(R.id.tv_eattimetip);
            holder.distriaddressTipTV = (TextView) convertView.findViewById(R.id.tv_distriaddress);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // getView runs only for positions below getCount, so the list is present here; a null
        // entry skips all binding.
        final DeliverymanList.DeliverymanInfo item = mDiliverymanList.getList().get(position);
        if(item != null){
            // Stores the shown index on the item itself, so the delegate that receives the item
            // knows which row it came from.
            item.setPosition(position);
            // The checked state is set again on every bind because a recycled row keeps the
            // previous item's check.
            holder.selectCB.setChecked(item.isCheck());
            holder.diliverymaninfoTV.setText(item.getDistr_name() + "配送员 " + item.getStaff_name());
            holder.phonenumTV.setText(item.getStaff_phone());
            holder.mealtimeTV.setText(item.getShortMealTime());
            holder.distriaddressTV.setText(item.getUser_address());

            // Tags are reset on every bind because rows are recycled; without this a tap would
            // report the item that last used the view.
            holder.selectBtn.setTag(item);
            holder.diliverymaninfoTV.setTag(item);
            holder.eattimeTipTV.setTag(item);
            holder.distriaddressTipTV.setTag(item);

            // A new listener is made on each bind so that it captures this row's item.
            holder.phonenumTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateManager.startDial(mContext, item.getStaff_phone());
                }
            });

            holder.selectBtn.setOnClickListener(mItemSelecteListener);
            holder.diliverymaninfoTV.setOnClickListener(mItemSelecteListener);
            holder.eattimeTipTV.setOnClickListener(mItemSelecteListener);
            holder.distriaddressTipTV.setOnClickListener(mItemSelecteListener);
        }
        return convertView;
    }

    static class ViewHolder {
        CheckBox selectCB;
        Button selectBtn;
        TextView diliverymaninfoTV;
        TextView phonenumTV;
        TextView mealtimeTV;
        TextView distriaddressTV;

        TextView eattimeTipTV;
        TextView distriaddressTipTV;
    }

    private class ItemSelecteListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // With no delegate set, taps on the select views do nothing.
            if(delegate != null){
                DeliverymanList.DeliverymanInfo item = (DeliverymanList.DeliverymanInfo) v.getTag();
                delegate.onItemClick(item);
            }
        }
    }

    public DiliverymanListAdapterDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(DiliverymanListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface DiliverymanListAdapterDelegate{

        public abstract void onItemClick(DeliverymanList.DeliverymanInfo item);
    }
}
