/*
 * Persists Prescription objects in the prescription table, one row each holding a sync state, a
 * local patient id and the object flattened into a blob through an Android Parcel. Writes go
 * through Prescription2Bytes, and reads rebuild each row in getPrescriptionEntity, which calls
 * Bytes2Prescription. The state column drives sync: deletePrescriptionData either drops a row or
 * marks it DELETED, and FectchUnSyncPrescriptions returns the rows not in SYNCED state.
 * SyncPrescriptionEntity rewrites only the blob of one row and UpdateStateToSynced only its state,
 * each chosen by local id.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.PrescriptionEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.Prescription;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionDao extends BaseDao {
	protected static final String TAG = "PrescriptionDao";
	public static final String TABLE_NAME = "prescription";
	public static final String FIELD_PATIENT_ID = "loc_patient_id";
	
	public PrescriptionDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	/**
	 * Writes the object with writeValue, which stores a type tag with the data so
	 * Bytes2Prescription can read it back with readValue; the parcel is recycled in finally even
	 * if writing throws.
	 */
	public byte[] Prescription2Bytes(Prescription Prescription){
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
	 * Reverse of Prescription2Bytes; bt must be non-null because its length is read.
	 * setDataPosition(0) rewinds after unmarshall so readValue starts at the type tag, and
	 * Prescription's class loader lets the parcelable class be found.
	 */
	public Prescription Bytes2Prescription(byte[] bt){
		  
		Parcel parcel = Parcel.obtain();
		Prescription Prescription = null;
	    try {
	        parcel.unmarshall(bt, 0, bt.length);
	        parcel.setDataPosition(0);
	        Prescription = (Prescription) parcel.readValue(Prescription.class.getClassLoader());
	       
	    } finally {
	        parcel.recycle();
	    }
	        
	    return Prescription;
	}

	
	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert; "id" is the null-column hack,
	 * used only when the values are empty, which cannot happen here since three keys are always
	 * put.
	 */
	public long insertPrescription(PrescriptionEntity prescriptionData) {
		ContentValues contentValues = new ContentValues();
				
		contentValues.put("state", prescriptionData.getState());		
		contentValues.put(FIELD_PATIENT_ID, prescriptionData.getLocalPatientId());
		contentValues.put("entity", Prescription2Bytes(prescriptionData.getPrescription()));
		
		return mSQLiteDatabase.insert(TABLE_NAME, "id", contentValues);
	}
	
	public boolean updatePrescriptionData(PrescriptionEntity prescriptionData) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("state", prescriptionData.getState());	
		contentValues.put(FIELD_PATIENT_ID, prescriptionData.getLocalPatientId());
		contentValues.put("entity", Prescription2Bytes(prescriptionData.getPrescription()));
		
		// The where clause is built from the id, e.g. getId() 7 gives "id=7 "; the result is true
		// when at least one row changed.
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + prescriptionData.getId() + " ", null)>0;
	}
	
	public List<PrescriptionEntity> FectchAllPrescriptions()	{
		
		return getPrescriptionEntity(mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null));
		
	}
	
	public boolean deletePrescriptionData(PrescriptionEntity prescriptionData) {
		boolean ret = true;
		
		// Rows in CREATED or DELETED state are removed; all others are only flagged as DELETED
		if(prescriptionData.getState() == State.CREATED || prescriptionData.getState() == State.DELETED ) {
			// The branch follows the state held by the passed entity, not the one stored in the
			// row.
			ret = mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + prescriptionData.getId() + " ", null)>0;
		} else {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("state", State.DELETED);	
			
			ret = mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + prescriptionData.getId() + " ", null)>0;
		}
		
		return ret;
	}
	
	public boolean removePrescriptionData(PrescriptionEntity prescriptionData) {
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + prescriptionData.getId() + " ", null)>0;
	}
	
	/**
	 * Replaces only the blob; state and patient id keep their stored values.
	 */
	public boolean SyncPrescriptionEntity(PrescriptionEntity prescriptionData) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("entity", Prescription2Bytes(prescriptionData.getPrescription()));
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + prescriptionData.getId() + " ", null)>0;
	}
	
	public boolean UpdateStateToSynced(int localId) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("state", State.SYNCED);	
		
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + localId + " ", null)>0;
		
	}
	
	public List<PrescriptionEntity> FectchUnSyncPrescriptions() {
		
		// SQL != gives no match on a NULL state, so rows with no state are left out as well as
		// SYNCED ones.
		return getPrescriptionEntity(mSQLiteDatabase.query(TABLE_NAME, null, "state" + "!=" + State.SYNCED, null, null, null, null));
		
	}
	
	/**
	 * Takes ownership of the cursor and closes it in finally. On an empty cursor moveToFirst
	 * leaves isAfterLast true, so the list comes back empty; a null cursor also gives an empty
	 * list.
	 */
	private List<PrescriptionEntity> getPrescriptionEntity(Cursor c)	{
		List<PrescriptionEntity> resultList = new ArrayList<PrescriptionEntity>();
		
		if(c!=null) {
			try	{
				c.moveToFirst();
				
				while (!c.isAfterLast()) {
					int localId = c.getInt(c.getColumnIndex("id"));
					int state = c.getInt(c.getColumnIndex("state"));
					byte[] entityData = c.getBlob(c.getColumnIndex("entity"));
					// entity_ts and entity_id are not written by any method here; they are read as
					// the row holds them.
					long entity_ts = c.getLong(c.getColumnIndex("entity_ts"));
					long entity_id = c.getLong(c.getColumnIndex("entity_id"));
					int patientId = c.getInt(c.getColumnIndex(FIELD_PATIENT_ID));
						
					resultList.add(new PrescriptionEntity(localId, patientId, entity_ts, entity_id, state, Bytes2Prescription(entityData)));	
						
					c.moveToNext();
				}
			} finally	{
				c.close();
			}
		}
		
		return resultList;	
	}
}
