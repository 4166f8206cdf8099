/*
 * Keeps the last SMS code and the time it was sent in one lazily created instance shared by every
 * caller of newIntent. Both start at 0.
 */
package com.tormelin.mindiao.api;

/**
 * 短信验证码与发送时间（全局单例）
 */
public class ConstantSMS {
	private static ConstantSMS sms;
	private Long time = 0L;// 上次发送时间
	private long code;// 验证码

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

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}
}
