/*
 * Shows the shop's specialty dishes as large cards with a photo, name, price, new-dish badge and a
 * mask that reflects shelf and approval state. It follows the same binding and click flow as the
 * small other-dish cards, but with big layouts and masks, no analytics events and no other-dish
 * extra. The photo and the edit button open AddSpecialtyActivity for editing after a network
 * check. The put-away button posts a shelf request to the Handler. setData replaces the list and
 * refreshes only when it differs.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.model.DishItem;
import com.valvivik.hjcfk.dish.model.DishList;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 说        明：	经营特色->店长模式
 */

public class EditSpecialtysAdapter extends BaseAdapter {
    /**
     * Message code placed in msg.what; the Handler's owner must match this value to handle shelf
     * requests.
     */
    private final int PUT_AWAY_DISH = 111111;	// 上、下架

    private ImageLoader mImageLoader = null;
    /**
     * Filled alongside the loader by UiUtil.initImageLoader; each photo is shown with mOptions[0].
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];// 图片配置

    private LayoutInflater mInflater;		// 界面控件
    private DishList mDishList;				// 数据列表
    private Context mContext;				// ActivityContext
    private Handler mHandler;

    /**
     * Leaves mHandler and mDishList null. getCount then reports 0 until setData supplies a list,
     * and the put-away button relies on a Handler that only the three-argument constructor sets.
     */
    public EditSpecialtysAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
    }

    public EditSpecialtysAdapter(Context context, Handler handler, DishList dishlist) {
        mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        mDishList = dishlist;
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
    }

    public void setData(DishList dishlist) {
        // dishlist must be non-null because equals is called on it. An equal list triggers no
        // refresh.
        if (!dishlist.equals(mDishList)) {
            mDishList = dishlist;
            notifyDataSetChanged();// 添加数据后，adapter需要在数据有变化时刷新，提醒adapter界面有变化及时刷新
        }
    }

    @Override
    public int getCount() {
        // A missing DishList, a missing inner list and an empty list all give 0, so getView runs
        // only when there are rows.
        return mDishList != null && mDishList.getDishList() != null && mDishList.getDishList().size() != 0 ? mDishList.getDishList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are bound directly from mDishList in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dishes_big, null);
            holder = new ViewHolder();

            holder.newdishtagIV = (ImageView) convertView.findViewById(R.id.iv_newdishtag);
            holder.dishphotoIV = (ImageView) convertView.findViewById(R.id.iv_dishphoto);
            holder.maskIV = (ImageView) convertView.findViewById(R.id.iv_mask);
            holder.dishnameTV = (TextView) convertView.findViewById(R.id.tv_dishname);
            holder.dishpriceTV = (TextView) convertView.findViewById(R.id.tv_dishprice);
            holder.putawayBtn = (Button) convertView.findViewById(R.id.btn_putaway);
            holder.editBtn = (Button) convertView.findViewById(R.id.btn_edit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DishItem dishitem = mDishList.getDishList().get(position);
        if (dishitem != null) {
            final String approvalStatus = dishitem.getIs_check();// 0待审核 1审核通过 2未通过
            // Only the string "1" counts as on sale; anything else is treated as off the shelf.
            final boolean isonsell = dishitem.getIs_shelves().equals("1");// 上架状态 1在售 0不在售

            // Final copies let each row's listeners capture that row's values.
            final String dishid = dishitem.getId();
            final String dishimg = dishitem.getImage_url();
            final String dishname = dishitem.getName();
            final String dishprice = dishitem.getPrice();

            holder.newdishtagIV.setVisibility(dishitem.is_new() ? View.VISIBLE : View.GONE);

            // The shelf state sets the button text and a first mask, which the approval check
            // below may replace.
            if (!isonsell) {
                holder.maskIV.setVisibility(View.VISIBLE);
                holder.maskIV.setImageResource(R.drawable.mask_putawaying_big);
                holder.putawayBtn.setText("上架");
            } else {
                holder.maskIV.setVisibility(View.GONE);
                holder.putawayBtn.setText("下架");
            }

            // Worked cases: approved and on sale shows no mask, and approved and off sale keeps
            // the big off-shelf mask. Status "0" shows the approving mask, and any other status
            // shows the rejected mask.
            if ("1".equals(approvalStatus)) {// 审核通过的，在售菜品不展示遮罩，不在售的展示
                if (isonsell)
                    holder.maskIV.setVisibility(View.GONE);
                else
                    holder.maskIV.setVisibility(View.VISIBLE);
            } else {
                holder.maskIV.setVisibility(View.VISIBLE);// 其它情况为审核中或未通过
                holder.maskIV.setImageResource("0".equals(approvalStatus) ? R.drawable.mask_approving_big : R.drawable.mask_approvalreject_big);
            }

            // 菜图片
            if (!TextUtils.isEmpty(dishimg)) {
                String img = dishimg;
                // From "a.jpg,b.jpg", only "a.jpg" is loaded.
                if (dishimg.contains(","))
                    img = dishimg.split(",")[0];
                mImageLoader.displayImage(img, holder.dishphotoIV, mOptions[0]);
            } else {
                // Calling the loader with null makes a recycled ImageView drop the previous dish's
                // photo.
                mImageLoader.displayImage(null, holder.dishphotoIV, mOptions[0]);
            }

            holder.dishnameTV.setText(dishname);
            holder.dishpriceTV.setText("¥" + dishprice);

            // Listeners are set again on each bind so that a recycled card acts on its current
            // dish.
            holder.dishphotoIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtil.hasNetWork()) {
                        UiUtil.toast("网络错误");
                        return;
                    }
                    Intent i = new Intent();
                    i.setClass(mContext, AddSpecialtyActivity.class);
                    // Extras carry the dish id, the edit flag, the shelf state and the name,
                    // without the other-dish flag.
                    i.putExtra("dishid", dishid);
                    i.putExtra("isedit", true);
                    i.putExtra("isonsell", isonsell);
                    i.putExtra("dishname", dishname);
                    mContext.startActivity(i);
                }
            });

            // Behaves exactly like the photo tap.
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtil.hasNetWork()) {
                        UiUtil.toast("网络错误");
                        return;
                    }
                    Intent i = new Intent();
                    i.setClass(mContext, AddSpecialtyActivity.class);
                    i.putExtra("dishid", dishid);
                    i.putExtra("isedit", true);
                    i.putExtra("isonsell", isonsell);
                    i.putExtra("dishname", dishname);
                    mContext.startActivity(i);
                }
            });

            holder.putawayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtil.hasNetWork()) {
                        UiUtil.toast("网络错误");
                        return;
                    }

                    // Going off sale is always allowed, but going on sale needs approval status
                    // "1". For example, an off-sale dish with status "0" only gets a toast.
                    if (isonsell || "1".equals(approvalStatus)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = PUT_AWAY_DISH;
                        // arg1 is 0 to take the dish down and 1 to put it up; msg.obj holds the
                        // dish id.
                        msg.arg1 = isonsell ? 0 : 1;// 0代表下架
                        msg.obj = dishid;
                        mHandler.sendMessage(msg);
                    } else
                        UiUtil.toast("未审核通过的菜不能上架");
                }
            });
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView newdishtagIV;		// 是否新菜
        ImageView dishphotoIV;		// 菜图片
        ImageView maskIV;			// 不可用标签
        TextView dishnameTV;		// 菜名
        TextView dishpriceTV;		// 菜价格
        Button putawayBtn;			// 下架 or 上架
        Button editBtn;				// 编辑
    }
}
