/*
 * Holds one answer option for a household question as a stored row, with UPid and name as plain
 * Strings. MyDB saves each bean as a new row without removing duplicates and clears the whole
 * table on delete.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 户问卷题目的选项（数据库表）
 */
public class HuQuestionAnswerBean {
	private int id;
	private String uid;
	private String UPid;
	private String name;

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

	public String getUPid() {
		return UPid;
	}

	public void setUPid(String UPid) {
		this.UPid = UPid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
