/*
 * Stores blood pressure readings in the bloodpressure table. Each row holds a local patient id, a
 * sync state, the server entity id and timestamp, and the BloodPressure object marshalled into a
 * Parcel byte blob. The two converter methods are the only path between objects and the entity
 * column: every write uses one and every row read uses the other. The unsynced query,
 * SyncBloodPressureEntity and UpdateStateToSynced cover syncing. Deletion depends on the row's
 * state.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.BloodPressureEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.BloodPressure;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDao extends BaseDao {
	protected static final String TAG = "BloodPressureDao";
	public static final String TABLE_NAME = "bloodpressure";

	public static final String FIELD_PATIENT_ID = "loc_patient_id";

	public BloodPressureDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	/**
	 * writeValue records the value's type before its data, which lets Bytes2BloodPressure rebuild
	 * it with readValue; the pooled Parcel is recycled in finally even if marshalling throws.
	 */
	public byte[] BloodPressure2Bytes(BloodPressure bloodpressure) {
		Parcel p = Parcel.obtain();
		try {
			p.writeValue(bloodpressure);
			byte[] data = p.marshall();
			return data;
		} finally {
			p.recycle();
		}
	}

	/**
	 * After unmarshall the read position sits at the end of the copied bytes, so it is reset to 0
	 * before readValue; the BloodPressure class loader is passed so the stored type can be
	 * resolved. A null array throws on data.length.
	 */
	public BloodPressure Bytes2BloodPressure(byte[] data) {
		Parcel p = Parcel.obtain();
		try {
			p.unmarshall(data, 0, data.length);
			p.setDataPosition(0);
			BloodPressure bloodpressure = (BloodPressure) p.readValue(BloodPressure.class
					.getClassLoader());
			return bloodpressure;
		} finally {
			p.recycle();
		}
	}

	public long insertBloodPressure(BloodPressureEntity BloodPressureData) {

		ContentValues values = new ContentValues();
		values.put("state", BloodPressureData.getState());
		values.put(FIELD_PATIENT_ID, BloodPressureData.getLocalPatientId());
		values.put("entity_ts", BloodPressureData.getEntity_ts());
		values.put("entity_id", BloodPressureData.getEntity_id());
		values.put("entity", BloodPressure2Bytes(BloodPressureData
				.getBloodPressure()));
		// Returns the new row id, or -1 if the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, "id", values);
	}

	/**
	 * Unlike insert, this leaves entity_ts and entity_id untouched, so a local edit keeps the
	 * server identity stored by SyncBloodPressureEntity.
	 */
	public boolean updateBloodPressureData(BloodPressureEntity BloodPressureData) {

		ContentValues values = new ContentValues();
		values.put("state", BloodPressureData.getState());
		values.put(FIELD_PATIENT_ID, BloodPressureData.getLocalPatientId());
		values.put("entity", BloodPressure2Bytes(BloodPressureData
				.getBloodPressure()));
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
				+ BloodPressureData.getId() + " ", null) > 0;
	}

	public List<BloodPressureEntity> FectchAllBloodPressures() {

		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		return getBloodPressureEntity(cursor);
	}

	/**
	 * 删除数据
	 */
	public boolean deleteBloodPressureData(BloodPressureEntity BloodPressureData) {
		// A row that was only created locally, or is already flagged, is deleted outright. A row
		// in any other state, such as SYNCED, is kept with state DELETED and still shows up in
		// FectchUnSyncBloodPressures, whose filter is state != SYNCED.
		if (BloodPressureData.getState() == State.CREATED
				|| BloodPressureData.getState() == State.DELETED) {
			return mSQLiteDatabase.delete(TABLE_NAME, "id" + "="
					+ BloodPressureData.getId() + " ", null) > 0;
		} else {
			ContentValues values = new ContentValues();
			values.put("state", State.DELETED);
			return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
					+ BloodPressureData.getId() + " ", null) > 0;
		}
	}
	public boolean removeBloodPressureData(BloodPressureEntity BloodPressureData){
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "="
				+ BloodPressureData.getId() + " ", null) > 0;
	}

	/**
	 * Writes the blob, entity_ts and entity_id but not state, so the row stays in the unsynced
	 * query until UpdateStateToSynced is called for its id.
	 */
	public boolean SyncBloodPressureEntity(BloodPressureEntity BloodPressureData) {
		ContentValues values = new ContentValues();
		values.put("entity", BloodPressure2Bytes(BloodPressureData
				.getBloodPressure()));
		values.put("entity_ts", BloodPressureData.getEntity_ts());
		values.put("entity_id", BloodPressureData.getEntity_id());
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
				+ BloodPressureData.getId() + " ", null) > 0;
	}

	public boolean UpdateStateToSynced(int id) {
		ContentValues values = new ContentValues();
		values.put("state", State.SYNCED);
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "=" + id + " ",
				null) > 0;
	}

	public List<BloodPressureEntity> FectchUnSyncBloodPressures() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, "state"
				+ "!=" + State.SYNCED, null, null, null, null);
		return getBloodPressureEntity(cursor);

	}

	/**
	 * Each row is rebuilt by column name and passed in the order id, patient id, entity_ts,
	 * entity_id, state, then the decoded object. A null entity blob would fail inside
	 * Bytes2BloodPressure.
	 */
	private List<BloodPressureEntity> getBloodPressureEntity(Cursor cursor) {

		List<BloodPressureEntity> mBloodPressureEntities = new ArrayList<BloodPressureEntity>();
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int state = cursor.getInt(cursor
							.getColumnIndex("state"));
					int patient_id = cursor.getInt(cursor
							.getColumnIndex(FIELD_PATIENT_ID));
					long entity_ts = cursor.getLong(cursor
							.getColumnIndex("entity_ts"));
					long entity_id = cursor.getLong(cursor
							.getColumnIndex("entity_id"));
					byte[] tempEntity = cursor.getBlob(cursor
							.getColumnIndex("entity"));

					mBloodPressureEntities.add(new BloodPressureEntity(id,
							patient_id, entity_ts, entity_id, state,
							Bytes2BloodPressure(tempEntity)));
					cursor.moveToNext();
				}

			} finally {
				cursor.close();
			}
		}
		return mBloodPressureEntities;
	}

}
