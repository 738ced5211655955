/*
 * Shows the dish names of a DishSortList in a RecyclerView and lets the user drag rows by a
 * handle. A touch-down on the handle asks the OnStartDragListener to start a drag. The item touch
 * helper then calls onItemMove, which moves the entry inside that same list, so getSortDishesStr
 * on the DishSortList reflects the new order. While a row is dragged, its view holder changes the
 * row background and restores it afterwards.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.DishSortList;
import com.valvivik.hjcfk.dish.model.DishSortList.DishSortInfo;
import com.valvivik.hjcfk.view.ItemTouchHelperAdapter;
import com.valvivik.hjcfk.view.ItemTouchHelperViewHolder;
import com.valvivik.hjcfk.view.OnStartDragListener;

/**
 * 菜品排序列表适配器：按住拖动按钮拖动菜品调整顺序，顺序直接改在 DishSortList 中。
 */
public class ReorderDishesRVAdapter extends RecyclerView.Adapter<ReorderDishesRVAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

	private LayoutInflater mInflater;
	private final OnStartDragListener mDragStartListener;
	/**
	 * Held by reference, not copied: every move is made directly in the caller's list.
	 */
	private DishSortList mDishSortList;

	public ReorderDishesRVAdapter(Context context, OnStartDragListener dsListener, DishSortList dSortList) {
		mInflater = LayoutInflater.from(context);
		mDragStartListener = dsListener;
		mDishSortList = dSortList;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_reorderdishesrv, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, int position) {
		// Assumes a non-null list; getItemCount returns 0 when the list is null, so no row is
		// bound in that case.
		DishSortInfo sortInfo = mDishSortList.getList().get(position);
		holder.dishnameTV.setText(sortInfo.getDish_name());
		// The drag starts on ACTION_DOWN on the handle, without a long press.
		holder.dragBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
					mDragStartListener.onStartDrag(holder);
				}
				// Returning false leaves the event unconsumed, so the button still gets its normal
				// touch handling.
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		return (mDishSortList == null || mDishSortList.getList() == null) ? 0 : mDishSortList.getList().size();
	}

	@Override
	public void onItemDismiss(int position) {
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		if (fromPosition != toPosition) {
			// Remove then insert: moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A], which
			// matches what notifyItemMoved tells the view.
			DishSortInfo fromItem = mDishSortList.getList().remove(fromPosition);
			mDishSortList.getList().add(toPosition, fromItem);
			notifyItemMoved(fromPosition, toPosition);
		}
		// Returns true even when the positions are equal and nothing moved.
		return true;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		public final TextView dishnameTV;
		public final Button dragBtn;

		public ItemViewHolder(View itemView) {
			super(itemView);
			dishnameTV = (TextView) itemView.findViewById(R.id.tv_dishname);
			dragBtn = (Button) itemView.findViewById(R.id.btn_drag);
		}

		@Override
		public void onItemSelected() {
			// Set when the touch helper selects the row; onItemClear puts back the normal line
			// background.
			itemView.setBackgroundResource(R.drawable.bg_draging);
		}

		@Override
		public void onItemClear() {
			itemView.setBackgroundResource(R.drawable.bg_grayline_both);
		}
	}
}
