/*
 * Renders kitchen check-in records as a timeline of cards, each with a date, a like count and a
 * flow of image tiles. getView reuses card rows through the holder tag and sets the timeline marks
 * by position. It then rebuilds the tiles from the record's kitchenImg and otherImg, joined as one
 * comma list. An "add" tile goes at index 2 when there are exactly four images, or at the end on
 * the first card only; tapping it opens KitchenClockInActivity, and tapping a photo opens
 * ShowImageActivity at that photo.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.ScreenUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.home.activity.KitchenClockInActivity;
import com.valvivik.hjcfk.v3.operate.model.KitchenCardRecord;
import com.valvivik.hjcfk.view.layout.FlowLayout1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KitchenCardAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private List<KitchenCardRecord> mList;
    /**
     * screenWidth is the width left for tiles after 78, 15 and 18 dp are taken off, and widgetWH
     * is a third of it, giving three square tiles per row.
     */
    private int screenWidth, widgetWH;

    public KitchenCardAdapter(Context context, List<KitchenCardRecord> mList) {
        this.mContext = context;
        this.mList = mList;
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);

        screenWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(78) - DensityUtil.dp2px(15) - DensityUtil.dp2px(18);
        // Integer division drops the remainder. At 3 px per dp on a 1080 px screen: 1080 - 234 -
        // 45 - 54 = 747, so each tile is 249 px.
        widgetWH = screenWidth / 3;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KitchenCardRecord record = (KitchenCardRecord) getItem(position);
        View view = null;
        // For a null record no row is built and getView returns null.
        if (null != record) {
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_card_layout, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // 修改时间轴
            holder.mViewLineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.mViewLineBottom.setVisibility(position == this.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.line.setVisibility(position == this.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Only the first, newest card gets the red dot; all others are gray.
            holder.mIvStatusImg.setImageResource(position == 0 ? R.drawable.bg_red_round_4x4 : R.drawable.bg_gray_round_4x4);
            // 时间
            if (!TextUtils.isEmpty(record.date)) {
                // The date must contain a slash: "12/05" shows a big "12" then "/05", and a date
                // with no slash throws at times[1].
                String[] times = record.date.split("/");
                holder.mDateTime.setText(Html.fromHtml("<font> <big>" + times[0] + "</big>/" + times[1] + "</font>"));
            }
            holder.mLike.setText(record.likeUser + "个饭友点赞");
            // The text is always set but hidden with GONE when there are no likes, so it takes no
            // space.
            holder.mLike.setVisibility(record.likeUser > 0 ? View.VISIBLE : View.GONE);
            // set ImageView
            StringBuffer imgSb = new StringBuffer();
            // Joins the two fields with a comma. If kitchenImg is empty and otherImg is "b.jpg",
            // the result ",b.jpg" splits to "" and "b.jpg", giving an empty first entry.
            if (!TextUtils.isEmpty(record.kitchenImg)) {
                imgSb.append(record.kitchenImg);
            }
            if (!TextUtils.isEmpty(record.otherImg)) {
                imgSb.append(",");
                imgSb.append(record.otherImg);
            }
            final String[] kitchenImgs = imgSb.toString().split(",");
            // Arrays.asList is fixed-size, so it is copied into an ArrayList to allow inserting
            // "add".
            List<String> list = Arrays.asList(kitchenImgs);
            final List<String> listImgs = new ArrayList<>();
            listImgs.addAll(list);
            // With four images, [a, b, c, d] becomes [a, b, add, c, d], so the add tile closes the
            // first row of three.
            if (listImgs.size() == 4) {
                listImgs.add(2, "add");
            } else {
                if (position == 0) {
                    listImgs.add("add");
                }
            }

            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.line.measure(w, h);
            holder.line.getMeasuredHeight();
            holder.line.getMeasuredWidth();
            if (listImgs.size() > 0) {
                // A recycled card still holds the previous record's tiles, so they are removed
                // before new ones are added.
                holder.mKitchenImgLayout.removeAllViews();
                for (int i = 0; i < listImgs.size(); i++) {
                    // The cast below needs the ImageView's parent in item_img to be a
                    // LinearLayout, or it throws ClassCastException.
                    View imgView = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
                    ImageView iv = (ImageView)imgView.findViewById(R.id.other_img_1);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
                    lp.width = widgetWH;
                    lp.height = widgetWH;
                    // 设置marginRight
                    if (i != 2 && i != 5) {
                        lp.rightMargin = DensityUtil.dp2px(5);
                    }
                    final int poi = i;
                    // the "add" tile inserted at index 2 is not part of kitchenImgs
                    final int imgIndex = kitchenImgs.length == 4 && i > 2 ? i - 1 : i;
                    if (listImgs.get(i).equals("add")) {
                        // On later cards the add tile is INVISIBLE but keeps its slot, so with
                        // four images c and d still start the second row.
                        if (position == 0) {
                            iv.setImageResource(R.drawable.add_img);
                        }
                        iv.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        mImageLoader.displayImage(listImgs.get(i), iv);
                        iv.setVisibility(View.VISIBLE);
                    }
                    final String sUrl = listImgs.get(poi);
                    iv.setLayoutParams(lp);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sUrl.equals("add")) {
                                Intent it = new Intent(mContext, KitchenClockInActivity.class);
                                it.putExtra("imagepath", record.kitchenImg);
                                it.putExtra("oriimgpath", record.kitchenImg);
                                it.putExtra("imagepath_other", record.otherImg);
                                it.putExtra("clsType", 1);
                                it.putExtra("image_id", record.id);
                                mContext.startActivity(it);
                            } else{
                                Intent intent = new Intent(mContext, ShowImageActivity.class);
                                intent.putExtra("isHideSetFirstBtn", true);
                                // The viewer gets the full split array, including any empty first
                                // entry, and opens at imgIndex within it.
                                intent.putExtra("image_urls", kitchenImgs);
                                intent.putExtra("image_index", imgIndex);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    holder.mKitchenImgLayout.addView(imgView);
                }
            }
        }
        return view;
    }

    /**
     * Its fields are filled by ButterKnife.bind through KitchenCardAdapter$ViewHolder_ViewBinding,
     * and each must exist in item_card_layout.
     */
    static class ViewHolder {
        @BindView(R.id.date_time)
        TextView mDateTime;
        @BindView(R.id.view_line_top)
        View mViewLineTop;
        @BindView(R.id.iv_status_img)
        ImageView mIvStatusImg;
        @BindView(R.id.view_line_bottom)
        View mViewLineBottom;
        @BindView(R.id.line_layout)
        RelativeLayout mLineLayout;
        @BindView(R.id.kitchen_img_layout)
        FlowLayout1 mKitchenImgLayout;
        @BindView(R.id.like)
        TextView mLike;
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;
        @BindView(R.id.line)
        View line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
