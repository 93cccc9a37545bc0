/*
 * Builds file paths under a cdm folder on external storage, with one subfolder for databases and
 * one for images. Each lookup creates its subfolder first, so callers can open the returned path
 * directly.
 */
package com.privaria.cdm.android.common.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的文件目录：数据库、头像和图片
 */
public class FileCache {
	private static FileCache instance = null;
	private File mCacheDir;

	private FileCache() {
		mCacheDir = new File(Environment.getExternalStorageDirectory(), "cdm");
	}

	public static FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	private String getPath(String dir, String name) {
		File folder = new File(mCacheDir, dir);
		folder.mkdirs();
		return new File(folder, name).getPath();
	}

	public String getDBFilePath(String dbName) {
		// For example, dbName user gives cdm/db/user.db under the external storage root.
		return getPath("db", dbName + ".db");
	}

	public String getHeadImagePath() {
		return getPath("image", "head.jpg");
	}

	public String getNewImageFilePath() {
		return getPath("image", Utils.GetSystemTime() + ".jpg");
	}

	public String getNewImageFilePathWithNoTimeStamp(String name) {
		return getPath("image", name);
	}
}
