package com.tormelin.mindiao.util;

/**
 * 文章网页处理
 */
public class HtmlUtils {

	/** 图片自适应屏幕宽度 */
	public static String setJs(String html) {
		return "<html><head><meta name=\"viewport\" content=\"width=device-width\" />"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>"
				+ html + "</body></html>";
	}
}
