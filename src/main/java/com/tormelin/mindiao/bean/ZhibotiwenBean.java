package com.tormelin.mindiao.bean;

/**
 * 直播提问
 */
public class ZhibotiwenBean {
	private String ID;
	private String hits;
	private String content;
	private String systemName;
	private String systemCreateDate;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemCreateDate() {
		return systemCreateDate;
	}

	public void setSystemCreateDate(String systemCreateDate) {
		this.systemCreateDate = systemCreateDate;
	}
}
