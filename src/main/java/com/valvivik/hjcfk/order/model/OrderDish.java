/*
 * Holds one dish line of an order as plain strings with accessors, plus getPrintDishName, which
 * pads or trims the dish name to a fixed character width and then adds four spaces.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;

public class OrderDish extends BaseModel {
    /**
     * Every field, including quantity, price and total fee, is kept as text, and nothing here
     * parses or checks it.
     */
    private String food_name;
    private String food_num;
    private String food_price;
    private String food_type;
    private String msg;
    private String food_id;
    private String total_fee;

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public String getFood_num() {
        return food_num;
    }

    public void setFood_num(String food_num) {
        this.food_num = food_num;
    }

    public String getFood_price() {
        return food_price;
    }

    public void setFood_price(String food_price) {
        this.food_price = food_price;
    }

    public String getFood_type() {
        return food_type;
    }

    public void setFood_type(String food_type) {
        this.food_type = food_type;
    }

    public String getFood_id() {
        return food_id;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    /**
     * Builds a fixed-width name column. Names of 1 to 5 characters are padded with full-width
     * (U+3000) spaces up to 6 characters, and a 6-character name is kept as is. Anything longer is
     * cut to its first 5 characters, and four ASCII spaces always follow. For example, a
     * 4-character name gets two full-width spaces, giving 6 characters plus 4 spaces. food_name
     * must not be null. An empty name matches no case, so the result is only the four spaces.
     */
    public String getPrintDishName() {
        int len = food_name.length();
        StringBuilder sb = new StringBuilder();
        if (len > 6) {
            sb.append(food_name.substring(0, 5));
        } else {
            switch (len) {
                case 1:
                    sb.append(food_name + "　　　　　");
                    break;
                case 2:
                    sb.append(food_name + "　　　　");
                    break;
                case 3:
                    sb.append(food_name + "　　　");
                    break;
                case 4:
                    sb.append(food_name + "　　");
                    break;
                case 5:
                    sb.append(food_name + "　");
                    break;
                case 6:
                    sb.append(food_name);
                    break;
            }
        }
        sb.append("    ");
        return sb.toString();
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
