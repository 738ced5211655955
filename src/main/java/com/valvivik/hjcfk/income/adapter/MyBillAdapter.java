/*
 * Binds a MineBillList of bill entries to list rows and turns a tap on a row into navigation to a
 * detail screen. The item type given to the constructor stays fixed for the adapter's lifetime and
 * is passed to every MineBillItem getter, so one item class supplies the title, time, amount,
 * icon, status and id for each list kind. getView inflates or reuses a row, fills it from the item
 * at that position, and attaches a click listener. The listener first records a click event for
 * the type, then, only when a network is present, picks a detail screen by type and starts it.
 * setData swaps the list and redraws.
 */
package com.valvivik.hjcfk.income.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.activity.AwardDetailActivity;
import com.valvivik.hjcfk.income.activity.DetailTraceActivity;
import com.valvivik.hjcfk.income.model.MineBillItem;
import com.valvivik.hjcfk.income.model.MineBillList;
import com.valvivik.hjcfk.model.vo.PlantformExtraSubsidyVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyBillAdapter extends BaseAdapter {

    private final Context mContext;
    private LayoutInflater mInflater;

    private MineBillList mDatas;
    private int mItemtype;
    private ImageLoader mImageLoader = null;
    /**
     * One-element options array handed to UiUtil.initImageLoader; getView reads slot 0 when it
     * displays icons for type 4.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];


    /**
     * datas must not be null, since getCount and getView call into it without a check; context is
     * used for inflating, for click events and for starting every detail screen.
     */
    public MyBillAdapter(Context context, MineBillList datas, int itemtype) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mItemtype = itemtype;
        // 提现相关的几种类型统一按类型2显示
        if (mItemtype == 12 || mItemtype == 2 || mItemtype == 13) {
            mItemtype = 2;
        }
        // Keeps the returned loader for the type 4 icon path; the same drawable is also set
        // directly on the row before each load.
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_order_red_small);
    }

    /**
     * Replaces the whole list rather than appending; notifyDataSetChanged makes the list view call
     * getCount and getView again, so the new list must not be null.
     */
    public void setData(MineBillList datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {

        // Positions at or past the end yield null instead of reaching mDatas.get.
        return (position >= mDatas.size()) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids do not follow an item across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag set below, so the five lookups happen once per row view.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_mineincomelist, parent, false);
            vh.tagIV = (ImageView) convertView.findViewById(R.id.iv_tip);
            vh.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
            vh.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
            vh.amountTV = (TextView) convertView.findViewById(R.id.tv_amount);
            vh.stateTV = (TextView) convertView.findViewById(R.id.tv_tip);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // orderNo and itemIconPath are final so the click listener created below can capture them
        // along with item.
        final MineBillItem item = mDatas.get(position);
        final String orderNo = item.getItemId(mItemtype);
        final String itemIconPath = item.getItemIcon(mItemtype);
        vh.titleTV.setText(item.getItemTitle(mItemtype));
        vh.timeTV.setText(item.getItemTime(mItemtype));
        vh.amountTV.setText(item.getItemAmount(mItemtype));

        // For type 4 the placeholder drawable is shown at once and the image loader then fetches
        // itemIconPath into the same view with the options in slot 0; other types treat the path
        // as a URI set directly on the view.
        if (mItemtype == 4) {
            vh.tagIV.setImageResource(R.drawable.ic_order_red_small);
            mImageLoader.displayImage(itemIconPath, vh.tagIV, mOptions[0]);
        } else {
            vh.tagIV.setImageURI(Uri.parse(itemIconPath));
        }


        // The status label is hidden when the status text is null or empty and shown otherwise;
        // the text is set either way.
        vh.stateTV.setVisibility(TextUtils.isEmpty(item.getItemStatus(mItemtype)) ? View.GONE : View.VISIBLE);
        vh.stateTV.setText(item.getItemStatus(mItemtype));
        // A value of -1 from getItemStatusBgResId means there is no background to apply, so
        // setBackgroundResource is skipped and the view keeps its current background.
        if (item.getItemStatusBgResId(mItemtype) != -1) {
            vh.stateTV.setBackgroundResource(item.getItemStatusBgResId(mItemtype));
        }


        // A new listener is attached on every bind, so a recycled row view always acts on the item
        // it now shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击统计
                if (mItemtype == 1) {
                    HJClickAgent.onEvent(mContext, "orderincome-orderdetail");
                } else if (mItemtype == 6) {
                    HJClickAgent.onEvent(mContext, "selfdistri-orderdetail");
                } else if (mItemtype == 7) {
                    HJClickAgent.onEvent(mContext, "income_details-awarddetails");
                } else if (mItemtype == 3) {
                    HJClickAgent.onEvent(mContext, "platformdistri-orderdetail");
                } else if (mItemtype == 4) {
                    HJClickAgent.onEvent(mContext, "mallcharge-detail");
                } else if (mItemtype == 9) {
                    HJClickAgent.onEvent(mContext, "marketing-orderdetail");
                } else if (mItemtype == 11) {
                    HJClickAgent.onEvent(mContext, "infocost-orderdetail");
                } else if (mItemtype == 2) {
                    HJClickAgent.onEvent(mContext, "total_withdrawal_unpaydetail");
                } else if (mItemtype == 13) {
                    HJClickAgent.onEvent(mContext, "total_withdrawal-submitingdetail");
                } else if (mItemtype == 12) {
                    HJClickAgent.onEvent(mContext, "total_withdrawal-paieddetail");
                } else if (mItemtype == 8) {
                    HJClickAgent.onEvent(mContext, "total_withdrawal-abnormaldetail");
                }
                // Without a network no screen opens; only a toast is shown.
                boolean isNetAvailable = NetUtil.hasNetWork();
                if (isNetAvailable) {
                    Intent intent = new Intent();
                    //这里判断显示哪一种流水详情页
                    if (mItemtype == 4
                            || mItemtype == 10
                            || mItemtype == 2
                            || mItemtype == 8
                            || mItemtype == 12
                            || mItemtype == 13) {
                        //这些类型进入流水详情页
                        intent.setClass(mContext, DetailTraceActivity.class);
                        // Type 8 reaches the detail screen as type 2, with its lock reason passed
                        // as frozen_reason; every other type here is passed through unchanged,
                        // e.g. 4 stays 4 and also gets the icon url and title.
                        intent.putExtra("type", (mItemtype == 8) ? 2 : mItemtype);
                        intent.putExtra("ordertype", item.getOrderType(mItemtype));
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("orderStatus", (mItemtype == 1) ? item.getItemStatus(mItemtype) : "");
                        if (mItemtype == 4) {
                            intent.putExtra("iconurl", item.getImage_url());
                            intent.putExtra("charge_title", item.getItemTitle(mItemtype));
                        }

                        if (mItemtype == 8) {
                            intent.putExtra("frozen_reason", item.getLock_reason());
                        } else if (mItemtype == 2) {
                            //提现状态为4且有锁定原因时，传入锁定原因
                            if ("4".equals(item.getWithdraw_status()) && !TextUtils.isEmpty(item.getLock_reason())) {
                                intent.putExtra("frozen_reason", item.getLock_reason());
                            }
                        }
                    } else if (mItemtype == 7) {
                        // Type 7 items branch on their own type string. "1" opens a web page and
                        // "3" opens the extra subsidy screen and logs a second event; both return,
                        // so the startActivity at the end is skipped. "2" falls through to it with
                        // AwardDetailActivity, and any other value opens nothing.
                        if ("1".equals(item.getType())) {
                            NavigateManager.startWebView(mContext, WebViewVO.getLoadUrlVO(item.getItemTitle(mItemtype), item.getH5_url()));
                            return;
                        } else if ("2".equals(item.getType())) {
                            intent.setClass(mContext, AwardDetailActivity.class);
                            intent.putExtra("awardId", item.getReward_id());//奖励的ID
                            intent.putExtra("awardType", item.getType());

                        } else if ("3".equals(item.getType())) {
                            NavigateManager.startPlantformExtraSubsidy(mContext, new PlantformExtraSubsidyVO(item.getFee(), item.getMsg()));
                            HJClickAgent.onEvent(mContext, "myincome_bugextra_money");
                            return;
                        } else {
                            return;
                        }

                    } else {
                        //其他流水进入订单详情
                        intent.setClass(mContext, OrderDetailSingleActivity.class);
                        // Any type not matched above, such as 1, 3, 6, 9 or 11, opens order detail
                        // keyed by the item's id for that type.
                        intent.putExtra("order_id", orderNo);
                    }
                    // Reached only from branches that set a target class on the intent.
                    mContext.startActivity(intent);
                } else {
                    UiUtil.toast("网络异常");
                }

            }
        });
        return convertView;
    }


    /**
     * Holds the five row views found at inflation, stored in the row's tag so that reuse skips
     * findViewById.
     */
    private static class ViewHolder {
        ImageView tagIV;
        TextView titleTV;
        TextView timeTV;
        TextView amountTV;
        TextView stateTV;
    }

}
