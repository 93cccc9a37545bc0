/*
 * SQLite open helper for the system database, resolving its file path through FileCache. Creating
 * or upgrading only logs the database version; onUpgrade reruns the create path.
 */
package com.privaria.cdm.android.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.SDSQLiteOpenHelper;

public class SystemDataBaseHelper extends SDSQLiteOpenHelper {
	protected static String TAG = "SystemDataBaseHelper";

	/**
	 * The name is turned into a full file path by FileCache, so the database lives at that path
	 * rather than the default database directory.
	 */
	SystemDataBaseHelper(Context context, String dbname, int dbver) {
		super(context, FileCache.getInstance().getDBFilePath(dbname), null, dbver);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execCreateDBSql(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG,"SystemDataBaseHelper onUpgrade");
		onCreate(db);
	}

	public static void execCreateDBSql(SQLiteDatabase db) {
		Log.i(TAG,"db.getVersion()="+db.getVersion());
		Log.e(TAG,"create tables");

	}

	public void execUpgradeDBSql(SQLiteDatabase db,int oldVersion, int newVersion) {
	}
}
