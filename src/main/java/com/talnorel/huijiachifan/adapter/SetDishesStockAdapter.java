/*
 * Multi-layout adapter used to edit dish stock counts. Each ListItem carries a type index into
 * TypeList, filled through AddType, and a map from view id to value. getView inflates that layout,
 * collects the views whose ids are map keys into a ViewHolder, and SetValue binds each value
 * according to the view's exact class. The stock counts are kept in UiDishesStockFragment's static
 * maps mDishesStocks1 and mDishesStocks2, chosen by UiDishesStock.currentpage + 1. The minus and
 * plus buttons keep each count between 1 and 99 and then redraw the list.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.ListItem;
import com.talnorel.huijiachifan.ui.UiDishesStock;
import com.talnorel.huijiachifan.ui.fragment.UiDishesStockFragment;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// 设置库存Adapter
public class SetDishesStockAdapter extends BaseAdapter {

	/**
	 * Parallel lists: listObject.get(i) is the view found for id listId.get(i), in the map's key
	 * order at the time the row was created.
	 */
	public class ViewHolder {
		ArrayList<Object> listObject = new ArrayList<Object>();
		ArrayList<Integer> listId = new ArrayList<Integer>();

		/**
		 * getClass().equals matches exact classes only, so a Button (a TextView subclass) gets no
		 * text from the TextView branch. The return value is always false.
		 */
		public boolean SetValue(ListItem listitem, final int position) {

			final SetDishesStockAdapter adapter = SetDishesStockAdapter.this;
			int i = 0;
			for (Object obj : listObject) {
				int id = listId.get(i);
				// The TextView branch calls toString on this value, so every collected TextView id
				// needs a non-null entry.
				Object oV = listitem.mMap.get(id);
				if (obj.getClass().equals(TextView.class)) {
					// 记录当前所处于的哪个JListview的adapter
					type = UiDishesStock.currentpage + 1;// 当前位于的页面，（即哪个listview的adapter）
					((TextView) obj).setText(oV.toString());
					// The dish count shown comes from the page's stock map when it has an entry.
					// For example, currentpage 0 gives type 1, and mDishesStocks1.get(position)
					// replaces the ListItem's text.
					if (id == R.id.aci_dishnum_tv) {
						if (type == 1
								&& UiDishesStockFragment.mDishesStocks1
										.get(position) != null) {
							((TextView) obj).setText(""
									+ String.valueOf(UiDishesStockFragment.mDishesStocks1
											.get(position)));
						} else if (type == 2
								&& UiDishesStockFragment.mDishesStocks2
										.get(position) != null) {
							((TextView) obj).setText(""
									+ String.valueOf(UiDishesStockFragment.mDishesStocks2
											.get(position)));
						}
					}
				}
				if (obj.getClass().equals(ImageView.class)) {
					if (oV.getClass().equals(Integer.class)) {
						((ImageView) obj).setImageResource((Integer) oV);
					}
				}
				if (obj.getClass().equals(ImageButton.class)) {
					if (oV.getClass().equals(Integer.class)) {
						((ImageButton) obj).setImageResource((Integer) oV);
					}
					if (oV.getClass().equals(View.OnClickListener.class)) {
						((ImageButton) obj)
								.setOnClickListener((View.OnClickListener) oV);
					}
				}
				if (obj.getClass().equals(Button.class)) {
					// Holds one slot per page and is shared by this bind's minus and plus
					// listeners. Each click reads the map again first, so the array only carries
					// the value between the read and the write.
					final int[] stock = new int[2];
					if (id == R.id.aci_minusstock_btn) {
						((Button) obj).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								type = UiDishesStock.currentpage+1;//当前页面是哪一个listview的adapter
								if(type == 1){
									stock[0] = UiDishesStockFragment.mDishesStocks1.get(position);
									// 若是菜品库存是1的时候不能再-了
									if(stock[0] <= 1){
										UiUtil.toast("库存最小为1");
										UiDishesStockFragment.mDishesStocks1.put(position, 1);
										return;
									}
								}else{
									stock[1] = UiDishesStockFragment.mDishesStocks2.get(position);
									// 若是菜品库存是1的时候不能再-了
									if(stock[1] <= 1){
										UiUtil.toast("库存最小为1");
										UiDishesStockFragment.mDishesStocks2.put(position, 1);
										return;
									}
								}
								// 库存-
									if(type == 1)
										UiDishesStockFragment.mDishesStocks1.put(position, --stock[0]);
									else
										UiDishesStockFragment.mDishesStocks2.put(position, --stock[1]);
								//通知更新
								adapter.notifyDataSetChanged();
							}
						});
					} else if (id == R.id.aci_plusstock_btn) {
						((Button) obj).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								type = UiDishesStock.currentpage+1;
								if(type == 1){
									stock[0] = UiDishesStockFragment.mDishesStocks1.get(position);
									// 若是菜品库存是99的时候不能再+了
									if(stock[0] >= 99){
										UiUtil.toast("库存最大为99");
										UiDishesStockFragment.mDishesStocks1.put(position, 99);
										stock[0] = 99;
										return;
									}
								}else{
									stock[1] = UiDishesStockFragment.mDishesStocks2.get(position);
									// 若是菜品库存是99的时候不能再+了
									if(stock[1] >= 99){
										stock[1] = 99;
										UiUtil.toast("库存最大为99");
										UiDishesStockFragment.mDishesStocks2.put(position, 99);
										return;
									}
								}
								// 库存+
								if(type == 1)
									UiDishesStockFragment.mDishesStocks1.put(position, ++stock[0]);
								else
									UiDishesStockFragment.mDishesStocks2.put(position, ++stock[1]);
								//要通知adapter 数据改变
								adapter.notifyDataSetChanged();
							}
						});
					}
					if (oV.getClass().equals(View.OnClickListener.class)) {
						((Button) obj).setOnClickListener((View.OnClickListener) oV);
					}
				}
				i++;
			}
			return false;
		}
	}

	private Context mContext;

	/**
	 * Layout resource ids, indexed by ListItem.mType. Because getItemViewType returns mType, each
	 * mType must lie between 0 and TypeList.size() - 1.
	 */
	private ArrayList<Integer> TypeList = new ArrayList<Integer>();

	private LayoutInflater mInflater;
	private List<ListItem> mData;
	// 记录当前所处于的哪个JListview的adapter
	private int type;
	private SetDishesStockAdapter adapter ;

	public SetDishesStockAdapter(Context context, List<ListItem> data) {
		mContext = context;
		mData = data;
		this.adapter = this;
		mInflater = LayoutInflater.from(context);
		type = UiDishesStock.currentpage+1;
	};

	public void AddType(int mResource) {
		TypeList.add(mResource);
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).mType;
	}

	@Override
	public int getViewTypeCount() {
		// Reports at least 1 when no types were added. ListView reads this count when the adapter
		// is set, so AddType calls belong before that.
		return TypeList.size() == 0 ? 1 : TypeList.size();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ListItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			ListItem listItem = getItem(position);
			convertView = mInflater.inflate(TypeList.get(type), null);
			// Only ids found in the inflated layout are kept, and a map key missing from the
			// layout is ignored. Rows are recycled per view type, so items of one type need the
			// same keys.
			Set<Integer> keyset = listItem.mMap.keySet();
			for (int id : keyset) {
				View obj = convertView.findViewById(id);
				if (obj != null) {
					holder.listObject.add(obj);
					holder.listId.add(id);
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebinds on every call, both for new and for recycled rows.
		holder.SetValue(mData.get(position), position);
		return convertView;
	}
}
