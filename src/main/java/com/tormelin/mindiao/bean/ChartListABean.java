/*
 * Row model for one locally stored conversation entry: an int row id, the owner id, the other
 * user's id, phone, sex, time and num. Values pass through without parsing, so num stays text even
 * when it holds a count.
 */
package com.tormelin.mindiao.bean;

/**
 * 本地保存的会话列表（DbUtils 表）
 */
public class ChartListABean {
	private int id;
	private String myID;
	private String userid;
	private String phone;
	private String sex;
	private String time;
	private String num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMyID() {
		return myID;
	}

	public void setMyID(String myID) {
		this.myID = myID;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
