/*
 * Shows a CategoryList as RecyclerView rows of category names. Which buttons each row shows
 * depends on the list's operateStatus, with one layout each for normal, reorder and delete mode.
 * Button taps are passed, with the row's bound position and item, to an optional
 * ManagerCategoriesDelegate, and the adapter changes no data on a tap. A down touch on the drag
 * button hands the holder to the OnStartDragListener, and each later onItemMove call reorders the
 * list in place and reports the move to the delegate. getCategorySortedIds turns the current order
 * into a comma-separated id string.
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
import com.valvivik.hjcfk.dish.model.CategoryList;
import com.valvivik.hjcfk.dish.model.CategoryList.CategoryItem;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.view.ItemTouchHelperAdapter;
import com.valvivik.hjcfk.view.ItemTouchHelperViewHolder;
import com.valvivik.hjcfk.view.OnStartDragListener;

public class ManagerCategoriesRVAdapter extends RecyclerView.Adapter<ManagerCategoriesRVAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
	private static final String TAG = "ManagerCategories";
	private ManagerCategoriesDelegate mDelegate;
	/**
	 * Holds the list that is shown and also its operateStatus, so the mode belongs to whichever
	 * list was set last, not to the adapter.
	 */
	private CategoryList mDataList;
	/**
	 * Receives the row's holder when its drag button is pressed; set once in the constructor.
	 */
	private final OnStartDragListener mDragStartListener;
	
    /**
     * Each click callback gets the position captured at the last bind of that row, which can lag
     * behind the list after drags.
     */
    public interface ManagerCategoriesDelegate {
    	void onDeleteClick(int position, CategoryItem categoryItem);
    	void onCreateDishClick(int position, CategoryItem categoryItem);
    	void onEditClick(int position, CategoryItem categoryItem);
    	void onTopClick(int position, CategoryItem categoryItem);
    	/**
    	 * Called after the list has already been updated for the move, and before the RecyclerView
    	 * is notified.
    	 */
    	void onDraged(int from, int to);
    }
    
    /**
     * Appends every id in the current order, each followed by a comma, so ids 3 then 7 give "3,7,"
     * with a trailing comma. A null or empty list returns null rather than an empty string, and
     * the result is also logged at error level.
     */
    public String getCategorySortedIds() {
    	if (mDataList != null && !mDataList.isEmpty()) {
    		StringBuilder builder = new StringBuilder();
    		for (CategoryItem item : mDataList.getList()) {
    			builder.append(item.getCategory_id()).append(",");
    		}
    		Logger.e(TAG, builder.toString());
    		return builder.toString();
    	}
    	return null;
    }
    
    /**
     * It is itemInfo, not the removed element, that goes to index 0. A full refresh is used
     * because every row from 0 to position changes index.
     */
    public void onTop(int position, CategoryItem itemInfo) {
    	mDataList.remove(position);
		mDataList.add(0, itemInfo);
		notifyDataSetChanged();
    }
    
    /**
     * A null list is accepted, and getItemCount then reports 0. changeStatus, addItem, updateItem
     * and deleteItem dereference the list without a null check.
     */
    public void setData(CategoryList categoryList) {
    	mDataList = categoryList;
    	notifyDataSetChanged();
    }
    
	/**
	 * No delegate is set here, so taps do nothing until setDelegate is called.
	 */
	public ManagerCategoriesRVAdapter(OnStartDragListener dsListener, CategoryList datalist) {
		mDragStartListener = dsListener;
		this.mDataList = datalist;
	}


	public void setDelegate(ManagerCategoriesDelegate delegate) {
		mDelegate = delegate;
	}
	
	public ManagerCategoriesDelegate getDelegate() {
		return mDelegate;
	}
	
	/**
	 * Writes the mode onto the list itself and rebinds all rows so the visibility switch in
	 * onBindViewHolder is applied.
	 */
	public void changeStatus(int operateStatus) {
		mDataList.operateStatus = operateStatus;
		notifyDataSetChanged();
	}
	
    /**
     * Null items are ignored, and others are appended at the end.
     */
    public void addItem(CategoryItem categoryItem) {
    	if (categoryItem == null) {
			return;
		}
		mDataList.add(categoryItem);
		notifyDataSetChanged();
    }
    
    /**
     * Replaces an entry only when both the new item and the existing slot are non-null.
     */
    public void updateItem(int position, CategoryItem categoryItem) {
    	if (categoryItem == null) {
			return;
		}
    	
    	if (mDataList.get(position) == null) {
    		return;
    	}
    	
		mDataList.set(position, categoryItem);
		notifyDataSetChanged();
    }
    
    /**
     * Only an empty list is guarded here. The position is passed straight to remove.
     */
    public void deleteItem(int position) {
    	if (mDataList.size() == 0) {
			return;
		}

		mDataList.remove(position);
		notifyDataSetChanged();
    }
    
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but attachToRoot false gives the row the parent's layout
		// params and leaves attaching to the RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managecategories, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
		return itemViewHolder;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final ImageView deleteIV;
        public final Button createDishBtn;
        public final Button editBtn;
        public final Button topBtn;
        public final Button dragBtn;
        public final TextView nameTV;

        public ItemViewHolder(View itemView) {
            super(itemView);
            deleteIV = (ImageView) itemView.findViewById(R.id.iv_delete);
            createDishBtn = (Button) itemView.findViewById(R.id.btn_createdish);
            editBtn = (Button) itemView.findViewById(R.id.btn_edit);
            topBtn = (Button) itemView.findViewById(R.id.btn_top);
            dragBtn = (Button) itemView.findViewById(R.id.btn_drag);
            nameTV = (TextView) itemView.findViewById(R.id.tv_name);
        }
		@Override
		public void onItemSelected() {
			// Highlights the row while it is being dragged, and onItemClear puts back the line
			// background.
			itemView.setBackgroundResource(R.drawable.bg_draging);
		}
		@Override
		public void onItemClear() {
			itemView.setBackgroundResource(R.drawable.bg_grayline_both);
		}
    }
	
	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		// Listeners are recreated on every bind, capturing this position and item. onItemMove only
		// calls notifyItemMoved, which does not rebind, so moved rows keep their old captured
		// position until the next rebind.
		final CategoryItem item = mDataList.get(position);
		// For a null entry nothing is reset, so a recycled holder keeps its previous name,
		// listeners and visibility.
		if (item != null) {
			holder.nameTV.setText(item.getTitle2());
			
			holder.deleteIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeleteClick(position, item);
				}
			});
			holder.createDishBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onCreateClick(position, item);
				}
			});
			holder.editBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onEditClick(position, item);
				}
			});
			holder.topBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTopClick(position, item);
				}
			});
			
			// Normal mode shows create and edit, reorder mode shows top and drag, and delete mode
			// shows only the delete icon. Any other value leaves the recycled visibility as it
			// was.
			switch (mDataList.operateStatus) {
			case CategoryList.OS_NORMAL: // normal
				holder.deleteIV.setVisibility(View.GONE);
				holder.createDishBtn.setVisibility(View.VISIBLE);
				holder.editBtn.setVisibility(View.VISIBLE);
				holder.topBtn.setVisibility(View.GONE);
				holder.dragBtn.setVisibility(View.GONE);
				break;
			case CategoryList.OS_REORDER: // sorting
				holder.deleteIV.setVisibility(View.GONE);
				holder.createDishBtn.setVisibility(View.GONE);
				holder.editBtn.setVisibility(View.GONE);
				holder.topBtn.setVisibility(View.VISIBLE);
				holder.dragBtn.setVisibility(View.VISIBLE);
				break;
			case CategoryList.OS_DELETE: // deleting
				holder.deleteIV.setVisibility(View.VISIBLE);
				holder.createDishBtn.setVisibility(View.GONE);
				holder.editBtn.setVisibility(View.GONE);
				holder.topBtn.setVisibility(View.GONE);
				holder.dragBtn.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			holder.dragBtn.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the initial press starts the drag, so the user need not long-press.
					// Returning false lets the button handle the touch as usual.
					if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
						mDragStartListener.onStartDrag(holder);
					}
					return false;
				}
			});
		}
	}

	/**
	 * Each private forwarder drops the tap when no delegate is set.
	 */
	private void onDeleteClick(int position, CategoryItem itemInfo) {
		if (checkDelegate()) {
			mDelegate.onDeleteClick(position, itemInfo);
		}
	}
	
	private void onCreateClick(int position, CategoryItem itemInfo) {
		if (checkDelegate()) {
			mDelegate.onCreateDishClick(position, itemInfo);
		}
	}
	
	private void onEditClick(int position, CategoryItem itemInfo) {
		if (checkDelegate()) {
			mDelegate.onEditClick(position, itemInfo);
		}
	}
	
	private void onTopClick(int position, CategoryItem itemInfo) {
		if (checkDelegate()) {
			mDelegate.onTopClick(position, itemInfo);
		}
	}
	
	/**
	 * Swipe dismissal is a no-op, and the list is left unchanged.
	 */
	@Override
	public void onItemDismiss(int position) {
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		if (fromPosition != toPosition) {
			CategoryItem fromItem = mDataList.remove(fromPosition);
			if (fromItem != null) {
				mDataList.add(toPosition, fromItem);
				
				if (mDelegate != null) {
					mDelegate.onDraged(fromPosition, toPosition);
				}
				notifyItemMoved(fromPosition, toPosition);
			}
		}
		return true;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	private boolean checkDelegate() {
		return mDelegate != null;
	}


}
