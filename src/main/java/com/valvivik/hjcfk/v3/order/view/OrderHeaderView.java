/*
 * Renders the header card of an order, used in both list mode and detail mode. fillHeader stores
 * the order and the mode flag and sets every header field. The click handlers later read those
 * stored values, so taps on name, label, address or the copy buttons before the first fill do
 * nothing. updateOrderStatus and updateTip refresh parts of the header from a newer order without
 * redoing the whole fill.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.order.activity.KitchenUserLocationActivity;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.order.activity.UserDetailsActivity;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * 订单 Header
 */
public class OrderHeaderView extends RelativeLayout implements View.OnClickListener {
    private TextView mSerialNumberTV;
    private TextView mUserNameTV;
    private TextView mUserLabelTV;
    private TextView mUserPhoneNumTV;
    private TextView mSpeedDeliveryTipTV;
    private TextView mOrderTipTV;
    private TextView mMealTimeTV;
    private TextView mDistanceOnDoorTV;
    private TextView mOrderStatusTV;
    private TextView mAddressTV;
    private TextView mViewMapTV;
    private TextView mCopy;
    private TextView mCopyAddress;

    private View mRightArrowView;
    private View mTitleBgView;

    /**
     * Last order passed to fillHeader, updateOrderStatus or updateTip. It is null until then, and
     * the click handlers check it before use.
     */
    private OrderDetail mOrder;
    /**
     * Phone number cached by fillHeader. It is dialled on tap and must be non-empty before the
     * user detail screen opens.
     */
    private String mUserPhoneNum;

    // 是否为订单详情
    private boolean mIsDetail;

    public OrderHeaderView(Context context) {
        this(context, null);
    }

    public OrderHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates its layout and wires its
     * listeners exactly once.
     */
    public OrderHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
        initListener(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_v3order_header, this);

        mSerialNumberTV = (TextView)findViewById(R.id.tv_orderserialnumber);
        mUserNameTV = (TextView)findViewById(R.id.tv_username);
        mUserLabelTV = (TextView)findViewById(R.id.tv_userlabel);
        mUserPhoneNumTV = (TextView)findViewById(R.id.tv_userphonenum);
        mSpeedDeliveryTipTV = (TextView)findViewById(R.id.tv_speed_delivery_tip); // 加急送达提示
        mRightArrowView = findViewById(R.id.view_rightarrow_header);
        mOrderTipTV = (TextView)findViewById(R.id.tv_ordertip);
        mMealTimeTV = (TextView)findViewById(R.id.tv_mealtime);
        mDistanceOnDoorTV = (TextView)findViewById(R.id.tv_distance_ondoor);
        mOrderStatusTV = (TextView)findViewById(R.id.tv_orderstatus);
        mTitleBgView = findViewById(R.id.view_title_bg);
        mAddressTV = (TextView)findViewById(R.id.tv_address);
        mViewMapTV = (TextView)findViewById(R.id.tv_viewmap);
        mCopy = (TextView) findViewById(R.id.tv_copy);
        mCopyAddress = (TextView) findViewById(R.id.tv_copy_address);
    }

    /**
     * The two copy buttons have their own listeners. They copy whatever text the phone or address
     * view currently shows, passing a message string, and act only once an order has been stored.
     */
    private void initListener(final Context context) {
        mUserPhoneNumTV.setOnClickListener(this);
        mUserNameTV.setOnClickListener(this);
        mUserLabelTV.setOnClickListener(this);
        mViewMapTV.setOnClickListener(this);
        mAddressTV.setOnClickListener(this);
        mCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder != null) {
                    TextUtil.copyTextViewText(context, mUserPhoneNumTV, "手机号已复制");
                }
            }
        });

        mCopyAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder != null) {
                    TextUtil.copyTextViewText(context, mAddressTV, "地址已复制");
                }
            }
        });
    }

    /**
     * Run this before updateTip and before any click, because it sets mIsDetail, which both read.
     * A null order is still stored and the flag updated, but no field changes.
     */
    public void fillHeader(OrderDetail order, boolean isDetail) {
        mOrder = order;
        mIsDetail = isDetail;
        if (order != null) {
            updateHeaderColor(order.isComplete());

            mUserPhoneNum = order.getUserPhoneNum();
            // Only a positive serial number shows: 0 hides the badge, while 12 shows "12".
            if (order.getSerialNumber() > 0) {
                mSerialNumberTV.setVisibility(View.VISIBLE);
                mSerialNumberTV.setText(order.getSerialNumber() + "");
            }else {
                mSerialNumberTV.setVisibility(View.GONE);
            }

            hideRightArrow(isDetail);
            mUserNameTV.setText(order.getUserName());

            // The label shows for a platform new user, or when the order number is present and not
            // "0". For example, an order number of "3" shows it, while "0" or an empty one hides
            // it unless the user is new.
            if(order.is_platform_new_user() || (!TextUtils.isEmpty(order.getOrder_number()) && !order.getOrder_number().equals("0"))){
                mUserLabelTV.setVisibility(View.VISIBLE);
                mUserLabelTV.setText(order.getUserLable(mIsDetail));
            }else {
                mUserLabelTV.setVisibility(View.GONE);
            }

            mUserPhoneNumTV.setText(Html.fromHtml(order.getFormatUserPhoneNum()));
            if (order.isShowSpeedDelivery()) { // 显示加急送达提示
                mSpeedDeliveryTipTV.setVisibility(View.VISIBLE);
                mSpeedDeliveryTipTV.setText(order.getSpeedDeliveryStr());
            }else{
                mSpeedDeliveryTipTV.setVisibility(View.GONE);
            }

            mOrderTipTV.setText(order.getOrderTip(mIsDetail));
            mOrderTipTV.setVisibility(order.isShowOrderTip(mIsDetail) ? View.VISIBLE:View.GONE);
            mMealTimeTV.setText(order.getMealTime());
            mOrderStatusTV.setText(order.getOrderStatusText());

            // On-door orders reuse the distance view for the meal way and hide the address, map
            // link and address copy. Other orders show address and distance, and the map link is
            // made visible only in detail mode.
            if (order.isOnDoor()) {
                mAddressTV.setVisibility(View.GONE);
                mViewMapTV.setVisibility(View.GONE);
                mCopyAddress.setVisibility(View.GONE);
                mDistanceOnDoorTV.setText(order.getMealWay());
            }else {
                mAddressTV.setVisibility(View.VISIBLE);
                mCopyAddress.setVisibility(View.VISIBLE);
                mAddressTV.setText(order.getAddress());
                mDistanceOnDoorTV.setText(order.getActualDistanceStr());

                if(isDetail){
                    mViewMapTV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the arrow's space in detail mode, so the header layout does not shift.
     */
    public void hideRightArrow(boolean isDetail) {
        mRightArrowView.setVisibility(isDetail ? View.INVISIBLE:View.VISIBLE);
    }

    /**
     * Completed orders use greys for the serial badge and the title background; any other state
     * uses reds.
     */
    private void updateHeaderColor(boolean isComplete) {
        mSerialNumberTV.setBackgroundColor(isComplete ? C.Color.T_OGREY:C.Color.BASE_RED);
        mTitleBgView.setBackgroundColor(isComplete ? C.Color.T_LGREY:C.Color.BG_HALF_RED);
    }

    @Override
    public void onClick(View v) {
        // The same tap on name or label acts differently depending on mIsDetail from the last
        // fillHeader.
        switch (v.getId()) {
            case R.id.tv_username:
            case R.id.tv_userlabel:
                if (!mIsDetail) {// 列表，去订单详情
                    if (mOrder != null) {
                        NavigateManager.startV3OrderDetail(getContext(), mOrder.getViewV3OrderDetailVO());
                    }
                }else {// 详情，去用户详情
                    if (!TextUtils.isEmpty(mUserPhoneNum)) {
                        Intent intent = new Intent(getContext(), UserDetailsActivity.class);
                        intent.putExtra("userPhoneNum", mOrder.getOrder_no());
                        getContext().startActivity(intent);
                    }
                }

                break;
            case R.id.tv_userphonenum:
                NavigateManager.startDial(getContext(), mUserPhoneNum);
                break;
            case R.id.tv_viewmap:
                viewMap();
                break;
            case R.id.tv_address:
                if (!mIsDetail && mOrder != null) { // 非详情，去订单详情
                    NavigateManager.startV3OrderDetail(getContext(), mOrder.getViewV3OrderDetailVO());
                }
                break;
        }
    }

    /**
     * 地图显示
     */
    private void viewMap() {
        // The location screen opens only when the order carries a location; otherwise
        // checkLocationInfo shows a hint and nothing opens. Coordinates are stored as strings and
        // converted to doubles here.
        if (checkLocationInfo()) {
            Intent intent = new Intent(getContext(), KitchenUserLocationActivity.class);
            intent.putExtra("user_latitude", TextUtil.getDoubleFromString(mOrder.getUserLatitude()));
            intent.putExtra("user_longitude", TextUtil.getDoubleFromString(mOrder.getUserLongitude()));
            intent.putExtra("kitchen_latitude", TextUtil.getDoubleFromString(mOrder.getKitchenLatitude()));
            intent.putExtra("kitchen_longitude", TextUtil.getDoubleFromString(mOrder.getKitchenLongitude()));

            String distance;
            float f_distance = TextUtil.getFloatFromString(mOrder.getActualDistance());
            // A distance under 1000 stays in metres, and 850 gives "850.0m" because a float is
            // concatenated. From 1000 it becomes kilometres rounded to one decimal: 1234 becomes
            // 12.34, rounds to 12, then divides to 1.2, giving "1.2km".
            if (f_distance < 1000) {
                distance = f_distance + "m";
            }else {
                f_distance = (float) Math.round(f_distance/1000*10) / 10;
                distance = f_distance + "km";
            }

            intent.putExtra("distance", distance + "");

            // 超范围备注
            if (mOrder.isOutPlatformDistriRange()) {
                intent.putExtra("distancenote", "(超范围)");
            }

            intent.putExtra("time", mOrder.getMealTime());
            intent.putExtra("address", mOrder.getAddress());
            getContext().startActivity(intent);
        }

    }

    /**
     * 检查定位信息
     */
    private boolean checkLocationInfo() {
        boolean hasLocation = hasLocationInfo();

        if (!hasLocation) {
            UiUtil.toast("暂无位置信息，请下拉刷新重新获取订单数据");
        }

        return hasLocation;
    }

    /**
     * 是否有定位信息
     */
    private boolean hasLocationInfo() {
        boolean hasLocation = false;
        // With no order there is no location, so the map is refused before any order is filled.
        if(mOrder == null) {
            hasLocation = false;
        }else {
            hasLocation = mOrder.hasLocation();
        }

        return hasLocation;
    }

    /**
     * Partial refresh after a status change: stores the new order, recolours the header and
     * updates the status text. The order must not be null, since it is dereferenced directly.
     */
    public void updateOrderStatus(OrderDetail order) {
        mOrder = order;

        updateHeaderColor(order.isComplete());
        mOrderStatusTV.setText(order.getOrderStatusText());
    }

    /**
     * Uses the mIsDetail value from the last fillHeader to choose the tip text and its visibility.
     * The order must not be null.
     */
    public void updateTip(OrderDetail order) {
        mOrder = order;

        mOrderTipTV.setVisibility(order.isShowOrderTip(mIsDetail) ? View.VISIBLE:View.GONE);
        mOrderTipTV.setText(order.getOrderTip(mIsDetail));
    }

    /**
     * fillHeader makes the address copy button visible again for orders that are not on-door. Call
     * this after each fill to keep both copy buttons hidden.
     */
    public void hideCopyBtn() {
        mCopy.setVisibility(View.GONE);
        mCopyAddress.setVisibility(View.GONE);
    }
}
