/*
 * Keeps drug-alarm entries in the PrescriptionHistory table as plain columns (drug name, time,
 * amount, unit) keyed by id, mapping each DrugAlarmEntity to a row and back. Rows carry no sync
 * state, so both delete methods remove the row at once.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.dao.entity.DrugAlarmEntity;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionHistoryDao extends BaseDao {

	protected static final String TAG = "PrescriptionHistoryDao";
	public static final String TABLE_NAME = "PrescriptionHistory";
	public static final String FIELD_DRUGNAME = "DrugName";
	public static final String FIELD_TT = "takeTime";
	public static final String FIELD_AMOUNT = "Amount";
	public static final String FIELD_UNIT = "Unit";
	
	public PrescriptionHistoryDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}
	
	/**
	 * The entity's alarm time is stored under the takeTime column; returns the new row id, or -1
	 * on failure.
	 */
	public long insertPrescriptionHistory(DrugAlarmEntity da){
		
		ContentValues contentValues = new ContentValues();
		
 
		contentValues.put(FIELD_DRUGNAME,da.getDrugName());
		contentValues.put(FIELD_TT,da.getAlarmTime());
		contentValues.put(FIELD_AMOUNT,da.getAmount());
		contentValues.put(FIELD_UNIT,da.getUnit());
		
		return mSQLiteDatabase.insert(TABLE_NAME, "id", contentValues);
		
	}
	
	
	
	public boolean updatePrescriptionHistoryData(DrugAlarmEntity da) {
		ContentValues contentValues = new ContentValues();
		
 
		contentValues.put(FIELD_DRUGNAME,da.getDrugName());
		contentValues.put(FIELD_TT,da.getAlarmTime());
		contentValues.put(FIELD_AMOUNT,da.getAmount());
		contentValues.put(FIELD_UNIT,da.getUnit());
		// True when at least one row with da's id was changed, e.g. id 4 gives the clause "id=4 ".
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + da.getId() + " ", null)>0;
	}
	
	public List<DrugAlarmEntity> FectchAllDrugAlarms()	{
		
		return getPrescriptionHistoryEntity(mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null));
		
	}
	
	/**
	 * Deletes outright, with the same effect as removePrescriptionHistoryData.
	 */
	public boolean deletePrescriptionHistory(DrugAlarmEntity da )
	{
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + da.getId() + " ", null)>0;

	}
	
	public boolean removePrescriptionHistoryData(DrugAlarmEntity da) {
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + da.getId() + " ", null)>0;
	}

	/**
	 * Closes the cursor it is given; a null or empty cursor yields an empty list. takeTime is read
	 * back as a long and Amount as a float.
	 */
	private List<DrugAlarmEntity> getPrescriptionHistoryEntity(Cursor c)	{
		List<DrugAlarmEntity> resultList = new ArrayList<DrugAlarmEntity>();
		
		if(c!=null) {
			try	{
				c.moveToFirst();
				
				while (!c.isAfterLast()) {
					int ID = c.getInt(c.getColumnIndex("id"));
					String DN = c.getString(c.getColumnIndex(FIELD_DRUGNAME));
					long TT = c.getLong(c.getColumnIndex(FIELD_TT));
					float AM = c.getFloat(c.getColumnIndex(FIELD_AMOUNT));
					String UNIT = c.getString(c.getColumnIndex(FIELD_UNIT));
					
					resultList.add(new DrugAlarmEntity(ID , DN,TT, AM,UNIT));	
						
					c.moveToNext();
				}
			} finally	{
				c.close();
			}
		}
		
		return resultList;	
	}
}
