/*
 * Holds bill totals and a list of BillDetail entries in private fields, with no methods.
 */
package com.valvivik.hjcfk.income.model;

import java.util.List;

public class MineIncomeList {

    private String already_charge;
    private String total_order_fee;
    private String total_ticket_fee;
    private String total_distr_fee;
    private String total_fee;
    private List<BillDetail> list;

}
