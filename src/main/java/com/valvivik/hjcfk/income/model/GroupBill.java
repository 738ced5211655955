/*
 * Holds one row of a grouped bill list. It nests its own entries in child and a month's bills in
 * list, and isExpand keeps the row's expanded state.
 */
package com.valvivik.hjcfk.income.model;

import java.util.List;

public class GroupBill {
    public int type;
    public String title;
    public String time;
    public String mark;
    public boolean isExpand;//展开状态
    public String money;
    public int status;
    public List<ChildBill> child;//账单详情列表
    public String order_no;//台账号
    public double count;//月可提现总金额
    public String history_balance;//历史账单剩余可提现总金额
    public String month;//历史账单月份
    public String date_flag;
    public String date;
    public List<GroupBill> list;//当月账单列表
}
