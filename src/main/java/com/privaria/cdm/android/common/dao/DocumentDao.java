/*
 * Stores document metadata in the Document table. Each row holds the local patient and record ids,
 * the stored file and thumbnail paths, a sync state, the server entity id and timestamp, and the
 * Document object marshalled into a Parcel blob. Every write goes through Document2Bytes and every
 * read goes through getDocumentEntity, which rebuilds DocumentEntity objects. The unsynced query,
 * SyncDocumentEntity and UpdateStateToSynced cover syncing. deleteDocumentData either removes a
 * row or flags it DELETED, depending on its state.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.DocumentEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.Document;

import java.util.ArrayList;
import java.util.List;

public class DocumentDao extends BaseDao {
	protected static final String TAG = "DocumentDao";
	public static final String TABLE_NAME = "Document";

	public static final String FIELD_PATIENT_ID = "loc_patient_id";
	public static final String FIELD_RECORD_ID = "loc_record_id";
	public static final String FIELD_FILE_PATH = "file_path";
	public static final String FIELD_THUM_FILE_PATH = "thum_file_path";

	public DocumentDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	/**
	 * writeValue records the value's type first so Bytes2Document can read it back with readValue;
	 * recycling in finally returns the Parcel to its pool even when marshalling fails.
	 */
	public byte[] Document2Bytes(Document doc) {
		Parcel p = Parcel.obtain();
		try {
			p.writeValue(doc);
			byte[] data = p.marshall();
			return data;
		} finally {
			p.recycle();
		}
	}

	/**
	 * setDataPosition(0) rewinds after unmarshall so readValue starts at the first byte; data must
	 * be non-null because its length is read.
	 */
	public Document Bytes2Document(byte[] data) {
		Parcel p = Parcel.obtain();
		try {
			p.unmarshall(data, 0, data.length);
			p.setDataPosition(0);
			Document doc = (Document) p.readValue(Document.class
					.getClassLoader());
			return doc;
		} finally {
			p.recycle();
		}
	}

	/**
	 * entity_id and entity_ts are not written, so a new row starts with both at their defaults of
	 * 0; the return is the new row id or -1 on failure.
	 */
	public long insertDocument(DocumentEntity DocumentData) {

		ContentValues values = new ContentValues();
		values.put("state", DocumentData.getState());
		values.put(FIELD_PATIENT_ID, DocumentData.getLocalPatientId());
		values.put(FIELD_RECORD_ID, DocumentData.getLocalRecordId());
		values.put(FIELD_FILE_PATH, DocumentData.getFilePath());
		values.put(FIELD_THUM_FILE_PATH, DocumentData.getThumFilePath());
		values.put("entity", Document2Bytes(DocumentData.getDocument()));
		return mSQLiteDatabase.insert(TABLE_NAME, "id", values);
	}

	/**
	 * File and thumbnail paths are set only on insert; an update replaces the state, the two local
	 * ids and the blob but keeps the stored paths.
	 */
	public boolean updateDocumentData(DocumentEntity DocumentData) {

		ContentValues values = new ContentValues();
		values.put("state", DocumentData.getState());
		values.put(FIELD_PATIENT_ID, DocumentData.getLocalPatientId());
		values.put(FIELD_RECORD_ID, DocumentData.getLocalRecordId());
		values.put("entity", Document2Bytes(DocumentData.getDocument()));
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
				+ DocumentData.getId() + " ", null) > 0;
	}

	public List<DocumentEntity> FectchAllDocuments() {

		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		return getDocumentEntity(cursor);
	}

	/**
	 * 删除数据
	 */
	public boolean deleteDocumentData(DocumentEntity DocumentData) {
		// For example, a row still in CREATED state is deleted, while a SYNCED row is only updated
		// to DELETED and so keeps appearing in FectchUnSyncDocuments, whose filter is state !=
		// SYNCED.
		if (DocumentData.getState() == State.CREATED
				|| DocumentData.getState() == State.DELETED) {
			return mSQLiteDatabase.delete(TABLE_NAME, "id" + "="
					+ DocumentData.getId() + " ", null) > 0;
		} else {
			ContentValues values = new ContentValues();
			values.put("state", State.DELETED);
			return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
					+ DocumentData.getId() + " ", null) > 0;
		}
	}

	public boolean SyncDocumentEntity(DocumentEntity documentData) {
		ContentValues values = new ContentValues();
		values.put("entity", Document2Bytes(documentData.getDocument()));
		// Only the blob changes; entity_id, entity_ts and state stay as they were, so
		// UpdateStateToSynced is still needed to drop the row from the unsynced list.
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "="
				+ documentData.getId() + " ", null) > 0;
	}

	public boolean UpdateStateToSynced(int id) {
		ContentValues values = new ContentValues();
		values.put("state", State.SYNCED);
		return mSQLiteDatabase.update(TABLE_NAME, values, "id" + "=" + id + " ",
				null) > 0;
	}

	public List<DocumentEntity> FectchUnSyncDocuments() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, "state"
				+ "!=" + State.SYNCED, null, null, null, null);
		return getDocumentEntity(cursor);

	}

	/**
	 * Reads every column by name and rebuilds one DocumentEntity per row, in the constructor order
	 * id, patient id, entity_ts, entity_id, record id, state, the two paths, then the object. Null
	 * path columns come back as null strings. The cursor is closed in finally even if a row fails
	 * to decode.
	 */
	private List<DocumentEntity> getDocumentEntity(Cursor cursor) {

		List<DocumentEntity> mDocumentEntities = new ArrayList<DocumentEntity>();
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int state = cursor.getInt(cursor
							.getColumnIndex("state"));
					int patient_id = cursor.getInt(cursor
							.getColumnIndex(FIELD_PATIENT_ID));
					int record_id = cursor.getInt(cursor
							.getColumnIndex(FIELD_RECORD_ID));
					String file_path = cursor.getString(cursor
							.getColumnIndex(FIELD_FILE_PATH));
					String thum_file_path = cursor.getString(cursor
							.getColumnIndex(FIELD_THUM_FILE_PATH));
					byte[] tempEntity = cursor.getBlob(cursor
							.getColumnIndex("entity"));
					long entity_ts = cursor.getLong(cursor
							.getColumnIndex("entity_ts"));
					long entity_id = cursor.getLong(cursor
							.getColumnIndex("entity_id"));
					mDocumentEntities.add(new DocumentEntity(id, patient_id,
							entity_ts, entity_id, record_id, state, file_path,
							thum_file_path, Bytes2Document(tempEntity)));
					cursor.moveToNext();
				}

			} finally {
				cursor.close();
			}
		}
		return mDocumentEntities;
	}

}
