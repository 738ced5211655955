/*
 * Binds a UserCommentList to rows of the ui_usercomment_item layout, one comment per row, and
 * reuses inflated rows through a ViewHolder kept in each view's tag. For each row, getView reads
 * the comment, its first child reply and its optional distributor comment. It then fills the text,
 * the star images, a strip of 80dp photo thumbnails and a flow of tag views, and hides whatever
 * parts have no data. Taps leave the adapter by three routes: the reply button posts a Message to
 * the supplied Handler, a row tap calls OnItemClickListener with the order number, and a thumbnail
 * tap opens UiShowImg. setData and addData change the backing list and refresh the list view.
 */
package com.talnorel.huijiachifan.adapter;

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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.UserCommentItem;
import com.talnorel.huijiachifan.model.UserCommentList;
import com.talnorel.huijiachifan.ui.UiShowImg;
import com.talnorel.huijiachifan.ui.custom.FlowLayout1;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表的适配器
 **/
public class UserCommentsAdapter extends BaseAdapter {
	/**
	 * Message.what code for reply taps; the Handler given to the constructor has to test for this
	 * value (100001) to tell reply requests apart from its other messages.
	 */
	private final int REPLAY_COMMENT = 100001;
	private LayoutInflater mInflater;
	private Context mContext;
	private UserCommentList mUserCommentList;
	private Handler mHandler;
	private OnItemClickListener mListener;
	private ImageLoader mImageLoader = null;
	/**
	 * One-element array; slot 0 is passed to displayImage for every thumbnail, and the whole array
	 * is handed to UiUtil.initImageLoader in the constructor.
	 */
	private DisplayImageOptions mOptions[] = new DisplayImageOptions[1];
	/**
	 * When newSize is above zero this holds 0, 1, …, newSize-1; otherwise it stays null.
	 */
	private int[] positions;
	private int newNum;

	/**
	 * handler receives reply requests and listener receives row taps; both are called from click
	 * callbacks without null checks, so a reply tap with a null handler or a row tap with a null
	 * listener throws.
	 */
	public UserCommentsAdapter(Context ctx, UserCommentList userCommentList, int newSize, Handler handler, OnItemClickListener listener) {
		mContext = ctx;
		mInflater = LayoutInflater.from(mContext);
		mHandler = handler;
		mUserCommentList = userCommentList;
		newNum = newSize;
		if(newSize > 0){
			positions = new int[newSize];
			for (int i = 0; i < positions.length; i++) {
				positions[i] = i;
			}
		}
		// Keeps the loader returned by UiUtil in place of the initial null.
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, ctx);
		this.mListener = listener;
	}

	/**
	 * Swaps in the new list and refreshes only when it is not equal to the current one; a null
	 * argument throws, because equals is called on it.
	 */
	public void setData(UserCommentList userCommentList) {
		if (!userCommentList.equals(this.mUserCommentList)) {
			this.mUserCommentList = userCommentList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the list returned by the current UserCommentList's getList; a null list is
	 * ignored and no refresh happens.
	 */
	public void addData(List<UserCommentItem> list) {
		if (list != null) {
			mUserCommentList.getList().addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The row count follows the backing list, so a null entry still gets a row, but getView
		// skips binding for it.
		return mUserCommentList.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its child views in a ViewHolder stored as the
		// tag; recycled rows read the holder back, so every child view a row uses must be looked
		// up here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_usercomment_item, null);

			holder = new ViewHolder();
			holder.usernameTV = (TextView) convertView.findViewById(R.id.aci_username_tv);
			holder.usercommenttypeIV = (ImageView) convertView.findViewById(R.id.aci_commenttype_iv);
			holder.dishesTV = (TextView) convertView.findViewById(R.id.aci_dishes_tv);
			holder.replyBtn = (Button) convertView.findViewById(R.id.aci_reply_btn);
			holder.usercommentTV = (TextView) convertView.findViewById(R.id.aci_usercomment_tv);
			holder.usercommentphotosHSV = (HorizontalScrollView) convertView.findViewById(R.id.aci_usercommentphotos_hsv);
			holder.usercommentphotosLL = (LinearLayout) convertView.findViewById(R.id.aci_usercommentphotos_ll);
			holder.line01 = convertView.findViewById(R.id.aci_line_01);
			holder.usercontenttimeTV = (TextView) convertView.findViewById(R.id.aci_usercommenttime_tv);
			holder.distrigradetipTV = (TextView) convertView.findViewById(R.id.aci_distrigradetip_tv);
			holder.districommenttypeIV = (ImageView) convertView.findViewById(R.id.aci_districommenttype_iv);
			holder.districommentlabelsFL = (FlowLayout1) convertView.findViewById(R.id.aci_districommentlabels_fl);
			holder.line02 = convertView.findViewById(R.id.aci_line_02);
			holder.cookreplytimeTV = (TextView) convertView.findViewById(R.id.aci_cookreplytime_tv);
			holder.cookreplycontentTV = (TextView) convertView.findViewById(R.id.aci_cookreplycontent_tv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserCommentItem item = mUserCommentList.getList().get(position);
		if (item != null) {
			final String orderid = item.getOrder_no();
			// 评论人的评价信息
			String username = item.getNickname();
			int starsNum = item.getStarsNum();
			// A missing distributor comment counts as -1. A value of -1 hides the rating views.
			int distriStarsNum = item.getDistr_comment() != null ? item.getDistr_comment().getStarsNum() : -1;
			if(item.getStar()!= null){
				if (TextUtils.isDigitsOnly(item.getStar())) {
					TextUtil.getIntFromString(item.getStar());
				}
			}
			String dishes = item.getDishs();
			String content = item.getContent();
			String imgurl = item.getImage_url();
			String commenttime = item.getCreate_time();
			// 回复内容和时间
			String replycontent = null;
			String replytime = null;
			// Only the first child is treated as the reply; any further children are ignored.
			if (item.getChildren() != null && item.getChildren().size() > 0) {
				replycontent = item.getChildren().get(0).getContent();
				replytime = item.getChildren().get(0).getCreate_time();
			}
			// -------------------------------------数据适配---------------------------------------//
			// ----------------------------------评论人的评论信息--------------------------------------//
			holder.usernameTV.setText(username);
			holder.usercommentTV.setText(TextUtils.isEmpty(content) ? "" : content);
			holder.usercontenttimeTV.setText(TextUtils.isEmpty(commenttime) ? "" : commenttime);
			holder.dishesTV.setText(TextUtils.isEmpty(dishes) ? "" : dishes);
			holder.cookreplytimeTV.setText(TextUtils.isEmpty(replytime) ? "" : replytime);

			setStars(holder.usercommenttypeIV, starsNum);
			holder.line01.setVisibility(distriStarsNum == -1 ? View.GONE : View.VISIBLE);
			holder.districommenttypeIV.setVisibility(distriStarsNum == -1 ? View.GONE : View.VISIBLE);
			holder.distrigradetipTV.setVisibility(distriStarsNum == -1 ? View.GONE : View.VISIBLE);
			holder.line02.setVisibility(distriStarsNum == -1 ? View.GONE : View.VISIBLE);
			setStars(holder.districommenttypeIV, distriStarsNum);

			if (TextUtils.isEmpty(imgurl)) {
				holder.usercommentphotosHSV.setVisibility(View.GONE);
			} else {
				// A recycled row still holds the previous comment's thumbnails, so the strip is
				// cleared before new ones are added.
				holder.usercommentphotosLL.removeAllViews();
				int dp2px = DensityUtil.dp2px(mContext, 80);
				holder.usercommentphotosHSV.setVisibility(View.VISIBLE);
				// For example, "a.jpg,b.jpg" yields two thumbnails, each an 80dp square with a
				// 10-pixel right margin, since setMargins takes pixels.
				final String [] imgurls = imgurl.split(",");
				LinearLayout.LayoutParams lp = null;
				int len = imgurls.length;
				for (int i = 0; i < len; i++) {
					final ImageView iv = new ImageView(mContext);
					// The loop index is stored as the view id so the click handler can read back
					// which thumbnail was tapped; tapping the second one passes index 1 along with
					// the whole url array.
					iv.setId(i);
					iv.setAdjustViewBounds(true);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					lp = new LinearLayout.LayoutParams(dp2px, dp2px);
					lp.setMargins(0, 0, 10, 0);
					iv.setLayoutParams(lp);
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							imageBrower(iv.getId(), imgurls);
						}
					});
					mImageLoader.displayImage(imgurls[i], iv, mOptions[0]);
					holder.usercommentphotosLL.addView(iv);
				}
			}
			// ----------------------------------美食家评论的信息用标签显示出来--------------------------------------//
			if (item.getDistr_comment() != null && item.getDistr_comment().getDistr_tag() != null && item.getDistr_comment().getDistr_tag().size() != 0) {
				holder.districommentlabelsFL.setVisibility(View.VISIBLE);
				holder.districommentlabelsFL.removeAllViews();

				int len = item.getDistr_comment().getDistr_tag().size();
				for (int i = 0; i < len; i++) {
					LinearLayout tagLL = (LinearLayout) mInflater.inflate(R.layout.ui_districommenttag_item, null);
					TextView tv = (TextView) tagLL.findViewById(R.id.aci_tag_tv);
					tv.setText(item.getDistr_comment().getDistr_tag().get(i));
					holder.districommentlabelsFL.addView(tagLL);
				}
			} else {
				holder.districommentlabelsFL.setVisibility(View.GONE);
			}
			// ----------------------------------回复评论的信息显示出来--------------------------------------//
			boolean hasReplycontent = !TextUtils.isEmpty(replycontent);
			holder.cookreplycontentTV.setVisibility(hasReplycontent ? View.VISIBLE : View.GONE);
			holder.cookreplytimeTV.setVisibility(hasReplycontent ? View.VISIBLE : View.GONE);
			holder.cookreplycontentTV.setText("[我回复]：" + replycontent);
			holder.cookreplytimeTV.setText(replytime);
			holder.replyBtn.setBackgroundResource(hasReplycontent ? R.drawable.xml_grey_btn : R.drawable.xml_basered_btn);
			holder.replyBtn.setEnabled(!hasReplycontent);
			// This runs after the distributor checks above, so line01's final visibility depends
			// on whether a reply exists, not on the distributor rating.
			holder.line01.setVisibility(hasReplycontent?View.VISIBLE:View.GONE);
			holder.replyBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// obtainMessage takes a pooled Message already targeted at this handler; the
					// whole item goes in obj for the receiver.
					Message msg = mHandler.obtainMessage();
					msg.what = REPLAY_COMMENT;
					msg.obj = item;
					mHandler.sendMessage(msg);

				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onitemClick(orderid);

				}
			});
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView usernameTV;
		ImageView usercommenttypeIV;
		TextView dishesTV;
		Button replyBtn;
		TextView usercommentTV;
		HorizontalScrollView usercommentphotosHSV;
		LinearLayout usercommentphotosLL;
		View line01;
		TextView usercontenttimeTV;
		TextView distrigradetipTV;
		ImageView districommenttypeIV;
		FlowLayout1 districommentlabelsFL;
		View line02;
		TextView cookreplytimeTV;
		TextView cookreplycontentTV;
	}

	/**
	 * Picks a drawable whose suffix is 5 minus the count: 3 gives acd_star_gray_2 and 5 gives
	 * acd_star_gray_0. Any other value, including 0 and the -1 used for a missing distributor
	 * comment, gives acd_star_gray_5.
	 */
	private void setStars(ImageView iv, int status) {
		switch (status) {
			case 1:
				iv.setImageResource(R.drawable.acd_star_gray_4);
				break;
			case 2:
				iv.setImageResource(R.drawable.acd_star_gray_3);
				break;
			case 3:
				iv.setImageResource(R.drawable.acd_star_gray_2);
				break;
			case 4:
				iv.setImageResource(R.drawable.acd_star_gray_1);
				break;
			case 5:
				iv.setImageResource(R.drawable.acd_star_gray_0);
				break;
			default:
				iv.setImageResource(R.drawable.acd_star_gray_5);
				break;
		}
	}
	
	/**
	 * Opens UiShowImg with all urls under "image_urls" and the tapped index under "image_index",
	 * plus "isHideSetFirstBtn" set to true.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(mContext, UiShowImg.class);
		intent.putExtra("isHideSetFirstBtn", true);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	/**
	 * Callback for row taps; it receives the row's order number.
	 */
	public interface OnItemClickListener {
		void onitemClick(String orderId);
	}
}
