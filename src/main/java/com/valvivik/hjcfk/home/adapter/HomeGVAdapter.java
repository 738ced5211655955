/*
 * Shows a fixed six-cell home grid from a list of HomeGVItem, taking each cell's name, a local
 * drawable or a remote image URL, and whether to show an unfinished or a new tag. Cells beyond the
 * end of the list are disabled and otherwise left as inflated or recycled. Binding also writes
 * each cell's position into its item through setLocation. When a delegate is set, tapping a cell
 * passes its item to HomeGVAdapterNewDelegate.onItemClick.
 */
package com.valvivik.hjcfk.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.model.HomeGVItem;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeGVAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;

	private List<HomeGVItem> mHomeGVItems;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];


	public HomeGVAdapter(Context context, List<HomeGVItem> homeGVItems) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		this.mHomeGVItems = homeGVItems;
		
		// mOptions[0], prepared here with the load-failure drawable, is used for every remote
		// icon.
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.acd_loadfailimg2);

	}

	public List<HomeGVItem> getHomeGVData() {
		return mHomeGVItems;
	}

	public void setHomeGVData(List<HomeGVItem> homeGVItems) {
		this.mHomeGVItems = homeGVItems;
	}

	private HomeGVAdapterNewDelegate delegate;

	@Override
	public int getCount() {
		// Always six cells whatever the list size; positions the list does not reach become
		// disabled cells in getView.
		return 6;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_homegv_item, null);
			holder = new ViewHolder();
			holder.itemicon = (ImageView) convertView
					.findViewById(R.id.aci_itemimg_iv);
			holder.itemnewtag = (ImageView) convertView
					.findViewById(R.id.aci_itemnew_tag);
			holder.itemname = (TextView) convertView
					.findViewById(R.id.aci_itemname_tv);
			holder.itemstatus = (TextView) convertView
					.findViewById(R.id.aci_itemstatus_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For example, a four-item list fills cells 0 to 3 and disables cells 4 and 5.
		if(mHomeGVItems.size() <= position){
			convertView.setEnabled(false);
		}else{
			final HomeGVItem item = mHomeGVItems.get(position);
			if(item != null){
				// Records where the item is shown; a null item is stored back unchanged.
				item.setLocation(position);
			}
			mHomeGVItems.set(position, item);
			// Both tags are hidden first so a recycled cell starts clear; if both flags are set,
			// the new-tag background replaces the unfinished one in the same view.
			holder.itemnewtag.setVisibility(View.GONE);
			holder.itemstatus.setVisibility(View.GONE);
			if(item != null){
				holder.itemname.setText(item.getName());
				boolean isLocal = item.isLocal();
				boolean isShowUnfinsihTag = item.isShowUnfinishedTag();
				boolean isShowNewTag = item.isShowNewTag();
				if(isLocal){
					holder.itemicon.setImageResource(item.getResId());
				}else{
					mImageLoader.displayImage(item.getResUrl(), holder.itemicon, mOptions[0]);
				}
				if(isShowUnfinsihTag){
					holder.itemstatus
						.setBackgroundResource(R.drawable.acd_homegvitem_unfinished_tag);
					holder.itemstatus.setVisibility(View.VISIBLE);
				}
				if(isShowNewTag){
					holder.itemstatus.setBackgroundResource(R.drawable.acd_homegvitem_newtag);
					holder.itemstatus.setVisibility(View.VISIBLE);
				}
				
				
				// Only with a delegate does the cell take the tap itself; otherwise it reaches the
				// grid's OnItemClickListener.
				if(delegate != null)
				convertView.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// The delegate field is read again at tap time, so clearing it afterwards
						// makes the tap do nothing.
						if(delegate != null){
							delegate.onItemClick(item);
						}
					}
				});
			}
			convertView.setEnabled(true);
		}

		return convertView;
	}

	/**
	 * Caches the four child views in the cell's tag so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		ImageView itemicon;
		ImageView itemnewtag;
		TextView itemname;
		TextView itemstatus;
	}

	

	public interface HomeGVAdapterNewDelegate {
		public void onItemClick(HomeGVItem item);
	}

	public HomeGVAdapterNewDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(HomeGVAdapterNewDelegate delegate) {
		this.delegate = delegate;
	}
	

}
