/*
 * Placeholder page that shows an image and a message when a list has nothing to display, inflated
 * from include_empty_listview. It sets AbsListView.LayoutParams on itself, the params type a
 * ListView uses for its children. The height defaults to the screen height minus dp2px(50) when no
 * positive height is given. The getEmpty methods each load one preset image and text and return
 * this for chaining, and the two bill helpers pick a preset by a numeric type id.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.DensityUtil;

/**
 * 空数据显示page
 */
public class EmptyLayout extends RelativeLayout{
	private ImageView mEmptyLVTipIV;
	private TextView mEmptyLVTipTV;
	
	public EmptyLayout(Context context) {
		this(context,null);
	}
    
    public EmptyLayout(Context context, AttributeSet attrs) {
    	this(context, attrs, -1);
    }
    
    public EmptyLayout(Context context, int height) {
    	this(context, null, height);
    }
	
	/**
	 * The shorter constructors all end here; the -1 passed by the two-argument one selects the
	 * default height.
	 */
	public EmptyLayout(Context context, AttributeSet attrs, int height) {
        super(context, attrs);
        initView(context, height);
    }
     
    private void initView(Context context, int height) {
    	LayoutInflater.from(context).inflate(R.layout.include_empty_listview, this);
    	
        mEmptyLVTipIV = (ImageView) findViewById(R.id.iv_mask);
        mEmptyLVTipTV = (TextView) findViewById(R.id.tv_emptylv_tip);
        
        // A zero or negative height falls back to C.screenHeight minus dp2px(50); for example, a
        // 1920 screen with dp2px(50) of 150 gives 1770.
        height = height<=0?(C.screenHeight-DensityUtil.dp2px(getContext(), 50)):height;
    	AbsListView.LayoutParams heightLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
    	// Each call to setLayoutParams replaces the params whole, so a later setHeight or
    	// minusHeight overrides this height.
    	setLayoutParams(heightLP);
    }
     
    public void setEmptyTip(int imgResId, String tipStr){
    	mEmptyLVTipIV.setImageResource(imgResId);
    	mEmptyLVTipTV.setText(tipStr);
    }
    
    /**
     * height is taken as pixels, unlike minusHeight, whose argument is in dp.
     */
    public void setHeight(int height){
    	AbsListView.LayoutParams heightLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
    	setLayoutParams(heightLP);
    }
    
    //高度为屏幕高度减去指定的dp值
    public void minusHeight (int height){
    	// For example, with C.screenHeight 1920 and dp2px(60) giving 180, the height becomes 1740
    	// pixels.
    	AbsListView.LayoutParams heightLP = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, C.screenHeight-DensityUtil.dp2px(getContext(), height));
    	setLayoutParams(heightLP);
    }
    
	public void setListener() {
		
	}

	public EmptyLayout getEmptyOrderQueryByPhoneTail() {
    	setEmptyTip(R.drawable.ic_empty_orderquery, "没有此号码的订单");
		return this;
	}
	
	public EmptyLayout getEmptyOrderQueryByDate() {
    	setEmptyTip(R.drawable.ic_empty_orderquery, "没有查到订单");
    	return this;
	}

	public EmptyLayout getEmptyOrderList() {
		setEmptyTip(R.drawable.ic_empty_orderquery, "暂无搜索的订单");
		return this;
	}

	public EmptyLayout getEmptyTotalTurnoverList() {
		setEmptyTip(R.drawable.ic_empty_orderlist, "您目前还没有收入，赶紧接单吧");
		return this;
	}
	
	public EmptyLayout getEmptyTotalWithdrawList() {
		setEmptyTip(R.drawable.ic_nowithdraw_lv, "您目前还没有提现记录");
		return this;
	}
	
	public EmptyLayout getEmptyDistriChargeList() {
		setEmptyTip(R.drawable.ic_districharge_big, "您目前还没有配送费支出");
		return this;
	}
	
	public EmptyLayout getEmptyMailChargeList() {
		setEmptyTip(R.drawable.ic_mailcharge_big, "您目前还没有商城扣款");
		return this;
	}
	
	public EmptyLayout getEmptyFoodUser() {
		setEmptyTip(R.drawable.bg_userlistneverrecord, "您还没有饭友哦～");
		return this;
	}
	
	public EmptyLayout getEmptySearchUser() {
		setEmptyTip(R.drawable.ic_empty_orderlist, "可搜索近90天内所有在厨房下过单的饭友");
		return this;
	}
	
	public EmptyLayout getEmptySelfDistriIncomeList() {
		setEmptyTip(R.drawable.ic_empty_orderlist, "您目前还没有自送收入");
		return this;
	}
	
	public EmptyLayout getEmptyPlantformOnlineAwardList() {
		setEmptyTip(R.drawable.ic_empty_orderlist, "您目前还没有平台线上奖励");
		return this;
	}
	
	public EmptyLayout getEmptyWithdrawFreezeList() {
		setEmptyTip(R.drawable.ic_empty_orderlist, "您目前还没有提现冻结");
		return this;
	}
	
	public EmptyLayout getEmptyOperationChargeList() {
		setEmptyTip(R.drawable.ic_empty_orderlist, "您目前还没有家厨自运营成本");
		return this;
	}

	public EmptyLayout getEmptyExtraAwardList () {
		setEmptyTip(R.drawable.ic_award_big, "您目前还没有额外获得奖励");
		return this;
	}

	/**
	 * Builds a new layout with the default height and applies the preset for typeId; ids not
	 * listed, such as 5, keep the inflated image and text.
	 */
	public static EmptyLayout getMineBillEmptyLayout (Context context, int typeId) {
		EmptyLayout emptyLayout = new EmptyLayout(context);
		switch (typeId) {
        case 1:
        	emptyLayout = emptyLayout.getEmptyTotalTurnoverList();
        	break;
        case 2:
        	emptyLayout = emptyLayout.getEmptyTotalWithdrawList();
        	break;
        case 3:
        	emptyLayout = emptyLayout.getEmptyDistriChargeList();
        	break;
        case 4:
        	emptyLayout = emptyLayout.getEmptyMailChargeList();
        	break;
        case 6:
        	emptyLayout = emptyLayout.getEmptySelfDistriIncomeList();
        	break;
        case 7:
        	emptyLayout = emptyLayout.getEmptyPlantformOnlineAwardList();
        	break;
        case 8:
        	emptyLayout = emptyLayout.getEmptyWithdrawFreezeList();
        	break;
        case 9:
        	emptyLayout = emptyLayout.getEmptyOperationChargeList();
        	break;
        case 10:
        	emptyLayout = emptyLayout.getEmptyExtraAwardList();
        	break;
        default:
        }
		return emptyLayout;
	}
	
	/**
	 * Same id-to-preset mapping as getMineBillEmptyLayout, applied to this instance; an unmatched
	 * id leaves the current tip as it is.
	 */
	public void setMineBillEmptyLayout(int typeId) {
		switch (typeId) {
        case 1:
        	getEmptyTotalTurnoverList();
        	break;
        case 2:
        	getEmptyTotalWithdrawList();
        	break;
        case 3:
        	getEmptyDistriChargeList();
        	break;
        case 4:
        	getEmptyMailChargeList();
        	break;
        case 6:
        	getEmptySelfDistriIncomeList();
        	break;
        case 7:
        	getEmptyPlantformOnlineAwardList();
        	break;
        case 8:
        	getEmptyWithdrawFreezeList();
        	break;
        case 9:
        	getEmptyOperationChargeList();
        	break;
        case 10:
        	getEmptyExtraAwardList();
        	break;
        default:
        }
	}
}
