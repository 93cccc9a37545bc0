/*
 * Stores doctor-patient relationships in the DoctorPatient table. Each row carries a sync state,
 * the server entity id and timestamp, and the DoctorPatient object marshalled into a Parcel blob.
 * Inserts and updates write only the state and the blob, and SyncDoctorPatientEntity rewrites only
 * the blob. UpdateStateToSynced removes a row from what FectchUnSyncDoctorPatients returns. Unlike
 * BloodPressureDao and DocumentDao, deletion here always removes rows outright, either one row by
 * id or the whole table.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.DoctorPatientEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.DoctorPatient;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生患者关系数据表的操作类
 * 
 */
public class DoctorPatientDao extends BaseDao {
	protected static final String TAG = "DoctorPatientDao";
	public static final String TABLE_NAME = "DoctorPatient";

	public DoctorPatientDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	/**
	 * writeValue stores a type tag ahead of the object's data, which readValue in
	 * Bytes2DoctorPatient relies on; the pooled Parcel is recycled even if marshalling throws.
	 */
	public byte[] DoctorPatient2Bytes(DoctorPatient doctorPatient) {
		Parcel p = Parcel.obtain();
		try {
			p.writeValue(doctorPatient);
			byte[] data = p.marshall();
			return data;
		} finally {
			p.recycle();
		}
	}

	/**
	 * The position is reset to 0 after unmarshall; otherwise readValue would start at the end of
	 * the copied bytes. A null array throws on data.length.
	 */
	public DoctorPatient Bytes2DoctorPatient(byte[] data) {
		Parcel p = Parcel.obtain();
		try {
			p.unmarshall(data, 0, data.length);
			p.setDataPosition(0);
			DoctorPatient doctorPatient = (DoctorPatient) p
					.readValue(DoctorPatient.class.getClassLoader());
			return doctorPatient;
		} finally {
			p.recycle();
		}
	}

	/**
	 * entity_id and entity_ts are left at their column defaults of 0, and no method in this class
	 * writes them afterwards.
	 */
	public long insertDoctorPatient(DoctorPatientEntity DoctorPatientEntity) {

		ContentValues values = new ContentValues();
		values.put("state", DoctorPatientEntity.getState());
		values.put("entity", DoctorPatient2Bytes(DoctorPatientEntity
				.getDoctorPatient()));
		return mSQLiteDatabase.insert(TABLE_NAME, "id", values);
	}

	public boolean updateDoctorPatientData(
			DoctorPatientEntity DoctorPatientEntity) {

		ContentValues values = new ContentValues();
		values.put("state", DoctorPatientEntity.getState());
		values.put("entity", DoctorPatient2Bytes(DoctorPatientEntity
				.getDoctorPatient()));
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
				+ DoctorPatientEntity.getId() + " ", null) > 0;
	}

	public boolean SyncDoctorPatientEntity(
			DoctorPatientEntity DoctorPatientEntity) {
		ContentValues values = new ContentValues();
		values.put("entity", DoctorPatient2Bytes(DoctorPatientEntity
				.getDoctorPatient()));
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
				+ DoctorPatientEntity.getId() + " ", null) > 0;
	}

	public boolean UpdateStateToSynced(int id) {
		ContentValues values = new ContentValues();
		values.put("state", State.SYNCED);
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "=" + id + " ",
				null) > 0;
	}

	public List<DoctorPatientEntity> FectchUnSyncDoctorPatients() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, "state"
				+ "!=" + State.SYNCED, null, null, null, null);
		return getDoctorPatientEntity(cursor);
	}

	public List<DoctorPatientEntity> FectchAllDoctorPatients() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		return getDoctorPatientEntity(cursor);
	}

	/**
	 * 删除一条数据
	 */
	public boolean deleteDoctorPatientData(
			DoctorPatientEntity DoctorPatientEntity) {
		return mSQLiteDatabase.delete(TABLE_NAME, "id" + "="
				+ DoctorPatientEntity.getId() + " ", null) > 0;
	}
	
	/**
	 * A null where clause deletes every row; the result is false when the table was already empty.
	 */
	public boolean deleteAllDoctorPatients(){
		return mSQLiteDatabase.delete(TABLE_NAME , null, null) > 0;
	}

	/**
	 * Columns are looked up by name and passed to the constructor as id, state, entity_ts,
	 * entity_id, then the decoded object. The cursor is closed in finally, so callers must not use
	 * it after this returns.
	 */
	private List<DoctorPatientEntity> getDoctorPatientEntity(Cursor cursor) {

		List<DoctorPatientEntity> mDoctorPatientEntities = new ArrayList<DoctorPatientEntity>();
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int state = cursor.getInt(cursor
							.getColumnIndex("state"));
					byte[] tempEntity = cursor.getBlob(cursor
							.getColumnIndex("entity"));
					long tempTs = cursor.getLong(cursor
							.getColumnIndex("entity_ts"));
					long tempEid = cursor.getLong(cursor
							.getColumnIndex("entity_id"));

					mDoctorPatientEntities.add(new DoctorPatientEntity(id,
							state, tempTs, tempEid,
							Bytes2DoctorPatient(tempEntity)));
					cursor.moveToNext();
				}

			} finally {
				cursor.close();
			}
		}
		return mDoctorPatientEntities;
	}

}
