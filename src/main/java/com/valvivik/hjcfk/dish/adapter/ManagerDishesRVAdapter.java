/*
 * Shows a DishListV3 as RecyclerView dish rows with an image, an off-sale mask, a new-dish tag,
 * state, stock, price and action buttons. Status 0 shows the edit, shelf and copy controls, and
 * any other status shows top and drag instead. Every button tap goes through OnBtnClickListener,
 * which picks the ManagerDishesRVDelegate callback by the clicked view's id. Dragging starts from
 * the drag button's down touch, onItemMove reorders the list in place, and when the drag ends the
 * holder's onItemClear uses its adapter back-reference to rebind every row. Switching to status 1
 * removes off-sale dishes from the list.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.dish.model.DishListV3;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.ItemTouchHelperAdapter;
import com.valvivik.hjcfk.view.ItemTouchHelperViewHolder;
import com.valvivik.hjcfk.view.OnStartDragListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ManagerDishesRVAdapter extends RecyclerView.Adapter<ManagerDishesRVAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
	private ManagerDishesRVDelegate mDelegate;
	private DishListV3 mDataList;
	private ImageLoader mImageLoader = null;  
	/**
	 * A one-element array handed to UiUtil.initImageLoader, and onBindViewHolder reads slot 0 as
	 * the display options for every dish image.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	private final OnStartDragListener mDragStartListener;
	public ManagerDishesRVAdapter(OnStartDragListener dsListener, DishListV3 dishList) {
		mDragStartListener = dsListener;
		this.mDataList = dishList;
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
	}
	
	/**
	 * Note the argument order is the reverse of the category adapter's onTop. The given
	 * dishDetails, not the removed element, is put at index 0.
	 */
	public void onTop(DishDetails dishDetails, int position) {
		mDataList.remove(position);
		mDataList.add(0, dishDetails);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns an empty string for a null list and otherwise defers to the list's own formatting.
	 */
	public String getSortDishesStr() {
		if (mDataList == null) {
			return "";
		}
		return mDataList.getSortDishesStr();
	}
	
	/**
	 * Refreshes only this row. The position is not range-checked here.
	 */
	public void update(int position, DishDetails dishDetails) {
		mDataList.set(position, dishDetails);
		notifyItemChanged(position);
	}
	
	public DishListV3 getDishList() {
		return mDataList;
	}
	
	public void setData(DishListV3 dishList) {
		mDataList = dishList;
		notifyDataSetChanged();
	}
	
	public void clearCache() {
	}
	
    /**
     * Each callback receives the dish and the position captured at that row's last bind.
     */
    public interface ManagerDishesRVDelegate {
    	void onEditClick(DishDetails dishDetails, int position);
    	void onPutAwayClick(DishDetails dishDetails, int position);
    	void onTopClick(DishDetails dishDetails, int position);
    	void onCopyLittleBottle(DishDetails dishDetails, int position);
    	void onDraged(int from, int to);
    }
    
    public ManagerDishesRVDelegate getDelegate() {
 		return mDelegate;
 	}
 	
 	public void setDelegate(ManagerDishesRVDelegate delegate) {
 		mDelegate = delegate;
 	}
 	
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managerdishes, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // Gives the holder a reference back to this adapter so onItemClear can trigger a full
        // rebind.
        itemViewHolder.adapter = this;
		return itemViewHolder;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		private ManagerDishesRVAdapter adapter;
        private ImageView dishImgIV;
        private ImageView maskIV;
        private ImageView newDishTagIV;
        private TextView dishNameTV;
        private ImageView dishStatusIV;
        private TextView dishStockTV;
        private TextView dishPriceTV;
        private TextView showSpecial;
        private Button editBtn;
        private Button putAwayBtn;
        private Button copyLittleBtn;
        private Button dragBtn;
        private Button topBtn;
        

        public ItemViewHolder(View itemView) {
            super(itemView);
            dishImgIV = (ImageView) itemView.findViewById(R.id.iv_dish_img);
            maskIV = (ImageView) itemView.findViewById(R.id.iv_mask);
            newDishTagIV = (ImageView) itemView.findViewById(R.id.iv_newdishtag);
            dishNameTV = (TextView) itemView.findViewById(R.id.tv_dish_name);
            dishStatusIV = (ImageView) itemView.findViewById(R.id.iv_dish_status);
            dishStockTV = (TextView) itemView.findViewById(R.id.tv_dish_stock);
            dishPriceTV = (TextView) itemView.findViewById(R.id.tv_dish_price);
            showSpecial = (TextView) itemView.findViewById(R.id.show_special);
            editBtn = (Button) itemView.findViewById(R.id.btn_edit);
            putAwayBtn = (Button) itemView.findViewById(R.id.btn_putaway);
            copyLittleBtn = (Button) itemView.findViewById(R.id.btn_copylittlebottle);
            dragBtn = (Button) itemView.findViewById(R.id.btn_drag);
            topBtn = (Button) itemView.findViewById(R.id.btn_top);
        }
        
		@Override
		public void onItemSelected() {
			itemView.setBackgroundResource(R.drawable.bg_draging);
		}
		@Override
		public void onItemClear() {
			// Color 0 is fully transparent. The full rebind that follows makes every row capture
			// its post-drag position again, since notifyItemMoved alone does not rebind.
			itemView.setBackgroundColor(0);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
    }
	
	@Override
	public void onBindViewHolder(final ItemViewHolder holder, int position) {
		DishDetails item = mDataList.get(position);
		if (item != null) {
			mImageLoader.displayImage(item.getDish_img(), holder.dishImgIV, mOptions[0]);
			holder.maskIV.setVisibility(item.isOnSell() ? View.GONE : View.VISIBLE);
			holder.newDishTagIV.setVisibility(item.isOnSell() && item.isNewPutAway() ?  View.VISIBLE : View.GONE);
			holder.dishNameTV.setText(item.getDish_name());
			holder.dishStatusIV.setImageResource(item.getDishStateResId());
			holder.dishStockTV.setText(item.getDishStockStr());
			holder.dishPriceTV.setText(item.getDishPriceStr());
			
			// status 0 is the normal (non-sorting) mode
			boolean flag = mDataList.operateStatus == 0;
			// INVISIBLE keeps the button's space in normal layout terms, unlike the GONE used for
			// top and drag.
			holder.editBtn.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
			// The label switches between the two texts according to isOnSell.
			holder.putAwayBtn.setText(item.isOnSell() ? "下架" : "上架");
			holder.putAwayBtn.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);

			holder.dishStockTV.setVisibility(flag ? View.VISIBLE : View.GONE);

			holder.topBtn.setVisibility(flag ? View.GONE : View.VISIBLE);
			holder.dragBtn.setVisibility(flag ? View.GONE : View.VISIBLE);
			
			// The delegate is copied into the listener now, so a later setDelegate reaches
			// existing rows only after they are rebound.
			holder.editBtn.setOnClickListener(new OnBtnClickListener(mDelegate, item, position));
			holder.putAwayBtn.setOnClickListener(new OnBtnClickListener(mDelegate, item, position));
			
			// If the copy option is not allowed the button is INVISIBLE. If it is allowed, it is
			// VISIBLE in status 0 and GONE in any other status.
			holder.copyLittleBtn.setVisibility(item.isShowCopyLittle() ? View.VISIBLE : View.INVISIBLE);
			if (item.isShowCopyLittle()) {
				holder.copyLittleBtn.setVisibility(flag ? View.VISIBLE : View.GONE);
			}
			holder.copyLittleBtn.setOnClickListener(new OnBtnClickListener(mDelegate, item, position));
			// The special-price badge never shows together with the new-dish tag. Otherwise it
			// shows whenever show_special_price is non-zero.
			if (item.isOnSell() && item.isNewPutAway()) {
				holder.showSpecial.setVisibility(View.GONE);
			} else {
				holder.showSpecial.setVisibility(item.getShow_special_price() != 0 ? View.VISIBLE : View.GONE);
			}
			
			holder.topBtn.setOnClickListener(new OnBtnClickListener(mDelegate, item, position));

			holder.dragBtn.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
						mDragStartListener.onStartDrag(holder);
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Static so it holds no adapter reference, only a snapshot of delegate, dish and position. One
	 * class serves all four buttons.
	 */
	private static final class OnBtnClickListener implements OnClickListener {
		private ManagerDishesRVDelegate delegate;
		private DishDetails dishDetails;
		private int position;
		public OnBtnClickListener(ManagerDishesRVDelegate delegate, DishDetails dishDetails, int position) {
			this.delegate = delegate;
			this.dishDetails = dishDetails;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// With no delegate the tap is dropped. An id that matches no case falls back to the
			// edit callback.
			if (delegate != null) {
				switch (v.getId()) {
				case R.id.btn_edit:
					delegate.onEditClick(dishDetails, position);
					break;
				case R.id.btn_putaway:
					delegate.onPutAwayClick(dishDetails, position);
					break;
				case R.id.btn_top:
					delegate.onTopClick(dishDetails, position);
					break;
				case R.id.btn_copylittlebottle:
					delegate.onCopyLittleBottle(dishDetails, position);
					break;
				default:
					delegate.onEditClick(dishDetails, position);
					break;
				}
			}
		}
	}

	@Override
	public void onItemDismiss(int position) {
	}

	/**
	 * Same remove-then-insert as the category adapter: [A,B,C] moved from 2 to 0 gives [C,A,B].
	 * The delegate hears of the move before the RecyclerView does.
	 */
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		if (fromPosition != toPosition) {
			DishDetails moved = mDataList.remove(fromPosition);
			mDataList.add(toPosition, moved);
			
			if (mDelegate != null) {
				mDelegate.onDraged(fromPosition, toPosition);
			}
			notifyItemMoved(fromPosition, toPosition);
		}
		
		return true;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Filtering happens before the refresh, so the rebound rows already show the reduced list.
	 * Nothing here re-adds the removed dishes when the status changes back, and only setData
	 * replaces the list.
	 */
	public void changeStatus(int operateStatus) {
		mDataList.operateStatus = operateStatus;
		// status 1 is the sorting mode, which hides dishes that are off sale
		if (operateStatus == 1) {
			mDataList.removeUnderDishList();
		}
		notifyDataSetChanged();
	}
	
}
