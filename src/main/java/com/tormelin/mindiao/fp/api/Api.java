/*
 * Holds the poverty-relief server base address, the endpoint strings built from it and a database
 * name. It also holds a lazily created singleton that carries the upload link between screens.
 */
package com.tormelin.mindiao.fp.api;

/**
 * 扶贫模块接口
 *
 */
public class Api {
	private static Api api;
	private String link = "";// 上报表格的上传地址（GetTableList 返回的 Link）

	public static String APInew = "http://203.0.113.10:808";
	public static String DBNAME = "fp_diaocha";

	/**
	 * These strings are built once, when the class loads. Assigning a new APInew later does not
	 * change them.
	 */
	public static String M_LOGIN = APInew + "/api/FpUser/Login";
	public static String M_SENDSMS = APInew + "/api/FpUser/SendMessage";
	public static String M_UPIMG = APInew + "/api/FpArticle/UploadImg";
	public static String M_GETFZLIST = APInew + "/api/DiaoCha/GetFzJcList";

	public static Api NewIntent() {
		if (api == null) {
			api = new Api();
		}
		return api;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
