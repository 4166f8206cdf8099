/*
 * Holds one comment: author name, text, time, praise count, id and sex. Every value is a string,
 * praise included, so any arithmetic on it needs parsing by the caller.
 */
package com.tormelin.mindiao.bean;

/**
 * 评论
 */
public class CommentBean {
	private String name;
	private String content;
	private String time;
	private String praise;
	private String id;
	private String sex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
