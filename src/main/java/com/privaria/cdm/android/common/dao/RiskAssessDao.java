/*
 * Persists RiskAssess results in the assessment table as JSON text bytes produced with Gson, each
 * row carrying a sync state but no patient id. Each blob write serializes through
 * RiskAssessResult2Bytes, and both readers rebuild entities through Bytes2RiskAssessResult:
 * getAssessmentEntityList returns a list, and getAssessmentEntity returns one entity, used for the
 * highest id. Delete follows the state: CREATED or DELETED rows are dropped, and other rows are
 * flagged DELETED. Unsynced rows are those whose state is not SYNCED.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.assessment.RiskAssess;
import com.privaria.cdm.android.common.dao.entity.RiskAssessEntity;
import com.privaria.cdm.android.common.data.State;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RiskAssessDao extends BaseDao {

	protected static final String TAG = "AssessmentDao";
	public static final String TABLE_NAME = "assessment";
	
	public RiskAssessDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}
	
	/**
	 * getBytes uses the platform default charset, which is UTF-8 on Android, matching the UTF-8
	 * decode in Bytes2RiskAssessResult. Gson writes a null assessment as the text null.
	 */
	public byte[] RiskAssessResult2Bytes(RiskAssess assessment){
		Gson gson = new Gson();
		String json = gson.toJson(assessment);
		byte[] bs = json.getBytes();
	    return bs;
	}
	
	/**
	 * Returns null when the stored JSON is null, and bs must be non-null; malformed JSON makes
	 * Gson throw, which is not caught here. UTF-8 is always supported in Java, so the catch only
	 * logs.
	 */
	public RiskAssess Bytes2RiskAssessResult(byte[] bs){
		RiskAssess result = null;
		String json;
		try {
			json = new String(bs,"UTF-8");
			Gson gson = new Gson();
		    result = gson.fromJson(json, RiskAssess.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    return result;
	}

	/**
	 * Only state and blob are written; returns the new row id, or -1 on failure.
	 */
	public long insertAssessment(RiskAssessEntity assessmentData) {
		ContentValues contentValues = new ContentValues();
				
		contentValues.put("state", assessmentData.getState());	
		contentValues.put("entity", RiskAssessResult2Bytes(assessmentData.getRiskAssessData()));
		
		return mSQLiteDatabase.insert(TABLE_NAME, "id", contentValues);
	}
	
	public boolean updateAssessmentData(RiskAssessEntity assessmentData) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("state", assessmentData.getState());		
		contentValues.put("entity", RiskAssessResult2Bytes(assessmentData.getRiskAssessData()));
		
		// For getId() 3 the clause is "id=3 "; true if a row was changed.
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + assessmentData.getId() + " ", null)>0;
	}
	
	public List<RiskAssessEntity> FectchAllAssessments()	{
		
		return getAssessmentEntityList(mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null));
		
	}
	
	public RiskAssessEntity GetLatestAssessmentEntity() {
		
		// The subquery picks the largest id; on an empty table max(id) is NULL, id=NULL matches no
		// row and the method returns null. The table name is written literally and must stay in
		// step with TABLE_NAME.
		String sql = "select * from assessment where id=(select max(id) from assessment)";
		
		return getAssessmentEntity(mSQLiteDatabase.rawQuery(sql, null));
		
	}
	
	public boolean deleteAssessmentData(RiskAssessEntity assessmentData) {
		boolean ret = true;
		
		// Rows in CREATED or DELETED state are removed; all others are only flagged as DELETED
		if(assessmentData.getState() == State.CREATED || assessmentData.getState() == State.DELETED ) {
			ret = mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + assessmentData.getId() + " ", null)>0;
		} else {
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("state", State.DELETED);	
			
			ret = mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + assessmentData.getId() + " ", null)>0;
		}
		
		return ret;
	}
	
	/**
	 * Removes the row whatever its state, unlike deleteAssessmentData.
	 */
	public boolean removeAssessmentData(RiskAssessEntity assessmentData) {
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "=" + assessmentData.getId() + " ", null)>0;
	}
	
	/**
	 * Rewrites only the JSON blob; the state stays as stored.
	 */
	public boolean SyncAssessmentEntity(RiskAssessEntity assessmentData) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("entity", RiskAssessResult2Bytes(assessmentData.getRiskAssessData()));
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + assessmentData.getId() + " ", null)>0;
	}
	
	public boolean UpdateStateToSynced(int localId) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("state", State.SYNCED);	
		
		return mSQLiteDatabase.update(TABLE_NAME, contentValues, "id" + "=" + localId + " ", null)>0;
		
	}
	
	public List<RiskAssessEntity> FectchUnSyncAssessments() {
		
		// Rows with a NULL state fail != and are left out as well.
		return getAssessmentEntityList(mSQLiteDatabase.query(TABLE_NAME, null, "state" + "!=" + State.SYNCED, null, null, null, null));
		
	}
	
	/**
	 * Closes the cursor; a null or empty cursor yields an empty list.
	 */
	private List<RiskAssessEntity> getAssessmentEntityList(Cursor c)	{
		List<RiskAssessEntity> resultList = new ArrayList<RiskAssessEntity>();
		
		if(c!=null) {
			try	{
				c.moveToFirst();
				
				while (!c.isAfterLast()) {
					int localId = c.getInt(c.getColumnIndex("id"));
					int state = c.getInt(c.getColumnIndex("state"));
					byte[] entityData = c.getBlob(c.getColumnIndex("entity"));
					long entity_ts = c.getLong(c.getColumnIndex("entity_ts"));
					long entity_id = c.getLong(c.getColumnIndex("entity_id"));
						
					// This constructor takes state second and the decoded data last, with no
					// patient id.
					resultList.add(new RiskAssessEntity(localId, state, entity_ts, entity_id, Bytes2RiskAssessResult(entityData)));	
						
					c.moveToNext();
				}
			} finally	{
				c.close();
			}
		}
		
		return resultList;	
	}
	
	/**
	 * Reads at most the first row and closes the cursor; returns null for a null or empty cursor.
	 */
	private RiskAssessEntity getAssessmentEntity(Cursor c)	{
		RiskAssessEntity assessEntity = null;
		
		if(c!=null) {
			try	{
				c.moveToFirst();
				
				if (!c.isAfterLast()) {
					int localId = c.getInt(c.getColumnIndex("id"));
					int state = c.getInt(c.getColumnIndex("state"));
					byte[] entityData = c.getBlob(c.getColumnIndex("entity"));
					long entity_ts = c.getLong(c.getColumnIndex("entity_ts"));
					long entity_id = c.getLong(c.getColumnIndex("entity_id"));
						
					assessEntity = new RiskAssessEntity(localId, state, entity_ts, entity_id, Bytes2RiskAssessResult(entityData));	
						
				}
			} finally	{
				c.close();
			}
		}
		
		return assessEntity;	
	}
}
