/*
 * Adapter that lists bill entries of one category for a ListView. The constructor maps the
 * category passed in to an internal type code, and every title, time, amount, icon and status
 * shown is read from MineBillItem for that code. Rows are recycled through a ViewHolder stored as
 * the view's tag. A tap on a row records a click event for the type and, when the network is
 * available, opens the matching detail screen.
 */
package com.valvivik.hjcfk.income.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.activity.AwardDetailActivity;
import com.valvivik.hjcfk.income.activity.DetailTraceActivity;
import com.valvivik.hjcfk.income.model.MineBillItem;
import com.valvivik.hjcfk.income.model.MineBillList;
import com.valvivik.hjcfk.model.vo.PlantformExtraSubsidyVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BillDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private MineBillList mDatas;
    private int mItemtype;
    private final Context mContext;
    
    private ImageLoader mImageLoader = null;
    /**
     * Maps the type passed to the constructor (1 to 7) to the type code used throughout: 1→1, 2→6,
     * 3→7, 4→3, 5→4, 6→9, 7→11.
     */
    private SparseArray<Integer> mMapOldTypeSArr = new SparseArray<Integer>(7);
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    public BillDetailAdapter(Context ctx, MineBillList data,int type){
    	mMapOldTypeSArr.put(1, 1);
    	mMapOldTypeSArr.put(2, 6);
    	mMapOldTypeSArr.put(3, 7);
    	mMapOldTypeSArr.put(4, 3);
    	mMapOldTypeSArr.put(5, 4);
    	mMapOldTypeSArr.put(6, 9);
    	mMapOldTypeSArr.put(7, 11);
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDatas = data;
        // A type outside 1 to 7 makes get return null, and unboxing that into the int throws
        // NullPointerException. Example: type 5 yields code 4, the mall charge rows.
        this.mItemtype = mMapOldTypeSArr.get(type);
        
        // getView reads mOptions[0] as the display options for the image loader returned here.
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_order_red_small);
    }
    
    public void setData(MineBillList mineBillList){
        mDatas = mineBillList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_mineincomelist,
                    parent, false);
            holder.tagIV = (ImageView) convertView.findViewById(R.id.iv_tip);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
            holder.amountTV = (TextView) convertView
                    .findViewById(R.id.tv_amount);
            holder.tipTV = (TextView) convertView.findViewById(R.id.tv_tip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MineBillItem item = mDatas.get(position);
        // Each item is marked as a bill before its type-based getters are read.
        item.setIsBill(true);
        final String orderNo = item.getItemId(mItemtype);
        String itemIconPath = item.getItemIcon(mItemtype);
        holder.titleTV.setText(item.getItemTitle(mItemtype));
        holder.timeTV.setText(item.getItemTime(mItemtype));
        holder.amountTV.setText(item.getItemAmount(mItemtype));
        // Only code 4 loads its icon through the ImageLoader, with the red order icon shown first;
        // the other codes parse the icon path straight into a URI.
        if(mItemtype == 4){ //商城收费
        	holder.tagIV.setImageResource(R.drawable.ic_order_red_small);
        	mImageLoader.displayImage(itemIconPath, holder.tagIV, mOptions[0]);
        } else {
        	holder.tagIV.setImageURI(Uri.parse(itemIconPath));
        }
        holder.tipTV.setVisibility(TextUtils.isEmpty(item.getItemStatus(mItemtype)) ? View.GONE : View.VISIBLE);
        holder.tipTV.setText(item.getItemStatus(mItemtype));
        // A value of -1 means no status background, and the current one is left as it is.
        if(item.getItemStatusBgResId(mItemtype) != -1){
            holder.tipTV.setBackgroundResource(item.getItemStatusBgResId(mItemtype));
        }
        
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(orderNo,item);
            }
        });
        return convertView;
    }
    
    /**
     * 跳转到对应详情页.
     * @param orderNo 订单ID.
     */
    private void onItemClick(String orderNo,MineBillItem item){
    	
    	 // Each of the seven codes the constructor can produce has its own click event here.
    	 if(mItemtype == 7)//平台补贴
    	 {
    		 HJClickAgent.onEvent(mContext, "mybill-bone-detail");
    	 }
    	 else if(mItemtype == 1)//订单收入
    	 {
    		 HJClickAgent.onEvent(mContext, "mybill-order-detail");
    	 }
    	 else if(mItemtype == 6)//直销收入
    	 {
    		 HJClickAgent.onEvent(mContext, "mybill-self-detail");
    	 }
    	 else if(mItemtype == 3)//平台分润
    	 {
    		 HJClickAgent.onEvent(mContext, "mybill-Platformdistri-detail");
    	 }
    	 else if(mItemtype == 4)//商城收费
    	 {
    		 HJClickAgent.onEvent(mContext, "mybill-mallCharge-detail");
    	 }
    	 else if(mItemtype == 9)//顶层营销扶持赠送
    	 {
    		 HJClickAgent.onEvent(mContext, "mybill-marketing-detail");
    	 }
    	 else if(mItemtype == 11)//帮店宝信息服务费
    	 {
    		 HJClickAgent.onEvent(mContext, "mybill-infocost-detail");
    	 }
    	 
        // With no network, only a toast is shown; the click event above has already been recorded.
        boolean hasnetwork = NetUtil.hasNetWork();
        if(!hasnetwork){
            UiUtil.toast("网络异常");
        }
        else {
            // Codes 4, 10, 2, 8, 12 and 13 go to DetailTraceActivity. Code 7 branches on the
            // item's own type. Every other code opens OrderDetailSingleActivity with the order id.
            Intent intent = new Intent();
            //详情页类型为明细追踪
            if(mItemtype == 4 ||
                    mItemtype == 10||
                    mItemtype == 2 ||
                    mItemtype == 8||
                    mItemtype == 12||
                    mItemtype == 13)
            {
                intent.setClass(mContext, DetailTraceActivity.class);
                // Code 8 is passed to DetailTraceActivity as 2; every other code is passed
                // unchanged.
                intent.putExtra("type", mItemtype == 8 ? 2 : mItemtype);
                intent.putExtra("ordertype",item.getOrderType(mItemtype));
                intent.putExtra("orderNo", orderNo);
                // Only code 1 passes the item status. Other codes pass an empty string.
                intent.putExtra("orderStatus", mItemtype == 1 ? (CharSequence) item.getItemStatus(mItemtype) : "");
                if(mItemtype == 4) {
                	intent.putExtra("iconurl", item.getImage_url());
                	intent.putExtra("charge_title", item.getItemTitle(mItemtype));
                } else if(mItemtype == 8) {
                	intent.putExtra("frozen_reason", item.getLock_reason());
                } else if(mItemtype == 2) {
                	if("4".equals(item.getWithdraw_status()) && !TextUtils.isEmpty(item.getLock_reason())) {
                		intent.putExtra("frozen_reason", item.getLock_reason());
                	}
                }
            }else if (mItemtype == 7) {//为补贴
                 //大骨补贴
                 if("3".equals(item.getType())) {
                	 // Item type "3" and type "1" navigate through NavigateManager and return
                	 // early, so the shared startActivity below is not reached.
                	 NavigateManager.startPlantformExtraSubsidy(mContext, new PlantformExtraSubsidyVO(item.getFee(), item.getMsg()));
                	 HJClickAgent.onEvent(mContext, "myincome_bugextra_money");
                	 return;
                }else if("1".equals(item.getType())){
				 //福利中心
                	 NavigateManager.startWebView(mContext, WebViewVO.getLoadUrlVO(item.getItemTitle(mItemtype), item.getH5_url()));
                	 return;
		         }else if("2".equals(item.getType())){
		        	intent.setClass(mContext, AwardDetailActivity.class);
		        	intent.putExtra("awardId", item.getReward_id());
		        	intent.putExtra("awardType", item.getType());
		        }else {
		        	// A subsidy with any other item type opens nothing.
		        	return;
		        }
            }else {
                // Example: an adapter built with type 1 has code 1 and lands here, opening the
                // order detail with order_id set to the row's id.
                intent.setClass(mContext, OrderDetailSingleActivity.class);
                intent.putExtra("order_id", orderNo);
            }
            mContext.startActivity(intent);
        }
    }

    private static class ViewHolder {
        ImageView tagIV;
        TextView titleTV;
        TextView timeTV;
        TextView amountTV;
        TextView tipTV;
    }
}
