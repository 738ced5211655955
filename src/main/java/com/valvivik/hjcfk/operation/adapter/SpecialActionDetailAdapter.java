/*
 * Shows the detail of a special offer as a flat list that mixes group header rows with dish rows.
 * The SpecialActionDetail model supplies the size, the items and the view type of each position. A
 * dish row shows a serial number, a status, an image, an optional mask, a name, a price, an
 * optional status tip and up to two action buttons. Button taps go to a delegate as remove, apply
 * or putway. The mIsActionEnd flag hides both buttons on every dish row, and the image loader and
 * its options are set up once in the constructor through UiUtil.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.model.SpecialActionDetail;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @describe 特惠活动详情适配器
 */

public class SpecialActionDetailAdapter extends BaseAdapter {

    /**
     * View type values; ListView needs each type to be below getViewTypeCount, which returns 2.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_ITEM = 1;

    private LayoutInflater mInflater = null;
    /**
     * The whole detail model; its size, get and getItemViewType drive the list, and a null model
     * shows no rows.
     */
    private SpecialActionDetail mDataList;

    private ImageLoader mImageLoader = null;
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

    private SpecialActionDetailDelegate mDelegate;

    /**
     * When true, dish rows hide both buttons whatever the item's own flags say.
     */
    private boolean mIsActionEnd = false;

    public SpecialActionDetailAdapter(Context context, SpecialActionDetail labelsList,boolean isActionEnd) {
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = labelsList;
        this.mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_dishcampaignplaceholder);
        this.mIsActionEnd = isActionEnd;
    }

    /**
     * Only stores the flag; rows show the change after the next refresh, such as setData or
     * notifyDataSetChanged.
     */
    public void setIsActionEnd(boolean isActionEnd){
        this.mIsActionEnd = isActionEnd;
    }


    public void setData(SpecialActionDetail actionDetail) {
        mDataList = actionDetail;
        notifyDataSetChanged();
    }

    public void setDelegate(SpecialActionDetailDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Receives button taps: the left button always goes to remove, and the right button goes to
     * apply or putway depending on its text.
     */
    public interface SpecialActionDetailDelegate {
        void remove(SpecialActionDetail.SpecialActionItem item);

        void apply(SpecialActionDetail.SpecialActionItem item);

        void putway(SpecialActionDetail.SpecialActionItem item);
    }

    @Override
    public int getCount() {
        return (null == mDataList) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Null when no detail is set.
        return (null == mDataList) ? null : mDataList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, group header and dish row, so ListView keeps a separate recycle pool for
        // each.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Passed straight to the model; ListView asks only for positions below getCount, so this
        // is not reached while a null model makes the count 0.
        return mDataList.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder iHolder = null;
        GroupViewHolder gHolder = null;
        // The type read here decides both which layout to inflate and which holder a recycled view
        // carries; ListView only hands back a view of the same type, so the tag cast below
        // matches.
        final int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_ITEM) {
                iHolder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.item_specailaction_detail, parent, false);
                iHolder.dishSerialNumTV = (TextView) convertView.findViewById(R.id.tv_dish_serialnum);
                iHolder.dishStatusTV = (TextView) convertView.findViewById(R.id.tv_dish_status);
                iHolder.dishImgIV = (ImageView) convertView.findViewById(R.id.iv_dish_img);
                iHolder.maskImgIV = (ImageView) convertView.findViewById(R.id.iv_mask_img);
                iHolder.dishNameTV = (TextView) convertView.findViewById(R.id.tv_dish_name);
                iHolder.dishPriceTV = (TextView) convertView.findViewById(R.id.tv_dish_price);
                iHolder.rightBtn = (Button) convertView.findViewById(R.id.btn_right);
                iHolder.leftBtn = (Button) convertView.findViewById(R.id.btn_left);
                iHolder.actionStatusTV = (TextView) convertView.findViewById(R.id.tv_action_status);
                convertView.setTag(iHolder);
            } else {
                gHolder = new GroupViewHolder();
                convertView = mInflater.inflate(R.layout.item_specialaction_detail_group, parent, false);
                // The group layout's root is the text view itself, so the row and the holder's
                // field are the same view.
                gHolder.groupNameTV = (TextView) convertView;
                convertView.setTag(gHolder);
            }
        } else {
            if (type == TYPE_ITEM) {
                iHolder = (ItemViewHolder) convertView.getTag();
            } else {
                gHolder = (GroupViewHolder) convertView.getTag();
            }
        }
        final SpecialActionDetail.SpecialActionItem item = mDataList.get(position);
        if (item != null) {
            // Stores the row index on the item at every bind.
            item.position = position;
            if (type == TYPE_ITEM) {
                // Shows "菜品" followed by the item's index, so an index of 3 gives "菜品3".
                iHolder.dishSerialNumTV.setText("菜品" + item.itemIndex);
                iHolder.dishStatusTV.setText(item.getDishStatus());
                mImageLoader.displayImage(item.getDishImgUrl(), iHolder.dishImgIV, mOptions[0]);
                // Mask visibility is set both ways, so a recycled row does not keep another dish's
                // mask.
                if (item.hasMask()) {
                    iHolder.maskImgIV.setVisibility(View.VISIBLE);
                    iHolder.maskImgIV.setImageResource(item.getDishMaskResId());
                } else {
                    iHolder.maskImgIV.setVisibility(View.GONE);
                }
                iHolder.dishNameTV.setText(item.getDishName());
                iHolder.dishPriceTV.setText(item.getDishPrice());
                // When the action has ended both buttons are hidden; otherwise each button follows
                // the item, and the right button's text, which the click handler below reads, is
                // set from the item.
                if (mIsActionEnd){//活动结束
                    iHolder.leftBtn.setVisibility(View.GONE);
                    iHolder.rightBtn.setVisibility(View.GONE);
                } else{
                    iHolder.leftBtn.setVisibility(item.isShowLeftBtn() ? View.VISIBLE : View.GONE);
                    iHolder.rightBtn.setVisibility(item.isShowRightBtn() ? View.VISIBLE : View.GONE);
                    iHolder.rightBtn.setText(item.getRightBtnText());
                }
                // The tip is shown with the item's text, background colour and gravity, or hidden
                // entirely.
                if (item.hasActionTip()) {
                    iHolder.actionStatusTV.setVisibility(View.VISIBLE);
                    iHolder.actionStatusTV.setText(item.getActionTip());
                    iHolder.actionStatusTV.setBackgroundColor(item.getActionStatusBgColor());
                    iHolder.actionStatusTV.setGravity(item.getGravity());
                } else {
                    iHolder.actionStatusTV.setVisibility(View.GONE);
                }
                // Listeners are bound again on each bind so they capture the item now at this
                // position.
                iHolder.leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDelegate != null) {
                            mDelegate.remove(item);
                        }
                    }
                });
                iHolder.rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDelegate != null) {
                            // The choice reads the button's current text: apply runs when that
                            // text is a suffix of "报名审核", such as the full label, and putway runs
                            // for any other text.
                            if ("报名审核".endsWith(((Button) view).getText().toString())) {
                                mDelegate.apply(item);
                            } else {
                                mDelegate.putway(item);
                            }
                        }
                    }
                });
            } else {
                gHolder.groupNameTV.setText(item.getGroupName());
            }
        }
        return convertView;
    }

    /**
     * Views of a dish row, found once per inflated row.
     */
    static class ItemViewHolder {
        TextView dishSerialNumTV;
        TextView dishStatusTV;
        ImageView dishImgIV;
        ImageView maskImgIV;
        TextView dishNameTV;
        TextView dishPriceTV;
        Button rightBtn;
        Button leftBtn;
        TextView actionStatusTV;
    }

    static class GroupViewHolder {
        TextView groupNameTV;
    }
}
