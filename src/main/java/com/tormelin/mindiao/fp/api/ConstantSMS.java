/*
 * Lazily created singleton holding the last send time, code, phone, type and user id, shared by
 * every screen in the same process.
 */
package com.tormelin.mindiao.fp.api;

/**
 * 扶贫模块登录信息与短信验证码（全局单例）
 */
public class ConstantSMS {
	private static ConstantSMS sms;
	/**
	 * Boxed Long that starts at 0L, so getTime returns null only after an explicit setTime(null).
	 */
	private Long time = 0L;// 上次发送时间
	private String code;// 验证码
	private String phone;
	private String type;
	private String userID;

	public static ConstantSMS newIntent() {
		if (sms == null) {
			sms = new ConstantSMS();
		}
		return sms;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
