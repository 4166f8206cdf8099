/*
 * Holds one column entry: id, title, a check flag, a type and a parent id in p_id. All are
 * strings, so the caller decides how to read values such as ischeck.
 */
package com.tormelin.mindiao.bean;

/**
 * 栏目
 */
public class ColumnBean {
	private String id;
	private String title;
	private String ischeck;
	private String type;
	private String p_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
}
