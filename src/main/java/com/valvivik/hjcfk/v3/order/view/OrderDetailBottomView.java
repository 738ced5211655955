/*
 * Drives the three-button action bar at the bottom of an order detail screen. fillBottom derives
 * an order-type status from the order, with raw status 7 forcing COMPLETED. It then resets the
 * default labels and enabled state and lets updateButtons set each button's text, visibility and
 * enabled state for that status. initListener attaches this view as the click listener of all
 * three buttons. onClick then turns a press into a delegate call, a dial intent or a navigation,
 * chosen by the stored status and the button pressed; without a delegate from setDelegate, presses
 * do nothing.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.activity.DistriDetailActivity2;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.fragment.OrderDetailFragment;
import com.valvivik.hjcfk.v3.order.model.OperateOrderDelegate;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.util.PrintOrderManager;

public class OrderDetailBottomView extends RelativeLayout implements View.OnClickListener {

    private Button mLeftBtn;
    private Button mCenterBtn;
    private Button mRightBtn;
    private OperateOrderDelegate mDelegate;
    private OrderDetailFragment mDetailFragment;
    private Context mContext;
    private OrderDetail mOrder;
    /**
     * While negative, onClick ignores presses and initListener takes the order's own status.
     */
    private int mOrderTypeStatus = V3.OrderType.NONE;

    public OrderDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OrderDetailBottomView(Context context) {
        this(context, null);
    }

    public OrderDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.include_v3order_detail_bottom, this);
        mLeftBtn = (Button) findViewById(R.id.btn_left);
        mCenterBtn = (Button) findViewById(R.id.btn_center);
        mRightBtn = (Button) findViewById(R.id.btn_right);
    }

    public void initListener(OrderDetail order) {
        if (order != null) {
            mOrder = order;
            // Fills the status only if none is stored, so a status set earlier by fillBottom,
            // including a forced COMPLETED, is kept.
            if (mOrderTypeStatus < 0) {
                mOrderTypeStatus = order.getOrderTypeStatus();
            }
            mLeftBtn.setOnClickListener(this);
            mRightBtn.setOnClickListener(this);
            mCenterBtn.setOnClickListener(this);
        }
    }

    public void fillBottom(OrderDetail order) {
        if (order != null) {
            mOrder = order;
            boolean isOnDoor = order.isOnDoor();
            order.isSelfDistri();

            mOrderTypeStatus = order.getOrderTypeStatus();
            // Raw status 7 overrides whatever type status the order reports.
            if (order.getStatus() == 7) {
                mOrderTypeStatus = V3.OrderType.COMPLETED;
            }
            // With a negative status the bar is left exactly as it was, visibility included.
            if (mOrderTypeStatus < 0) {
                return;
            }

            // Defaults come first so a state change never inherits a hidden center button or a
            // disabled right button from the previous state; updateButtons then overrides only
            // what differs.
            boolean isPrintable = PrintOrderManager.isConnectedPrint();
            setLeftBtn(isPrintable ? "打印订单" : "连接打印机");
            showCenterBtn(true);
            setRightBtnEnable(true);
            setVisibility(VISIBLE);

            updateButtons(isOnDoor, mOrderTypeStatus);
        }
    }

    /**
     * Changes only what each case needs, so when called directly rather than through fillBottom,
     * texts and enabled state untouched by the case stay as before; a status with no case changes
     * nothing.
     */
    public void updateButtons(boolean isOnDoor, int orderTypeStatus) {
        boolean isPrintable = PrintOrderManager.isConnectedPrint();
        switch (orderTypeStatus) {
            case V3.OrderType.NEW_ORDER:
                showLeftBtn(true);
                setLeftBtn("拒单");
                showCenterBtn(false);
                break;
            case V3.OrderType.UNFINISHED:
                // On-door orders get a single right action; onClick rechecks mOrder.isOnDoor() to
                // pick the matching delegate call.
                if (isOnDoor) {
                    setRightBtn("饭已做好");
                    showCenterBtn(false);
                } else {
                    setCenterBtn("自己配送");
                    setRightBtn("平台配送");
                }
                break;
            case V3.OrderType.PDISTRI_UNACCEPT:
                setCenterBtn("改为自送");
                setRightBtn("加配送费");
                break;
            case V3.OrderType.PDISTRI_UNONDOOR:
                showCenterBtn(false);
                setRightBtn("配送中");
                setRightBtnEnable(false);
                break;
            case V3.OrderType.PDISTRI_UNDELIVERY:
                showCenterBtn(false);
                setRightBtn("配送中");
                setRightBtnEnable(false);
                break;
            case V3.OrderType.PDISTRI_DELIVERY:
                showCenterBtn(false);
                setRightBtn("已送达");
                setRightBtnEnable(false);
                break;
            case V3.OrderType.SDISTRI_UNDELIVERY:
                setCenterBtn("改平台送");
                setRightBtn("我已送达");
                break;
            case V3.OrderType.SDISTRI_DELIVERY:
                showCenterBtn(false);
                setRightBtn("已送达");
                setRightBtnEnable(false);
                break;
            case V3.OrderType.ONDOOR:
                showCenterBtn(false);
                setRightBtn("已出餐");
                setRightBtnEnable(false);
                break;
            case V3.OrderType.COMPLETED:
                showCenterBtn(false);
                setRightBtn("已完成");
                setRightBtnEnable(false);
                break;
            case V3.OrderType.REFUND_UNCONFIRM:
                setCenterBtn("拒绝退单");
                setRightBtn("确认退单");
                break;
            case V3.OrderType.REFUNDED:
                // REFUNDED re-sets the print label, the only case that uses the printer check made
                // at the top.
                setLeftBtn(isPrintable ? "打印订单" : "连接打印机");
                showCenterBtn(false);
                setRightBtn("已退款");
                setRightBtnEnable(false);
                break;
        }
    }

    private void showLeftBtn(boolean isShow) {
        // INVISIBLE rather than GONE, so a hidden button keeps its space and the others do not
        // shift.
        mLeftBtn.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    private void showCenterBtn(boolean isShow) {
        mCenterBtn.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    private void setLeftBtn(String text) {
        mLeftBtn.setText(text);
    }

    private void setCenterBtn(String text) {
        mCenterBtn.setText(text);
    }

    private void setRightBtn(String text) {
        mRightBtn.setText(text);
    }

    private void setRightBtnEnable(boolean enable) {
        mRightBtn.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        // Presses need a delegate and a non-negative status, so clicks before setDelegate or
        // before a status is known are dropped.
        if (null != mDelegate && mOrderTypeStatus > -1) {
            // The left button refuses a new order; in any other status it prints, or opens printer
            // settings when no printer is connected, matching the label fillBottom set.
            if (view.getId() == R.id.btn_left) {
                if (mOrderTypeStatus == V3.OrderType.NEW_ORDER) {
                    mDelegate.refuseOrder(mOrder);
                } else {
                    // 打印订单
                    boolean isPrintable = PrintOrderManager.isConnectedPrint();
                    if (isPrintable) {
                        mDelegate.printOrder(mOrder);
                    } else { // 进入设置打印机页面
                        NavigateManager.startSettingPrinter(mContext);
                    }
                }
            } else {
                // Any button other than the center one takes the right-button branches below.
                boolean isCenterBtn = view.getId() == R.id.btn_center;

                // ONDOOR, COMPLETED and REFUNDED have no case, so center and right presses do
                // nothing in those states.
                switch (mOrderTypeStatus) {
                    case V3.OrderType.NEW_ORDER:
                        if (isCenterBtn) {
                            mDelegate.refuseOrder(mOrder);
                        } else {
                            mDelegate.acceptOrder(mOrder);
                        }
                        break;
                    case V3.OrderType.UNFINISHED:
                        if (isCenterBtn) {
                            mDelegate.startSelfDistr(mOrder);
                        } else {
                            if (mOrder.isOnDoor()) {
                                mDelegate.confirmCookedDinner(mOrder);
                            } else {
                                mDelegate.startPlatformDistr(mOrder);
                            }
                        }
                        break;
                    case V3.OrderType.PDISTRI_UNACCEPT:
                        if (isCenterBtn) {
                            mDelegate.changeDistriWay(mOrder);
                        } else {
                            mDelegate.increaseDistriFee(mOrder);
                        }
                        break;
                    case V3.OrderType.PDISTRI_UNONDOOR:
                        // In the three platform-delivery states the right button dials the
                        // delivery person's phone number; the center button does nothing.
                        if (!isCenterBtn) {
                            NavigateManager.startDial(getContext(), mOrder.getDiliveryManPhoneNum());
                        }
                        break;
                    case V3.OrderType.PDISTRI_UNDELIVERY:
                        if (!isCenterBtn) {
                            NavigateManager.startDial(getContext(), mOrder.getDiliveryManPhoneNum());
                        }
                        break;
                    case V3.OrderType.PDISTRI_DELIVERY:
                        if (!isCenterBtn) {
                            NavigateManager.startDial(getContext(), mOrder.getDiliveryManPhoneNum());
                        }
                        break;
                    case V3.OrderType.SDISTRI_UNDELIVERY:
                        if (isCenterBtn) {
                            mDelegate.changeDistriWay(mOrder);
                        } else {
                            mDelegate.selfDistriDelivery(mOrder);
                        }
                        break;
                    case V3.OrderType.SDISTRI_DELIVERY:
                    case V3.OrderType.REFUND_UNCONFIRM:
                        if (isCenterBtn) {
                            mDelegate.refuseRefund(mOrder);
                        } else {
                            mDelegate.confirmRefund(mOrder);
                        }
                        break;
                }
            }
        }

    }

    private void viewDistriDetail(OrderDetail order) {
        Intent intent = new Intent(getContext(), DistriDetailActivity2.class);
        intent.putExtra("orderid", order.getOrderNo());
        getContext().startActivity(intent);
    }

    public OperateOrderDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(OperateOrderDelegate delegate) {
        mDelegate = delegate;
    }

    public OrderDetailFragment getDetailFragment() {
        return mDetailFragment;
    }

    public void setDetailFragment(OrderDetailFragment detailFragment) {
        mDetailFragment = detailFragment;
    }
}
