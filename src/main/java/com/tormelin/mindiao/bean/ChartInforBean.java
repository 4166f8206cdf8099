/*
 * Row model for one locally stored chat message: an int row id, the two party ids, phone, time,
 * sex, message text and type strings. Every field passes through plain accessors unchanged.
 */
package com.tormelin.mindiao.bean;

/**
 * 本地保存的聊天记录（DbUtils 表）
 */
public class ChartInforBean {
	/**
	 * Integer id of the stored record, separate from the party ids, which are strings.
	 */
	private int id;
	private String myID;
	private String YourID;
	private String phone;
	private String time;
	private String sex;
	private String msg;
	private String msgtype;
	private String forype;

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

	public void setYourID(String YourID) {
		this.YourID = YourID;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getForype() {
		return forype;
	}

	public void setForype(String forype) {
		this.forype = forype;
	}
}
