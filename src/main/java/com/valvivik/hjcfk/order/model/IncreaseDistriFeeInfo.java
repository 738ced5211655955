/*
 * Holds three amounts for raising a delivery fee: the base fee, the most that can be added, and
 * the current add limit. All are strings, as in the sample "2.30", so no arithmetic happens here.
 */
package com.valvivik.hjcfk.order.model;

/**
 * 加配送费实体类
 */
public class IncreaseDistriFeeInfo {

    /**
     * kitchen_distr_fee : 2.30
     * max_incentive : 5.00
     * current_incentive : 4.00
     */

    private String kitchen_distr_fee;//配送原价
    private String max_incentive;//配送页面点+可以加的钱数
    private String current_incentive;//配送页面可以点击+的限制钱数

    /**
     * Callers must parse the returned text before comparing amounts; a field that was never set
     * comes back null.
     */
    public String getKitchen_distr_fee() {
        return kitchen_distr_fee;
    }

    public void setKitchen_distr_fee(String kitchen_distr_fee) {
        this.kitchen_distr_fee = kitchen_distr_fee;
    }

    public String getMax_incentive() {
        return max_incentive;
    }

    public void setMax_incentive(String max_incentive) {
        this.max_incentive = max_incentive;
    }

    public String getCurrent_incentive() {
        return current_incentive;
    }

    public void setCurrent_incentive(String current_incentive) {
        this.current_incentive = current_incentive;
    }
}
