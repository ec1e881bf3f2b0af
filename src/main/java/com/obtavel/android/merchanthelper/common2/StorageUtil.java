/*
 * Builds ZManager folder paths under the external storage root, each ending in a separator, and
 * creates a folder on demand.
 */
package com.obtavel.android.merchanthelper.common2;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	public static String getAppDir() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ "ZManager" + File.separator;
	}

	public static String getImageDir() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ "ZManager" + File.separator + "image"
				+ File.separator;
	}

	public static String getUserInfoDir() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ "ZManager" + File.separator
				+ "userinfo" + File.separator;
	}

	/**
	 * 确保目录存在
	 * 
	 * @param dir
	 *            目录路径
	 * @return true存在目录，创直正常；false不存在目录也没创建成功
	 */
	public static boolean ensureDir(String dir) {
		File dirFile = new File(dir);
		// Returns true whenever something already exists at the path, even a plain file; otherwise
		// mkdirs also creates any missing parent folders.
		if (!dirFile.exists()) {
			return dirFile.mkdirs();
		} else {
			return true;
		}
	}
}
