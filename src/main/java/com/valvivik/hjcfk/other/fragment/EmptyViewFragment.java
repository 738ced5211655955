/*
 * Lazily loaded fragment that shows an empty-list placeholder icon and tip chosen by an order
 * filter type. The type is stored in the arguments by newInstance, read back in initData and
 * applied in onFirstVisible through changeType, which is also the entry point for later changes.
 * changeType acts only once initView has found the views.
 */
package com.valvivik.hjcfk.other.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyFragment;

public class EmptyViewFragment extends BaseLazyFragment{

    /**
     * Same key for writing in newInstance and reading in initData.
     */
    private static final String EXTRA_FILTER_TYPE = "filterTypeKey";

    private int mFilterType;

    private ImageView mEmptyIconIV;

    private TextView mEmptyTipTV;

    /**
     * The type goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static EmptyViewFragment newInstance(int filterType) {
        final EmptyViewFragment fragment = new EmptyViewFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FILTER_TYPE, filterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mEmptyIconIV = (ImageView) findView(R.id.iv_mask);
        mEmptyTipTV = (TextView) findView(R.id.tv_emptylv_tip);
        // Default icon shown until a type is applied.
        mEmptyIconIV.setImageResource(R.drawable.ic_neworder_empty);
    }

    @Override
    protected void initData() {
        // Without arguments the type stays at its default of 0.
        if (getArguments() != null) {
            mFilterType = getArguments().getInt(EXTRA_FILTER_TYPE);
        }
    }

    @Override
    protected void initViewData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.include_empty_listview;
    }

    @Override
    protected void onFirstVisible() {
        changeType(mFilterType);
    }

    @Override
    protected void destroyView() {

    }

    public void changeType(int filterType) {
        // Before the tip view exists the call does nothing, and the new type is not stored either.
        if (mEmptyTipTV != null) {
            this.mFilterType = filterType;
            // Types 0 to 3 and 5 each set their own icon and tip; any other value, such as 4,
            // leaves the current icon and text in place.
            switch (mFilterType) {
                case 0:
                    mEmptyIconIV.setImageResource(R.drawable.ic_neworder_empty);
                    mEmptyTipTV.setText("暂无新订单");
                    break;
                case 1:
                    mEmptyIconIV.setImageResource(R.drawable.ic_unfinished_empty);
                    mEmptyTipTV.setText("暂无待出餐订单");
                    break;
                case 2:
                    mEmptyIconIV.setImageResource(R.drawable.ic_finished_empty);
                    mEmptyTipTV.setText("暂无已出餐订单");
                    break;
                case 3:
                    mEmptyIconIV.setImageResource(R.drawable.ic_refund_empty);
                    mEmptyTipTV.setText("暂无退单");
                    break;
                case 5:
                    mEmptyIconIV.setImageResource(R.drawable.ic_neworder_empty);
                    mEmptyTipTV.setText("暂无订单");
                    break;
            }
        }
    }
}
