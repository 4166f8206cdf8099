package com.tormelin.mindiao.util;

/**
 * 接口校验参数 isok
 */
public class Head {

	/** 当前时间（毫秒） */
	public static String isOk() {
		return String.valueOf(System.currentTimeMillis());
	}
}
