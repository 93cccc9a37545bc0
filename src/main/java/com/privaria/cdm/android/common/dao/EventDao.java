/*
 * Persists calendar events in the Event table, each row holding a sync state and the whole
 * CalendarEvent flattened into a BLOB through an Android Parcel. Writes serialize through
 * CalendarEvent2Bytes, and reads rebuild each event through Bytes2CalendarEvent inside
 * getEventEntity. The state column drives syncing: FectchUnSyncEvents returns every row not marked
 * SYNCED, and UpdateStateToSynced takes a row out of that set.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.EventEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

public class EventDao extends BaseDao{
	public static final String TABLE_NAME = "Event";
	protected static final String TAG = "EventDao";
	
	public EventDao(SQLiteDatabase sqliteDatabase){
		super(sqliteDatabase);
	}
	
	/**
	 * writeValue puts a type tag before the object's data, which lets readValue in
	 * Bytes2CalendarEvent recreate the object from the bytes alone.
	 */
	public byte[] CalendarEvent2Bytes(CalendarEvent Event){
		Parcel parcel = Parcel.obtain();
		try{
			parcel.writeValue(Event);
			return parcel.marshall();
		} finally{
			parcel.recycle();
		}
	}

	public CalendarEvent Bytes2CalendarEvent(byte[] bt){
		Parcel parcel = Parcel.obtain();
		try{
			parcel.unmarshall(bt, 0, bt.length);
			// unmarshall leaves the read position at the end of the data, so it must be rewound to
			// 0 or readValue would find nothing to read.
			parcel.setDataPosition(0);
			return (CalendarEvent)parcel.readValue(CalendarEvent.class.getClassLoader());
		} finally{
			parcel.recycle();
		}
	}	
	
	public long insertEvent(EventEntity eventData) {
		ContentValues value = new ContentValues();
		value.put("state", eventData.getState());
		value.put("entity", CalendarEvent2Bytes(eventData.getEvent()));
		return mSQLiteDatabase.insert(TABLE_NAME, "id", value);
	}
	
	public boolean updateEventData(EventEntity eventData) {
		ContentValues value = new ContentValues();
		value.put("state", eventData.getState());
		value.put("entity", CalendarEvent2Bytes(eventData.getEvent()));
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + eventData.getId() + " ", null) > 0;
	}
	
	public List<EventEntity> FectchAllEvents(){
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		return getEventEntity(cursor);
	}
	
	public boolean deleteEventData(EventEntity eventData){
		// Rows still CREATED, or already DELETED, are removed outright; any other state keeps the
		// row and sets it to DELETED, which leaves it in the result of FectchUnSyncEvents.
		if (eventData.getState() == State.CREATED || eventData.getState() == State.DELETED) {
			return mSQLiteDatabase.delete(TABLE_NAME, "id=" + eventData.getId() + " ", null) > 0;
		} else {
			ContentValues value = new ContentValues();
			value.put("state", State.DELETED);
			return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + eventData.getId() + " ", null) > 0;
		}
	}
	public boolean removeEventData(EventEntity eventData){
		return mSQLiteDatabase.delete(TABLE_NAME, "id=" + eventData.getId() + " ", null) > 0;
	}
	
	/**
	 * Rewrites only the BLOB and leaves the state column as it was, unlike updateEventData.
	 */
	public boolean SyncEventEntity(EventEntity eventData) {
		ContentValues value = new ContentValues();
		value.put("entity", CalendarEvent2Bytes(eventData.getEvent()));
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + eventData.getId() + " ", null) > 0;
	}

	public boolean UpdateStateToSynced(int id) {
		ContentValues value = new ContentValues();
		value.put("state", State.SYNCED);
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + id + " ", null) > 0;
	}
	public List<EventEntity> FectchUnSyncEvents(){
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, "state!="+State.SYNCED, null, null, null, null);
		return getEventEntity(cursor);
	}
	
	private List<EventEntity> getEventEntity(Cursor cursor){
		List<EventEntity> resultList  = new ArrayList<EventEntity>();
		if (cursor != null) {
			try{
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					byte[] entity = cursor.getBlob(cursor.getColumnIndex("entity"));
					// entity_ts and entity_id are never written by this class, so they hold
					// whatever the table default or other code stored there.
					long entityTs = cursor.getLong(cursor.getColumnIndex("entity_ts"));
					long entityId = cursor.getLong(cursor.getColumnIndex("entity_id"));
					resultList.add(new EventEntity(id, state, entityTs,entityId,
							this.Bytes2CalendarEvent(entity)));
					cursor.moveToNext();
				}
			} finally{
				cursor.close();
			}
		}
		return resultList;
	}
}
