/*
 * Binds the delivery progress entries to a list view, one timeline row per entry, and offers a
 * hurry-up button on the top row when allowed. Each row is built through a cached ViewHolder, then
 * coloured, filled and given click handlers; phone taps go to the dialer and hurry-up taps go to
 * onCallDistriClick. That method checks and updates the per-order time and count in
 * SharedPreferencesUtil, rebinds the rows so the button label changes, and then tells the delegate
 * to make the actual request.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.model.DistriResponse;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiUtil;

import java.util.List;

/**
 * 配送进度时间轴：第0行为最新进度并高亮；配送员已接单配送中(isCallDistri)时，第0行可催单，
 * 两次催单至少间隔 CALL_INTERVAL，催单的时间和次数按订单记在 SharedPreferencesUtil 中。
 */
public class DistriAdapter extends BaseAdapter {

    /**
     * Public so other classes can reuse the same grey and highlight colours for matching text.
     */
    public final static int T_GREY = Color.parseColor("#909090");
    public final static int T_BASERED = Color.parseColor("#F27242");
    /**
     * 5 * 60 * 1000 = 300000 ms, compared against the gap since the last stored hurry-up time.
     */
    private final static long CALL_INTERVAL = 5 * 60 * 1000L;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DistriResponse.ListBean> mList;
    private String mOrderId;
    private boolean mIsCallDistri;
    private OrderDistriDelegate mDelegate;

    /**
     * state and isRefresh are what the screen knows of the load; the rows only need isCallDistri
     * (already derived from state).
     */
    public DistriAdapter(Context context, List<DistriResponse.ListBean> list, String state, String orderId,
                         boolean isCallDistri, boolean isRefresh) {
        // The list is kept by reference, not copied, so later changes to it show after
        // notifyDataSetChanged.
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mOrderId = orderId;
        mIsCallDistri = isCallDistri;
    }

    public void setDelegate(OrderDistriDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view renders empty instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated once and their children cached in a ViewHolder stored as the tag;
        // recycled rows reuse the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_distridetail, parent, false);
            holder.stepIV = (ImageView) convertView.findViewById(R.id.iv_step);
            holder.stepdownLine = convertView.findViewById(R.id.view_stepdown_line);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
            holder.namephoneTV = (TextView) convertView.findViewById(R.id.tv_namephone);
            holder.phonenumTV = (TextView) convertView.findViewById(R.id.tv_phonenum);
            holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
            holder.callDistriTV = (TextView) convertView.findViewById(R.id.tv_calldistri);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DistriResponse.ListBean item = mList.get(position);
        // Only row 0 gets the highlight colour and filled step icon; every other row is drawn
        // grey.
        boolean isLatest = position == 0;
        holder.titleTV.setText(item.content);
        holder.timeTV.setText(item.time);
        holder.titleTV.setTextColor(isLatest ? T_BASERED : T_GREY);
        holder.timeTV.setTextColor(isLatest ? T_BASERED : T_GREY);
        holder.namephoneTV.setTextColor(isLatest ? T_BASERED : T_GREY);
        holder.stepIV.setImageResource(isLatest ? R.drawable.bg_basered_cycle : R.drawable.btn_grey_cycle);
        // The connector under the step icon is hidden on the last row; with 3 rows, rows 0 and 1
        // show it and row 2 does not.
        holder.stepdownLine.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // 有配送员信息时显示姓名和可拨打的号码
        boolean hasStaff = !TextUtils.isEmpty(item.staff_name) || !TextUtils.isEmpty(item.staff_phone);
        // The name line shows when either name or phone is present; the phone line also needs a
        // non-empty phone.
        holder.namephoneTV.setVisibility(hasStaff ? View.VISIBLE : View.GONE);
        holder.phonenumTV.setVisibility(hasStaff && !TextUtils.isEmpty(item.staff_phone) ? View.VISIBLE : View.GONE);
        holder.namephoneTV.setText("配送员：" + (item.staff_name == null ? "" : item.staff_name));
        // The underlined, coloured number is set even while the view is hidden; visibility alone
        // decides whether it is seen.
        holder.phonenumTV.setText(Html.fromHtml("号码：<u><font color='#F27243'>" + item.staff_phone + "</font></u>"));
        // Listeners are set again on every bind, because a recycled row would otherwise dial the
        // number of the row it showed before.
        holder.phonenumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateManager.startDial(mContext, item.staff_phone);
            }
        });

        // A recycled row must have the button hidden in the else branch, or a button from row 0
        // could appear on another row.
        if (isLatest && mIsCallDistri) {
            int callNum = SharedPreferencesUtil.getCallDispatchNum(mOrderId);
            holder.callDistriTV.setVisibility(View.VISIBLE);
            // The label switches after the first hurry-up: a count of 0 shows "催单", 1 or more
            // shows "再催一下".
            holder.callDistriTV.setText(callNum > 0 ? "再催一下" : "催单");
            holder.callDistriTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCallDistriClick();
                }
            });
        } else {
            holder.callDistriTV.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void onCallDistriClick() {
        long now = System.currentTimeMillis();
        // If the last hurry-up was at time t and the tap comes at t + 4 minutes, 240000 < 300000
        // so only the toast appears and nothing is stored or sent.
        if (now - SharedPreferencesUtil.getCallDispatchTime(mOrderId) < CALL_INTERVAL) {
            UiUtil.toast("已经催过配送员了，请稍后再催");
            return;
        }
        // Time and count are saved before rebinding so the refreshed row already reads the new
        // count and label.
        SharedPreferencesUtil.setCallDispatchTime(mOrderId, now);
        SharedPreferencesUtil.setCallDispatchNum(mOrderId, SharedPreferencesUtil.getCallDispatchNum(mOrderId) + 1);
        notifyDataSetChanged();
        // Without a delegate, the stored time and count still change but no request is made.
        if (mDelegate != null) {
            mDelegate.callDistri();
        }
    }

    static class ViewHolder {
        ImageView stepIV;
        View stepdownLine;
        TextView titleTV;
        TextView namephoneTV;
        TextView phonenumTV;
        TextView timeTV;
        TextView callDistriTV;
    }

    /**
     * 催单
     */
    public interface OrderDistriDelegate {
        void callDistri();
    }
}
