/*
 * Lets the user pick how an order is delivered: by the platform, by the kitchen itself, or another
 * way. When the order is flagged isChangeDistriWay, the dialog also shows the current status and
 * works as a change-of-way prompt. The constructor builds the views and click listeners, then
 * newDialog calls setOrderInfo to fill the order text and setDeliveryManList to prepare an
 * optional deliveryman list. Tapping the platform option swaps the centre content for that list,
 * and picking a row stores company and phone and rewrites the platform label. Confirm derives
 * mDistriType from the checked button and passes it, with the stored company and phone, to the
 * delegate.
 */
package com.valvivik.hjcfk.v3.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.model.DeliverymanList;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.adapter.DistriWayDeliveryMenAdapter;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * @ClassName ChooseDistriWayDialog
 * @Description 选择订单的配送方式dialog，如果订单已经发起了配送则此dialog变成更改配送方式dialog
 */
public class ChooseDistriWayDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private OrderDetail mOrder; // 订单对象

    private TextView mTitleTV, mCancelTV, mSureTV;
    private RelativeLayout mCenterContentRL;
    private TextView mMealTimeTipTV, mAddressTipTV, mAddressTV, mDistanceTV, mCurrentStatusTipTV, mCurrentStatusSupplementTV;
    private RadioGroup mDistriWayRG;
    private RadioButton mPlatFormDistriRB, mSelfDistriRB, mOtherDistriRB;
    private ListView mDiliveryMenLV;

    /**
     * Set by onItemClick from the picked row; null when the empty row is picked or no row was
     * picked.
     */
    private String mDeliveryCompany;
    private String mDeliveryManPhoneNum;
	private DeliverymanList mDeliverymanList;

    private ChooseDistriWayDialogDelegate delegate;

    /**
     * Filled by checkIsSelectedAny just before the delegate call; holds a V3.DistriType value.
     */
    private int mDistriType;

    public static final ChooseDistriWayDialog newDialog(Context context, OrderDetail order, DeliverymanList deliverymanList) {
        ChooseDistriWayDialog distriWayDialog = new ChooseDistriWayDialog(context);
        // setOrderInfo must run before any radio click, since the click branches read mOrder.
        distriWayDialog.setOrderInfo(order);
        distriWayDialog.setDeliveryManList(deliverymanList);
        return distriWayDialog;
    }

    public ChooseDistriWayDialog(Context context) {
        super(context, R.style.fullscreendialog_diy);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_bottom_startdelivery);
        setCancelable(false);

        initView();
        initListener();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mSureTV = (TextView) findViewById(R.id.tv_sure);

        mCenterContentRL = (RelativeLayout) findViewById(R.id.rl_centercontent);
        mMealTimeTipTV = (TextView) findViewById(R.id.tv_eattimetip);
        mAddressTipTV = (TextView) findViewById(R.id.tv_addresstip);
        mAddressTV = (TextView) findViewById(R.id.tv_address);
        mDistanceTV = (TextView) findViewById(R.id.tv_distance);
        mCurrentStatusTipTV = (TextView) findViewById(R.id.tv_currentstatustip);
        mCurrentStatusSupplementTV = (TextView) findViewById(R.id.tv_currentstatus_supplement);

        mDistriWayRG = (RadioGroup) findViewById(R.id.rg_distriway);
        mPlatFormDistriRB = (RadioButton) findViewById(R.id.rb_platformdistri);
        mSelfDistriRB = (RadioButton) findViewById(R.id.rb_selfdistri);
        mOtherDistriRB = (RadioButton) findViewById(R.id.rb_otherdistri);

        mDiliveryMenLV = (ListView) findViewById(R.id.lv_diliverymen);
    }

    private void setOrderInfo(OrderDetail order) {
        // A null order closes the dialog at once and leaves mOrder and the labels unset.
        if (order == null) {
            cancel();
        } else {
            mOrder = order;
            String platformDistriFee = order.getPlatformDistriFee();
            double kitchenDistriIncome = order.getKitchenDistriIncome();

            mMealTimeTipTV.setText("就餐时间：" + order.getMealTime());
            mAddressTV.setText(order.getAddress());
            mDistanceTV.setText(order.getActualDistanceStr());

            boolean isShowOrderStatus = mOrder.isChangeDistriWay;

            // 先隐藏当前状态
            mCurrentStatusTipTV.setVisibility(View.GONE);
            mCurrentStatusSupplementTV.setVisibility(View.GONE);

            // Status lines show only when changing an existing delivery; the supplement text
            // depends on whether the current dispatch type is self delivery.
            mCurrentStatusTipTV.setVisibility(isShowOrderStatus ? View.VISIBLE : View.GONE);
            mCurrentStatusSupplementTV.setVisibility(isShowOrderStatus ? View.VISIBLE : View.GONE);

            if (isShowOrderStatus) {
                mCurrentStatusTipTV.setText("当前状态：" + mOrder.getOrderStatusText());
                mCurrentStatusSupplementTV.setText(mOrder.getOrderStatusSupplementText(mOrder.getDispatch_type() == V3.DistriType.SELF));
            }

            mPlatFormDistriRB.setText("平台配送 支付配送费" + platformDistriFee + "元");
            mSelfDistriRB.setText("自己配送 获得配送费" + kitchenDistriIncome + "元");
        }
    }

    /**
     * Keeps the list with an empty row added for the click handlers and onItemClick, while the
     * adapter is built from the list as passed in; the list view is sized to at most three rows of
     * 50dp, so five entries give 150dp converted to pixels.
     */
    private void setDeliveryManList(DeliverymanList deliverymanList) {
        mDeliverymanList = deliverymanList;
        if (deliverymanList != null) {
			mDeliverymanList = mDeliverymanList.addEmptyItem();
			
			int size = mDeliverymanList.size();
			if (size > 3) {
				size = 3;
            }
            // The cast assumes the ListView sits directly inside the RadioGroup, so its layout
            // params are RadioGroup.LayoutParams.
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) mDiliveryMenLV.getLayoutParams();
            lp.height = DensityUtil.dp2px(50.0F) * size;
            mDiliveryMenLV.setLayoutParams(lp);
			
			mDiliveryMenLV.setAdapter(new DistriWayDeliveryMenAdapter(deliverymanList));
			mDiliveryMenLV.setOnItemClickListener(this);
		}
	}
	
	/**
	 * Builds a fixed platform label with a smaller second line and resets the list adapter with a
	 * null list.
	 */
	private void fillData() {
		String platFormDistri = "发起平台配送 配送费-5\n";
		String tracking = "已追加至哈哈（回家吃饭）";
		String platformText = platFormDistri + tracking;
		SpannableString platformDistriSpann = new SpannableString(platformText);
		// The span starts at the length of the first line, newline included, so only the tracking
		// line is drawn at 82% size.
		platformDistriSpann.setSpan(new RelativeSizeSpan(0.82f), platFormDistri.length(), platformText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mPlatFormDistriRB.setText(platformDistriSpann);
		
		mDiliveryMenLV.setAdapter(new DistriWayDeliveryMenAdapter(null));
	}

    private void initListener() {
        mCancelTV.setOnClickListener(this);
        mSureTV.setOnClickListener(this);
        // Radio buttons are handled through onClick; onCheckedChanged carries the same branches.
        mPlatFormDistriRB.setOnClickListener(this);
        mSelfDistriRB.setOnClickListener(this);
        mOtherDistriRB.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                onSureClick();
                break;
            case R.id.tv_cancel:
                cancel();
				break;
			case R.id.rb_platformdistri:
				if (mOrder != null) {
					// When an order already sent by platform delivery is being changed, the same
					// way can't be chosen again: the button is unchecked and a toast shown.
					boolean isBeforeHasPlatFromDistri = mOrder.isChangeDistriWay && mOrder.getDispatch_type() == V3.DistriType.PLAT_FORM;
					if (isBeforeHasPlatFromDistri) {
						mPlatFormDistriRB.setChecked(false);
						UiUtil.toast("该订单之前发起了平台配送");
                    } else {
						// The list opens only when it has entries; otherwise the centre content
						// stays visible.
						if (mDeliverymanList == null || mDeliverymanList.isEmpty()) {
							showDiliveryMenList(false);
                        } else {
							showDiliveryMenList(true);
						}
					}
				}
				break;
            case R.id.rb_selfdistri:
                // Picking self delivery for an order already sent that way is refused in the same
                // manner as the platform case.
                boolean isBeforeHasSelfDistri = mOrder.isChangeDistriWay && mOrder.getDispatch_type() == V3.DistriType.SELF;
                if (isBeforeHasSelfDistri) {
                    mSelfDistriRB.setChecked(false);
                    UiUtil.toast("该订单之前发起了自己配送");
                } else {
                    showDiliveryMenList(false);
                }
				break;
			// Other delivery only closes the list; checkIsSelectedAny treats it as no choice, so
			// confirming with it alone shows the select prompt.
			case R.id.rb_otherdistri:
				showDiliveryMenList(false);
				break;
			default:
				break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mDeliverymanList, the list with the empty row added by
        // setDeliveryManList.
        DeliverymanList.DeliverymanInfo deliverymanInfo = mDeliverymanList.get(position);
        if (deliverymanInfo != null) {
			String platformDistri = "平台配送 支付配送费" + mOrder.getPlatformDistriFee() + "元\n";
			
			String tracking;
			// The empty row clears company and phone, so the delegate gets nulls for a direct
			// platform send.
			if (deliverymanInfo.isEmpty) {
				mDeliveryCompany = null;
				mDeliveryManPhoneNum = null;
				tracking = "不使用追单，直接发给平台";
			} else {
				mDeliveryCompany = deliverymanInfo.getDistr_com();
				mDeliveryManPhoneNum = deliverymanInfo.getStaff_phone();
				
				tracking = "追加至 " + deliverymanInfo.getStaff_name() + " " + deliverymanInfo.getDistr_name();
            }
			String platformText = platformDistri + tracking;
			SpannableString platformDistriSpann = new SpannableString(platformText);
			// Same layout as fillData: fee on the first line, tracking text on the second at 82%
			// size.
			platformDistriSpann.setSpan(new RelativeSizeSpan(0.82f), platformDistri.length(), platformText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mPlatFormDistriRB.setText(platformDistriSpann);
			
			// Closing the list brings the centre content back.
			showDiliveryMenList(false);
        }
    }

    private void onSureClick() {
        if (!checkIsSelectedAny()) {
            UiUtil.toast("请选择配送方式");
        } else {
            // The dialog closes before the delegate runs; when nothing is checked it stays open
            // after the toast.
            cancel();
            if (delegate != null) {
                delegate.onConfirmDistriClick(mOrder.getOrderNo(), mDistriType, mDeliveryCompany, mDeliveryManPhoneNum);
            }
        }
    }

    /**
     * @Description 判断是否选中了方式
     */
    private boolean checkIsSelectedAny() {
        boolean isSelectedAny = true;
        boolean isPlatFormDistri = mPlatFormDistriRB.isChecked();
        boolean isSelfDistri = mSelfDistriRB.isChecked();
        // Platform wins if both are checked; other delivery alone leaves mDistriType untouched and
        // returns false.
        if (isPlatFormDistri) {
            // 平台配送
            mDistriType = V3.DistriType.PLAT_FORM;
        } else if (isSelfDistri) {
            // 自己配送
            mDistriType = V3.DistriType.SELF;
        } else {
            isSelectedAny = false;
        }
        return isSelectedAny;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Same branches as the radio cases in onClick, keyed on the checked id instead of the
        // clicked view.
        switch (checkedId) {
            case R.id.rb_platformdistri:
                if (mOrder != null) {
                    boolean isBeforeHasPlatFromDistri = mOrder.isChangeDistriWay && mOrder.getDispatch_type() == V3.DistriType.PLAT_FORM;
                    if (isBeforeHasPlatFromDistri) {
                        mPlatFormDistriRB.setChecked(false);
                        UiUtil.toast("该订单之前发起了平台配送");
                    } else {
                        if (mDeliverymanList == null || mDeliverymanList.isEmpty()) {
                            showDiliveryMenList(false);
                        } else {
                            showDiliveryMenList(true);
                        }
                    }
                }
				break;
            case R.id.rb_selfdistri:
                boolean isBeforeHasSelfDistri = mOrder.isChangeDistriWay && mOrder.getDispatch_type() == V3.DistriType.SELF;
                if (isBeforeHasSelfDistri) {
                    mSelfDistriRB.setChecked(false);
                    UiUtil.toast("该订单之前发起了自己配送");
                } else {
                    showDiliveryMenList(false);
                }
				break;
			case R.id.rb_otherdistri:
				showDiliveryMenList(false);
				break;
			default:
				break;
		}
	}
	
	private void showDiliveryMenList(boolean isShow) {
		// List and centre content are never shown together: one is visible exactly when the other
		// is gone.
		showCenterContent(!isShow);
		if (!isShow) {
			mDiliveryMenLV.setVisibility(View.GONE);
        } else {
			mDiliveryMenLV.setVisibility(View.VISIBLE);
		}
	}
	
	private void showCenterContent(boolean isShow) {
		mCenterContentRL.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public ChooseDistriWayDialogDelegate getDelegate() {
		return delegate;
	}

    public void setDelegate(ChooseDistriWayDialogDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * @ClassName ChooseDistriWayDialogDelegate
     * @Description 选择配送方式的回调delegate
     */
    public interface ChooseDistriWayDialogDelegate {
        /**
         * distriType is V3.DistriType.PLAT_FORM or SELF; company and phone stay null when no
         * non-empty deliveryman row was picked.
         */
        public void onConfirmDistriClick(String orderNo, int distriType, String deliveryCompany, String deliveryPhoneNum);
    }
}
