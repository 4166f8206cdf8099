/*
 * Holds one item of the process survey while it is being edited: identity fields, the question
 * text, and the answer with its unit. danwei and answer start as empty strings rather than null,
 * so an unanswered item can be concatenated or measured without a null check. isanswer is a
 * separate flag, so an empty answer and isanswer can disagree unless callers update both.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 进程调查的一项（答案与单位默认为空串）
 */
public class JinCheng1Bean {
	private String id;
	private String type;
	private String num;
	private String name;
	private String infor;
	private String key;
	private String check1;
	private String danwei = "";
	private String answer = "";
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

	public String getCheck1() {
		return check1;
	}

	public void setCheck1(String check1) {
		this.check1 = check1;
	}

	public String getDanwei() {
		return danwei;
	}

	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public boolean isIsanswer() {
		return isanswer;
	}

	public void setIsanswer(boolean isanswer) {
		this.isanswer = isanswer;
	}
}
