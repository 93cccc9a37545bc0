/*
 * Stores chat messages in the InstantMessage table, with queryable columns for state, server id,
 * creation time, recipient and file paths beside the full message serialized to JSON with Gson.
 * Every read, whether by local id, server id, time window or recipient, passes its cursor to
 * getInstantMessageEntityList, which rebuilds each entity and decodes the JSON. Deletion comes in
 * three forms: marking rows DELETED by server id, removing one row by local id, or removing every
 * row for a recipient.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.dao.entity.InstantMessageEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.InstantMessage;
import com.privaria.cdm.android.common.util.Utils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class InstantMessageDao extends BaseDao{
	public static final String TABLE_NAME = "InstantMessage";
	public static final String FIELD_SERVER_ID = "server_id";
	public static final String FIELD_CREATETIME = "createtime";
	public static final String FIELD_FILE_PATH = "file_path";
	public static final String FIELD_THUM_FILE_PATH = "thum_file_path";
	public static final String FIELD_TO = "to_user_id";
	protected static final String TAG = "InstantMessageDao";
	
	public InstantMessageDao(SQLiteDatabase sqliteDatabase){
		super(sqliteDatabase);
	}
	
	/**
	 * The JSON text is encoded with the platform default charset, while Bytes2InstantMessage
	 * decodes it as UTF-8; the two agree on Android, where the default charset is UTF-8.
	 */
	public byte[] InstantMessage2Bytes(InstantMessage imMessage){
		Gson gson = new Gson();
		String str = gson.toJson(imMessage);
		return str.getBytes();
	}

	/**
	 * Returns null only if the charset were unsupported, which cannot happen for UTF-8, or if Gson
	 * maps the text to null.
	 */
	public InstantMessage Bytes2InstantMessage(byte[] bt){
		InstantMessage message = null;
		try {
			String jsonStr = new String(bt, "UTF-8");
			Gson gson = new Gson();
			message = gson.fromJson(jsonStr, InstantMessage.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * SQLite assigns the local id and returns it, or -1 on failure; all other columns, including
	 * the JSON blob, are copied from the entity.
	 */
	public long insertInstantMessage(InstantMessageEntity messageData) {
		ContentValues value = new ContentValues();
		value.put("state", messageData.getState());
		value.put(FIELD_CREATETIME, messageData.getCreateTime());
		value.put(FIELD_FILE_PATH, messageData.getFilePath());
		value.put(FIELD_SERVER_ID, messageData.getServerId());
		value.put(FIELD_THUM_FILE_PATH, messageData.getThumFilePath());
		value.put(FIELD_TO, messageData.getTo());
		value.put("entity", InstantMessage2Bytes(messageData.getInstantMessage()));
		return mSQLiteDatabase.insert(TABLE_NAME, "id", value);
	}
	
	/**
	 * Binds the server id as a parameter; if several rows share it, the first row the cursor
	 * yields is returned, and null means no match.
	 */
	public InstantMessageEntity getInstantMessageByServerId(long serverId){
		String where = " " + FIELD_SERVER_ID + "=? ";
		String[] selection_args = new String[1];
		selection_args[0] = Utils.long2str(serverId);
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, where, selection_args, null, null, null);
		List<InstantMessageEntity> resultList = getInstantMessageEntityList(cursor);
		if (resultList.size() > 0) {
			return resultList.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Same lookup as by server id, but keyed on the local row id, which is unique as the primary
	 * key.
	 */
	public InstantMessageEntity getInstantMessageById(int id){
		String where = " id=? ";
		String[] selection_args = new String[1];
		selection_args[0] = Utils.int2str(id);
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, where, selection_args, null, null, null);
		List<InstantMessageEntity> resultList = getInstantMessageEntityList(cursor);
		if (resultList.size() > 0) {
			return resultList.get(0);
		} else {
			return null;
		}
	}
	
	public boolean updateInstantMessageData(InstantMessageEntity messageData) {
		ContentValues value = new ContentValues();
		value.put("state", messageData.getState());
		value.put(FIELD_CREATETIME, messageData.getCreateTime());
		value.put(FIELD_FILE_PATH, messageData.getFilePath());
		value.put(FIELD_SERVER_ID, messageData.getServerId());
		value.put(FIELD_THUM_FILE_PATH, messageData.getThumFilePath());
		value.put(FIELD_TO, messageData.getTo());
		value.put("entity", InstantMessage2Bytes(messageData.getInstantMessage()));
		return mSQLiteDatabase.update(TABLE_NAME, value, "id=" + messageData.getId() + " ", null) > 0;
	}
	
	/**
	 * Returns at most count messages for one recipient whose createtime lies in the half-open
	 * range [startTime, endTime), newest first. For example, count 20, startTime 1000 and endTime
	 * 2000 yield the latest 20 rows with createtime 1000 to 1999; LIMIT 0,? means offset 0.
	 */
	public List<InstantMessageEntity> SearchInstantMessage(int count, long startTime, long endTime, long to){
		String rawSql = "select * from InstantMessage where createtime>=? and createtime<? and to_user_id=? order by createtime desc limit 0,?";
		String[] selection_args = new String[4];
		selection_args[0] = Utils.long2str(startTime);
		selection_args[1] = Utils.long2str(endTime);
		selection_args[2] = Utils.long2str(to);
		selection_args[3] = Utils.int2str(count);
		Cursor cursor = mSQLiteDatabase.rawQuery(rawSql, selection_args);
		return getInstantMessageEntityList(cursor);
	}
	public List<InstantMessageEntity> SearchAllImageMessages(long to){
		// file_path<>'' excludes both empty and NULL paths, since any comparison with NULL is not
		// true; rows come back oldest first.
		String rawSql = "select * from InstantMessage where file_path<>'' and state<>3 and to_user_id=? order by createtime asc";
		String[] selection_args = new String[1];
		selection_args[0] = Utils.long2str(to);
		Cursor cursor = mSQLiteDatabase.rawQuery(rawSql, selection_args);
		return getInstantMessageEntityList(cursor);
	}
	
	/**
	 * Removes every row addressed to this user, not just one; returns true if at least one row was
	 * removed.
	 */
	public boolean deleteInstantMessageByToUserId(Long to_user_id){
		String where = FIELD_TO + "=?";
		String[] where_args = new String[1];
		where_args[0] = Utils.long2str(to_user_id);
		return mSQLiteDatabase.delete(TABLE_NAME, where, where_args) > 0;
	}
	
	/**
	 * Soft delete: rows keep their data and only change state, matched by server_id rather than
	 * local id, so every row sharing that server id is marked.
	 */
	public boolean deleteInstantMessageData(Long server_id){
		ContentValues value = new ContentValues();
		value.put("state", State.DELETED);
		return mSQLiteDatabase.update(TABLE_NAME, value, FIELD_SERVER_ID + "=" + server_id + " ", null) > 0;
	}
	
	/**
	 * Physically removes the row with the entity's local id, whatever its state.
	 */
	public boolean removeInstantMessageData(InstantMessageEntity messageData){
		return mSQLiteDatabase.delete(TABLE_NAME, "id=" + messageData.getId() + " ", null) > 0;
	}
	
	private List<InstantMessageEntity> getInstantMessageEntityList(Cursor cursor){
		List<InstantMessageEntity> resultList  = new ArrayList<InstantMessageEntity>();
		if (cursor != null) {
			try{
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					long serverId = cursor.getLong(cursor.getColumnIndex(FIELD_SERVER_ID));
					long craeteTime = cursor.getLong(cursor.getColumnIndex(FIELD_CREATETIME));
					long to = cursor.getLong(cursor.getColumnIndex(FIELD_TO));
					String filePath = cursor.getString(cursor.getColumnIndex(FIELD_FILE_PATH));
					String thumFilePath = cursor.getString(cursor.getColumnIndex(FIELD_THUM_FILE_PATH));
					byte[] entity = cursor.getBlob(cursor.getColumnIndex("entity"));
					long entityTs = cursor.getLong(cursor.getColumnIndex("entity_ts"));
					long entityId = cursor.getLong(cursor.getColumnIndex("entity_id"));
					
					resultList.add(new InstantMessageEntity(id, state, entityTs, entityId, serverId, 
							craeteTime, filePath, thumFilePath, to,  
							this.Bytes2InstantMessage(entity)));
					cursor.moveToNext();
				}
			} finally{
				cursor.close();
			}
		}
		return resultList;
	}
}
