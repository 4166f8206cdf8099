/*
 * Plain holder for one banner slide: the article id it points to, a name, a banner type and a url.
 * All are stored as strings with no validation.
 */
package com.tormelin.mindiao.bean;

/**
 * 轮播图
 */
public class BannerBean {
	private String articleID;
	private String anCalaaName;
	private String bannerType;
	private String url;

	public String getArticleID() {
		return articleID;
	}

	public void setArticleID(String articleID) {
		this.articleID = articleID;
	}

	public String getAnCalaaName() {
		return anCalaaName;
	}

	public void setAnCalaaName(String anCalaaName) {
		this.anCalaaName = anCalaaName;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
