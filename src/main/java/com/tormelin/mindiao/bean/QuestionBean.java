/*
 * Serves both as a questionnaire and as one question or option inside it, depending on which
 * fields are filled. FPRuHuInforAdp uses this same type for question groups and their option rows.
 * Flags are strings, not booleans, and that adapter compares them to literals such as "0", "1",
 * "6", "7" and "8". Implementing Serializable lets a whole instance be put into an Intent extra or
 * a Bundle.
 */
package com.tormelin.mindiao.bean;

import java.io.Serializable;

/**
 * 问卷及题目
 */
public class QuestionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String time;
	private String num;
	/**
	 * Question text on a question, option label on an option row; the adapter shows this field for
	 * both groups and children.
	 */
	private String question;
	/**
	 * Question kind as read by the adapter: "6" single choice, "7" multiple choice, "8" fill-in.
	 */
	private String ismore;
	/**
	 * On an option row, holds the option's own id while it is selected and "" once it is cleared.
	 * On a fill-in row, holds the typed text.
	 */
	private String answer;
	/**
	 * "0" means selected and "1" means not selected.
	 */
	private String checked;
	/**
	 * Set to "1" when a chosen option marks this question as not needing an answer, and to "0"
	 * when one marks it as required.
	 */
	private String mustanswer;
	/**
	 * Comma-separated question ids. Choosing this option marks those questions not required and
	 * resets all their options.
	 */
	private String noRelationQuestion;
	/**
	 * Comma-separated question ids. Choosing this option marks those questions required and resets
	 * all their options.
	 */
	private String relationQuestion;
	/**
	 * Comma-separated ids of options in the same question that are unchecked when this option is
	 * chosen. Null or "" means none.
	 */
	private String noSelectOption;
	/**
	 * When this is a digit string with a positive value, a multiple-choice question refuses new
	 * picks once that many options are checked. Null, non-numeric or "0" means no limit.
	 */
	private String maxSelect;
	private String isExit;
	private String isRight;
	private String issex;
	/**
	 * Starts as "" rather than null, like link and askLink, so callers can call string methods on
	 * these three without a null check.
	 */
	private String isaddr = "";
	private String isanswer;
	private String isAsk;
	private String resultIsOpen;
	private String isRemark;
	private String link = "";
	private String askLink = "";
	private boolean isceshi;// 测试问卷

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getIsmore() {
		return ismore;
	}

	public void setIsmore(String ismore) {
		this.ismore = ismore;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getMustanswer() {
		return mustanswer;
	}

	public void setMustanswer(String mustanswer) {
		this.mustanswer = mustanswer;
	}

	public String getNoRelationQuestion() {
		return noRelationQuestion;
	}

	public void setNoRelationQuestion(String noRelationQuestion) {
		this.noRelationQuestion = noRelationQuestion;
	}

	public String getRelationQuestion() {
		return relationQuestion;
	}

	public void setRelationQuestion(String relationQuestion) {
		this.relationQuestion = relationQuestion;
	}

	public String getNoSelectOption() {
		return noSelectOption;
	}

	public void setNoSelectOption(String noSelectOption) {
		this.noSelectOption = noSelectOption;
	}

	public String getMaxSelect() {
		return maxSelect;
	}

	public void setMaxSelect(String maxSelect) {
		this.maxSelect = maxSelect;
	}

	public String getIsExit() {
		return isExit;
	}

	public void setIsExit(String isExit) {
		this.isExit = isExit;
	}

	public String getIsRight() {
		return isRight;
	}

	public void setIsRight(String isRight) {
		this.isRight = isRight;
	}

	public String getIssex() {
		return issex;
	}

	public void setIssex(String issex) {
		this.issex = issex;
	}

	public String getIsaddr() {
		return isaddr;
	}

	public void setIsaddr(String isaddr) {
		this.isaddr = isaddr;
	}

	public String getIsanswer() {
		return isanswer;
	}

	public void setIsanswer(String isanswer) {
		this.isanswer = isanswer;
	}

	public String getIsAsk() {
		return isAsk;
	}

	public void setIsAsk(String isAsk) {
		this.isAsk = isAsk;
	}

	public String getResultIsOpen() {
		return resultIsOpen;
	}

	public void setResultIsOpen(String resultIsOpen) {
		this.resultIsOpen = resultIsOpen;
	}

	public String getIsRemark() {
		return isRemark;
	}

	public void setIsRemark(String isRemark) {
		this.isRemark = isRemark;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAskLink() {
		return askLink;
	}

	public void setAskLink(String askLink) {
		this.askLink = askLink;
	}

	public boolean isIsceshi() {
		return isceshi;
	}
}
