/*
 * Process-wide holder that makes sure the system database file exists and is current before
 * opening it. On first construction it copies db/system.db from the assets when the file is
 * missing, or when the version stored in the "bkwpcommon" preferences is below 122, then records
 * 122. Only after that does it build the helper, so the helper opens the copied file.
 */
package com.privaria.cdm.android.common.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.FileUtils;
import com.privaria.cdm.android.common.util.SDSQLiteOpenHelper;

public class SystemDataBaseManager {
	protected static final String TAG = "SystemDataBaseManager";
	private static SystemDataBaseManager instance = null;
	private SystemDataBaseManager(Context c) {
		mContext = c;
		//如果本地数据库不存在，则copy缺省数据库文件到数据库目录
		if(!FileUtils.fileIsExists(FileCache.getInstance().getDBFilePath(mDBName))) {
			FileUtils.copyAssetFile(mContext,FileCache.getInstance().getDBFilePath(mDBName),"db/system.db");
			// Records the version right after the copy so the next start does not copy again.
			c.getSharedPreferences("bkwpcommon",Context.MODE_PRIVATE).edit().putInt("sysdbver",122).commit();
		} else {
			//检查当前数据库版本，过旧则重新复制系统数据库
			SharedPreferences sp = c.getSharedPreferences("bkwpcommon",Context.MODE_PRIVATE);
			// A missing preference reads as -1, which is below 122, so an existing file with no
			// recorded version is replaced.
			int sysdbver = sp.getInt("sysdbver",-1);
			if(sysdbver < 122) {
				// The old file is deleted before copying so the asset fully replaces it.
				FileUtils.deleteFile(FileCache.getInstance().getDBFilePath(mDBName));
				FileUtils.copyAssetFile(mContext,FileCache.getInstance().getDBFilePath(mDBName),"db/system.db");
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("sysdbver",122);
				ed.commit();
			}
		}

		// Created after the copy step because the helper must open the file that step leaves in
		// place.
		mDatabaseHelper = new SystemDataBaseHelper(mContext,mDBName, 1);
		Log.i(TAG, "DataBaseManager construction!");
	}

	// 获得实例
	public static SystemDataBaseManager getInstance(Context c) {
		// The first caller's Context is kept for the life of the instance; later calls ignore
		// their argument.
		if(instance == null) {
			instance = new SystemDataBaseManager(c);
		}
		return instance;
	}

	// 获得dataBase
	public SDSQLiteOpenHelper getDatabaseHelper() {
		return mDatabaseHelper;
	}

	private Context mContext = null;
	private static String mDBName = "System";
	private SDSQLiteOpenHelper mDatabaseHelper = null;
}
