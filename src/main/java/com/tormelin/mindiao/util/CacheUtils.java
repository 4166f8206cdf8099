/*
 * Stores objects as text files in one cache directory and reads them back as strings. The
 * directory is on external storage when it is mounted, otherwise under the app's cache folder.
 * Every write, read and single-entry delete first calls initDiskCache, which resets the shared
 * static diskCachePath and creates the directory. Entries are addressed by file name, optionally
 * inside a subfolder named by className. clearAllCache and getCacheSize work out the same
 * directory themselves and walk it one subfolder level deep.
 */
package com.tormelin.mindiao.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtils {
	/**
	 * Appended to the external storage root. The trailing slash lets file or folder names be
	 * appended directly.
	 */
	public static final String DISK_CACHE_PATH = "/tongjiju/pageCache/";
	/**
	 * Appended to the app cache directory when no external storage is mounted. It ends in a slash
	 * for the same reason.
	 */
	public static final String DATA_CACHE_PATH = "/pageCache/";
	public static final String DISK_CACHE = "/tongjiju";
	public static final String DATA_CACHE = "";
	/**
	 * Shared directory path ending in a slash. It is set by initDiskCache, and every method that
	 * uses it calls initDiskCache first.
	 */
	public static String diskCachePath;

	/**
	 * 初始化磁盘缓存
	 */
	public static void initDiskCache(Context context) {
		// 默认有sd卡就使用内存卡缓存，没有sd卡就使用应用的data路径缓存
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// External storage is chosen only when its state is exactly MEDIA_MOUNTED. Any other
			// state falls back to the app cache directory.
			diskCachePath = Environment.getExternalStorageDirectory().getPath()
					+ CacheUtils.DISK_CACHE_PATH;
		} else {
			// 两者根目录均为data
			diskCachePath = context.getCacheDir().getAbsolutePath()
					+ CacheUtils.DATA_CACHE_PATH;
		}
		File dirFile = new File(diskCachePath);
		// mkdirs also creates missing parents. Its false result when the directory already exists
		// is ignored.
		dirFile.mkdirs();
	}

	/**
	 * 将数据缓存到磁盘中 单一文件处理 缓存文件名为default
	 * 
	 * @param context
	 * @param mObject
	 *            待缓存的对象（一般转化成json字符串缓存）
	 */
	public static void cacheDataToDisk(Context context, Object mObject) {
		// A null object writes nothing, and any existing default file is left unchanged.
		if (mObject == null) {
			return;
		}

		// Recomputes the path on every call, so a change in storage state is picked up before
		// writing.
		initDiskCache(context);

		FileOutputStream fileOutputStream = null;
		try {
			// Opening without append mode overwrites any previous default content.
			fileOutputStream = new FileOutputStream(new File(diskCachePath
					+ "default"));

			// Stores toString() encoded with the platform default charset. readInStream decodes
			// with the same default, so the text round-trips.
			fileOutputStream.write(mObject.toString().getBytes());
			fileOutputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream in finally, so it is released even when writing fails.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将数据缓存到磁盘中 分块文件处理 将文件缓存在DISK_CACHE_PATH下指定className名称的文件夹中 文件名为指定fileUniqueCode
	 * 
	 * @param context
	 * @param className
	 *            待缓存的对象名称（作为缓存文件夹）
	 * @param mObject
	 *            待缓存的对象（一般转化成json字符串缓存）
	 * @param fileUniqueCode
	 *            缓存的文件名
	 */
	public static void cacheDataToDisk(Context context, String className,
			Object mObject, String fileUniqueCode) {
		if (className == null || mObject == null || fileUniqueCode == null) {
			return;
		}

		initDiskCache(context);

		FileOutputStream fileOutputStream = null;
		try {
			// The className becomes a subfolder. For example, className "News" with code "p1"
			// gives ".../pageCache/News/p1".
			File dirFile = new File(diskCachePath + className
					+ File.separator);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			fileOutputStream = new FileOutputStream(new File(dirFile,
					fileUniqueCode));
			fileOutputStream.write(mObject.toString().getBytes());
			fileOutputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将数据缓存到磁盘中 分块文件处理 将文件缓存在DISK_CACHE_PATH下 文件名为指定fileUniqueCode
	 * 
	 * @param context
	 * @param mObject
	 *            待缓存的对象（一般转化成json字符串缓存）
	 * @param fileUniqueCode
	 *            缓存的文件名
	 */
	public static void cacheDataToDisk(Context context, Object mObject,
			String fileUniqueCode) {
		if (mObject == null || fileUniqueCode == null) {
			return;
		}

		initDiskCache(context);

		FileOutputStream fileOutputStream = null;
		try {
			// The file sits directly in the cache root. A fileUniqueCode of "default" targets the
			// same file as the single-argument writer.
			fileOutputStream = new FileOutputStream(new File(diskCachePath
					+ fileUniqueCode));
			fileOutputStream.write(mObject.toString().getBytes());
			fileOutputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从磁盘中读取数据缓存 默认读取DISK_CACHE_PATH下default文件
	 * 
	 * @param context
	 * @return 缓存对象
	 */
	public static Object readCacheDataFromDisk(Context context) {
		initDiskCache(context);

		Object object = null;
		FileInputStream fis = null;
		try {
			File dataFile = new File(diskCachePath + "default");
			// A missing file makes the method return null rather than throw.
			if (dataFile.exists()) {
				fis = new FileInputStream(dataFile);
				object = readInStream(fis);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 从磁盘中读取数据缓存 在指定path路径下读取缓存
	 * 
	 * @param context
	 * @return 缓存对象
	 */
	public static Object readCacheDataFromDisk(Context context, String fileUniqueCode) {
		if (fileUniqueCode == null) {
			return null;
		}

		initDiskCache(context);

		Object object = null;
		FileInputStream fis = null;
		try {
			// Resolves the same root-level path as the three-argument writer uses.
			File dataFile = new File(diskCachePath + fileUniqueCode);
			if (dataFile.exists()) {
				fis = new FileInputStream(dataFile);
				object = readInStream(fis);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 从磁盘中读取数据缓存 在subPath路径下 读取缓存
	 * 
	 * @param context
	 * @return 缓存对象
	 */
	public static Object readCacheDataFromDisk(Context context,
			String className, String fileUniqueCode) {
		if (className == null || fileUniqueCode == null) {
			return null;
		}

		initDiskCache(context);

		Object object = null;
		FileInputStream fis = null;
		try {
			// Builds the same folder/file path that the four-argument writer creates, so entries
			// written there are found here.
			File dataFile = new File(diskCachePath + className
					+ File.separator + fileUniqueCode);
			if (dataFile.exists()) {
				fis = new FileInputStream(dataFile);
				object = readInStream(fis);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 从磁盘中删除数据缓存 在subPath路径下 删除缓存
	 * 
	 * @param context
	 */
	public static void clearCacheDataFromDisk(Context context, String className, String fileUniqueCode) {
		if (className == null || fileUniqueCode == null) {
			return ;
		}

		initDiskCache(context);

		try {
			File dataFile = new File(diskCachePath + className
					+ File.separator + fileUniqueCode);
			// delete returns false if the file is absent. That result is ignored, so clearing a
			// missing entry does nothing.
			dataFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 从磁盘中删除数据缓存 在指定path路径下 删除缓存
	 * 
	 * @param context
	 */
	public static void clearCacheDataFromDisk(Context context, String fileUniqueCode) {
		if (fileUniqueCode == null) {
			return ;
		}

		initDiskCache(context);

		try {
			File dataFile = new File(diskCachePath + fileUniqueCode);
			dataFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 清除缓存数据
	 * 
	 * @param context
	 */
	public static void clearAllCache(Context context) {
		// Repeats initDiskCache's path choice but neither sets diskCachePath nor creates the
		// directory.
		String sdCardCachePath = "";
		// 默认有sd卡就使用内存卡缓存，没有sd卡就使用应用的data路径缓存
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardCachePath = Environment.getExternalStorageDirectory()
					.getPath() + CacheUtils.DISK_CACHE_PATH;
		} else {
			// 两者根目录均为data
			sdCardCachePath = context.getCacheDir().getAbsolutePath()
					+ CacheUtils.DATA_CACHE_PATH;
		}

		File dirFile = new File(sdCardCachePath);

		// Nothing to clear when the cache directory was never created.
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return;
		}

		File[] subDirFiles = dirFile.listFiles();

		// Deletes loose files in the root and files one level down. The subfolders themselves
		// remain.
		for (File file : subDirFiles) {
			if (file.exists() && file.isDirectory()) {
				File[] cacheFiles = new File(file.getPath()).listFiles();
				for (File cacheFile : cacheFiles) {
					if (cacheFile.exists() && cacheFile.isFile()) {
						cacheFile.delete();
					}
				}

			} else if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * 从输入流中读出数据，作为字符串返回
	 * 
	 * @param inStream
	 *            输入流
	 * @return 字符串 吧inStream里存储的内容以字节数组的形式转换成字符串的形式
	 */
	public static String readInStream(FileInputStream inStream) {
		String result = null;
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// Reads in 512-byte chunks until read returns -1, collecting all bytes before decoding
			// them once.
			byte[] buffer = new byte[512];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			inStream.close();
			// An IOException skips this line, so the method returns null instead of partial text.
			result = outStream.toString();
		} catch (IOException e) {
		}
		return result;
	}
	
	/** 
	 * 获取缓存目录内所有文件大小（MB）
	 * @param context 
	 */  
	public static float getCacheSize(Context context) {  
	    String sdCardCachePath = "";
	    
		// 默认有sd卡就使用内存卡缓存，没有sd卡就使用应用的data路径缓存
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardCachePath = Environment.getExternalStorageDirectory()
					.getPath() + CacheUtils.DISK_CACHE_PATH;
		} else {
			// 两者根目录均为data
			sdCardCachePath = context.getCacheDir().getAbsolutePath()
					+ CacheUtils.DATA_CACHE_PATH;
		}
		
		
	    File dirFile = new File(sdCardCachePath);
	    
	    // A missing cache directory counts as zero size.
	    if (!dirFile.exists() ||!dirFile.isDirectory()) {  
	        return 0;  
	    }  
	    
	    float totalSize = 0;  
	    File[] subDirFiles = dirFile.listFiles();
		
		// Counts the same files clearAllCache would delete: root files plus files one subfolder
		// deep.
		for (File file : subDirFiles) {
			if (file.exists() && file.isDirectory()) {
				File[] cacheFiles = new File(file.getPath()).listFiles();
				for (File cacheFile : cacheFiles) {
					if (cacheFile.exists() && cacheFile.isFile()) {
						totalSize += (float) cacheFile.length();
					}
				}
			} else if (file.exists() && file.isFile()) {
				totalSize += (float) file.length();
			}
		}
	    
	    // Converts bytes to megabytes. For example, 1,048,576 plus 524,288 bytes gives 1,572,864 /
	    // 1024 / 1024 = 1.5.
	    return (float) (totalSize/1024/1024);
	}
}
