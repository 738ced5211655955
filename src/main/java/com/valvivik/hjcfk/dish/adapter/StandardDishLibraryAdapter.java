/*
 * Shows a list of dishes, each row with a photo and name; rows whose item is marked as a query
 * result also show the food material text and a row of tag labels. The list comes from the
 * constructor and is replaced by setData or extended by addData, each of which refreshes the view.
 * Tapping a row opens AddSpecialtyActivity with that dish and, if setCategory was called, its
 * category, then finishes the hosting Activity. The image loader is prepared once in the
 * constructor through UiUtil and reused for every row.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StandardDishLibraryAdapter extends BaseAdapter {
	private Context    mContext;  //上下文
	private LayoutInflater mInflater;  //布局文件加载器
	private List<DishDetails> mDataList; //某类菜品下的菜品列表
	
	/**
	 * Starts as null and is replaced in the constructor by the loader that UiUtil.initImageLoader
	 * returns.
	 */
	private ImageLoader		 mImageLoader = null;
	/**
	 * One-element array handed to UiUtil.initImageLoader together with the loader; getView calls
	 * displayImage without passing these options.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	/**
	 * Null until setCategory is called; while null, a row tap adds no category extras to the
	 * intent.
	 */
	private CategoryVO mCategoryVO;
	/**
	 * The context must be an Activity, because a row tap casts it to Activity to finish it.
	 */
	public StandardDishLibraryAdapter(Context context, List<DishDetails> dataList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDataList = dataList;
		
		//初始化图片加载组件
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change when the list is reordered or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated once and its view lookups are cached in a ViewHolder stored as the
		// tag; a recycled row reuses that holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_standarddish, null);
			holder = new ViewHolder();
			holder.dishphotoIV = (ImageView) convertView.findViewById(R.id.iv_dishphoto);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tv_dishname);
			holder.dishfoodmaterialTV = (TextView) convertView.findViewById(R.id.tv_dish_foodmaterial);
			holder.dishtypeLL = (LinearLayout) convertView.findViewById(R.id.ll_dishtype);
			holder.rightarrowIV = (ImageView) convertView.findViewById(R.id.iv_rightarrow);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, and the row is returned as it is.
		final DishDetails item = mDataList.get(position);
		
		if (item != null) {
			// One flag drives both views, e.g. false hides the tag row and the material text
			// together, leaving only the photo and name.
			boolean isByQueried = item.isByQueried();
			holder.dishtypeLL.setVisibility(isByQueried ? View.VISIBLE : View.GONE);
			holder.dishfoodmaterialTV.setVisibility(isByQueried ? View.VISIBLE : View.GONE);
			
			mImageLoader.displayImage(item.getDishImg(), holder.dishphotoIV);
			holder.nameTV.setText(item.getDishName());
			
			holder.dishfoodmaterialTV.setText(item.getDishFoodMaterial());				
			
			//标签
			addDishType(holder.dishtypeLL, item.getDishGroupList());
			// The listener is set again on every bind, so a recycled row opens the dish it now
			// shows, which is captured through the final item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					jumpToEditDishActivity(item);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Builds one inflated TextView per tag, in list order, inside the given container.
	 */
	private void addDishType(LinearLayout dishtypeLL, List<String> dishTypeList) {
		// 复用的视图中可能残留上一项的标签
		dishtypeLL.removeAllViews();
		// A null or empty tag list leaves the container empty after the clear above.
		if (dishTypeList == null || dishTypeList.size() == 0) {
			return;
		}
		
		int size = dishTypeList.size();
		
		for (int i = 0; i < size; i++) {
			// Inflating against the parent with attachToRoot false gives the label the container's
			// layout params; addView then attaches it.
			TextView typeTV = (TextView) mInflater.inflate(R.layout.item_standarddish_type, dishtypeLL, false);
			typeTV.setText(dishTypeList.get(i));
			dishtypeLL.addView(typeTV);
		}
	}
	
	/*****
	 * 跳转到菜品编辑页面
	 * **/	
	private void jumpToEditDishActivity(DishDetails item) {
		// The intent carries the whole DishDetails object as the dishInfo extra, with isedit false
		// and isotherdish true.
		Intent intent = new Intent(mContext, AddSpecialtyActivity.class);
		intent.putExtra("isedit", false);
		intent.putExtra("isotherdish", true);
		intent.putExtra("dishInfo", item);
		intent.putExtra("isShowTips", true);
		intent.putExtra("dish_activity_id", item.getDish_activity_id());
		if (mCategoryVO != null) {
			intent.putExtra("categoryid", mCategoryVO.categoryId);
			intent.putExtra("categoryname", mCategoryVO.categoryName);
		}
		intent.putExtra("source", "5");//来源于标准餐品库
		// Finishing right after starting removes this list from the back stack, so Back from the
		// edit screen does not return here.
		mContext.startActivity(intent);
		((Activity)mContext).finish();
	}
	
	/**
	 * Appends in place to whatever list is held, so that list must be non-null and mutable, and
	 * the caller's own list changes too.
	 */
	public void addData(List<DishDetails> dataList) {
		mDataList.addAll(dataList);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list reference without copying it; a null list makes the adapter show no
	 * rows.
	 */
	public void setData(List<DishDetails> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views; rightarrowIV is looked up but not bound in getView.
	 */
	private static final class ViewHolder {
		ImageView dishphotoIV;
		TextView nameTV;
		TextView dishfoodmaterialTV;
		LinearLayout dishtypeLL;
		ImageView rightarrowIV;
	}

	/**
	 * Affects only taps made after this call, since the category is read when a row is clicked.
	 */
	public void setCategory(CategoryVO categoryVO) {
		mCategoryVO = categoryVO;
	}
}
