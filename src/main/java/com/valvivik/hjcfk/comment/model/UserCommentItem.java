/*
 * Holds one diner review as parsed fields, plus values derived from them for display. Star counts
 * arrive as strings and are turned into ints through TextUtil.getIntFromString with 0 passed as
 * the fallback. The cook's reply is read only from the first entry of children. The nested
 * DishInfo picks a colour and drawables for each dish from its type string; only "1" and "2" are
 * recognised, and every other value, null included, takes the neutral branch.
 */
package com.valvivik.hjcfk.comment.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.List;

/**
 * 饭友的一条评价：菜品评星、内容、图片、评价的菜品，配送评价，以及家厨的回复
 */
public class UserCommentItem extends BaseModel {

	private String id;
	private String order_no;
	private String nickname;
	private String star;// 菜品评星
	private String content;
	private String image_url;// 图片，逗号分隔
	private String create_time;
	private List<DishInfo> dishes;
	/**
	 * Optional; every derived distribution value below treats null as no distribution comment.
	 */
	private DistrComment distr_comment;
	private List<Reply> children;// 家厨的回复
	private int reply_status;// 回复审核状态 0待审核 1通过 2未通过
	private String reply_reject_reason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public List<DishInfo> getDishes() {
		return dishes;
	}

	public void setDishes(List<DishInfo> dishes) {
		this.dishes = dishes;
	}

	public DistrComment getDistr_comment() {
		return distr_comment;
	}

	public void setDistr_comment(DistrComment distr_comment) {
		this.distr_comment = distr_comment;
	}

	public List<Reply> getChildren() {
		return children;
	}

	public void setChildren(List<Reply> children) {
		this.children = children;
	}

	public int getReply_status() {
		return reply_status;
	}

	public void setReply_status(int reply_status) {
		this.reply_status = reply_status;
	}

	public String getReply_reject_reason() {
		return reply_reject_reason;
	}

	public void setReply_reject_reason(String reply_reject_reason) {
		this.reply_reject_reason = reply_reject_reason;
	}

	/**
	 * 菜品评星数，没有时为0
	 */
	public int getDishCommentStarsNum() {
		return TextUtil.getIntFromString(star, 0);
	}

	/**
	 * 配送评星数，没有配送评价时为0
	 */
	public int getDistriCommentStarsNum() {
		// A missing distribution comment gives 0 without any parsing; otherwise its own star
		// string is parsed with 0 as the fallback.
		return distr_comment == null ? 0 : TextUtil.getIntFromString(distr_comment.getStar(), 0);
	}

	/**
	 * Only the parsed star count is tested, so a distribution comment whose star is missing or 0
	 * counts as absent even if it has tags.
	 */
	public boolean hasDistriComment() {
		return getDistriCommentStarsNum() > 0;
	}

	/**
	 * 配送评价的标签，用“、”连接
	 */
	public String getDistriCommentStr() {
		// A missing comment or tag list gives "" rather than null; for example, tags 准时 and 热乎
		// give 准时、热乎.
		if (distr_comment == null || distr_comment.getDistr_tag() == null) return "";
		return TextUtils.join("、", distr_comment.getDistr_tag());
	}

	public boolean isDishListEmpty() {
		return dishes == null || dishes.isEmpty();
	}

	/**
	 * 家厨回复的内容，没有回复时为null
	 */
	public String getCookReplyContent() {
		// Only the first reply is read, so a null first entry hides any later replies.
		return children == null || children.isEmpty() || children.get(0) == null ? null : children.get(0).getContent();
	}

	public String getCookReplyTime() {
		// Uses the same guards as getCookReplyContent, so content and time are both null when
		// there is no usable first reply.
		return children == null || children.isEmpty() || children.get(0) == null ? null : children.get(0).getCreate_time();
	}

	/**
	 * 回复框上方的提示：被回复的评价
	 */
	public String getReplyTipStr() {
		// Only content is guarded; nickname 小王 with empty content gives 小王：.
		return nickname + "：" + (TextUtils.isEmpty(content) ? "" : content);
	}

	/**
	 * 评价中的菜品，type 1赞 2踩 其它未评
	 */
	public static class DishInfo extends BaseModel {
		private String dish_name;
		private String type;

		public String getDishName() {
			return dish_name;
		}

		public void setDishName(String dish_name) {
			this.dish_name = dish_name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getCommentTextColor() {
			// Comparing against the literal keeps a null type from throwing: "1" gives BASE_RED,
			// "2" gives BASE_GREY, and anything else gives T_GREY.
			return "1".equals(type) ? C.Color.BASE_RED : "2".equals(type) ? C.Color.BASE_GREY : C.Color.T_GREY;
		}

		public int getCommentTypeResId() {
			// Uses the same three-way choice as the text colour: like, dislike, or the normal
			// background.
			return "1".equals(type) ? R.drawable.xml_dishcomment_like_bg
					: "2".equals(type) ? R.drawable.xml_dishcomment_dislike_bg : R.drawable.xml_dishcomment_normal_bg;
		}

		/**
		 * 赞、踩的图标，未评时为-1
		 */
		public int getCommentTypeImgResId() {
			// -1 is not a drawable id, so callers need to test for it before loading an icon.
			return "1".equals(type) ? R.drawable.ic_dishcomment_like
					: "2".equals(type) ? R.drawable.ic_dishcomment_dislike : -1;
		}
	}

	/**
	 * 配送评价：评星与标签
	 */
	public static class DistrComment extends BaseModel {
		private String star;
		private List<String> distr_tag;

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public List<String> getDistr_tag() {
			return distr_tag;
		}

		public void setDistr_tag(List<String> distr_tag) {
			this.distr_tag = distr_tag;
		}
	}

	/**
	 * 回复
	 */
	public static class Reply extends BaseModel {
		private String content;
		private String create_time;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}
}
