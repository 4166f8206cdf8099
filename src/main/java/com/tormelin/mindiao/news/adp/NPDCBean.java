/*
 * Plain holder for one register entry: a code, a display name, and a type string that NPDCMainAdp
 * reads to pick the entry's icon.
 */
package com.tormelin.mindiao.news.adp;

/**
 * 底册项：type "0" 为普查区，"1" 为单位
 */
public class NPDCBean {
	private String code;
	private String name;
	private String type;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
