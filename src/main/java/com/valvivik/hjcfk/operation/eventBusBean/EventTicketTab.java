/*
 * Immutable pair of a tab position and a badge count, set once in the constructor and only read
 * afterwards.
 */
package com.valvivik.hjcfk.operation.eventBusBean;

/**
 * 饭票标签页的角标：标签位置与数量
 */
public class EventTicketTab {

    private int position;
    private int number;

    public EventTicketTab(int position, int number) {
        this.position = position;
        this.number = number;
    }

    public int getPosition() {
        return position;
    }

    public int getNumber() {
        return number;
    }
}
