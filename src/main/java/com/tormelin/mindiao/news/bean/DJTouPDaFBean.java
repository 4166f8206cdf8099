package com.tormelin.mindiao.news.bean;

/**
 * 大讲堂投票、打分结果的一行：Type为"0"时是标题行（只有Name）
 */
public class DJTouPDaFBean {
	private String Type;
	private String Name;
	private String MC;
	private String Work;
	private String VoteCount;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMC() {
		return MC;
	}

	public void setMC(String mC) {
		MC = mC;
	}

	public String getWork() {
		return Work;
	}

	public void setWork(String work) {
		Work = work;
	}

	public String getVoteCount() {
		return VoteCount;
	}

	public void setVoteCount(String voteCount) {
		VoteCount = voteCount;
	}
}
