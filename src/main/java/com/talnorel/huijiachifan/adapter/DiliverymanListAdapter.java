/*
 * Shows deliverymen from a DiliverymanList, one row each with name, phone, meal time and address.
 * getView reuses rows through a ViewHolder and puts the row's DiliverymanInfo in the tag of the
 * tappable views. All of those views share one ItemSelecteListener, which reads the item back from
 * the tag and passes it to the delegate. The delegate is set after construction through
 * setDelegate; until then, taps on those views do nothing. Tapping the phone number starts a call
 * through UiUtil.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DiliverymanList;
import com.talnorel.huijiachifan.util.UiUtil;

public class DiliverymanListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private DiliverymanList mDiliverymanList;
    private ItemSelecteListener mItemSelecteListener;
    private DiliverymanListAdapterDelegate delegate;
    
    public DiliverymanListAdapter(Context context,DiliverymanList mDiliverymanList){
        mContext=context;
        mInflater = LayoutInflater.from(context);
        this.mDiliverymanList=mDiliverymanList;
        // One listener instance serves every row; it relies on view tags rather than captured
        // state to know which item was tapped.
        mItemSelecteListener=new ItemSelecteListener();
    }

    @Override
    public int getCount() {
        // A null holder or a null inner list both count as empty.
        return (mDiliverymanList==null||mDiliverymanList.getList()==null) ? 0 : mDiliverymanList.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return (mDiliverymanList==null||mDiliverymanList.getList()==null) ? null : mDiliverymanList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v =convertView;
        if(v==null){
            v = mInflater.inflate(R.layout.ui_diliverymenlist_item, null);
            holder = new ViewHolder();
            holder.itemRL=(RelativeLayout) v.findViewById(R.id.aci_diliverymanitem_rl);
            holder.selectCB=(CheckBox) v.findViewById(R.id.aci_select_cb);
            holder.selectBtn = (Button)v.findViewById(R.id.aci_select_btn);
            holder.diliverymaninfoTV=(TextView) v.findViewById(R.id.aci_diliverymaninfo_tv);
            holder.phonenumTV=(TextView) v.findViewById(R.id.aci_phonenum_tv);
            holder.mealtimeTV=(TextView) v.findViewById(R.id.aci_mealtime_tv);
            holder.distriaddressTV=(TextView) v.findViewById(R.id.aci_distriaddress_tv);
            holder.eattimeTipTV =(TextView) v.findViewById(R.id.aci_eattimetip_tv);
            holder.distriaddressTipTV = (TextView) v.findViewById(R.id.aci_distriaddress_tv);
            
            v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();
        }
        final DiliverymanList.DiliverymanInfo item = mDiliverymanList.getList().get(position);
        // The stored position is rewritten on every bind, so it matches the row the item is
        // currently shown in.
        item.setPosition(position);
        if(item!=null){
            // The check box only mirrors item.isCheck(); nothing in this adapter changes that
            // flag.
            holder.selectCB.setChecked(item.isCheck());
            
            // The info line joins the distribution name, the deliveryman label and the staff name;
            // for example, "A" and "B" give "A配送员 B".
            holder.diliverymaninfoTV.setText(item.getDistr_name()+"配送员 "+item.getStaff_name());
            holder.phonenumTV.setText(item.getStaff_phone());
            holder.mealtimeTV.setText(item.getShortMealTime());
            holder.distriaddressTV.setText(item.getUser_address());
            
            holder.selectBtn.setTag(item);//item里面有position
            holder.diliverymaninfoTV.setTag(item);
            holder.eattimeTipTV.setTag(item);
            holder.distriaddressTipTV.setTag(item);
            // A new anonymous listener is set on each bind, so the call always uses the phone of
            // the item now shown in the recycled row.
            holder.phonenumTV.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                  //拨打电话
                    UiUtil.call(mContext,item.getStaff_phone());
                }
            });
            holder.selectBtn.setOnClickListener(mItemSelecteListener);
            holder.diliverymaninfoTV.setOnClickListener(mItemSelecteListener);
            holder.eattimeTipTV.setOnClickListener(mItemSelecteListener);
            holder.distriaddressTipTV.setOnClickListener(mItemSelecteListener);
        }
        
        return v;
    }

    static class ViewHolder {
        RelativeLayout itemRL;//外层rl
        CheckBox selectCB;//是否选中按钮
        TextView diliverymaninfoTV;//配送员信息
        TextView phonenumTV;//配送员电话号码
        TextView mealtimeTV;//就餐时间
        TextView distriaddressTV;//配送地址
        TextView eattimeTipTV;//"就餐时间"/"配送至"
        Button selectBtn;
        TextView distriaddressTipTV;
    }
    
    public interface DiliverymanListAdapterDelegate{
        void onItemClick(DiliverymanList.DiliverymanInfo item);
    }
    
    private class ItemSelecteListener implements View.OnClickListener{ 
        @Override
        public void onClick(View v) {
            // Taps that arrive before setDelegate are dropped rather than failing.
            if(delegate!=null){
                // The cast holds because getView tags every view that gets this listener with a
                // DiliverymanInfo.
                DiliverymanList.DiliverymanInfo item =(DiliverymanList.DiliverymanInfo) v.getTag();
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
}
