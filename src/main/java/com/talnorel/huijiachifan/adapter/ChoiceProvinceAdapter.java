/*
 * Lists provinces as BirthplaceItem rows. A row whose province has sub-areas shows a district
 * arrow; tapping the arrow or the name records that province in UiChoiceCity's static fields and
 * tells the delegate. The province ids and names are loaded from UiUtil once in the constructor
 * and looked up by row position, so those arrays must follow the same order as the item list.
 * Views are reused through a ViewHolder stored in each view's tag.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.BirthplaceItem;
import com.talnorel.huijiachifan.ui.UiChoiceCity;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.List;

public class ChoiceProvinceAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private ChoiceProvinceAdapterDelegate delegate;
    private List<BirthplaceItem> mProvinceList;
    private String[] provinceids;
    private String[] provincenames;
    public ChoiceProvinceAdapter(Context context,ChoiceProvinceAdapterDelegate delegate,List<BirthplaceItem> provinceList){
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
        provincenames = UiUtil.getNativeCityNames(mContext);
    	provinceids = UiUtil.getNativeCityIds(mContext);
        this.delegate=delegate;
        mProvinceList=provinceList;
    }

	
	@Override
	public int getCount() {
		// mProvinceList must be non-null; the size is read directly.
		return mProvinceList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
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
		    v = mInflater.inflate(R.layout.ui_choicecity_item, null);
            holder = new ViewHolder();
            holder.citynameTV=(CheckedTextView)v.findViewById(R.id.aci_cityname_tv);
            holder.choicecityIV=(ImageView)v.findViewById(R.id.aci_choicecity_iv);
            holder.choicedistrictIV=(ImageView)v.findViewById(R.id.aci_choicedistrict_iv);
            v.setTag(holder);
		}else{
            holder = (ViewHolder) v.getTag();
		}
		BirthplaceItem mProvince = mProvinceList.get(position);
		// The row position is stored on the item so the listener built below can index the id and
		// name arrays.
		mProvince.setPosition(position);
		if(mProvince!=null){
			holder.citynameTV.setText(mProvince.getItemName());
			boolean hasChildren = mProvince.isHasChildren();//省下面是否有子级地址
			// Clickability is reset on every bind because rows are recycled across provinces with
			// and without sub-areas.
			holder.choicedistrictIV.setClickable(hasChildren);
			holder.citynameTV.setClickable(hasChildren);
			if(hasChildren){
			    // A new listener is built per bind so it captures this row's position; for
			    // example, position 3 reads provinceids[3] and provincenames[3].
			    ChoiceDistrictListener districtlistener = new ChoiceDistrictListener(mProvince.getPosition());
				holder.choicedistrictIV.setOnClickListener(districtlistener);
				holder.citynameTV.setOnClickListener(districtlistener);
				holder.choicecityIV.setBackgroundResource(R.drawable.acd_choicecity_normal);
				holder.choicedistrictIV.setVisibility(View.VISIBLE);
			}else{
				holder.choicedistrictIV.setVisibility(View.GONE);
			}
			boolean isCitySelected = mProvince.isChecked();
			if(isCitySelected){
				holder.choicecityIV.setVisibility(View.VISIBLE);
				holder.choicecityIV.setBackgroundResource(R.drawable.acd_choicecity_checked);
			}else{
				holder.choicecityIV.setVisibility(View.GONE);
				holder.choicecityIV.setBackgroundResource(R.drawable.acd_choicecity_normal);
			}
		}
		
		return v;
	}

	static class ViewHolder {
	    ImageView choicecityIV;
	    ImageView choicedistrictIV;
	    CheckedTextView citynameTV;
	}
	
	public  interface ChoiceProvinceAdapterDelegate{
        void onProviceChoiced(String provinceId);
    }
	
    class ChoiceDistrictListener implements View.OnClickListener{
    	int position;
    	public ChoiceDistrictListener(int position){
    		this.position = position;
    	}
        @Override
        public void onClick(View v) {
        	String provinceid=provinceids[this.position];
        	String provincename=provincenames[this.position];

        	UiChoiceCity.cur_provinceid = provinceid;
        	UiChoiceCity.cur_provincename = provincename;
        	// The city choice is cleared so a city picked under a previous province is not kept
        	// with the new one.
        	UiChoiceCity.cur_cityid = "";
        	UiChoiceCity.cur_cityname = "";
            // delegate is called without a null check, so the adapter must be constructed with
            // one.
            delegate.onProviceChoiced(provinceid);//调用接口
        }
    }
}
