/*
 * Public-field model of a delivery status response: cancel and state values, courier details in
 * DeliverInfoBean, an int refundable fee, and progress entries in ListBean. It has no logic or
 * checks.
 */
package com.valvivik.hjcfk.order.model;

import java.util.List;

public class DistriResponse {
    public int cancel;
    public String state;//配送状态
    public String express;
    public DeliverInfoBean deliver_info;

    public int refund_distr_fee;//可能要返给用户的配送费
    public List<ListBean> list;

    public static class DeliverInfoBean {
        public String name;//物流
        public String company; //配送公司
        public String phone; //骑手手机号
    }

    public static class ListBean {
        public String staff_name;//配送员姓名
        public String staff_phone;//配送员电话
        public String content;//配送进度描述
        public String time;//时间
    }
}
