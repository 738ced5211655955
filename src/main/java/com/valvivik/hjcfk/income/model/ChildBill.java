/*
 * Holds one entry inside a grouped bill: title, time, note, amount and ledger number.
 */
package com.valvivik.hjcfk.income.model;

public class ChildBill {
    public String title;
    public String time;
    public String mark;
    public Double money;
    public String order_no;
}
