/*
 * Turns an image Uri returned by a picker into a file path by branching on the Uri's kind. It
 * handles document Uris from three known providers, plain content Uris and file Uris. Content
 * lookups go through getDataColumn, which reads the media DATA column of the first matching row.
 * Any Uri that fits none of these cases yields null.
 */
package com.tormelin.mindiao.fp.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图库返回的 Uri 取得文件路径（兼容 4.4 的文档 Uri）
 */
public class GetPathFromUri4kitkat {

	public static String getPath(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			// A document id has the form type:rest; "primary:DCIM/a.jpg" splits into "primary" and
			// "DCIM/a.jpg". The external-storage and media branches use only the part after the
			// colon.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				// In this branch the first segment is read as a number and appended to the public
				// downloads content Uri, then queried like any content Uri.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(split[0]));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
						new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Also reached when a document Uri comes from any authority other than the three above.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, and the finally block closes the cursor on both the
			// found and empty paths.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
