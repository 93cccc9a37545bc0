/*
 * Persists Record objects in the Record table as Parcel-marshalled blobs with a sync state and
 * local patient id. Record2Bytes and Bytes2Record convert between object and blob for each blob
 * written and for each row read by getRecordEntity. Deletion follows the state: CREATED or DELETED
 * rows are dropped, and any other row stays in place marked DELETED. FectchUnSyncRecords collects
 * every row not SYNCED, and SyncRecordEntity and UpdateStateToSynced each rewrite a single column
 * of one row chosen by local id.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.RecordEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.Record;

import java.util.ArrayList;
import java.util.List;

public class RecordDao extends BaseDao {
	protected static final String TAG = "RecordDao";
	public static final String TABLE_NAME = "Record";
	public static final String FIELD_PATIENT_ID = "loc_patient_id";
	
	public RecordDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	/**
	 * writeValue stores a type tag before the data, which lets readValue in Bytes2Record pick the
	 * right class; recycle runs in finally so the pooled parcel is returned even on failure.
	 */
	public byte[] Record2Bytes(Record Record){
		Parcel parcel = Parcel.obtain();
		byte[] bytes = null;
	    try {
	        parcel.writeValue(Record);
	        bytes = parcel.marshall(); 
	    } finally {
	        parcel.recycle();
	    }
	    
	    return bytes;
	}
	
	/**
	 * Requires a non-null array. After unmarshall the position sits past the data, so
	 * setDataPosition(0) is needed before reading.
	 */
	public Record Bytes2Record(byte[] bt){
		  
		Parcel parcel = Parcel.obtain();
		Record Record = null;
	    try {
	        parcel.unmarshall(bt, 0, bt.length);
	        parcel.setDataPosition(0);
	        Record = (Record) parcel.readValue(Record.class.getClassLoader());
	       
	    } finally {
	        parcel.recycle();
	    }
	        
	    return Record;
	}

	/**
	 * Returns the new row id or -1; entity_ts and entity_id are not set here.
	 */
	public long insertRecord(RecordEntity RecordData) {
		ContentValues contentValues = new ContentValues();
				
		contentValues.put("state", RecordData.getState());		
		contentValues.put(FIELD_PATIENT_ID, RecordData.getLocalPatientId());
		contentValues.put("entity", Record2Bytes(RecordData.getRecord()));
		
		return mSQLiteDatabase.insert(TABLE_NAME, "id", contentValues);
	}
	
	public boolean updateRecordData(RecordEntity RecordData) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("state", RecordData.getState());	
		contentValues.put(FIELD_PATIENT_ID, RecordData.getLocalPatientId());
		contentValues.put("entity", Record2Bytes(RecordData.getRecord()));
		
		// For getId() 12 the clause is "id=12 "; true means at least one row was changed.
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + RecordData.getId() + " ", null)>0;
	}
	
	public List<RecordEntity> FectchAllRecords()	{
		
		return getRecordEntity(mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null));
		
	}
	
	public boolean deleteRecordData(RecordEntity RecordData) {
		boolean ret = true;
		
		// Rows in CREATED or DELETED state are removed; all others are only flagged as DELETED
		if(RecordData.getState() == State.CREATED || RecordData.getState() == State.DELETED ) {
			// The branch runs on the state in the passed entity, so an entity whose state differs
			// from the stored row can take the other path.
			ret = mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + RecordData.getId() + " ", null)>0;
		} else {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("state", State.DELETED);	
			
			ret = mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + RecordData.getId() + " ", null)>0;
		}
		
		return ret;
	}
	
	/**
	 * Only the blob column changes; state and patient id keep their stored values.
	 */
	public boolean SyncRecordEntity(RecordEntity RecordData) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("entity", Record2Bytes(RecordData.getRecord()));
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + RecordData.getId() + " ", null)>0;
	}
	
	/**
	 * Sets SYNCED by raw local id, without needing an entity; false when no row has that id.
	 */
	public boolean UpdateStateToSynced(int localId) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("state", State.SYNCED);	
		
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + localId + " ", null)>0;
		
	}
	
	public List<RecordEntity> FectchUnSyncRecords() {
		
		// A NULL state never satisfies !=, so such rows are skipped along with SYNCED ones.
		return getRecordEntity(mSQLiteDatabase.query(TABLE_NAME, null, "state" + "!=" + State.SYNCED, null, null, null, null));
		
	}
	
	/**
	 * Owns and closes the cursor; with no rows, moveToFirst fails, isAfterLast is already true and
	 * the list stays empty.
	 */
	private List<RecordEntity> getRecordEntity(Cursor c)	{
		List<RecordEntity> resultList = new ArrayList<RecordEntity>();
		
		if(c!=null) {
			try	{
				c.moveToFirst();
				
				while (!c.isAfterLast()) {
					int localId = c.getInt(c.getColumnIndex("id"));
					int state = c.getInt(c.getColumnIndex("state"));
					int patientId = c.getInt(c.getColumnIndex(FIELD_PATIENT_ID));
					byte[] entityData = c.getBlob(c.getColumnIndex("entity"));
					long entity_ts = c.getLong(c.getColumnIndex("entity_ts"));
					long entity_id = c.getLong(c.getColumnIndex("entity_id"));
						
					resultList.add(new RecordEntity(localId, patientId, entity_ts, entity_id, state, Bytes2Record(entityData)));	
						
					c.moveToNext();
				}
			} finally	{
				c.close();
			}
		}
		
		return resultList;	
	}
}
