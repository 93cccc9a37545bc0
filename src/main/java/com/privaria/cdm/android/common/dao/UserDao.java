/*
 * Stores user records in the User table, with each profile serialized into an entity blob through
 * an Android Parcel. Writes set a state code and the blob; reads rebuild UserEntity objects from
 * the id, state, blob and two entity columns. A sync flow can fetch rows whose state is not
 * State.SYNCED, push them, then mark each one with UpdateStateToSynced.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.privaria.cdm.android.common.dao.entity.UserEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends BaseDao {
	protected final static String TAG = "UserDao";

	public final static String TABLE_NAME = "User";

	public UserDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	/**
	 * writeValue records the value's type with it, so readValue in Bytes2UserProfileFull can
	 * rebuild the same class; the bytes are only meant to be read back by that method.
	 */
	public byte[] UserProfileFull2Bytes(User.UserProfileFull v){
		Parcel p = Parcel.obtain();
		try {
			p.writeValue(v);
			return p.marshall();
		} finally {
			p.recycle();
		}
	}

	/**
	 * b must be non-null; a null blob fails at b.length.
	 */
	public User.UserProfileFull Bytes2UserProfileFull(byte[] b){
		Parcel p = Parcel.obtain();
		try{
			p.unmarshall(b, 0, b.length);
			// unmarshall leaves the read position at the end of the data, so it is reset to 0
			// before reading.
			p.setDataPosition(0);
			// The profile class's own loader is passed so readValue can find the class when
			// rebuilding it.
			return (User.UserProfileFull) p.readValue(User.UserProfileFull.class.getClassLoader());
		} finally {
			p.recycle();
		}
	}

	public long insertUser(UserEntity userData) {
		ContentValues values = new ContentValues();
		values.put("state", userData.getState());
		values.put("entity", UserProfileFull2Bytes(userData.getUser()));
		// Passing "id" as the null-column hack lets SQLite insert a row even if values were empty;
		// returns the new row id or -1 on failure.
		long result = mSQLiteDatabase.insert(TABLE_NAME, "id", values);
		return result;
	}

	/**
	 * Replaces both state and blob of the row whose id matches, and returns true only if a row was
	 * changed.
	 */
	public boolean updateUserData(UserEntity userData) {
		ContentValues values = new ContentValues();
		values.put("state", userData.getState());
		values.put("entity", UserProfileFull2Bytes(userData.getUser()));
		return mSQLiteDatabase.update(TABLE_NAME, values, "id=?", new String[] { String.valueOf(userData.getId()) }) > 0;
	}

	public List<UserEntity> FectchAllUsers(){
		return cursor2UserList(mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null));
	}

	public boolean deleteUserData(UserEntity userData) {
		return mSQLiteDatabase.delete(TABLE_NAME, "id=" + userData.getId() + " ", null) > 0;
	}
	public boolean deleteAllUsers() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

	/**
	 * Rewrites only the profile blob and leaves the row's state untouched.
	 */
	public boolean SyncUserProfile(UserEntity userData) {
		ContentValues values = new ContentValues();
		values.put("entity", UserProfileFull2Bytes(userData.getUser()));
		return mSQLiteDatabase.update(TABLE_NAME, values, "id=" + userData.getId() + " ", null) > 0;
	}

	public boolean UpdateStateToSynced(int userId) {
		ContentValues values = new ContentValues();
		values.put("state", State.SYNCED);
		return mSQLiteDatabase.update(TABLE_NAME, values, "id=" + userId + " ", null) > 0;
	}

	/**
	 * Any state value other than State.SYNCED counts as unsynced.
	 */
	public List<UserEntity> FectchUnSyncUsers(){
		return cursor2UserList(mSQLiteDatabase.query(TABLE_NAME, null, "state!=" + State.SYNCED, null, null, null, null));
	}

	/**
	 * The entity_ts and entity_id columns must exist in the table because they are read for every
	 * row, even though insertUser does not set them; the finally block closes the cursor even if
	 * decoding a blob throws.
	 */
	private List<UserEntity> cursor2UserList(Cursor cursor) {

		List<UserEntity> users = new ArrayList<>();
		if (cursor != null) {
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					byte[] userBlob = cursor.getBlob(cursor.getColumnIndex("entity"));
					long entityTs = cursor.getLong(cursor.getColumnIndex("entity_ts"));
					long entityId = cursor.getLong(cursor.getColumnIndex("entity_id"));
					UserEntity temp = new UserEntity(id, state, entityTs, entityId, Bytes2UserProfileFull(userBlob));
					users.add(temp);
				}
			} finally {
				cursor.close();
			}
		}
		return users;
	}
}
