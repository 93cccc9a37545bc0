/*
 * Keeps alarm times in the Alarm table of the database held by BaseDao, one row per AlarmEntity
 * keyed by the auto-increment id column. Inserts and updates write only AlarmTime. Updates and
 * deletes match rows by the entity's id. Fetching reads every row back through the private cursor
 * reader.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.dao.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

public class AlarmDao extends BaseDao {
	protected static final String TAG = "AlarmDao";
	public static final String TABLE_NAME = "Alarm";

	public static final String FIELD_AT = "AlarmTime";

	public AlarmDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	public long insertAlarm(AlarmEntity da) {

		ContentValues values = new ContentValues();
		values.put(FIELD_AT, da.getAlarmTime());
		// Returns the new row id, or -1 if the insert fails; naming id as the null-column hack
		// lets SQLite insert a row even when no other value is given.
		return mSQLiteDatabase.insert(TABLE_NAME, "id", values);
	}

	public boolean updateAlarmData(AlarmEntity da) {

		ContentValues values = new ContentValues();
		values.put(FIELD_AT, da.getAlarmTime());
		// True only when at least one row with the entity's id was changed, so an unknown id gives
		// false rather than an error.
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
				+ da.getId() + " ", null) > 0;

	}

	public List<AlarmEntity> FectchAllAlarms() {

		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		return getAlarmEntity(cursor);
	}

	/**
	 * 删除数据
	 */
	public boolean deleteAlarm(AlarmEntity da) {
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + da.getId() + " ",
				null) > 0;
	}
	public boolean removeAlarmData(AlarmEntity da){
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + da.getId() + " ",
				null) > 0;
	}
	
	/**
	 * Starts at the first row and stops once past the last, so an empty table gives an empty list;
	 * the finally block closes the cursor even if a column read throws.
	 */
	private List<AlarmEntity> getAlarmEntity(Cursor cursor) {

		List<AlarmEntity> mAlarmEntities = new ArrayList<AlarmEntity>();
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long at = cursor.getLong(cursor.getColumnIndex(FIELD_AT));

					mAlarmEntities.add(new AlarmEntity(id, at));
					cursor.moveToNext();
				}

			} finally {
				cursor.close();
			}
		}
		return mAlarmEntities;
	}

}
