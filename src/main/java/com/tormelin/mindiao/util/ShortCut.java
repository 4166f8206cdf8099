package com.tormelin.mindiao.util;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class ShortCut {

	/** 发送角标数字，"" 为清除 */
	public static void sendBadgeNumber(Context context, String number) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", number.equals("") ? 0 : Integer.parseInt(number));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		context.sendBroadcast(intent);
	}
}
