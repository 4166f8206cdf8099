/*
 * Holds one indicator of a table: an ID, a DisplayName and a list of LiShiBean history entries.
 * The list starts as null, not empty, and the setter stores the caller's list itself, so later
 * changes to that list show through.
 */
package com.tormelin.mindiao.fp.bean;

import java.util.ArrayList;

/**
 * 表格指标项
 */
public class ZhiBiaoBean {
	private String ID;
	private String DisplayName;
	private ArrayList<LiShiBean> lishilist;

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

	public ArrayList<LiShiBean> getLishilist() {
		return lishilist;
	}

	public void setLishilist(ArrayList<LiShiBean> lishilist) {
		this.lishilist = lishilist;
	}
}
