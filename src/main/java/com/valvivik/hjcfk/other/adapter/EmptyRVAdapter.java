/*
 * A RecyclerView adapter that always reports exactly one item, an EmptyLayout placeholder showing
 * an image, an optional tip and an optional click callback. The setters for height, image and tip
 * only store the value and call notifyDataSetChanged, so onBindViewHolder reapplies all current
 * settings to the single holder. The short constructor passes C.SCREEN_HEIGHT less the value
 * DensityUtil.dp2px gives for 75 as the height.
 */
package com.valvivik.hjcfk.other.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.view.EmptyLayout;

public class EmptyRVAdapter extends RecyclerView.Adapter<EmptyRVAdapter.EmptyViewHolder> {

    private Context mContext;

    /**
     * Only positive values are applied at bind time, so -1 or 0 keeps whatever height the item
     * view's layout params already have.
     */
    private int mErrorHeight = -1;

    private int mErrorImage = R.drawable.ic_emptydishlist;

    private onItemClickListener mListener;

    /**
     * Null until setErrorString is called; it is passed to EmptyLayout as it stands.
     */
    private String mErrorTip = null;

    public EmptyRVAdapter(Context context, int errorHeight) {
        mContext = context;
        this.mErrorHeight = errorHeight;
    }

    public EmptyRVAdapter(Context context) {
        this(context, C.SCREEN_HEIGHT - DensityUtil.dp2px(context, 75));
    }

    public void setListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void setErrorHeight(int errorHeight) {
        mErrorHeight = errorHeight;
        notifyDataSetChanged();
    }

    public void setErrorImage(int resId) {
        mErrorImage = resId;
        notifyDataSetChanged();
    }

    public void setErrorString(String erroeTip) {
        mErrorTip = erroeTip;
        notifyDataSetChanged();
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(new EmptyLayout(mContext));
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {
        // The click listener is attached again on every bind, so the latest value from setListener
        // takes effect after a refresh.
        holder.setOnItemClickListener(mListener);
        if (mErrorHeight > 0) {
            holder.setHeight(mErrorHeight);
        }
        holder.setEmptyTip(mErrorImage, mErrorTip);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private EmptyLayout elError;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // The holder is marked not recyclable, so RecyclerView will not reuse it for another
            // position.
            setIsRecyclable(false);
            elError = (EmptyLayout) itemView;
        }

        public void setHeight(int errorHeight) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The existing params object is changed in place and set back so the view lays out
            // again at the new height.
            lp.height = errorHeight;
            itemView.setLayoutParams(lp);
        }

        public void setEmptyTip(final int imgResId, final String tipStr) {
            elError.setEmptyTip(imgResId, tipStr);
        }

        public void setOnItemClickListener(final onItemClickListener listener) {
            // A null listener installs nothing, so the view keeps any click handler attached by an
            // earlier bind.
            if (listener != null) {
                elError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onErrorItemClick();
                    }
                });
            }
        }
    }

    /**
     * Implemented by screens that react to a tap on the placeholder.
     */
    public interface onItemClickListener {
        void onErrorItemClick();
    }
}
