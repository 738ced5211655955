/*
 * Holds the default printing settings: whether orders print automatically, how many copies, and
 * the id and name of the paired printer. It is a bean with convenience constructors.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

/**
 * 类名：DefaultPrintInfo.java
 * 描述：默认打印信息
 */
public class DefaultPrintInfo extends BaseModel {

	/** 是否自动打印 */
	private boolean isAutoPrint;
	/** 打印的拷贝数量 */
	private int printCoiesNum;
	/** 配对打单机的ID */
	private String pairedPrintID;
	
	private String printName;

	public DefaultPrintInfo() {
		super();
	}

	/**
	 * Leaves the paired printer id and the printer name null.
	 */
	public DefaultPrintInfo(boolean isAutoPrint, int printCoiesNum) {
		super();
		this.isAutoPrint = isAutoPrint;
		this.printCoiesNum = printCoiesNum;
	}
	
	/**
	 * printName stays null; only its setter fills it.
	 */
	public DefaultPrintInfo(boolean isAutoPrint, int printCoiesNum,
			String pairedPrintID) {
		super();
		this.isAutoPrint = isAutoPrint;
		this.printCoiesNum = printCoiesNum;
		this.pairedPrintID = pairedPrintID;
	}

	public boolean isAutoPrint() {
		return isAutoPrint;
	}

	public void setAutoPrint(boolean isAutoPrint) {
		this.isAutoPrint = isAutoPrint;
	}

	/**
	 * No range check here, so zero or negative counts are stored as given.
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
