/*
 * Shows delivery progress as a vertical timeline, one row per DistriDetail item. Row 0 is drawn in
 * the highlight color with a red dot and later rows in grey, and the last row hides the connector
 * line under its dot. Rows that have a name and phone show them, and tapping the underlined number
 * opens the dialer.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.model.DistriDetail;
import com.valvivik.hjcfk.util.NavigateManager;

public class DistriDetailAdapter extends BaseAdapter {

    /**
     * Parsed once when the class loads and shared by every row.
     */
    public final static int T_GREY = Color.parseColor("#909090");
    public final static int T_LGREY = Color.parseColor("#D6D0D0");
    public final static int T_BASERED = Color.parseColor("#F27242");

    private DistriDetail mDistriDetail;
    private LayoutInflater mInflater;
    private Context mContext;

    private DistriDetailAdapterDelegate delegate;


    public DistriDetailAdapter(Context context, DistriDetail distriDetail) {
        mInflater = LayoutInflater.from(context);
        mDistriDetail = distriDetail;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Assumes a non-null DistriDetail; getItem is more guarded and returns null for positions
        // past the end.
        return mDistriDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return (mDistriDetail == null || mDistriDetail.getList() == null || mDistriDetail.size() <= position) ? null
                : mDistriDetail.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // Passing the parent with attach set to false gives the row layout params from its XML
            // root without attaching it, since the list view attaches rows itself.
            convertView = mInflater.inflate(R.layout.item_distridetail, parent, false);

            holder.stepIV = (ImageView)convertView.findViewById(R.id.iv_step);
            holder.stepdownLine =  convertView.findViewById(R.id.view_stepdown_line);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
            holder.namephoneTV = (TextView) convertView.findViewById(R.id.tv_namephone);
            holder.phonenumTV = (TextView) convertView.findViewById(R.id.tv_phonenum);
            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        final DistriDetail.DistriDetailItem item = mDistriDetail.getItem(position);
        if(item != null){
            // Index of the last row. For example, three items give 2, so rows 0 and 1 keep their
            // connector and row 2 hides it; a single item is both first and last, so it is red
            // with no line.
            int size = mDistriDetail.size() - 1;
            holder.namephoneTV.setText(item.getNamePhone());

            // The font tag gives the number its own color, so it stays highlighted even on grey
            // rows; only the label prefix follows the row color set below.
            String html = "号码：<u><font color='#F27243'>" + item.getStaff_phone() + "</font></u>";
            holder.phonenumTV.setText(Html.fromHtml(html));
            holder.titleTV.setText(item.getContent());
            holder.timeTV.setText(item.getTime());

            holder.namephoneTV.setTextColor(position == 0 ? T_BASERED : T_GREY);
            holder.phonenumTV.setTextColor(position == 0 ? T_BASERED : T_GREY);
            holder.titleTV.setTextColor(position == 0 ? T_BASERED : T_GREY);
            holder.timeTV.setTextColor(position == 0 ? T_BASERED : T_GREY);
            holder.stepIV.setImageResource(position == 0 ? R.drawable.bg_basered_cycle : R.drawable.btn_grey_cycle);

            // Name and phone are hidden together when the item lacks them; the click listener is
            // still attached to the hidden number view.
            holder.namephoneTV.setVisibility(item.hasNamePhone() ? View.VISIBLE : View.GONE);
            holder.phonenumTV.setVisibility(item.hasNamePhone() ? View.VISIBLE : View.GONE);

            // INVISIBLE rather than GONE removes the line but keeps the space it takes in the row.
            holder.stepdownLine.setVisibility(position == size ? View.INVISIBLE : View.VISIBLE);

            holder.phonenumTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateManager.startDial(mContext, item.getStaff_phone());
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView stepIV;
        View stepdownLine;
        TextView titleTV;
        TextView namephoneTV;
        TextView phonenumTV;
        TextView timeTV;
    }


    public DistriDetailAdapterDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(DistriDetailAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     *监听
     */
    public interface DistriDetailAdapterDelegate{

        public abstract void onChangetoSelfClick();
    }
}
