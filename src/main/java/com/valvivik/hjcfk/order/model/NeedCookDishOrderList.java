/*
 * Lists the orders that contain one particular dish, each with its number, ordinal, serving time,
 * portion count and delivery type. An entry can build the parameter object used to open that
 * order's detail page. It starts from the detail object's default values and overrides the order
 * number, the day flag and the ordinal.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.model.vo.ViewV3OrderDetailVO;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.List;

/**
 * 点了某道菜的订单
 */
public class NeedCookDishOrderList extends BaseModel {

    private List<NeedCookDishOrder> list;

    public List<NeedCookDishOrder> getList() {
        return list;
    }

    public void setList(List<NeedCookDishOrder> list) {
        this.list = list;
    }

    /**
     * 订单：序号、就餐时间、份数、配送方式（1配送 2自取 3堂食）
     */
    public static class NeedCookDishOrder {
        private String order_no;
        /**
         * The ordinal is text; getDefaultVO converts it to an int for the serial number.
         */
        private String ordinal;
        private String send_time;
        private String food_num;
        /**
         * Kept as the raw code string; no method here interprets it.
         */
        private String send_type;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getFood_num() {
            return food_num;
        }

        public void setFood_num(String food_num) {
            this.food_num = food_num;
        }

        public String getSend_type() {
            return send_type;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        /**
         * 打开该订单详情的参数
         */
        public ViewV3OrderDetailVO getDefaultVO(boolean isTomorrow) {
            // Begins with the default parameters, so every field not set below keeps its default
            // value.
            ViewV3OrderDetailVO vo = ViewV3OrderDetailVO.getDefaultVO();
            vo.orderNo = order_no;
            // Chooses between today's and tomorrow's orders and comes from the caller, because the
            // entry itself has no date.
            vo.isTomorrow = isTomorrow;
            // The ordinal is parsed as an int, with 1 passed as the fallback argument.
            vo.serialNumber = TextUtil.getIntFromString(ordinal, 1);
            return vo;
        }
    }
}
