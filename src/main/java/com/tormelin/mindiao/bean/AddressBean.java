/*
 * Plain holder for one region record: an id, a display name, a parent id and a sign string, all
 * set through accessors with no checks.
 */
package com.tormelin.mindiao.bean;

/**
 * 地区
 */
public class AddressBean {
	private String id;
	private String name;
	private String pid;
	private String sign;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
