/*
 * Carries one reportable table as three plain Strings: an ID, a DisplayName for showing it and a
 * TableName, with capitalised field names and no checks.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 上报表格
 */
public class FPNewTabBean {
	private String ID;
	private String DisplayName;
	private String TableName;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String DisplayName) {
		this.DisplayName = DisplayName;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String TableName) {
		this.TableName = TableName;
	}
}
