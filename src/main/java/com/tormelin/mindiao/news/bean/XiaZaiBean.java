package com.tormelin.mindiao.news.bean;

/**
 * 软件下载项：名称、地址、是否为安装包
 */
public class XiaZaiBean {
	private String dlName;
	private String dlUrl;
	private boolean apk;

	public String getDlName() {
		return dlName;
	}

	public void setDlName(String dlName) {
		this.dlName = dlName;
	}

	public String getDlUrl() {
		return dlUrl;
	}

	public void setDlUrl(String dlUrl) {
		this.dlUrl = dlUrl;
	}

	public boolean isApk() {
		return apk;
	}

	public void setApk(boolean apk) {
		this.apk = apk;
	}
}
