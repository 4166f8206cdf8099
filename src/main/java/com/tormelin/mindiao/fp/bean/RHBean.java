/*
 * Stores one home-visit record in the database named by RHDBNAME, not Api.DBNAME. MyDB saves it
 * with saveOrUpdate and deletes it either as the object itself or by MyID. Deleting by MyID
 * removes every row with that value, so it can remove several rows at once.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 入户调查记录（数据库 fp_new_rh）
 */
public class RHBean {
	private int id;
	private String MyID;
	private String type;
	private String phone;
	private String addr;
	private String departmentID;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMyID() {
		return MyID;
	}

	public void setMyID(String MyID) {
		this.MyID = MyID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(String departmentID) {
		this.departmentID = departmentID;
	}
}
