/*
 * Base for data access objects, which share the database handle passed in here.
 */
package com.privaria.cdm.android.common.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * 所有DAO的父类，持有要操作的数据库
 */
public class BaseDao {
	protected SQLiteDatabase mSQLiteDatabase;

	public BaseDao(SQLiteDatabase sqliteDatabase) {
		mSQLiteDatabase = sqliteDatabase;
	}
}
