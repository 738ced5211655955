/*
 * Wraps a plain ListView and a header box stacked in one FrameLayout, with the box drawn over the
 * list. setAdapter hands the list an AdapterWrapper that puts a section's header above that
 * section's first row. Every scroll event from the list runs updateHeader, which fills the box
 * with the header of the first visible item's section and slides the box up as the next section's
 * header reaches it. The box, the header view it shows and the last header id are shared state
 * that setAdapter resets. Scroll events are then passed on to any listener set with
 * setOnScrollListener.
 */
package com.valvivik.hjcfk.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose items carry section headers: the header of a section is shown above its first
 * item, and the header of the section at the top stays pinned there while the list scrolls (pushed
 * up by the next section's header).
 */
public class StickyListHeadersListView extends FrameLayout {

    public interface OnStickyHeaderChangedListener {
        /**
         * @param l the list view
         * @param header the header now pinned at the top
         * @param itemPosition the position of the first item of its section
         * @param headerId the header id of the section
         */
        void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
    }

    private final ListView mList;
    /**
     * Overlay at the top holding the pinned header; it is moved with a translation, not laid out
     * again, when it is pushed up.
     */
    private final FrameLayout mHeaderBox;
    private StickyListHeadersAdapter mAdapter;
    private AdapterWrapper mWrapper;
    /**
     * The header view now in mHeaderBox, passed back to the adapter as the convert view when the
     * section changes.
     */
    private View mHeader;
    /**
     * Header id of the pinned section; null until the first update after setAdapter, so that
     * update always asks the adapter for a header view.
     */
    private Long mHeaderId;
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mList = new ListView(context);
        mList.setDivider(null);
        mList.setDividerHeight(0);
        mList.setVerticalScrollBarEnabled(false);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderBox = new FrameLayout(context);
        // Added after the list, so the FrameLayout draws the header box over the list rows.
        addView(mHeaderBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, before the event is forwarded to the outer
                // listener.
                updateHeader(firstVisibleItem);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // A null adapter leaves the list with no adapter; otherwise the wrapper registers an
        // observer on the new adapter that forwards its change notices to the list.
        mWrapper = adapter == null ? null : new AdapterWrapper(adapter);
        // Header state is cleared so the next scroll asks the new adapter for a header, even when
        // its first section's id matches the old pinned id.
        mHeader = null;
        mHeaderId = null;
        mHeaderBox.removeAllViews();
        mList.setAdapter(mWrapper);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        mOnStickyHeaderChangedListener = listener;
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    // Pins the header of the section of the first visible item and pushes it up under the next one
    private void updateHeader(int firstVisibleItem) {
        // An empty adapter, or a first visible position at or past its end, hides the box instead
        // of asking the adapter about a position it lacks.
        if (mAdapter == null || mAdapter.getCount() == 0 || firstVisibleItem >= mAdapter.getCount()) {
            mHeaderBox.setVisibility(GONE);
            return;
        }
        mHeaderBox.setVisibility(VISIBLE);
        long headerId = mAdapter.getHeaderId(firstVisibleItem);
        // Only a change of section id fetches a header, so scrolling within one section just moves
        // the box. The Long is unboxed and compared by value.
        if (mHeaderId == null || mHeaderId != headerId) {
            // The current header is passed as the convert view; when the adapter returns that same
            // view, it is rebound in place and the box is not emptied.
            View header = mAdapter.getHeaderView(firstVisibleItem, mHeader, mHeaderBox);
            if (header != mHeader) {
                mHeaderBox.removeAllViews();
                mHeaderBox.addView(header);
                mHeader = header;
            }
            mHeaderId = headerId;
            if (mOnStickyHeaderChangedListener != null) {
                // Walks back to the first position with this header id; for example, ids A,B,B,B
                // at positions 0 to 3 with firstVisibleItem 3 give sectionStart 1. The walk runs
                // only when a listener is set.
                int sectionStart = firstVisibleItem;
                while (sectionStart > 0 && mAdapter.getHeaderId(sectionStart - 1) == headerId) {
                    sectionStart--;
                }
                mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, mHeader, sectionStart, headerId);
            }
        }
        // The offset stays 0 unless the row after the first visible one starts a new section.
        float offset = 0;
        int next = firstVisibleItem + 1;
        if (next < mAdapter.getCount() && mList.getChildCount() > 1 && mAdapter.getHeaderId(next) != headerId) {
            // Child 1 is the view for position next; in the wrapper that box starts with the new
            // section's header, so its top is where that header begins.
            int nextTop = mList.getChildAt(1).getTop();
            // Pushes the box up by as much as that header overlaps it; for example, a 40 px box
            // and a next top of 25 give -15, while a next top of 60 gives 0.
            offset = Math.min(0, nextTop - mHeaderBox.getHeight());
        }
        mHeaderBox.setTranslationY(offset);
    }

    /** Puts each item in a vertical box, with its section header above it when it starts a section */
    private static class AdapterWrapper extends BaseAdapter {
        private final StickyListHeadersAdapter mDelegate;

        AdapterWrapper(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            // Forwards the delegate's change and invalidation notices, so the ListView refreshes
            // when the wrapped adapter's data changes.
            mDelegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // View types are the delegate's, so the ListView hands back a box whose item was made
            // for the same item type.
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this wrapper returns is a LinearLayout box, so a convert view can be cast
            // back to one.
            LinearLayout box = (LinearLayout) convertView;
            View oldHeader = null, oldItem = null;
            if (box == null) {
                box = new LinearLayout(parent.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
            } else {
                // The item is always the box's last child; the header, when present, is child 0.
                oldItem = box.getChildAt(box.getChildCount() - 1);
                // A box with no header child may still hold a header in its tag from an earlier
                // position, and that header is offered for reuse here.
                oldHeader = box.getChildCount() > 1 ? box.getChildAt(0) : (View) box.getTag();
            }
            // Position 0 always starts a section; any other position starts one when its header id
            // differs from the previous position's.
            boolean startsSection = position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
            View header = startsSection ? mDelegate.getHeaderView(position, oldHeader, box) : null;
            View item = mDelegate.getView(position, oldItem, box);
            // Children are removed only after the delegate has rebound the old views, then added
            // back in header-then-item order.
            box.removeAllViews();
            if (header != null) {
                box.addView(header);
            }
            box.addView(item);
            // A header taken off this box is kept for reuse
            box.setTag(header != null ? header : oldHeader);
            return box;
        }
    }
}
