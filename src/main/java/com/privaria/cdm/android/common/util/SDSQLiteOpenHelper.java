/*
 * Thin SQLiteOpenHelper base that passes a database path straight through as the name. Subclasses
 * supply onCreate and onUpgrade, which the framework calls when the stored version differs from
 * version.
 */
package com.privaria.cdm.android.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开给定完整路径（SD卡上）的数据库，并在需要时调用onCreate/onUpgrade
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDSQLiteOpenHelper(Context context, String path, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, path, factory, version);
	}
}
