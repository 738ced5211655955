/*
 * Plain model of a meal ticket with a name, a description and a price, all stored as strings and
 * returned unchanged.
 */
package com.valvivik.hjcfk.order.model;

public class MealTicketInfo {

    /**
     * name : 11
     * ticket_description : 无需翻台
     * ticket_price : 10
     */

    private String name;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getTicket_description() {
        return ticket_description;
    }
    public void setTicket_description(String ticket_description) {
        this.ticket_description = ticket_description;
    }

    /**
     * The price is text, as in the sample "10", so it needs parsing before any sum.
     */
    public String getTicket_price() {
        return ticket_price;
    }
    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }

    private String ticket_description;//"无需翻台"
    private String ticket_price;//餐票费用
}
