/*
 * Wraps a page of activity summaries for a list view, with a size and get that tolerate a missing
 * list and out-of-range positions, and an addAll that appends a further page. Each item turns its
 * status code into a label and colour. For content, position 0 shows the description and any other
 * position shows a summary built from three dish-count strings.
 */
package com.valvivik.hjcfk.operation.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表数据
 */
public class SpecialActionList extends BaseModel{
	private List<SpecialActionItem> list;
	
	public List<SpecialActionItem> getList() {
		return list;
	}

	public void setList(List<SpecialActionItem> list) {
		this.list = list;
	}

    /**
     * A null list counts as 0, so get and callers need no separate null check.
     */
    public int size(){
        return list == null ? 0 : list.size();
    }

    /**
     * Appends the other page's items in order. This list must already be non-null.
     */
    public void addAll(SpecialActionList moreList){
        list.addAll(moreList.getList());
    }

    /**
     * Positions at or past the end give null instead of throwing.
     */
    public SpecialActionItem get(int position){
        return size() == 0 || size() <= position ? null : list.get(position);
    }

	public static class SpecialActionItem {
		private String activity_id;
		private String title;
		private String desc;
		private String status;
		private String selected_dishes;
		private String not_selected_dishes;
		private String wait_check_dishes;
		private int deleteTag;
		private int type;

		public int getDeleteTag() {
			return deleteTag;
		}

		public void setDeleteTag(int deleteTag) {
			this.deleteTag = deleteTag;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getActivity_id() {
			return activity_id;
		}

		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getSelected_dishes() {
			return selected_dishes;
		}

		public void setSelected_dishes(String selected_dishes) {
			this.selected_dishes = selected_dishes;
		}

		public String getNot_selected_dishes() {
			return not_selected_dishes;
		}

		public void setNot_selected_dishes(String not_selected_dishes) {
			this.not_selected_dishes = not_selected_dishes;
		}

		public String getWait_check_dishes() {
			return wait_check_dishes;
		}

		public void setWait_check_dishes(String wait_check_dishes) {
			this.wait_check_dishes = wait_check_dishes;
		}

		/**
		 * Status "0" and "1" each get their own label. Any other value, null included, gets the
		 * last label.
		 */
		public String getActionStatus(){
			if("0".equals(status)){
				return "活动未开始";
			}else if ("1".equals(status)){
				return "活动进行中";
			}else {
				return "活动已结束";
			}
		}
		
		public int getActionStatusColor(){
			// T_LRED only for status "1"; every other status, null included, uses T_LGREY.
			return "1".equals(status) ? C.Color.T_LRED : C.Color.T_LGREY;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Position 0 hides the row only when desc is empty. Any other position hides it when
		 * status is "2", whatever the counts are.
		 */
		public boolean isShowContent(int postion){
			boolean isShow = true;
			if (postion == 0){
				if (TextUtils.isEmpty(desc)){
					isShow = false;
				}
			}else{
				if ("2".equals(status)){
					isShow = false;
				}
			}
			return isShow;
		}
		/**
		 * Position 0 returns desc as plain text, with null treated as "". Other positions build a
		 * count summary when any count string is non-empty and not "0". Counts equal to "0" are
		 * skipped, and the red span covers only the selected part. Example: selected "2",
		 * not-selected "0", waiting "1" gives the selected text, then "/1" with the waiting
		 * suffix. The red span covers the first 5 characters.
		 */
		public SpannableString getContent(int postion){
			SpannableString spannableString;
			if (postion == 0){
				String contNoti = desc == null ? "" : desc;
				spannableString = new SpannableString(contNoti);
				return spannableString;
			}else{
				if ((!TextUtils.isEmpty(selected_dishes) && !"0".equals(selected_dishes)) || (!TextUtils.isEmpty(not_selected_dishes) && !"0".equals(not_selected_dishes)) || (!TextUtils.isEmpty(wait_check_dishes) && !"0".equals(wait_check_dishes))){
					int itemStatusColor;
					String selectedDishes;
					String otherDishes = "";
					selectedDishes = "0".equals(selected_dishes) ? "" : selected_dishes +"菜品入选";
					otherDishes += "0".equals(not_selected_dishes) ? "" : (TextUtils.isEmpty(selectedDishes) ? not_selected_dishes : "/" + not_selected_dishes)+"菜品未入选";
					// The waiting count gets no leading "/" only when both the not-selected and
					// selected strings equal "0".
					otherDishes += "0".equals(wait_check_dishes) ? "" : ("0".equals(not_selected_dishes) && "0".equals(selected_dishes) ?  wait_check_dishes : "/" + wait_check_dishes)+"菜品待审核";
					itemStatusColor = C.Color.BASE_RED;
					int lenth = selectedDishes.length();
					String action = selectedDishes + otherDishes;
					spannableString = new SpannableString(action);
					spannableString.setSpan(new ForegroundColorSpan(itemStatusColor), 0, lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					return spannableString;
				}else{
					// No count above zero, so a fixed empty-state text is shown.
					spannableString = new SpannableString("无菜品参与活动");
					return spannableString;
				}
			}
		}

		public static SpecialActionItem getTestData(){
			SpecialActionItem item = new SpecialActionItem();
			item.title = "测试Title";
			item.activity_id = "1";
			item.desc = "测试Content测试Content测试Content测试Content测试Content";
			item.status = "活动进行中";
			return item;
		}
	}

	/**
	 * Ten items from the sample factory, each a separate object with the same fields.
	 */
	public static SpecialActionList getTestData(){
		SpecialActionList noticeList = new SpecialActionList();
		noticeList.list = new ArrayList<SpecialActionItem>(10);
		for (int i = 0; i < 10; i++){
			noticeList.list.add(SpecialActionItem.getTestData());
		}
		return noticeList;
	}
}
