/*
 * Holds the dishes of one activity as two source lists, selected and not selected, and flattens
 * them into one display list of group header rows (type 0) and dish rows (type 1). initList builds
 * that flat list. size, get and getItemViewType call it lazily when the list is null or empty, so
 * positions always index the flat list while has_selected and not_selected remain the source
 * lists. Removal methods edit both the source lists and the flat list, while addNewDishList and
 * addToSelected change only has_selected. The nested item type turns each dish's status code,
 * shelf flag and isPassed into labels, colours, tips and button visibility.
 */
package com.valvivik.hjcfk.operation.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情数据
 */
public class SpecialActionDetail extends BaseModel{
    /**
     * Colour ints parsed once at class load. The nested item class reads them for status labels,
     * the tip background and the special-price prefix.
     */
    private static final int T_909090 = Color.parseColor("#909090");
    private static final int T_D0D0D0 = Color.parseColor("#D0D0D0");
    private static final int T_f5bd11 = Color.parseColor("#f5bd11");
	private String activity_id;
	/**
	 * Flat display list built by initList: an optional header and the has_selected items, then an
	 * optional header and the not_selected items. Positions used by get, update and remove refer
	 * to this list.
	 */
	private List<SpecialActionItem> list;
	/**
	 * Source list for the selected group. initList adds these same objects to list, so the fields
	 * it sets (isPassed, itemIndex, type) show through both lists.
	 */
	private List<SpecialActionItem> has_selected;
	private List<SpecialActionItem> not_selected;
	
	public List<SpecialActionItem> getList() {
		return list;
	}

	public void setList(List<SpecialActionItem> list) {
		this.list = list;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

    public List<SpecialActionItem> getHas_selected() {
        return has_selected;
    }

    public void setHas_selected(List<SpecialActionItem> has_selected) {
        this.has_selected = has_selected;
    }

    public List<SpecialActionItem> getNot_selected() {
        return not_selected;
    }

    public void setNot_selected(List<SpecialActionItem> not_selected) {
        this.not_selected = not_selected;
    }

    /**
     * Rebuilds list from scratch, so earlier headers and any row held only in list are dropped. A
     * group is added only when its source list is non-empty. For example, 2 selected and 1
     * not-selected dish give 5 rows: header, dish 1, dish 2, header, dish 1, because itemIndex
     * restarts at 1 in each group. Returns this for chaining.
     */
    public SpecialActionDetail initList(){
        list = new ArrayList<SpecialActionItem>();

        if (has_selected != null && !has_selected.isEmpty()){
            SpecialActionItem groupItem = new SpecialActionItem();
            groupItem.type = 0;
            groupItem.groupName = "参加活动菜品列表";
            list.add(groupItem);

            int len = has_selected.size();
            for (int i = 0; i < len; i++){
                SpecialActionItem item = has_selected.get(i);
                // isPassed records which group a dish is in. The item display methods branch on
                // it, and remove uses it to find the group boundary.
                item.isPassed = true;
                item.itemIndex = i+1;
                item.type = 1;

                list.add(item);
            }
        }

        if (not_selected != null && !not_selected.isEmpty()){
            SpecialActionItem groupItem = new SpecialActionItem();
            groupItem.type = 0;
            groupItem.groupName = "未入选菜品";
            list.add(groupItem);

            int len = not_selected.size();
            for (int i = 0; i < len; i++){
                SpecialActionItem item = not_selected.get(i);
                item.isPassed = false;
                item.itemIndex = i+1;
                item.type = 1;

                list.add(item);
            }
        }

        return this;
    }

    /**
     * Codes which source lists are null, not which are empty: 0 when both are null, 1 when only
     * not_selected is null, 2 when only has_selected is null, and 3 when neither is null. An empty
     * but non-null list counts as present.
     */
    public int listEmptyType(){
        int type = 0;
        if (has_selected != null || not_selected != null){
            if (not_selected == null){
                type = 1;
            }else if (has_selected == null){
                type = 2;
            }else{
                type = 3;
            }
        }
        return type;
    }

    /**
     * Appends the other detail's flat list, not its has_selected, to this has_selected. When
     * has_selected is null, the other list object itself is adopted and shared. The flat list here
     * is not rebuilt, and size rebuilds it only when it is null or empty.
     */
    public SpecialActionDetail addNewDishList(SpecialActionDetail newAddedActionDetail){

        if (has_selected == null){
            has_selected = newAddedActionDetail.list;
        }else{
            has_selected.addAll(newAddedActionDetail.list);
        }

        return this;
    }

    /**
     * Builds the flat list on demand. When the source lists are also empty, initList leaves list
     * empty, so every call rebuilds it again and returns 0.
     */
    public int size(){
	    if (list == null || list.isEmpty()){
	        initList();
        }
		return list == null ? 0 : list.size();
	}

    public SpecialActionItem get(int position){
	    // Positions at or past the end give null instead of throwing. size is called twice here,
	    // and each call may run initList.
	    return size() == 0 || size() <= position ? null : list.get(position);
    }

    public int getItemViewType(int position){
        SpecialActionItem action = get(position);
        // A position with no row reports type 1, the dish-row type.
        return action == null ? 1 : action.type;
    }

    public boolean isEmpty(){
	    return list == null || list.isEmpty();
    }

    /**
     * Unlike isEmpty, this also checks both source lists. It is true only when none of the three
     * lists holds any item.
     */
    public boolean isAllEmpty(){
        return (list == null || list.isEmpty()) && (has_selected == null || has_selected.isEmpty()) && (not_selected == null || not_selected.isEmpty());
    }

    /**
     * Joins the dish_id of every dish row (type 1) with "-" separators, filtered by status unless
     * status is null or empty. When list is null, it is set to has_selected, or to not_selected if
     * that is null, so list points at a source list afterwards. Example: rows with ids 5 and 8 and
     * a matching status give "5-8"; no match gives "".
     */
    public String getDishIds(String status){
        StringBuilder stringBuilder = new StringBuilder();
        if (list == null){
            list = has_selected;

            if (list == null){
                list = not_selected;
            }
        }

        if (list == null){
            return "";
        }

        for (SpecialActionItem item : list){
            if (item.type == 1 && (TextUtils.isEmpty(status) || status.equals(item.status))){
                stringBuilder.append(item.dish_id + "-");
            }
        }

        // Drops the separator left after the last id.
        if (stringBuilder.length() > 0){
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }

        return stringBuilder.toString();
    }

    /**
     * Removes the dish by id from both source lists and removes the row itself from the flat list,
     * then tidies headers. With fewer than two rows left, at most a lone header remains, so the
     * list is cleared. Example: [H1, A, H2, B] with B removed leaves [H1, A, H2]. The scan from
     * index 2 finds H2 but no not-passed dish, so H2 is removed, giving [H1, A].
     */
    public void remove(SpecialActionItem removedItem){
        if (removedItem != null){
            String dish_id = removedItem.getDish_id();
            removeFromListById(has_selected, dish_id);
            removeFromListById(not_selected, dish_id);

            list.remove(removedItem);
            int size = list.size();
            if (size < 2){
                list.clear();
            }else{
                // if exist passed list item
                boolean hasGroup1 = true;
                SpecialActionItem item0 = list.get(0);
                SpecialActionItem item1 = list.get(1);
                // The selected group counts as present only if row 0 is a header and row 1 is a
                // passed dish.
                if (item0.type != 0 || item1.type != 1 || !item1.isPassed){
                    hasGroup1 = false;
                }

                // if exist not passed list item
                boolean hasGroup2 = false;
                // The second header is checked only when the selected group leads the list. A
                // header followed by a not-passed dish stops the scan and is kept.
                if (hasGroup1){
                    int tempGroup2Position = 0;
                    for (int i = 2; i < size; i++){
                        SpecialActionItem tempItem = list.get(i);
                        if (tempItem.type == 0){
                            tempGroup2Position = i;
                        }else if (tempItem.type == 1 && !tempItem.isPassed){
                            hasGroup2 = true;
                            break;
                        }
                    }
                    if (!hasGroup2 && tempGroup2Position > 0){
                        list.remove(tempGroup2Position);
                    }
                }
            }
        }
    }

    /**
     * Removes the first entry with this dish id from each of the three lists. Headers in the flat
     * list are not adjusted here, unlike remove with an item.
     */
    public void remove(String removedDishId){
        removeFromListById(has_selected, removedDishId);
        removeFromListById(not_selected, removedDishId);
        removeFromListById(list, removedDishId);
    }

    /**
     * Does nothing for a null or empty list or an empty id. Returning right after the removal
     * stops the loop before it indexes past the shrunken size, and means only the first matching
     * entry is removed.
     */
    private void removeFromListById(List<SpecialActionItem> sourceList, String removedDishId){
        if (sourceList != null && !sourceList.isEmpty() && !TextUtils.isEmpty(removedDishId)){
            int size = sourceList.size();
            for (int i = 0; i < size; i++){
                SpecialActionItem detailItem = sourceList.get(i);
                if (removedDishId.equals(detailItem.getDish_id())){
                    sourceList.remove(i);

                    return;
                }
            }
        }
    }

    /**
     * Replaces the flat-list row at the item's own position field, so position must hold its index
     * in list. Positions with no row are ignored. The source lists keep the old object.
     */
    public void update(SpecialActionItem updatedDish){
        if (updatedDish != null){
            int position = updatedDish.position;
            if (get(position) != null){
                list.set(position, updatedDish);
            }
        }
    }

    /**
     * True when any flat-list row has status "-1", the status the ChooseDishItem constructor gives
     * newly chosen dishes. Header rows have no status and never match.
     */
    public boolean isNotAllApply(){
        if (!isEmpty()){
            for (SpecialActionItem dish : list){
                if ("-1".equals(dish.status)){
                    return true;
                }
            }
        }else{
            return false;
        }

        return false;
    }

    /**
     * One row of the flat list: either a dish carrying its data fields, or a header row with type
     * 0 that uses only groupName. isPassed, isActionStart, itemIndex and position are set by the
     * enclosing class or its callers.
     */
    public static class SpecialActionItem {
        private String dish_id;
		private String dish_img;
		private String dish_name;
		private String dish_price;
		private String dish_special_price;
		private String is_shelves;
		private String status;
        private String reason;
		public boolean isPassed;
		public boolean isActionStart;

		// for list
		public int type;
		/**
		 * 1-based number of the dish within its group, set by initList.
		 */
		public int itemIndex;
		/**
		 * Index into the enclosing flat list that update writes to.
		 */
		public int position;
		public String groupName;

		public SpecialActionItem(){}

        /**
         * Copies a chosen dish into a dish row with status "-1", which getDishStatus shows with
         * its fallback label. is_shelves becomes "1" or "0" from isSale, and hasMask tests for
         * "0". A null argument leaves an empty item with type 0.
         */
        public SpecialActionItem(ChooseDishList.ChooseDishItem chooseDishItem){
            if (chooseDishItem != null){
                this.dish_id = chooseDishItem.getDish_id();
                this.dish_img = chooseDishItem.getDish_img();
                this.dish_name = chooseDishItem.getDish_name();
                this.dish_price = chooseDishItem.getDish_price();

                this.is_shelves = chooseDishItem.isSale() ? "1" : "0";
                this.status = "-1";
                this.type = 1;
            }
        }

        public String getDish_id() {
            return dish_id;
        }

        public void setDish_id(String dish_id) {
            this.dish_id = dish_id;
        }

        public String getDish_img() {
            return dish_img;
        }

        public void setDish_img(String dish_img) {
            this.dish_img = dish_img;
        }

        public String getDish_name() {
            return dish_name;
        }

        public void setDish_name(String dish_name) {
            this.dish_name = dish_name;
        }

        public String getDish_price() {
            return dish_price;
        }

        public void setDish_price(String dish_price) {
            this.dish_price = dish_price;
        }

        public String getDish_special_price() {
            return dish_special_price;
        }

        public void setDish_special_price(String dish_special_price) {
            this.dish_special_price = dish_special_price;
        }

        public String getIs_shelves() {
            return is_shelves;
        }

        public void setIs_shelves(String is_shelves) {
            this.is_shelves = is_shelves;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Maps status to a label and colour. Status "2" picks its label from isPassed; "3" and "4"
         * use T_909090. Any other value, including null and "-1", falls to the last branch. The
         * colour span covers the whole label.
         */
        public SpannableString getDishStatus(){
            String itemStatusStr;
            int itemStatusColor;

            if ("1".equals(status)){
                itemStatusColor = T_f5bd11;
                itemStatusStr = "待审核";
            }else if ("2".equals(status)){
                itemStatusColor = T_f5bd11;
                if (isPassed){
                    itemStatusStr = "已入选";
                }else{
                    itemStatusStr = "未入选";
                }
            }else if ("3".equals(status)){
                itemStatusColor = T_909090;
                itemStatusStr = "未入选";
            }else if ("4".equals(status)){
                itemStatusColor = T_909090;
                itemStatusStr = "冻结";
            }else{
                itemStatusColor = T_f5bd11;
                itemStatusStr = "待提交";
            }

            int len = itemStatusStr.length();
            SpannableString spannableString = new SpannableString(itemStatusStr);
            spannableString.setSpan(new ForegroundColorSpan(itemStatusColor), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        }

        /**
         * dish_img may hold several comma-separated URLs, and only the first is returned. Example:
         * "a.jpg,b.jpg" gives "a.jpg". A string of only commas splits to a zero-length array and
         * gives "".
         */
        public String getDishImgUrl(){
	        if (TextUtils.isEmpty(dish_img)){
	            return "";
            }

            String[] tempArr = dish_img.split(",");
	        if (tempArr.length == 0){
	            return "";
            }

            return tempArr[0];
        }

        public boolean hasMask(){
            return "0".equals(is_shelves);
        }

        public int getDishMaskResId(){
            return R.drawable.mask_putawaying;
        }

        public String getDishName(){
            return dish_name;
        }

        /**
         * Status "2" or "4" with a special price gives two lines: a prefix coloured T_D0D0D0, the
         * special price enlarged 1.25x and bold, then the old price struck through. Span offsets
         * come from piece lengths. A 3-character prefix and a special price "¥12 \n" of 5
         * characters put the bold range at 3 to 8 and the strikethrough from 8 to the end.
         * Otherwise only "¥" plus dish_price is shown.
         */
        public SpannableString getDishPrice(){
            SpannableString spannableString;
            if (("2".equals(status) || "4".equals(status))
                    && !TextUtils.isEmpty(dish_special_price)){
                int itemStatusColor = T_D0D0D0;
                String salePrefix = "特价 ";
                String salePrice = "¥" + dish_special_price + " \n";
                String oldPrefix = " 原价";
                String oldPrice = "¥" + dish_price;

                String dishPriceStr = salePrefix + salePrice + oldPrefix + oldPrice;

                spannableString = new SpannableString(dishPriceStr);

                spannableString.setSpan(new ForegroundColorSpan(itemStatusColor), 0, salePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.25F), salePrefix.length(), salePrefix.length() + salePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), salePrefix.length(), salePrefix.length() + salePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), salePrefix.length() + salePrice.length(), dishPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                String dishPriceStr = "¥" + dish_price;

                spannableString = new SpannableString(dishPriceStr);
            }
            return spannableString;
        }

        /**
         * Always shown for not-passed dishes. Passed dishes show it only with status "-1", "1" or
         * "3".
         */
        public boolean isShowLeftBtn(){
	        if (!isPassed){
	            return true;
            }

	        return "-1".equals(status)
                    || "1".equals(status)
                    || "3".equals(status);
        }

        /**
         * Only passed dishes can show it: always with status "-1", or with status "1" or "2" when
         * is_shelves is "0". getRightBtnText uses the same shelf-and-status test to choose its
         * label.
         */
        public boolean isShowRightBtn(){
            boolean hasBtn = false;
            if (isPassed){
                if ("-1".equals(status)){
                    hasBtn = true;
                }else if ("0".equals(is_shelves)){
                    if ("1".equals(status)
                            || "2".equals(status)){
                        hasBtn = true;
                    }
                }
            }

            return hasBtn;
        }

        public String getRightBtnText(){
	        return "0".equals(is_shelves)
                    && ("1".equals(status) || "2".equals(status))
                    ? "上架" : "报名审核";
        }

        /**
         * A null reason gives an empty span for every dish, passed or not. Passed dishes get a
         * fixed prompt only when is_shelves is "0" and status is "2", and empty text otherwise.
         * Not-passed dishes show the reason after a prefix. The colour is T_WHITE for passed
         * dishes and BASE_RED otherwise.
         */
        public SpannableString getActionTip(){
	        SpannableString spannableString;

	        if (reason == null){
	            spannableString = new SpannableString("");
            }else{
                int itemStatusColor;
                String actionStatusStr = "";

                if (isPassed){
                    if ("0".equals(is_shelves) && "2".equals(status)){
                        actionStatusStr = "活动已开始，请尽快上架";
                    }
                }else{
                    actionStatusStr = "理由：" + reason;
                }
                itemStatusColor = isPassed ? C.Color.T_WHITE : C.Color.BASE_RED;

                int len = actionStatusStr.length();
                spannableString = new SpannableString(actionStatusStr);
                spannableString.setSpan(new ForegroundColorSpan(itemStatusColor), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannableString;
        }

        public int getActionStatusBgColor(){
            return isPassed ? T_f5bd11 : C.Color.T_WHITE;
        }

        /**
         * Passed dishes centre their content; not-passed dishes align it to the start and centre
         * it vertically.
         */
        public int getGravity(){
	        return isPassed ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public String getGroupName(){
            return groupName;
        }

        /**
         * Visibility is decided apart from getActionTip. A passed dish needs isActionStart,
         * is_shelves "0" and status "2". A not-passed dish needs a non-empty reason.
         */
        public boolean hasActionTip(){
            boolean isShowTip = true;
            if (isPassed){
                if (!isActionStart || !"0".equals(is_shelves) || !"2".equals(status)){
                    isShowTip = false;
                }
            }else{
                if (TextUtils.isEmpty(reason)){
                    isShowTip = false;
                }
            }

            return isShowTip;
        }

        /**
         * Sample dish row whose itemIndex is the given number, with no dish data.
         */
        public static SpecialActionItem getTestData(int index){
            SpecialActionItem item = new SpecialActionItem();
            item.type = 1;
            item.itemIndex = index;
            return item;
        }

        public static SpecialActionItem getTestGroupItem(){
            SpecialActionItem item = new SpecialActionItem();
            item.type = 0;
            return item;
        }

        /**
         * Builds a header row with type 0 and the same heading text initList gives the selected
         * group.
         */
        public static SpecialActionDetail.SpecialActionItem newGroupItem(String title){
                SpecialActionDetail.SpecialActionItem groupItem = new SpecialActionDetail.SpecialActionItem();
                groupItem.type = 0;
                groupItem.groupName = "参加活动菜品列表";
                return groupItem;
        }
	}

	/**
	 * Counts the source list, not the flat list, so headers are never included.
	 */
	public int selectedSize(){
	    return has_selected == null || has_selected.isEmpty() ? 0 : has_selected.size();
    }

    /**
     * Creates has_selected on first use. The flat list is not touched, so the row appears only
     * after initList runs again, which size does only while list is null or empty.
     */
    public void addToSelected(SpecialActionItem actionItem){
        if (has_selected == null) {
            has_selected = new ArrayList<SpecialActionItem>();
        }
        has_selected.add(actionItem);
    }

    public int notSelectedSize(){
        return not_selected == null || not_selected.isEmpty() ? 0 : not_selected.size();
    }

    /**
     * All three lists are non-null and empty, so listEmptyType returns 3 and isAllEmpty returns
     * true.
     */
    public static SpecialActionDetail newEmptyData(){
	    SpecialActionDetail actionList = new SpecialActionDetail();
	    actionList.list = new ArrayList<SpecialActionItem>();
        actionList.has_selected  = new ArrayList<SpecialActionItem>();
        actionList.not_selected  = new ArrayList<SpecialActionItem>();
	    return actionList;
    }

    /**
     * Sets the flag on every flat-list row, headers included. Because the rows are the same
     * objects as in the source lists, those entries change too. The set call stores back the same
     * object.
     */
    public void setIsActionStart(boolean isActionStart){
	    if (list != null){
	        int len = list.size();
	        for (int i = 0; i < len; i++){
	            SpecialActionItem item = list.get(i);
	            item.isActionStart = isActionStart;
	            list.set(i, item);
            }
        }
    }

	/**
	 * Builds 12 rows: a header and ten dish rows with itemIndex 0 to 9, then a second header
	 * inserted at index 6. Rows 1 to 5 hold indexes 0 to 4 and rows 7 to 11 hold 5 to 9.
	 */
	public static SpecialActionDetail getTestData(){
		SpecialActionDetail actionList = new SpecialActionDetail();
		actionList.list = new ArrayList<SpecialActionItem>(12);
        actionList.list.add(SpecialActionItem.getTestGroupItem());
		for (int i = 0; i < 10; i++){
            actionList.list.add(SpecialActionItem.getTestData(i));
        }
        actionList.list.add(6, SpecialActionItem.getTestGroupItem());
		return actionList;
	}
}
