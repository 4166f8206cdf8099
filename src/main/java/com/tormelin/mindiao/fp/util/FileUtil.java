/*
 * Provides two path helpers: one chooses the directory for survey files, and the other reduces a
 * path to its file name.
 */
package com.tormelin.mindiao.fp.util;

import java.io.File;

import android.content.Context;
import android.os.Environment;

/**
 * 文件工具
 */
public class FileUtil {

	/** 扶贫文件目录：有SD卡时在 /sdcard/tongjiju 下，否则在缓存目录下 */
	public static String filepath(Context context) {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), "tongjiju");
		} else {
			dir = context.getCacheDir();
		}
		// Only builds the path and does not create the directory, so callers must create it before
		// writing under external storage.
		return dir.getPath();
	}

	/** 路径中的文件名；withSuffix 为 false 时去掉扩展名 */
	public static String getFileName(String path, boolean withSuffix) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps names that start with a dot whole, so ".nomedia" stays as it is. Only the
		// last dot counts, so "a.tar.gz" becomes "a.tar".
		if (!withSuffix && dot > 0) {
			name = name.substring(0, dot);
		}
		return name;
	}
}
