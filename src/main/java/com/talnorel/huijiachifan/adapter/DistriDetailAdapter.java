/*
 * Shows a DistriDetail's entries as a vertical timeline of steps, one row per entry. getView
 * inflates a row once, caches its child views in a ViewHolder kept in the row's tag, and refills
 * it on every bind. The last entry is highlighted with red text and a red dot. The connector lines
 * are trimmed at both ends so the dots join into one line. Tapping a row's phone number hands the
 * staff phone to UiUtil.call, and the delegate can be stored and read back through its setter and
 * getter.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DistriDetail;
import com.talnorel.huijiachifan.util.UiUtil;

public class DistriDetailAdapter extends BaseAdapter{
	/**
	 * Step text colours: every row but the last uses T_GREY, and the last row uses T_BASERED.
	 */
	public final static int T_GREY=Color.parseColor("#909090");
	public final static int T_LGREY=Color.parseColor("#D6D0D0");
	public final static int T_BASERED=Color.parseColor("#F27242");
	
	private DistriDetail mDistriDetail;
	private LayoutInflater mInflater;
	private DistriDetailAdapterDelegate delegate;
	private Context mContext;
	
	public DistriDetailAdapter(Context context,DistriDetail distriDetail){
		mInflater=LayoutInflater.from(context);
		mDistriDetail=distriDetail;
		mContext=context;
	}
	
	/**
	 * Callback that the host registers through setDelegate and reads back through getDelegate.
	 */
	public interface DistriDetailAdapterDelegate{
		public void onChangetoSelfClick();
	}
	
	@Override
	public int getCount() {
		return mDistriDetail.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the model or its list is missing, or when position is at or past the
		// size; for example, size 3 and position 3 gives null.
		if(mDistriDetail==null||mDistriDetail.getList()==null||mDistriDetail.size()<=position){
			return null;
		}
		return mDistriDetail.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up only when a row is inflated; recycled rows get their cached
		// holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing parent with attachToRoot false lets the layout params apply while ListView
			// still does the attaching.
			convertView = mInflater.inflate(R.layout.ui_distridetail_item, parent, false);
			
			viewHolder.stepupLine = convertView.findViewById(R.id.aci_stepup_line);
			viewHolder.stepIV=(ImageView)convertView.findViewById(R.id.aci_step_iv);
			viewHolder.stepdownLine = convertView.findViewById(R.id.aci_stepdown_line);
			viewHolder.titleTV=(TextView)convertView.findViewById(R.id.aci_title_tv);
			viewHolder.namephoneTV=(TextView)convertView.findViewById(R.id.aci_namephone_tv);
			viewHolder.phonenumTV=(TextView)convertView.findViewById(R.id.aci_phonenum_tv);
			viewHolder.timeTV=(TextView)convertView.findViewById(R.id.aci_time_tv);
			viewHolder.bottomLine = convertView.findViewById(R.id.aci_bottom_line);
			viewHolder.changetoselfBtn=(Button)convertView.findViewById(R.id.aci_changetoself_btn);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// If this returns null, the recycled row keeps whatever the previous bind wrote.
		final DistriDetail.DistriDetailItem item = mDistriDetail.getItem(position);
		if(item!=null){
			// maxpos is the last index; with 4 entries, maxpos is 3, so row 3 is red and rows 0 to
			// 2 are grey.
			int maxpos = mDistriDetail.size()-1;
			viewHolder.namephoneTV.setText(item.getNamePhone());

			// The underline and font tags make Html.fromHtml render the phone like a link, in
			// orange.
			String linkurl = "<u><font color='#F27243'>"+item.getStaff_phone()+"</font></u>";
			viewHolder.phonenumTV.setText(Html.fromHtml(linkurl));

			viewHolder.titleTV.setText(item.getContent());
			viewHolder.timeTV.setText(item.getTime());

			int tc = position==maxpos?T_BASERED:T_GREY;
			viewHolder.titleTV.setTextColor(tc);
			viewHolder.timeTV.setTextColor(tc);

			viewHolder.stepIV.setImageResource(position==maxpos?R.drawable.acd_basered_cycle:R.drawable.acd_grey_cycle);

			// Reset on every bind because rows are recycled, so the button is never shown from
			// here.
			viewHolder.changetoselfBtn.setVisibility(View.GONE);

			viewHolder.namephoneTV.setVisibility(item.hasNamePhone()?View.VISIBLE:View.GONE);

			// The first row hides its upper connector and the last hides its lower one; INVISIBLE
			// keeps the space so the dot stays aligned, and a single entry hides both.
			viewHolder.stepupLine.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
			viewHolder.stepdownLine.setVisibility(position==maxpos?View.INVISIBLE:View.VISIBLE);

			// A new listener is attached on each bind so that it captures this row's item, and a
			// recycled row dials the right number.
			viewHolder.phonenumTV.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					UiUtil.call(mContext,item.getStaff_phone());
				}
			});
		}
		return convertView;
	}
	
	public DistriDetailAdapterDelegate getDelegate(){
		return delegate;
	}
	public void setDelegate(DistriDetailAdapterDelegate delegate){
		this.delegate=delegate;
	}
	
	static class ViewHolder{
		View stepupLine;
		ImageView stepIV;
		View stepdownLine;
		TextView titleTV;
		TextView namephoneTV;
		TextView phonenumTV;
		TextView timeTV;
		View bottomLine;
		Button changetoselfBtn;
	}
}
