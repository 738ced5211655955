/*
 * Adapter that lists dish rows of three kinds: a type header, and two dish row layouts, each with
 * a stock count box and minus/plus buttons. A stock change, typed or clicked, goes into one of two
 * static maps in UiDishesStockFragment, keyed by row position and chosen by
 * UiDishesStock.currentpage: page index 0 allows 0-99 in mDishesStocks1, while the other pages use
 * mDishesStocks2 with 1-99. The same value is also written into the item's num. Button clicks read
 * the current value from the map, step it by one and call notifyDataSetChanged, so getView
 * rebuilds the rows and shows the new num.
 */
package com.talnorel.huijiachifan.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DishListItem;
import com.talnorel.huijiachifan.ui.UiDishesStock;
import com.talnorel.huijiachifan.ui.fragment.UiDishesStockFragment;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.List;

public class SetDishesStockAdapterPro extends BaseAdapter {
	/**
	 * Self reference that minusStock and plusStock use to call notifyDataSetChanged.
	 */
	private SetDishesStockAdapterPro adapter = this;
	private List<DishListItem> mData;
	private LayoutInflater mInflater;

	/**
	 * These values must match what DishListItem.getType returns, and ITEM_TYPE_COUNT must cover
	 * all of them, since getItemViewType passes getType straight through.
	 */
	private static final int DISH_TYPE_ITEM = 0;
	private static final int DISH_MIDDLE_ITEM = 1;
	private static final int DISH_BOTTOM_ITEM = 2;
	private static final int ITEM_TYPE_COUNT = 3;

	public SetDishesStockAdapterPro(List<DishListItem> mData) {
		this.mData = mData;
		mInflater = LayoutInflater.from(BaseApp.getContext());
	}

	@Override
	public int getItemViewType(int position) {
		// The result must lie in 0..2, below getViewTypeCount, for the list to accept it.
		return mData.get(position).getType();
	}
	
	@Override
	public int getViewTypeCount() {
		return ITEM_TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DishListItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DishListItem item = mData.get(position);
		switch (getItemViewType(position)) {
		case DISH_TYPE_ITEM:
			// convertView is ignored and a new row is inflated on every call, so the TextWatcher
			// added in initListener never piles up on a recycled EditText.
			ViewHolderDishType holderDishType = new ViewHolderDishType();
			convertView = mInflater.inflate(R.layout.ui_dishesstock_typeitem,
					null);

			holderDishType.dishtypeTV = (TextView) convertView
					.findViewById(R.id.aci_dishtype_tv);
			holderDishType.dishtypeTV.setText(item.getName());

			convertView.setTag(holderDishType);
			break;
		// Middle and bottom rows differ only in layout file; both layouts must contain the same
		// four view ids that initDishViewHolder looks up.
		case DISH_MIDDLE_ITEM: {
			final ViewHolderDishItem holderDishMiddle = new ViewHolderDishItem();
			convertView = mInflater.inflate(R.layout.ui_dishesstock_dishitem2,
					null);
			initDishViewHolder(convertView, holderDishMiddle, item,
					position);

			convertView.setTag(holderDishMiddle);
			break;
		}
		case DISH_BOTTOM_ITEM: {
			final ViewHolderDishItem holderDishBottom = new ViewHolderDishItem();
			convertView = mInflater.inflate(R.layout.ui_dishesstock_dishitem1,
					null);
			initDishViewHolder(convertView, holderDishBottom, item,
					position);

			convertView.setTag(holderDishBottom);
			break;
		}
		}
		// If getType returns a value with no case, the incoming convertView is returned unchanged.
		return convertView;
	}
	
	private void initDishViewHolder(View convertView, final ViewHolderDishItem holderDishMiddle,final DishListItem item,final int position){
		holderDishMiddle.dishnameTV = (TextView) convertView
				.findViewById(R.id.aci_dishname_tv);
		holderDishMiddle.dishnumET = (EditText) convertView
				.findViewById(R.id.aci_dishnum_tv);
		holderDishMiddle.minusBtn = (Button) convertView
				.findViewById(R.id.aci_minusstock_btn);
		holderDishMiddle.plusBtn = (Button) convertView
				.findViewById(R.id.aci_plusstock_btn);

		holderDishMiddle.dishnameTV.setText(item.getName());
		// Text is set before initListener attaches the watcher, so filling the box does not
		// trigger a map update.
		holderDishMiddle.dishnumET.setText(item.getNum() + "");
		// Two shared slots for this row's click handlers: index 0 holds the page-one value and
		// index 1 the other pages' value, reloaded from the maps on every click.
		final int[] stock = new int[2];
		
		initListener(holderDishMiddle, item, position, stock);
	}
	
	private void initListener(final ViewHolderDishItem holderDishMiddle,final DishListItem item,final int position,final int[] stock){
		holderDishMiddle.dishnumET.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Page index 0 gives type 1, the page whose stock floor is 0; other pages
						// have a floor of 1.
						int type=UiDishesStock.currentpage+1;
						// An empty box only warns and returns, so the maps and the item keep their
						// last value.
						if(null==s || TextUtils.isEmpty(s)){
							if(type==1){//捞饭最小库存为0
								UiUtil.toast("库存只能是0-99之间");
							}else{
								UiUtil.toast("库存只能是1-99之间");
							}
							return;
						}
						String str=s.toString();
						// isDigitsOnly also rejects a minus sign, so text like "-3" stops here.
						if(!TextUtils.isDigitsOnly(s)){//不是数字
							UiUtil.toast("库存只能是0-99之间");
							return;
						}
						
						int num=TextUtil.getIntFromString(str);
						// These range checks only warn and do not return; whether the value is
						// stored is decided further down.
						if(num>99){
							if(type==1){
								UiUtil.toast("库存只能是0-99之间");
							}else{
								UiUtil.toast("库存只能是1-99之间");
							}
						}
						
						//对捞饭分页进行特殊处理
						if(type==1){
							if(num<0){
								UiUtil.toast("库存只能是1-99之间");
							}
						}else{
							if(num<1){
								UiUtil.toast("库存只能是1-99之间");
							}
						}
						
						
						if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
							int stock = TextUtil.getIntFromString(s
									.toString());
							// Page one stores 0..99 and type 2 stores 1..99; any other type, or a
							// value out of range, updates neither map. For example, "150" on page
							// one warns and is not stored.
							if ((type==1) && stock >= 0 && stock <= 99) {
								// 捞饭库存
								UiDishesStockFragment.mDishesStocks1.put(
										position, stock);
							} else if (type==2 && stock > 0
									&& stock <= 99) {
								// 主菜库存
								UiDishesStockFragment.mDishesStocks2.put(position,
										stock);
							}
						}
						// The item's num takes the parsed value even when it failed the range
						// check, so "150" still becomes the item's num.
						mData.get(position).setNum(num);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
	
		// Both buttons work from the map value for this position, not from the text in the box.
		holderDishMiddle.minusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiUtil.toast("减少库存");
				minusStock(position,stock,holderDishMiddle.dishnumET,item.getNum());
			}
		});
		holderDishMiddle.plusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiUtil.toast("增加库存");
				plusStock(position,stock);
			}
		});
	}
	
	private void minusStock(int position,int[] stock,EditText dishnumET,int num){
		int type=UiDishesStock.currentpage+1;
		if(type==1){//第一页捞饭，最小为0
			// Page one floor is 0: at 0 or below, the map is reset to 0 and nothing changes; from
			// 5 the value goes to 4.
			stock[0] = UiDishesStockFragment.mDishesStocks1.get(position);
			if (stock[0] <= 0) {
				UiUtil.toast("库存只能是0-99之间");
				UiDishesStockFragment.mDishesStocks1.put(position, 0);
				return;
			}
		}else{//其他
			// Other pages floor at 1: a value of 1 is kept at 1, and 3 becomes 2.
			stock[1] = UiDishesStockFragment.mDishesStocks2.get(position);
			if (stock[1] <= 1) {
				UiUtil.toast("库存只能是1-99之间");
				UiDishesStockFragment.mDishesStocks2.put(position, 1);
				return;
			}
		}
		if(type==1){//第一个，捞饭
			stock[0]--;
			UiDishesStockFragment.mDishesStocks1.put(position, stock[0]);
			mData.get(position).setNum(stock[0]);
		}else{
			stock[1]--;
			UiDishesStockFragment.mDishesStocks2.put(position, stock[1]);
			mData.get(position).setNum(stock[1]);
		}
		// Redrawing makes getView rebuild each row, and the box then shows the item's new num.
		adapter.notifyDataSetChanged();
	}
	
	private void plusStock(int position,int[] stock){
		int type=UiDishesStock.currentpage+1;
		if(type==1){//第一页，捞饭，最大为99
			// Both pages cap at 99: 98 becomes 99, while 99 or more is set back to 99 and the
			// method returns.
			stock[0] = UiDishesStockFragment.mDishesStocks1.get(position);
			if (stock[0] >= 99) {
				UiUtil.toast("库存只能是0-99之间");
				UiDishesStockFragment.mDishesStocks1.put(position, 99);
				stock[0] = 99;
				return;
			}
		}else{//其他，最大为99
			stock[1] = UiDishesStockFragment.mDishesStocks2.get(position);
			if (stock[1] >= 99) {
				stock[1] = 99;
				UiUtil.toast("库存只能是1-99之间");
				UiDishesStockFragment.mDishesStocks2.put(position, 99);
				return;
			}
		}
		if(type==1){//第一个，捞饭
			stock[0]++;
			UiDishesStockFragment.mDishesStocks1.put(position, stock[0]);
			mData.get(position).setNum(stock[0]);
		}else{
			stock[1]++;
			UiDishesStockFragment.mDishesStocks2.put(position, stock[1]);
			mData.get(position).setNum(stock[1]);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds the views of one dish row, filled by initDishViewHolder.
	 */
	static class ViewHolderDishItem {
		private TextView dishnameTV;
		private EditText dishnumET;
		private Button minusBtn;
		private Button plusBtn;
	}

	static class ViewHolderDishType {
		private TextView dishtypeTV;
	}
}
