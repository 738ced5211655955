/*
 * Lists dishes as small cards, each showing the first image, the name, the price, and an overlay
 * mask for shelf and approval status. Tapping the photo or the edit button opens UiAddSpecialty in
 * edit mode with isotherdish set. The shelf button does not change anything itself: it posts a
 * PUT_AWAY_DISH message to the Handler given to the constructor, and the host performs the change.
 * setData replaces the list and refreshes only when the new list is not equal to the current one.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DishItem;
import com.talnorel.huijiachifan.model.DishList;
import com.talnorel.huijiachifan.ui.UiAddSpecialty;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EditOtherDishesAdapter extends BaseAdapter{
	/**
	 * Message "what" code that the host's handler must match to recognise a shelf toggle.
	 */
	private final int PUT_AWAY_DISH=111111;
	private DishList mDishList;
	private LayoutInflater mInflater;
	
	private Context mContext;
	private Handler mHandler;
	
	private ImageLoader mImageLoader=null;
	/**
	 * One-element holder handed to UiUtil.initImageLoader; element 0 is what every displayImage
	 * call in getView passes.
	 */
	private DisplayImageOptions[] mOptions=new DisplayImageOptions[1];
	
	public EditOtherDishesAdapter(Context context,Handler handle,DishList dishlist){
		this.mContext=context;
		this.mHandler=handle;
		mInflater=LayoutInflater.from(mContext);
		this.mDishList=dishlist;

		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, context);
	}

	public void setData(DishList dishlist){
		// The equals check skips a redraw when the same list is set again; dishlist must be
		// non-null because equals is called on it.
		if(!dishlist.equals(this.mDishList)){
			this.mDishList=dishlist;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDishList.getDishList().size();
	}

	@Override
	public Object getItem(int position) {
		// When the list has items, returns the DishItem at position; when it is missing or empty,
		// returns the boxed 0.
		if(mDishList!=null&&mDishList.getDishList()!=null&&mDishList.getDishList().size()!=0){
			return mDishList.getDishList().get(position);
		}else{
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowview=convertView;
		ViewHolder holder;
		if(rowview==null){
			// Inflated without a parent, so the row's root layout params come from the ListView
			// defaults.
			rowview=mInflater.inflate(R.layout.ui_dishes_item_small, null);
			holder=new ViewHolder();
			holder.dishphotoIV=(ImageView)rowview.findViewById(R.id.aci_dishphoto_iv);
			holder.maskIV=(ImageView)rowview.findViewById(R.id.aci_mask_iv);
			holder.dishnameTV=(TextView)rowview.findViewById(R.id.aci_dishname_tv);
			holder.dishpriceTV=(TextView)rowview.findViewById(R.id.aci_dishprice_tv);
			holder.putawayBtn=(Button)rowview.findViewById(R.id.aci_putaway_btn);
			holder.editBtn=(Button)rowview.findViewById(R.id.aci_edit_btn);
			rowview.setTag(holder);
		}else{
			holder=(ViewHolder)rowview.getTag();
		}
		
		DishItem dishitem=(DishItem)mDishList.getDishList().get(position);
		if(dishitem!=null){
			final String approvalStatus=dishitem.getIs_check();
			// Only is_shelves "1" counts as on the shelf, and any other value counts as off; the
			// value must be non-null.
			final boolean isonsell=dishitem.getIs_shelves().equals("1")?true:false;
			final String dishid=dishitem.getId();
			String dishimg=dishitem.getImage_url();
			final String dishname=dishitem.getName();
			String dishprice=dishitem.getPrice();

			// An off-shelf dish gets the shelf mask and the label 上架 (put on shelf), while an
			// on-shelf dish hides the mask and shows 下架 (take off).
			if(!isonsell){
				holder.maskIV.setVisibility(View.VISIBLE);
				holder.maskIV.setImageResource(R.drawable.acd_putawaying_mask_small);
				holder.putawayBtn.setText("上架");
			}else{
				holder.maskIV.setVisibility(View.GONE);
				holder.putawayBtn.setText("下架");
			}

			// Approval overrides the shelf mask. "1" keeps the shelf-based state; "0" shows the
			// approving mask; any other value shows the rejected mask. For example, is_check "2"
			// with is_shelves "1" shows the rejected mask while the button still reads 下架.
			if("1".equals(approvalStatus)){
				if(isonsell){
					holder.maskIV.setVisibility(View.GONE);
				}else{
					holder.maskIV.setVisibility(View.VISIBLE);
				}
			}else{
				holder.maskIV.setVisibility(View.VISIBLE);
				holder.maskIV.setImageResource("0".equals(approvalStatus)?R.drawable.acd_approving_mask_small:R.drawable.acd_approvalreject_mask_small);
			}

			//解析dishimg
			if(!TextUtils.isEmpty(dishimg)){
				// image_url may hold several comma-separated URLs, and only the first is shown;
				// for example, "a.jpg,b.jpg" gives "a.jpg".
				if(dishimg.contains(",")){
					String []tempdishimg=dishimg.split(",");
					dishimg=tempdishimg[0];
				}
				//异步加载图片
				mImageLoader.displayImage(dishimg, holder.dishphotoIV,mOptions[0]);
			}else{
				// An empty URL still goes through the loader, so the recycled ImageView is not
				// left as it was.
				mImageLoader.displayImage(null, holder.dishphotoIV,mOptions[0]);
			}
			holder.dishnameTV.setText(dishname);
			holder.dishpriceTV.setText(""+dishprice);

			// The photo and the edit button launch the same edit screen with identical extras.
			holder.dishphotoIV.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					HJClickAgent.onEvent(mContext, "Manger_EditDish");
					Intent i=new Intent(mContext,UiAddSpecialty.class);
					i.putExtra("dishid", dishid);
					i.putExtra("isedit",true);
					i.putExtra("isotherdish",true);
					i.putExtra("isonsell", isonsell);
					i.putExtra("dishname", dishname);
					mContext.startActivity(i);
				}
			});

			holder.editBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					HJClickAgent.onEvent(mContext, "Manger_EditDish");
					Intent i=new Intent(mContext,UiAddSpecialty.class);
					i.putExtra("dishid", dishid);
					i.putExtra("isedit",true);
					i.putExtra("isotherdish",true);
					i.putExtra("isonsell", isonsell);
					i.putExtra("dishname", dishname);
					mContext.startActivity(i);
				}
			});

			holder.putawayBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Putting a dish on the shelf is refused unless is_check is "1"; taking an
					// on-shelf dish off is always allowed through.
					if(!"1".equals(approvalStatus)&&!isonsell){
						UiUtil.toast("未审核通过的菜不能上架");
					}else{
						Message msg=mHandler.obtainMessage();
						msg.what=PUT_AWAY_DISH;
						// arg1 is the requested state (1 to put on the shelf, 0 to take off), and
						// obj carries the dish id.
						msg.arg1=isonsell?0:1;
						msg.obj=dishid;
						mHandler.sendMessage(msg);

						// Logs "Manger_UpDish" when the dish was on the shelf and
						// "Manger_DownDish" when it was off.
						HJClickAgent.onEvent(mContext, isonsell?"Manger_UpDish":"Manger_DownDish");
					}
				}
			});
		}
		return rowview;
	}
	
	static class ViewHolder{
		ImageView dishphotoIV;
		ImageView maskIV;
		TextView dishnameTV;
		TextView dishpriceTV;
		Button putawayBtn;
		Button editBtn;
	}
}
