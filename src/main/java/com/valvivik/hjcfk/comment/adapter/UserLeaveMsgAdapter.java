/*
 * Binds leave-message records to rows of a single layout through the base adapter's handleItem
 * hook, fetching child views with holder.get. Each row shows an avatar, nickname, optional phone
 * number, order count and time. Tab type 1 shows a fixed message built from the nickname, together
 * with the creation time. Any other tab shows the user's own message and leave time and makes the
 * row tappable, reporting the record and its position to the JumperAtyInterface set through
 * setInterface.
 */
package com.valvivik.hjcfk.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAdapter;
import com.valvivik.hjcfk.comment.model.UserLeaveMsg;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.view.MyRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zhy.autolayout.AutoRelativeLayout;

public class UserLeaveMsgAdapter extends com.valvivik.hjcfk.base.BaseAdapter {

    private Context mContext;
    DisplayImageOptions option = null;
    private int tabType;

    public UserLeaveMsgAdapter(Context context, int type) {
        super(context);
        tabType = type;
        mContext = context;
        // The option field is always null at this point, so every instance builds its own options.
        // Empty or failed avatar URLs fall back to the default avatar, images fade in over 800 ms,
        // and the view is reset before loading so a recycled row drops its old avatar.
        if (option == null) {
            option = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageForEmptyUri(R.drawable.img_default_cook_avatar)
                    .showImageOnFail(R.drawable.img_default_cook_avatar)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(800))
                    .resetViewBeforeLoading(true).build();
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, and therefore the one layout below.
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.item_fanyou_leave_msg_layout;
    }

    @Override
    public void handleItem(View contentView, int itemViewType, final int position, Object item, ViewHolder holder, boolean isRecycle) {
        MyRoundImageView imageView = holder.get(R.id.riv_cook_avatar, MyRoundImageView.class);
        TextView userName = holder.get(R.id.user_name,TextView.class);
        TextView userNumber = holder.get(R.id.number,TextView.class);
        TextView time = holder.get(R.id.time,TextView.class);
        TextView userMsg = holder.get(R.id.user_msg,TextView.class);
        TextView userPhone = holder.get(R.id.phone,TextView.class);
        TextView userPhoneTip = holder.get(R.id.user_phone,TextView.class);
        ImageView jumperIn = holder.get(R.id.back_img,ImageView.class);
        AutoRelativeLayout rootView = holder.get(R.id.user_msg_info,AutoRelativeLayout.class);

        final UserLeaveMsg leaveMsg = (UserLeaveMsg) item;
        // With no avatar URL the default image is set directly, without going through the loader.
        if(!TextUtils.isEmpty(leaveMsg.avatarUrl)){
            ImageLoader.getInstance().displayImage(leaveMsg.avatarUrl,imageView,option);
        } else {
            imageView.setImageResource(R.drawable.img_default_cook_avatar);
        }
        // An empty nickname leaves the TextView's current text unchanged.
        if(!TextUtils.isEmpty(leaveMsg.nickName)){
            userName.setText(leaveMsg.nickName);
        }
        // The phone label and number are shown only when a number exists. The displayed text is
        // formatted through TextUtil and Html.fromHtml, but a tap dials the raw number.
        if(!TextUtils.isEmpty(leaveMsg.user_phone)) {
            userPhoneTip.setVisibility(View.VISIBLE);
            userPhone.setVisibility(View.VISIBLE);
            userPhone.setText(Html.fromHtml(TextUtil.getFormatPhoneNum(leaveMsg.user_phone)));

            userPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + leaveMsg.user_phone));
                    // ACTION_DIAL opens the dialer without placing a call. FLAG_ACTIVITY_NEW_TASK
                    // allows starting it from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else {
            userPhoneTip.setVisibility(View.GONE);
            userPhone.setVisibility(View.GONE);
        }

        // Tab type 1 rows get no arrow and no click handler, and they use createTime instead of
        // leaveTime.
        if(tabType == 1) {
            jumperIn.setVisibility(View.GONE);
            time.setText(DateUtil.dateFormat2(leaveMsg.createTime));
            userMsg.setText(leaveMsg.nickName+"很想念您的美食，期待您开店营业哦");
        } else {
            if(!TextUtils.isEmpty(leaveMsg.leaveMessage)) {
                userMsg.setText(leaveMsg.leaveMessage);
            }
            time.setText(DateUtil.dateFormat2(leaveMsg.leaveTime));
            jumperIn.setVisibility(View.VISIBLE);
            // This tap calls mInterface without a null check, so setInterface must be called
            // before rows on these tabs are tapped.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInterface.onItemClickListener(leaveMsg,position);
                }
            });
        }
        // eatNum is shown as the user's order count.
        userNumber.setText("下单"+leaveMsg.eatNum+"次");
    }

    /**
     * Set through setInterface and used only by rows outside tab type 1.
     */
    private JumperAtyInterface mInterface;
    public void setInterface(JumperAtyInterface inf) {
        mInterface = inf;
    }

    public interface JumperAtyInterface {
        void onItemClickListener(UserLeaveMsg model,int position);
    }
}
