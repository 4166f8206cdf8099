package com.tormelin.mindiao.news.bean;

/**
 * 大讲堂选手：投票时用IsVote，打分时用五项分数（未打分为""）
 */
public class DaJTBean {
	private String ID;
	private String Work;
	private String RelativePath;
	private String SystemName;
	private String IsVote;
	private String Score;
	private String Score1 = "";
	private String Score2 = "";
	private String Score3 = "";
	private String Score4 = "";
	private String Score5 = "";

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getWork() {
		return Work;
	}

	public void setWork(String work) {
		Work = work;
	}

	public String getRelativePath() {
		return RelativePath;
	}

	public void setRelativePath(String relativePath) {
		RelativePath = relativePath;
	}

	public String getSystemName() {
		return SystemName;
	}

	public void setSystemName(String systemName) {
		SystemName = systemName;
	}

	public String getIsVote() {
		return IsVote;
	}

	public void setIsVote(String isVote) {
		IsVote = isVote;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getScore1() {
		return Score1;
	}

	public void setScore1(String score1) {
		Score1 = score1;
	}

	public String getScore2() {
		return Score2;
	}

	public void setScore2(String score2) {
		Score2 = score2;
	}

	public String getScore3() {
		return Score3;
	}

	public void setScore3(String score3) {
		Score3 = score3;
	}

	public String getScore4() {
		return Score4;
	}

	public void setScore4(String score4) {
		Score4 = score4;
	}

	public String getScore5() {
		return Score5;
	}

	public void setScore5(String score5) {
		Score5 = score5;
	}
}
