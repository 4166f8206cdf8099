/*
 * Carries one help record as six plain String fields with matching getters and setters, all null
 * until set; nothing here validates or formats any of them.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 帮扶信息
 */
public class FbBean {
	private String ID;
	private String SystemName;
	/**
	 * Kept as text exactly as supplied, so sorting or comparing by date needs parsing first.
	 */
	private String SystemCreateDate;
	private String Addr;
	private String UserName;
	private String Phone;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getSystemName() {
		return SystemName;
	}

	public void setSystemName(String SystemName) {
		this.SystemName = SystemName;
	}

	public String getSystemCreateDate() {
		return SystemCreateDate;
	}

	public void setSystemCreateDate(String SystemCreateDate) {
		this.SystemCreateDate = SystemCreateDate;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String Addr) {
		this.Addr = Addr;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}
}
