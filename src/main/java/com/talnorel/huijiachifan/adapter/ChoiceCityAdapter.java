/*
 * Shows a list of BirthplaceItem cities as rows, each with a name and a check icon. getView reuses
 * row views through a ViewHolder kept in each view's tag. It reads the checked flag from each
 * item, so selection state lives in the items and not in the views. The district arrow is hidden
 * in every row.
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

import java.util.List;

public class ChoiceCityAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BirthplaceItem> mCityList;
    
    public ChoiceCityAdapter(Context context,List<BirthplaceItem> citylist){
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
        mCityList=citylist;
    }

	
	@Override
	public int getCount() {
	    // A null list counts as empty, so the widget shows no rows instead of failing.
	    return (null == mCityList) ? 0 : mCityList.size();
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
		// Only fresh inflations look up the child views and hide the district arrow; recycled
		// views keep both from their first setup.
		if(v==null){
		    v = mInflater.inflate(R.layout.ui_choicecity_item, null);
            holder = new ViewHolder();
            holder.citynameTV=(CheckedTextView)v.findViewById(R.id.aci_cityname_tv);
            holder.choicecityIV=(ImageView)v.findViewById(R.id.aci_choicecity_iv);
            holder.choicedistrictIV=(ImageView)v.findViewById(R.id.aci_choicedistrict_iv);
            holder.choicedistrictIV.setVisibility(View.GONE);
            v.setTag(holder);
		}else{
            holder = (ViewHolder) v.getTag();
		}
		BirthplaceItem mCity = mCityList.get(position);
        if(mCity!=null){
            boolean isCitySelected = mCity.isChecked();
            holder.citynameTV.setText(mCity.getItemName());
            // Both branches set visibility and drawable, so a recycled row never keeps a previous
            // item's check mark.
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
	
	public  interface ChoiceCityListener{
        void onProviceChoiced(String provinceId);
    }
}
