/*
 * Describes one image in a pick-and-upload list: a Bitmap, a path and text, plus three flags that
 * start false. The bitmap and path are independent, so either may be null. Nothing here loads one
 * from the other or keeps the flags consistent with each other.
 */
package com.tormelin.mindiao.fp.bean;

import android.graphics.Bitmap;

/**
 * 待上传/已上传的图片
 */
public class ImgBean {
	private Bitmap imgbitmap;
	private String imgpath;
	private String infor;
	private boolean isUP;
	private boolean iscamera;
	private boolean islocality;

	public Bitmap getImgbitmap() {
		return imgbitmap;
	}

	public void setImgbitmap(Bitmap imgbitmap) {
		this.imgbitmap = imgbitmap;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public boolean getIsUP() {
		return isUP;
	}

	public void setIsUP(boolean isUP) {
		this.isUP = isUP;
	}

	public boolean getIscamera() {
		return iscamera;
	}

	public void setIscamera(boolean iscamera) {
		this.iscamera = iscamera;
	}

	public boolean getIslocality() {
		return islocality;
	}

	public void setIslocality(boolean islocality) {
		this.islocality = islocality;
	}
}
