/*
 * Holds one article entry for the home list: title, id, image, time, content, attention and praise
 * counts, url, source, fenshu and an html url. Everything is a string, the counts included, and
 * the accessors store and return values unchanged.
 */
package com.tormelin.mindiao.bean;

/**
 * 首页文章
 */
public class MainBean {
	private String title;
	private String id;
	private String img;
	private String time;
	private String content;
	private String attention;
	private String praise;
	/**
	 * url and htmlUrl are set independently; nothing here derives one from the other.
	 */
	private String url;
	private String source;
	private String fenshu;
	private String htmlUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSource() {
		return source;
	}

	public String getFenshu() {
		return fenshu;
	}

	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
