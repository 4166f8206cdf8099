/*
 * Holds one household's answer to one question as a stored row. MyDB.setHuQuestionDB deletes any
 * row with the same userId and UId before saving, so that pair is the effective key and saving
 * again replaces the earlier answer; id is only the row id.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 户问卷题目及答案（数据库表，每户每题一行）
 */
public class HuQuestionBean {
	private int id;
	/**
	 * MyDB's delete filter uses the column name UId, with both letters capitalised, so this field
	 * must not be renamed.
	 */
	private String UId;
	private String userId;
	private String answer;
	private String infor;
	private String num;
	private String title;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUId() {
		return UId;
	}

	public void setUId(String UId) {
		this.UId = UId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
