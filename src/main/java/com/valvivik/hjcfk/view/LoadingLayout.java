/*
 * Full-height loading page that inflates include_loadingview, holding a progress bar and a text
 * label, and sizes itself with AbsListView.LayoutParams. Its initial height is C.screenHeight
 * minus dp2px(100). setLoadingHeight sets an exact pixel height, and minusLoadingHeight recomputes
 * the height as the screen height minus a dp amount; both replace the layout params whole.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.DensityUtil;

/**
 * 加载页面
 */
public class LoadingLayout extends LinearLayout{
	private ProgressBar mLoadingPB;
	private TextView mLoadingTV;
	private Context mContext;
	
    public LoadingLayout(Context context) {
        this(context, null);
    }
     
    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
     
    /**
     * The shorter constructors all end here; the context is kept so initView can inflate the
     * layout with it.
     */
    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }
     
    private void initView() {
    	LayoutInflater.from(mContext).inflate(R.layout.include_loadingview, this);
    	
        mLoadingPB = (ProgressBar) findViewById(R.id.pb_loading);
        mLoadingTV = (TextView) findViewById(R.id.tv_loading);
        
    	AbsListView.LayoutParams loadingLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, C.screenHeight-DensityUtil.dp2px(getContext(), 100));
    	setLayoutParams(loadingLP);
    }
     
    public void setLoadingTip(String loadingTip) {
    	mLoadingTV.setText(loadingTip);
    }
    
    public void setLoadingHeight (int height) {
    	AbsListView.LayoutParams loadingLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
    	setLayoutParams(loadingLP);
    }
    
    //高度为屏幕高度减去指定的dp值
    public void minusLoadingHeight (int height) {
    	// For example, with C.screenHeight 1920 and dp2px(60) giving 180, the height becomes 1740
    	// pixels.
    	AbsListView.LayoutParams loadingLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, C.screenHeight-DensityUtil.dp2px(getContext(), height));
    	setLayoutParams(loadingLP);
    }
}
