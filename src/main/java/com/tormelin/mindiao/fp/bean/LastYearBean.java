/*
 * Stores one key/value pair of a village's prior-period data as a row. MyDB.setLastYearDB appends
 * rows without replacing any, so reloading a village needs deleteLastyearDB first to avoid
 * duplicate keys.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 村上年同期数据（数据库表，每村每项一行）
 */
public class LastYearBean {
	private int id;
	private String uid;
	private String key;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
