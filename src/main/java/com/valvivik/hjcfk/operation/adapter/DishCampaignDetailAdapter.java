/*
 * Backs the list of dishes entered in a campaign, where each row offers remove, commit or add-on
 * buttons. getView inflates item_dishcampaigndetail, keeps its views in a ViewHolder, and loads
 * the first image URL through the image loader. It then sets the row's buttons, labels and mask
 * from the item's status code and is_shelves flag. Each button reports to
 * OnDishCampaignDetailClickListener with an action number: 0 for remove, 1 for commit, 2 for add
 * on. The caller can mirror a result with removeItem, commitItem or addonItem. Each of these edits
 * the held list in place and calls notifyDataSetChanged so the rows redraw.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.DishCampaignDetailInfo;
import com.valvivik.hjcfk.operation.model.DishCampaignDetailInfo.DishCampaignDetailInfoItem;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.CornorImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动菜品列表适配器。
 *
 */
public class DishCampaignDetailAdapter extends BaseAdapter {

	private ImageLoader mImageLoader = null;
	/**
	 * One-element array handed to UiUtil.initImageLoader together with the placeholder drawable.
	 * Slot 0 is passed to every displayImage call in getView.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	private LayoutInflater mInflater = null;
	private OnDishCampaignDetailClickListener mListener;
	private List<DishCampaignDetailInfoItem> mDishCampaignDetailList;

	public DishCampaignDetailAdapter(Context context, List<DishCampaignDetailInfo.DishCampaignDetailInfoItem> mDishCampaignDetailList) {
		this.mDishCampaignDetailList = mDishCampaignDetailList;
		mInflater = LayoutInflater.from(context);
		this.mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_dishcampaignplaceholder);
	}

	public void setOnDishCampaignDetailClickListener(OnDishCampaignDetailClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Empties the caller's own list, since the adapter holds it by reference. A null list is left
	 * alone and no refresh is sent.
	 */
	public void clear(){
		if(mDishCampaignDetailList != null){
			mDishCampaignDetailList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除菜品
     */
	public void removeItem(int position){
		if(mDishCampaignDetailList != null){
			// Removes by index, so every later item shifts down by one and is redrawn at its new
			// position. An index outside the list throws.
			mDishCampaignDetailList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 提交成功修改item的状态为待审核
	 * */
	public void commitItem(int position){
		if(mDishCampaignDetailList != null){
			// Setting status "1" puts the row into the pending-review case of getView on the next
			// redraw, which shows only the audit button.
			mDishCampaignDetailList.get(position).setStatus("1");
			notifyDataSetChanged();
		}
	}

	/**
	 * 加入
	 * */
	public void addonItem(int position){
		if(mDishCampaignDetailList != null){
			// Setting is_shelves to "1" hides the add-on button and the mask in the passed case,
			// since both appear only while is_shelves is "0".
			mDishCampaignDetailList.get(position).setIs_shelves("1");
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDishCampaignDetailList == null ? 0 : mDishCampaignDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDishCampaignDetailList == null ? 0 : mDishCampaignDetailList.get(position);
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
			convertView = mInflater.inflate(R.layout.item_dishcampaigndetail, parent, false);
			holder.iconIV = (CornorImageView) convertView.findViewById(R.id.iv_dishcampaigndetailicon);
			holder.maskIV = (CornorImageView) convertView.findViewById(R.id.iv_dishcampaigndetailiconmask);
			holder.lineIV = (ImageView) convertView.findViewById(R.id.iv_dishcampaigndetailline);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tv_dishcampaigndetailname);
			holder.priceTV = (TextView) convertView.findViewById(R.id.tv_dishcampaigndetailprice);
			holder.rejectTV = (TextView) convertView.findViewById(R.id.tv_dishcampaigndetailreject);
			holder.removeBtn = (Button) convertView.findViewById(R.id.btn_dishcampaigndetailremove);
			holder.addOnBtn = (Button) convertView.findViewById(R.id.btn_dishcampaigndetailaddon);
			holder.auditBtn = (Button) convertView.findViewById(R.id.btn_dishcampaigndetailaudit);
			holder.passLL = (LinearLayout)convertView.findViewById(R.id.ll_dishcampaigndetailauditpass);
			holder.goneRL = (RelativeLayout)convertView.findViewById(R.id.rl_dishcampaigndetailgone);
			holder.commitBtn = (Button)convertView.findViewById(R.id.btn_dishcampaigndetailcommit);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DishCampaignDetailInfoItem item = mDishCampaignDetailList.get(position);
		if(item != null){
			item.setPosition(position);
			// Listeners are set again on every bind, so each button reports this row's position
			// and item. The third argument tells the listener which button was tapped.
			holder.removeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null) {
						mListener.onDishCampaignDetailItemClick(position,item, 0);
					}
				}
			});
			holder.commitBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null) {
						mListener.onDishCampaignDetailItemClick(position,item, 1);
					}
				}
			});
			holder.addOnBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null) {
						mListener.onDishCampaignDetailItemClick(position,item, 2);
					}
				}
			});

			// Only the last row hides its divider line and shows goneRL. For example, with 5 items
			// only position 4 does so, and every other row shows the line.
			holder.lineIV.setVisibility(position == mDishCampaignDetailList.size() - 1 ? View.GONE : View.VISIBLE);
			holder.goneRL.setVisibility(position == mDishCampaignDetailList.size() - 1 ? View.VISIBLE : View.GONE);
			holder.nameTV.setText(item.getName());
			holder.priceTV.setText("¥" + item.getPrice());
			// img_url may hold several comma-separated addresses, and only the first one is
			// requested.
			mImageLoader.displayImage(subStringUrl(item.getImg_url()), holder.iconIV, mOptions[0]);

			// Each case sets the visibility of every action button, the reject text, the pass
			// layout and the mask. This matters because a recycled row keeps whatever the previous
			// item left visible.
			switch (TextUtil.getIntFromString(item.getStatus())) {
				case 0:
					//待提交

					holder.removeBtn.setVisibility(View.VISIBLE);
					holder.commitBtn.setVisibility(View.VISIBLE);
					holder.auditBtn.setVisibility(View.GONE);
					holder.rejectTV.setVisibility(View.GONE);
					holder.passLL.setVisibility(View.GONE);
					holder.addOnBtn.setVisibility(View.GONE);
					//未上架
					if("0".equals(item.getIs_shelves())){
						holder.maskIV.setImageResource(R.drawable.mask_putawaying_big);
						holder.maskIV.setVisibility(View.VISIBLE);

					}else{
						holder.maskIV.setVisibility(View.GONE);
					}

					break;
				case 1:
					//待审核

					holder.removeBtn.setVisibility(View.GONE);
					holder.commitBtn.setVisibility(View.GONE);
					holder.auditBtn.setVisibility(View.VISIBLE);
					holder.rejectTV.setVisibility(View.GONE);
					holder.passLL.setVisibility(View.GONE);
					holder.addOnBtn.setVisibility(View.GONE);
					//未上架
					if("0".equals(item.getIs_shelves())) {
						holder.maskIV.setImageResource(R.drawable.mask_putawaying_big);
						holder.maskIV.setVisibility(View.VISIBLE);
					}else{
						holder.maskIV.setVisibility(View.GONE);
					}
					break;
				case 2:


					//已通过
					holder.removeBtn.setVisibility(View.GONE);
					holder.commitBtn.setVisibility(View.GONE);
					holder.auditBtn.setVisibility(View.GONE);
					holder.rejectTV.setVisibility(View.GONE);
					holder.passLL.setVisibility(View.VISIBLE);

					// A passed dish that is off the shelf shows the add-on button, whose tap
					// reports action 2, together with the putawaying mask.
					if("0".equals(item.getIs_shelves())){
						holder.addOnBtn.setVisibility(View.VISIBLE);
						holder.maskIV.setImageResource(R.drawable.mask_putawaying_big);
						holder.maskIV.setVisibility(View.VISIBLE);

					}else{
						holder.addOnBtn.setVisibility(View.GONE);
						holder.maskIV.setVisibility(View.GONE);
					}
					break;
				case 3:

					// Status 3 shows the deny reason after a fixed label and offers removal again.
					// The putouting mask covers the image whatever is_shelves holds.
					holder.commitBtn.setVisibility(View.GONE);
					holder.auditBtn.setVisibility(View.GONE);
					holder.removeBtn.setVisibility(View.VISIBLE);
					holder.rejectTV.setVisibility(View.VISIBLE);
					holder.rejectTV.setText("未入选理由：" + item.getDeny_reason());
					holder.passLL.setVisibility(View.GONE);
					holder.addOnBtn.setVisibility(View.GONE);
					holder.maskIV.setImageResource(R.drawable.mask_putouting_big);
					holder.maskIV.setVisibility(View.VISIBLE);
					break;
			}
		}
		return convertView;
	}

	private static class ViewHolder{
		CornorImageView iconIV;
		CornorImageView maskIV;
		ImageView lineIV;
		TextView nameTV;
		Button 	commitBtn;
		TextView priceTV;
		TextView rejectTV;
		Button 	removeBtn;
		Button 	auditBtn;
		LinearLayout passLL;
		RelativeLayout goneRL;
		Button addOnBtn;
	}

	private String subStringUrl(String url){
		// Cuts at the first comma, so "a.jpg,b.jpg" becomes "a.jpg". A string with no comma is
		// returned whole.
		int i = url.indexOf(",");
		if(i>=0){
			url = url.substring(0,i);
		}
		return url;
	}

	/**
	 * Implemented by the screen that hosts the list. action is 0 for remove, 1 for commit and 2
	 * for add on, matching the three buttons bound in getView.
	 */
	public interface OnDishCampaignDetailClickListener{

		public void onDishCampaignDetailItemClick(int position,DishCampaignDetailInfoItem item, int action);
	}

}
