/*
 * Binds a list of user comment records to list rows, inflating one row layout per item and keeping
 * its child views in a ViewHolder stored as the row tag so recycled rows skip lookups. Each row
 * shows the nickname, text and time, dish tags built by fillDishesFL, a 1–5 star dish rating, a
 * 1–5 smile driver rating, photo thumbnails that open a full-screen viewer through imageBrower,
 * the cook's reply and a review-status badge. The reply button posts a message to the Handler
 * given at construction, and a row tap hands the item's order number to an OnItemClickListener.
 * setData replaces the shared list and addData appends to it, and both redraw the list.
 */
package com.valvivik.hjcfk.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.comment.model.UserCommentItem;
import com.valvivik.hjcfk.comment.model.UserCommentList;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.layout.FlowLayout1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserCommentsAdapter extends BaseAdapter {

    /**
     * Put into msg.what when the reply button is tapped, so the receiving Handler can tell this
     * request apart from its other messages.
     */
    private final int REPLAY_COMMENT = 100001;
    private Context mContext;
    private LayoutInflater mInflater;
    private Handler mHandler;
    private UserCommentList mUserCommentList;
    /**
     * Filled by the first constructor with the indexes 0 to newCommentNum-1, so 3 new comments
     * give {0, 1, 2}. It stays null when the count is zero or less.
     */
    private int[] positions;
    private int newNum;

    private ImageLoader mImageLoader = null;
    /**
     * A one-element array handed to UiUtil.initImageLoader. Every thumbnail load passes
     * mOptions[0].
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private boolean mIsUserDetails = false;
    private OnItemClickListener mListener;

    /**
     * Either handler or listener may be null, because the reply and row click handlers both check
     * for null before use.
     */
    public UserCommentsAdapter(Context context, UserCommentList commentlist, int newCommentNum,
            Handler handler, OnItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mHandler = handler;
        mUserCommentList = commentlist;
        this.newNum = newCommentNum;
        if (newCommentNum > 0) {
            positions = new int[newCommentNum];
            for (int i = 0; i < newCommentNum; i++) {
                positions[i] = i;
            }
        }
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
        mListener = listener;
    }

    /**
     * isUserDetails 为 true 时隐藏回复按钮和订单详情入口
     */
    public UserCommentsAdapter(Context context, UserCommentList commentlist, boolean isUserDetails) {
        // This constructor leaves mHandler and mListener null, so reply taps and row taps do
        // nothing here.
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mUserCommentList = commentlist;
        mIsUserDetails = isUserDetails;
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
    }

    /**
     * Skips a null list and one equal to the current list, so the list view only redraws when the
     * data actually changes.
     */
    public void setData(UserCommentList commentlist) {
        if (commentlist == null || commentlist.equals(mUserCommentList)) {
            return;
        }
        mUserCommentList = commentlist;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list's backing list. Nothing happens until a constructor or
     * setData has supplied a list with a non-null getList().
     */
    public void addData(List<UserCommentItem> list) {
        if (mUserCommentList == null || mUserCommentList.getList() == null ||
                list == null) {
            return;
        }
        mUserCommentList.getList().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Assumes mUserCommentList and its getList() are non-null, as addData and setData cannot
        // make them null.
        return mUserCommentList.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final View view;
        // A new row is inflated without attaching it to the parent, and its holder is cached as
        // the view tag for reuse.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_usercomment, parent, false);
            holder = new ViewHolder();

            holder.usernameTV = (TextView) view.findViewById(R.id.tv_username);
            holder.replyBtn = (Button) view.findViewById(R.id.btn_reply);
            holder.userCommentContentTV = (TextView) view.findViewById(R.id
                    .tv_usercomment_content);
            holder.toOrderDetailsTV = (TextView) view.findViewById(R.id.tv_toorderdetails);
            holder.userCommentPhotosHSV = (HorizontalScrollView) view.findViewById(R.id
                    .hsv_usercommentphotos);
            holder.userCommentPhotosLL = (LinearLayout) view.findViewById(R.id
                    .ll_usercommentphotos);
            holder.userCommentLayout = (LinearLayout) view.findViewById(R.id.user_comment_layout);
            holder.dishCommentLayout = (LinearLayout) view.findViewById(R.id.districommenttype);
            holder.dishesFL = (FlowLayout1) view.findViewById(R.id.fl_dishes);
            holder.userConmmentTimeTV = (TextView) view.findViewById(R.id.tv_usercommenttime);
            holder.cookReplyLL = (RelativeLayout) view.findViewById(R.id.ll_cookreplay);
            holder.cookReplyContentTV = (TextView) view.findViewById(R.id.tv_cookreplycontent);
            holder.cookReplyTimeTV = (TextView) view.findViewById(R.id.tv_cookreplytime);

            holder.star_1 = (ImageView) view.findViewById(R.id.star_1);
            holder.star_2 = (ImageView) view.findViewById(R.id.star_2);
            holder.star_3 = (ImageView) view.findViewById(R.id.star_3);
            holder.star_4 = (ImageView) view.findViewById(R.id.star_4);
            holder.star_5 = (ImageView) view.findViewById(R.id.star_5);
            holder.smile_1 = (ImageView) view.findViewById(R.id.smile_1);
            holder.smile_2 = (ImageView) view.findViewById(R.id.smile_2);
            holder.smile_3 = (ImageView) view.findViewById(R.id.smile_3);
            holder.smile_4 = (ImageView) view.findViewById(R.id.smile_4);
            holder.smile_5 = (ImageView) view.findViewById(R.id.smile_5);
            holder.line01 = view.findViewById(R.id.view_line_01);
            holder.distriGradeTipTV = (TextView) view.findViewById(R.id.tv_distrigradetip);
            holder.distriCommentTV = (TextView) view.findViewById(R.id.tv_districomment);
            holder.checkImg = (ImageView) view.findViewById(R.id.check_img);
            holder.replyHint = (TextView) view.findViewById(R.id.reply_hint);

            view.setTag(holder);
        } else {
            // A recycled row resets all ten rating icons to filled. The rating code below only
            // switches the higher icons to the empty image, so empties left over from the previous
            // item must be cleared first.
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
            holder.star_5.setImageResource(R.drawable.star);
            holder.star_4.setImageResource(R.drawable.star);
            holder.star_3.setImageResource(R.drawable.star);
            holder.star_2.setImageResource(R.drawable.star);
            holder.star_1.setImageResource(R.drawable.star);

            holder.smile_5.setImageResource(R.drawable.smile);
            holder.smile_4.setImageResource(R.drawable.smile);
            holder.smile_3.setImageResource(R.drawable.smile);
            holder.smile_2.setImageResource(R.drawable.smile);
            holder.smile_1.setImageResource(R.drawable.smile);
        }

        final UserCommentItem item = mUserCommentList.getList().get(position);

        // A null entry returns the row as inflated or recycled, without binding any fields.
        if (item == null) {
            return view;
        }

        final String orderNo = item.getOrder_no();
        final String userName = item.getNickname();
        // The driver section is hidden whenever the item reports no distribution comment.
        final boolean isHideDistriCommentLL = !item.hasDistriComment(); //是否隐藏司机评价部分
        final int dishStarsNum = item.getDishCommentStarsNum(); //菜品评星数
        final int distriStarsNum = item.getDistriCommentStarsNum(); //司机评星数
        final String dishCommentContent = item.getContent(); //菜品评论内容
        final String commentImgUrls = item.getImage_url();
        final String commentTime = item.getCreate_time();
        final String cookReplyContent = item.getCookReplyContent();
        final String cookReplyTime = item.getCookReplyTime();

        holder.usernameTV.setText(userName);
        holder.userCommentContentTV.setText(TextUtils.isEmpty(dishCommentContent) ? "" :
                dishCommentContent);
        holder.userConmmentTimeTV.setText(TextUtils.isEmpty(commentTime) ? "" : commentTime);

        fillDishesFL(holder.dishesFL, item);

        holder.cookReplyTimeTV.setText(TextUtils.isEmpty(cookReplyTime) ? "" : cookReplyTime);

        //菜品评星展示
        if (dishStarsNum > 0) {
            holder.userCommentLayout.setVisibility(View.VISIBLE);
            // With all five stars starting filled, a rating of N empties stars N+1 to 5. For
            // example, 3 empties star_4 and star_5, leaving three filled. A rating of 5 sets all
            // five filled, and values above 5 match no branch, so all five also stay filled.
            if (dishStarsNum == 1) {
                holder.star_5.setImageResource(R.drawable.star_none);
                holder.star_4.setImageResource(R.drawable.star_none);
                holder.star_3.setImageResource(R.drawable.star_none);
                holder.star_2.setImageResource(R.drawable.star_none);
            } else if (dishStarsNum == 2) {
                holder.star_5.setImageResource(R.drawable.star_none);
                holder.star_4.setImageResource(R.drawable.star_none);
                holder.star_3.setImageResource(R.drawable.star_none);
            } else if (dishStarsNum == 3) {
                holder.star_5.setImageResource(R.drawable.star_none);
                holder.star_4.setImageResource(R.drawable.star_none);
            } else if (dishStarsNum == 4) {
                holder.star_5.setImageResource(R.drawable.star_none);
            } else if (dishStarsNum == 5) {
                holder.star_5.setImageResource(R.drawable.star);
                holder.star_4.setImageResource(R.drawable.star);
                holder.star_3.setImageResource(R.drawable.star);
                holder.star_2.setImageResource(R.drawable.star);
                holder.star_1.setImageResource(R.drawable.star);
            }
        } else {
            // A rating of zero or below hides the star row with INVISIBLE, so it still keeps its
            // space in the layout.
            holder.userCommentLayout.setVisibility(View.INVISIBLE);
        }
        // 司机服务质量展示
        if (!isHideDistriCommentLL) {
            // A negative driver rating hides the smile row. A rating of 0 or above 4 matches none
            // of the emptying branches, so it shows all five smiles filled.
            if (distriStarsNum < 0) {
                holder.dishCommentLayout.setVisibility(View.GONE);
            } else {
                holder.dishCommentLayout.setVisibility(View.VISIBLE);
                // This follows the same rule as the stars: a rating of 2 empties smile_3 to
                // smile_5.
                if (distriStarsNum == 1) {
                    holder.smile_5.setImageResource(R.drawable.smile_none);
                    holder.smile_4.setImageResource(R.drawable.smile_none);
                    holder.smile_3.setImageResource(R.drawable.smile_none);
                    holder.smile_2.setImageResource(R.drawable.smile_none);
                } else if (distriStarsNum == 2) {
                    holder.smile_5.setImageResource(R.drawable.smile_none);
                    holder.smile_4.setImageResource(R.drawable.smile_none);
                    holder.smile_3.setImageResource(R.drawable.smile_none);
                } else if (distriStarsNum == 3) {
                    holder.smile_5.setImageResource(R.drawable.smile_none);
                    holder.smile_4.setImageResource(R.drawable.smile_none);
                } else if (distriStarsNum == 4) {
                    holder.smile_5.setImageResource(R.drawable.smile_none);
                } else if (dishStarsNum == 5) {
                    holder.smile_5.setImageResource(R.drawable.smile);
                    holder.smile_4.setImageResource(R.drawable.smile);
                    holder.smile_3.setImageResource(R.drawable.smile);
                    holder.smile_2.setImageResource(R.drawable.smile);
                    holder.smile_1.setImageResource(R.drawable.smile);
                }
            }
        } else {
            holder.dishCommentLayout.setVisibility(View.GONE);
        }

        // The divider, driver tag text and tip follow the same hide flag. The tag text can still
        // be hidden further down when the item has no tags.
        holder.line01.setVisibility(isHideDistriCommentLL ? View.GONE : View.VISIBLE);
        holder.distriCommentTV.setVisibility(isHideDistriCommentLL ? View.GONE :
                View.VISIBLE);
        holder.distriGradeTipTV.setVisibility(isHideDistriCommentLL ? View.GONE :
                View.VISIBLE);

        //添加图片
        if (TextUtils.isEmpty(commentImgUrls)) {
            holder.userCommentPhotosHSV.setVisibility(View.GONE);
        } else {
            // Cleared before adding, because a recycled row may still hold another item's
            // thumbnails.
            holder.userCommentPhotosLL.removeAllViews();
            // Converted from dp so thumbnails keep the same physical size on every screen density.
            int eightypx = DensityUtil.dp2px(mContext, 80.0F);
            holder.userCommentPhotosHSV.setVisibility(View.VISIBLE);
            final String[] imgurls = commentImgUrls.split(",");
            final int len = imgurls.length;
            for (int i = 0; i < len; i++) {
                final ImageView iv = new ImageView(mContext);
                // The view id stores the thumbnail's index, so a click opens the viewer at that
                // picture.
                iv.setId(i);
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(eightypx, eightypx);
                // The 10-unit right margin is in raw pixels, not dp.
                lp.setMargins(0, 0, 10, 0);
                iv.setLayoutParams(lp);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(iv.getId(), imgurls);
                    }
                });
                mImageLoader.displayImage(imgurls[i], iv, mOptions[0]);
                holder.userCommentPhotosLL.addView(iv);
            }
        }

        //添加司机评论item
        if (item.getDistr_comment() == null || item.getDistr_comment().getDistr_tag() == null
                || item.getDistr_comment().getDistr_tag().size() == 0) {
            holder.distriCommentTV.setVisibility(View.GONE);
        } else {
            holder.distriCommentTV.setVisibility(View.VISIBLE);
            holder.distriCommentTV.setText(item.getDistriCommentStr());
        }

        final boolean hasReplyContent = !TextUtils.isEmpty(cookReplyContent);
        // The reply gets a colored label prefix and is rendered through Html.fromHtml. It is set
        // even without content, because the whole block is hidden in that case.
        final String cookReplyContentHtml = "<font color='#EA4D45'>[家厨回复] </font>" + cookReplyContent;

        holder.cookReplyLL.setVisibility(hasReplyContent ? View.VISIBLE : View.GONE);
        holder.cookReplyContentTV.setText(Html.fromHtml(cookReplyContentHtml));
        // Overwrites the time text set earlier with the raw value.
        holder.cookReplyTimeTV.setText(cookReplyTime);
        holder.replyBtn.setText("回复");
        // The button is shown and enabled only while no cook reply exists. The review-status block
        // below may show it again.
        holder.replyBtn.setBackgroundResource(hasReplyContent ? R.drawable.xml_grey_btn : R.drawable.xml_basered_btn);
        holder.replyBtn.setVisibility(hasReplyContent ? View.GONE : View.VISIBLE);
        holder.replyBtn.setEnabled(!hasReplyContent);
        // A tap sends a Handler message with what set to REPLAY_COMMENT and the bound item as obj.
        holder.replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = REPLAY_COMMENT;
                    msg.obj = item;
                    mHandler.sendMessage(msg);
                }
            }
        });

        // Tapping the row passes this item's order number to the listener.
        view.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onitemClick(orderNo);
                        }

                    }
                }
        );

        // The hint is hidden on every bind, because a recycled row may have shown a rejection
        // reason.
        holder.replyHint.setVisibility(View.GONE);
        // Reply status 0 shows the pending-review badge and leaves the reply button as set above.
        if (item.getReply_status() == 0) {   //待审核

            holder.checkImg.setImageResource(R.drawable.shenhe_shz);
            holder.checkImg.setVisibility(View.VISIBLE);
        }
        else if (item.getReply_status() == 2 && item.getDishCommentStarsNum() < 5) {   //审核未通过
            // Status 2 with a dish rating below 5 shows the rejection badge and reason. It also
            // re-shows and re-enables the button with the "修改回复" text, overriding the settings
            // made from hasReplyContent.
            holder.checkImg.setVisibility(View.VISIBLE);
            holder.checkImg.setImageResource(R.drawable.shenhe_shbh);
            final String ReplyContentHtml = "<font color='#EA4D45'>[驳回理由] </font>" + item.getReply_reject_reason();
            holder.replyHint.setText(Html.fromHtml(ReplyContentHtml));
            holder.replyHint.setVisibility(View.VISIBLE);
            holder.replyBtn.setVisibility(View.VISIBLE);
            holder.replyBtn.setBackgroundResource(R.drawable.xml_basered_btn);
            holder.replyBtn.setEnabled(true);
            holder.replyBtn.setText("修改回复");

        } else {   //其余展示无审核状态
            holder.checkImg.setVisibility(View.GONE);
        }

        // Detail mode runs last, so it hides the reply button even after the rejection branch has
        // shown it.
        if (mIsUserDetails) {
            holder.replyBtn.setVisibility(View.GONE);
            holder.toOrderDetailsTV.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the row's child views, looked up once at inflation and reused on every later bind.
     */
    static class ViewHolder {

        TextView usernameTV;
        Button replyBtn;
        TextView userCommentContentTV;
        TextView toOrderDetailsTV;
        HorizontalScrollView userCommentPhotosHSV;
        LinearLayout userCommentPhotosLL;
        FlowLayout1 dishesFL;
        TextView userConmmentTimeTV;
        RelativeLayout cookReplyLL;
        TextView cookReplyContentTV;
        TextView cookReplyTimeTV;
        TextView distriGradeTipTV;
        TextView distriCommentTV;
        View line01;
        ImageView star_1, star_2, star_3, star_4, star_5,
                smile_1, smile_2, smile_3, smile_4, smile_5;
        LinearLayout userCommentLayout, dishCommentLayout;
        ImageView checkImg;
        TextView replyHint;
    }

    private void fillDishesFL(FlowLayout1 dishesFL, UserCommentItem item) {
        // Cleared first, even for an empty dish list, so a recycled row never keeps another item's
        // dish tags.
        dishesFL.removeAllViews();
        if (item.isDishListEmpty()) {
            return;
        }
        TextView tv;

        for (UserCommentItem.DishInfo dishInfo : item.getDishes()) {
            // Inflated with no parent, so the root of item_usercomment_dish must itself be a
            // TextView for this cast.
            tv = (TextView) mInflater.inflate(R.layout.item_usercomment_dish, null);
            tv.setText(dishInfo.getDishName());
            tv.setTextColor(dishInfo.getCommentTextColor());
            tv.setBackgroundResource(dishInfo.getCommentTypeResId());
            // An image id of -1 means no icon. The tag then gets explicit 10dp horizontal and 5dp
            // vertical padding.
            if (dishInfo.getCommentTypeImgResId() == -1) {
                tv.setCompoundDrawables(null, null, null, null);
                tv.setPadding(DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 5),
                        DensityUtil.dp2px(mContext, 10), DensityUtil.dp2px(mContext, 5));
            } else {
                Drawable drawable = mContext.getResources().getDrawable
                        (dishInfo.getCommentTypeImgResId());
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
            }
            dishesFL.addView(tv);
        }
    }

    /**
     * Receives the order number of a tapped row, and is used only by the first constructor.
     */
    public interface OnItemClickListener {
        public void onitemClick(String orderNo);
    }

    /**
     * Starts ShowImageActivity with the full URL array, the tapped index as image_index, and
     * isHideSetFirstBtn set to true.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(mContext, ShowImageActivity.class);
        intent.putExtra("isHideSetFirstBtn", true);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

}
