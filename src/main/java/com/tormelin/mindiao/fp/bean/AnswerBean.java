/*
 * Holds one questionnaire option: the option's display name and whether the user has selected it,
 * read through isIsanswer.
 */
package com.tormelin.mindiao.fp.bean;

/**
 * 问卷选项（名称、是否选中）
 */
public class AnswerBean {
	private String name;
	private boolean isanswer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIsanswer() {
		return isanswer;
	}

	public void setIsanswer(boolean isanswer) {
		this.isanswer = isanswer;
	}
}
