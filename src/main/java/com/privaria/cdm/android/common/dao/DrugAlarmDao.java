/*
 * Stores drug alarms as rows of the DrugAlarm table, with one column each for drug name, alarm
 * time, amount and unit, plus an id the database assigns. Writes copy the entity's fields into
 * ContentValues. Update and delete address the single row whose id equals the entity's id. The
 * full read turns each cursor row back into a DrugAlarmEntity through getDrugAlarmEntity.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.dao.entity.DrugAlarmEntity;

import java.util.ArrayList;
import java.util.List;

public class DrugAlarmDao extends BaseDao{
	public static final String TABLE_NAME = "DrugAlarm";
	public static final String FIELD_DRUGNAME = "DrugName";
	public static final String FIELD_AT = "AlarmTime";
	public static final String FIELD_AMOUNT = "Amount";
	public static final String FIELD_UNIT = "Unit";
	protected static final String TAG = "DrugAlarmDao";
	
	public DrugAlarmDao(SQLiteDatabase sqliteDatabase){
		super(sqliteDatabase);
	}
	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert; the entity's own id is not
	 * written, so the caller learns the id only from this return value.
	 */
	public long insertDrugAlarm(DrugAlarmEntity da) {
		ContentValues value = new ContentValues();
		value.put(FIELD_DRUGNAME, da.getDrugName());
		value.put(FIELD_AT, da.getAlarmTime());
		value.put(FIELD_AMOUNT, da.getAmount());
		value.put(FIELD_UNIT, da.getUnit());
		return mSQLiteDatabase.insert(TABLE_NAME, "id", value);
	}
	
	/**
	 * Overwrites all four fields of the row with the matching id; returns false when no row has
	 * that id.
	 */
	public boolean updateDrugAlarmData(DrugAlarmEntity da) {
		ContentValues value = new ContentValues();
		value.put(FIELD_DRUGNAME, da.getDrugName());
		value.put(FIELD_AT, da.getAlarmTime());
		value.put(FIELD_AMOUNT, da.getAmount());
		value.put(FIELD_UNIT, da.getUnit());
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + da.getId() + " ", null) > 0;
	}
	
	public List<DrugAlarmEntity> FectchAllDrugAlarms(){
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		return getDrugAlarmEntity(cursor);
	}
	
	public boolean deleteDrugAlarm(DrugAlarmEntity da){
		return mSQLiteDatabase.delete(TABLE_NAME, "id=" + da.getId() + " ", null) > 0;
	}
	
	public boolean removeDrugAlarmData(DrugAlarmEntity da){
		return mSQLiteDatabase.delete(TABLE_NAME, "id=" + da.getId() + " ", null) > 0;
	}
	
	/**
	 * On an empty cursor, isAfterLast is already true after moveToFirst, so the loop never runs
	 * and an empty list comes back; the finally block closes the cursor even if a getter throws.
	 */
	private List<DrugAlarmEntity> getDrugAlarmEntity(Cursor cursor){
		List<DrugAlarmEntity> resultList  = new ArrayList<DrugAlarmEntity>();
		if (cursor != null) {
			try{
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String dname = cursor.getString(cursor.getColumnIndex(FIELD_DRUGNAME));
					long at = cursor.getLong(cursor.getColumnIndex(FIELD_AT));
					float amount = cursor.getFloat(cursor.getColumnIndex(FIELD_AMOUNT));
					String unit = cursor.getString(cursor.getColumnIndex(FIELD_UNIT));
				
					resultList.add(new DrugAlarmEntity(id, dname, at, amount, unit));
					cursor.moveToNext();
				}
			} finally{
				cursor.close();
			}
		}
		return resultList;
	}	
}
