/*
 * Holds one print setting: whether to print automatically, how many copies to print, a paired
 * printer id and a printer name.
 */
package com.valvivik.hjcfk.setting.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 默认的bill
 */

public class DefaultPrintInfo extends BaseModel {

    /**
     * Leaves isAutoPrint false, printCoiesNum 0 and both strings null.
     */
    public DefaultPrintInfo() {
    }

    /**
     * pairedPrintID stays null with this form.
     */
    public DefaultPrintInfo(boolean isAutoPrint, int printCoiesNum) {
        this.isAutoPrint = isAutoPrint;
        this.printCoiesNum = printCoiesNum;
    }

    public DefaultPrintInfo(boolean isAutoPrint, int printCoiesNum, String pairedPrintID) {
        this.isAutoPrint = isAutoPrint;
        this.printCoiesNum = printCoiesNum;
        this.pairedPrintID = pairedPrintID;
    }

    /**
     * 是否自动打印
     */
    private boolean isAutoPrint;

    /**
     * 打印份数
     */
    private int printCoiesNum;

    /**
     * 所对应的打印出单机名称
     */
    private String pairedPrintID;

    /**
     * No constructor sets printName, so it stays null until setPrintName is called.
     */
    private String printName;

    public boolean isAutoPrint() {
        return isAutoPrint;
    }

    public void setAutoPrint(boolean autoPrint) {
        isAutoPrint = autoPrint;
    }

    /**
     * No range is enforced, so zero or negative copy counts are stored as given.
     */
    public int getPrintCoiesNum() {
        return printCoiesNum;
    }

    public void setPrintCoiesNum(int printCoiesNum) {
        this.printCoiesNum = printCoiesNum;
    }

    public String getPairedPrintID() {
        return pairedPrintID;
    }

    public void setPairedPrintID(String pairedPrintID) {
        this.pairedPrintID = pairedPrintID;
    }

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }
}
