/*
 * Backs a list of finished campaigns. Each row shows the name, the start and end time, how many
 * meal tickets were used, and an icon chosen by the campaign's type1 code. getView recycles rows
 * through a ViewHolderType kept as the row's tag and binds the item at that position. Row taps
 * pass only the item, not its position, to the delegate set through
 * setOnFinishCampaignClickListener.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.operation.model.FinishCampaignListInfo;

import java.util.List;

public class FinishCampaignAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<FinishCampaignListInfo.FinishCampaignListInfoItem> mFinishCampaignList;
    private OnFinishCampaignClickDelegate mListener;

    public interface OnFinishCampaignClickDelegate{

        void onFinishCampaignClick(FinishCampaignListInfo.FinishCampaignListInfoItem item);
    }

    public void setOnFinishCampaignClickListener(OnFinishCampaignClickDelegate listener){
        mListener = listener;
    }

    public FinishCampaignAdapter(Context context, List<FinishCampaignListInfo.FinishCampaignListInfoItem> mFinishCampaignList){
        this.mFinishCampaignList = mFinishCampaignList;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mFinishCampaignList == null ? 0 : mFinishCampaignList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFinishCampaignList == null ? 0 : mFinishCampaignList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderType holderType;
        // Inflates and looks up the views only when there is no recycled row. Otherwise the holder
        // stored as the tag is reused.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_finishcampaign,parent,false) ;
            holderType = new ViewHolderType();
            holderType.titleTV = (TextView) convertView.findViewById(R.id.tv_finishcampaigntitle);
            holderType.timeTV = (TextView) convertView.findViewById(R.id.tv_finishcampaigntime);
            holderType.countTV = (TextView) convertView.findViewById(R.id.tv_finishcampaigncount);
            holderType.iconIV = (ImageView) convertView.findViewById(R.id.iv_finishcampaignicon);
            convertView.setTag(holderType);
        }else{
            holderType = (ViewHolderType) convertView.getTag();
        }

        final FinishCampaignListInfo.FinishCampaignListInfoItem item = mFinishCampaignList.get(position);
        if(item != null){
            holderType.titleTV.setText(item.getName());
            holderType.timeTV.setText(item.getStart_time() + "-" + item.getEnd_time());
            // The label and count are joined into one string, so 12 used tickets read "饭票使用：12张".
            SpannableStringBuilder builder = new SpannableStringBuilder("饭票使用：" + item.getTicket_used_amount() + "张");
            ForegroundColorSpan hexSpan = new ForegroundColorSpan(C.Color.T_LGREY);
            // The span end is exclusive, so only the first four characters, the label before the
            // colon, turn light grey. The colon, the count and the unit keep the view's own
            // colour. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted
            // at its edges.
            builder.setSpan(hexSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holderType.countTV.setText(builder);

            // type1 "0" picks the platform icon and "1" picks the kitchen icon. The comparison is
            // made on the literal, so a null type1 matches neither branch.
            if("0".equals(item.getType1())){
                holderType.iconIV.setImageResource(R.drawable.ic_attendcampaignplatform);
            }else if("1".equals(item.getType1())){
                holderType.iconIV.setImageResource(R.drawable.ic_attendcampaignkitchen);
            }

            // Set again on each bind so the captured item is the one this row now shows.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until a delegate has been set.
                    if(mListener != null){
                        mListener.onFinishCampaignClick(item);
                    }
                }
            });
        }
        return convertView;
    }

    private static class ViewHolderType{
        TextView    titleTV;
        TextView    timeTV;
        TextView    countTV;
        ImageView    iconIV;
    }
}
