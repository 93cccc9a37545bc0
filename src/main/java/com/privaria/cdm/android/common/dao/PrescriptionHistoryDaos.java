/*
 * Stores PrescriptionHistory objects as Parcel-marshalled blobs beside a sync state and local
 * patient id, and reads them back either all at once or only those not yet SYNCED. Both read paths
 * go through getPrescriptionHistoryEntity, which rebuilds each PrescriptionHistoryEntity with
 * Bytes2Prescription. Rows can be added, but this class offers no update or delete.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.PrescriptionHistoryEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.PrescriptionHistory;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionHistoryDaos extends BaseDao {
	/**
	 * SQLite matches table names without regard to case, so on the same database this names the
	 * same table as PrescriptionHistoryDao's PrescriptionHistory, which that class reads with
	 * different columns.
	 */
	private static final String TABLE_NAME = "prescriptionhistory" ;
	
	private static final String FIELD_PATIENT_ID = "loc_patient_id";
	
	public PrescriptionHistoryDaos(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}
	/**
	 * Writes with writeValue so the type tag travels with the bytes; the parcel is recycled even
	 * if writing fails.
	 */
	public byte[] Prescription2Bytes(PrescriptionHistory Prescription){
		Parcel parcel = Parcel.obtain();
		byte[] bytes = null;
	    try {
	        parcel.writeValue(Prescription);
	        bytes = parcel.marshall(); 
	    } finally {
	        parcel.recycle();
	    }
	    
	    return bytes;
	}
	
	/**
	 * bt must be non-null; the rewind to position 0 after unmarshall is needed before readValue
	 * can find the type tag.
	 */
	public PrescriptionHistory Bytes2Prescription(byte[] bt){
		  
		Parcel parcel = Parcel.obtain();
		PrescriptionHistory Prescription = null;
	    try {
	        parcel.unmarshall(bt, 0, bt.length);
	        parcel.setDataPosition(0);
	        Prescription = (PrescriptionHistory) parcel.readValue(PrescriptionHistory.class.getClassLoader());
	       
	    } finally {
	        parcel.recycle();
	    }
	        
	    return Prescription;
	}
	public long insertPrescription(PrescriptionHistoryEntity prescriptionHistoryData) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("state", prescriptionHistoryData.getState());		
		contentValues.put(FIELD_PATIENT_ID, prescriptionHistoryData.getLocalPatientId());
		contentValues.put("entity", Prescription2Bytes(prescriptionHistoryData.getPrescription()));
		
		// Returns the new row id, or -1 if the insert fails; entity_ts and entity_id are not set
		// here.
		return mSQLiteDatabase.insert(TABLE_NAME, "id", contentValues);
	}
	public List<PrescriptionHistoryEntity> FectchAllPrescriptions()	{
		
		return getPrescriptionHistoryEntity(mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null));
		
	}
public List<PrescriptionHistoryEntity> FectchUnSyncPrescriptions() {
		
		// Rows whose state is NULL do not satisfy != and are left out too.
		return getPrescriptionHistoryEntity(mSQLiteDatabase.query(TABLE_NAME, null, "state" + "!=" + State.SYNCED, null, null, null, null));
		
	}

/**
 * Closes the cursor in finally; a null or empty cursor gives an empty list.
 */
private List<PrescriptionHistoryEntity> getPrescriptionHistoryEntity(Cursor c)	{
	List<PrescriptionHistoryEntity> resultList = new ArrayList<PrescriptionHistoryEntity>();
	
	if(c!=null) {
		try	{
			c.moveToFirst();
			
			while (!c.isAfterLast()) {
				int localId = c.getInt(c.getColumnIndex("id"));
				int state = c.getInt(c.getColumnIndex("state"));
				byte[] entityData = c.getBlob(c.getColumnIndex("entity"));
				long entity_ts = c.getLong(c.getColumnIndex("entity_ts"));
				long entity_id = c.getLong(c.getColumnIndex("entity_id"));
				int patientId = c.getInt(c.getColumnIndex(FIELD_PATIENT_ID));
					
				

				resultList.add(new PrescriptionHistoryEntity(localId, patientId, entity_ts, entity_id, state, Bytes2Prescription(entityData)));	
					
				c.moveToNext();
			}
		} finally	{
			c.close();
		}
	}
	
	return resultList;	
}	
}
