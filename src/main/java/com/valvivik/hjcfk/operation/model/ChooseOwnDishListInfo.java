/*
 * Dish list for choosing one's own dishes. Each item records its own index and a check flag.
 * updateItem writes an item back at its recorded index. getCheckedItems filters the checked items,
 * and getCheckedUserIdStr joins their dish ids with commas.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * description :菜品列表信息
 */
public class ChooseOwnDishListInfo extends BaseModel {
    private List<ChooseOwnDishListInfoItem> list;

    public List<ChooseOwnDishListInfoItem> getList() {
        return list;
    }

    public void setList(List<ChooseOwnDishListInfoItem> list) {
        this.list = list;
    }

    public void updateItem(ChooseOwnDishListInfoItem item) {
        if (list != null) {
            // The item's position must be a valid index into the list, or List.set throws
            // IndexOutOfBoundsException.
            int position = item.getPosition();
            list.set(position, item);
        }
    }


    public List<ChooseOwnDishListInfoItem> getCheckedItems() {
        // Returns null when there is no list, and an empty list when nothing is checked.
        List<ChooseOwnDishListInfoItem> checkedItems = null;
        if (list == null) {
            checkedItems = null;
        } else {
            checkedItems = new ArrayList<>();
            for (ChooseOwnDishListInfoItem chooseUserInfoItem : list) {
                if (chooseUserInfoItem.is_check()) {
                    checkedItems.add(chooseUserInfoItem);
                }
            }
        }
        return checkedItems;
    }

    /**
     * Joins the checked dish ids and drops the trailing comma with substring. For example, checked
     * ids "3" and "7" give "3,7". With nothing checked the result is "".
     */
    public String getCheckedUserIdStr() {
        String ids;

        List<ChooseOwnDishListInfoItem> checkedItems = getCheckedItems();
        if (checkedItems == null || checkedItems.size() == 0) {
            ids = "";
        } else {
            StringBuilder sb=new StringBuilder();
            int len = checkedItems.size();
            for (int i = 0; i < len; i++) {
                sb.append(checkedItems.get(i).getDish_id());
                sb.append(",");
            }
            ids= sb.substring(0,sb.length()-1);
        }

        return ids;
    }
    /**
     * One choosable dish. position must equal its index in the owning list for updateItem to
     * replace the right entry.
     */
    public static class ChooseOwnDishListInfoItem {

        private String dish_id;
        private String img_url;
        private boolean is_joined;
        private String name;
        private String price;
        private int position;
        private String is_shelves;//是否已经上架了
        /**
         * Toggled by the UI; getCheckedItems selects items by this flag.
         */
        private boolean is_check;//是否已经选中了

        public boolean is_check() {
            return is_check;
        }

        public void setIs_check(boolean is_check) {
            this.is_check = is_check;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getIs_shelves() {
            return is_shelves;
        }

        public void setIs_shelves(String is_shelves) {
            this.is_shelves = is_shelves;
        }

        public String getDish_id() {
            return dish_id;
        }

        public void setDish_id(String dish_id) {
            this.dish_id = dish_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public boolean is_joined() {
            return is_joined;
        }

        public void setIs_joined(boolean is_joined) {
            this.is_joined = is_joined;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
