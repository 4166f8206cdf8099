/*
 * Holds one item of the progress survey while it is being edited, with the current answer kept
 * beside shangnian in a separate String. Only danwei has a default, an empty string. answer and
 * shangnian start as null, unlike JinCheng1Bean, where answer starts empty, so code handling both
 * kinds must null-check answer here. isanswer is kept apart from answer, and nothing ties the two
 * together.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 推进调查的一项（单位默认为空串）
 */
public class TuijnBean {
	private String id;
	private String type;
	private String num;
	private String name;
	private String infor;
	private String key;
	private String answer;
	private String shangnian;
	private String danwei = "";
	private boolean isanswer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getShangnian() {
		return shangnian;
	}

	public void setShangnian(String shangnian) {
		this.shangnian = shangnian;
	}

	public String getDanwei() {
		return danwei;
	}

	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}

	public boolean isIsanswer() {
		return isanswer;
	}

	public void setIsanswer(boolean isanswer) {
		this.isanswer = isanswer;
	}
}
