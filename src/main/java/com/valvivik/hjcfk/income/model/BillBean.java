/*
 * Holds one date and the number of entries still to be credited on that date.
 */
package com.valvivik.hjcfk.income.model;

public class BillBean {
    public String date;//订单日期
    public String count;//当天需入账总数
}
