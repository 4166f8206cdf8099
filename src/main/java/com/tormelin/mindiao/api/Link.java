/*
 * Returns one lazily created shared instance that exposes mylink only through a getter.
 */
package com.tormelin.mindiao.api;

/**
 * 问卷服务器地址（全局单例），空表示用默认地址
 */
public class Link {
	private static Link link;
	private String mylink = "";

	public static Link newIntent() {
		if (link == null) {
			link = new Link();
		}
		return link;
	}

	public String getMylink() {
		return mylink;
	}
}
