package com.tormelin.mindiao.bean;

/**
 * 直播内容、发言
 */
public class ZhiBoinforBean {
	private String ID;
	private String systemCreateDate;
	private String content;
	private String relativePath;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getSystemCreateDate() {
		return systemCreateDate;
	}

	public void setSystemCreateDate(String systemCreateDate) {
		this.systemCreateDate = systemCreateDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}
}
