/*
 * Persists patient profiles in the Patient table, which the create script declares as [patient];
 * SQLite matches table names without regard to case. Each row holds a sync state and the whole
 * PatientFull flattened into a BLOB through an Android Parcel, which getPatientEntity reads back.
 * Rows whose state is not SYNCED are returned by FectchUnSyncPatients until UpdateStateToSynced
 * marks them.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.PatientEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.PatientFull;

import java.util.ArrayList;
import java.util.List;

public class PatientDao extends BaseDao{
	public static final String TABLE_NAME = "Patient";
	protected static final String TAG = "PatientDao";
	
	public PatientDao(SQLiteDatabase sqliteDatabase){
		super(sqliteDatabase);
	}
	
	public byte[] PatientProfileFull2Bytes(PatientFull Patient){
		Parcel parcel = Parcel.obtain();
		try{
			parcel.writeValue(Patient);
			return parcel.marshall();
		} finally{
			parcel.recycle();
		}
	}

	/**
	 * Expects bytes produced by PatientProfileFull2Bytes; resetting the position after unmarshall
	 * makes readValue start at the type tag that writeValue wrote.
	 */
	public PatientFull Bytes2PatientProfileFull(byte[] bt){
		Parcel parcel = Parcel.obtain();
		try{
			parcel.unmarshall(bt, 0, bt.length);
			parcel.setDataPosition(0);
			return (PatientFull)parcel.readValue(PatientFull.class.getClassLoader());
		} finally{
			parcel.recycle();
		}
	}	
	
	public long insertPatient(PatientEntity PatientData) {
		ContentValues value = new ContentValues();
		value.put("state", PatientData.getState());
		value.put("entity", PatientProfileFull2Bytes(PatientData.getPatient()));
		return mSQLiteDatabase.insert(TABLE_NAME, "id", value);
	}
	
	public boolean updatePatientData(PatientEntity patientData) {
		ContentValues value = new ContentValues();
		value.put("state", patientData.getState());
		value.put("entity", PatientProfileFull2Bytes(patientData.getPatient()));
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + patientData.getId() + " ", null) > 0;
	}
	
	/**
	 * Replaces only the serialized profile and leaves state untouched, so the row's sync status
	 * survives the write.
	 */
	public boolean SyncPatientProfileFull(PatientEntity patientData) {
		ContentValues value = new ContentValues();
		value.put("entity", PatientProfileFull2Bytes(patientData.getPatient()));
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + patientData.getId() + " ", null) > 0;
	}

	public boolean UpdateStateToSynced(int id) {
		ContentValues value = new ContentValues();
		value.put("state", State.SYNCED);
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + id + " ", null) > 0;
	}
	public List<PatientEntity> FectchUnSyncPatients(){
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, "state!="+State.SYNCED, null, null, null, null);
		return getPatientEntity(cursor);
	}
	
	public List<PatientEntity> FectchAllPatients(){
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		return getPatientEntity(cursor);
	}
	
	/**
	 * A row still in CREATED or already in DELETED is removed for good; any other state, such as
	 * SYNCED, is kept and switched to DELETED, so FectchUnSyncPatients still returns it.
	 */
	public boolean deletePatientData(PatientEntity PatientData){
		if (PatientData.getState() == State.CREATED || PatientData.getState() == State.DELETED) {
			return mSQLiteDatabase.delete(TABLE_NAME, "id=" + PatientData.getId() + " ", null) > 0;
		} else {
			ContentValues value = new ContentValues();
			value.put("state", State.DELETED);
			return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + PatientData.getId() + " ", null) > 0;
		}
	}
	
	private  List<PatientEntity> getPatientEntity(Cursor cursor){
		List<PatientEntity> resultList  = new ArrayList<PatientEntity>();
		if (cursor != null) {
			try{
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					byte[] entity = cursor.getBlob(cursor.getColumnIndex("entity"));
					// entity_ts and entity_id are not written by this class; for rows it inserts,
					// they carry the table default of 0 from the create script.
					long entityTs = cursor.getLong(cursor.getColumnIndex("entity_ts"));
					long entityId = cursor.getLong(cursor.getColumnIndex("entity_id"));
					resultList.add(new PatientEntity(id, state, entityTs,entityId,
							this.Bytes2PatientProfileFull(entity)));
					cursor.moveToNext();
				}
			} finally{
				cursor.close();
			}
		}
		return resultList;
	}
}
