/*
 * Stores friend invitations in the new_friends_msgs table of the shared business database. The
 * constructor opens the writable database and creates the table if it is absent. saveMessage
 * inserts one row, and getMessagesList reads all rows back, newest first.
 */
package com.privaria.cdmdoctor.huanchat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.dao.BusinessDataBaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请保存在应用的本地数据库中
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	private SQLiteDatabase mSQLiteDatabase;

	public InviteMessgeDao(Context context) {
		mSQLiteDatabase = BusinessDataBaseManager.getInstance(context).getDatabaseHelper().getWritableDatabase();
		// Runs on every construction; IF NOT EXISTS makes repeats harmless and guarantees the
		// table exists before any insert or query.
		mSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [username] TEXT, [reason] TEXT, "
				+ "[time] BIGINT NOT NULL DEFAULT 0, [status] INTEGER NOT NULL DEFAULT 0);");
	}

	public long saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		values.put("status", message.getStatus());
		// Returns the new row id, or -1 if the insert fails. The display name and avatar are not
		// stored, so messages read back have null for both.
		return mSQLiteDatabase.insert(TABLE_NAME, null, values);
	}

	/**
	 * 新的邀请在前
	 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		// Ordering by the autoincrement id puts the latest insert first, regardless of the time
		// column.
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, "id desc");
		try {
			while (cursor.moveToNext()) {
				msgs.add(new InviteMessage(cursor.getString(cursor.getColumnIndex("username")),
						cursor.getString(cursor.getColumnIndex("reason")),
						cursor.getLong(cursor.getColumnIndex("time")),
						cursor.getInt(cursor.getColumnIndex("status"))));
			}
		} finally {
			// Closed in finally, so a read failure does not leak the cursor.
			cursor.close();
		}
		return msgs;
	}
}
