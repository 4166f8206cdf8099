/*
 * Holds one chat message for display: its text, type strings, time, an image reference and an
 * optional decoded Bitmap. Every field except bitmap is a plain string, and nothing is checked or
 * converted on set.
 */
package com.tormelin.mindiao.bean;

import android.graphics.Bitmap;

/**
 * 聊天界面的一条消息
 */
public class ChartBean {
	private String text;
	private String infortype;
	private String type;
	private String uptype;
	private String time;
	private String img;
	/**
	 * In-memory image kept next to img; this class never derives it from img.
	 */
	private Bitmap bitmap;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getInfortype() {
		return infortype;
	}

	public void setInfortype(String infortype) {
		this.infortype = infortype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUptype() {
		return uptype;
	}

	public void setUptype(String uptype) {
		this.uptype = uptype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
