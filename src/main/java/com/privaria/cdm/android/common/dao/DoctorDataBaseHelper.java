/*
 * Builds the doctor-side SQLite schema through an SDSQLiteOpenHelper whose file sits at the path
 * FileCache gives for the requested name. onCreate runs execCreateDBSql for a new database, and
 * onUpgrade passes version changes to execUpgradeDBSql. Most tables follow one layout: an
 * auto-increment local id, the server entity_id and entity_ts, a serialized entity blob, and a
 * state flag that defaults to 1.
 */
package com.privaria.cdm.android.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.SDSQLiteOpenHelper;

public class DoctorDataBaseHelper extends SDSQLiteOpenHelper {
	protected static String TAG = "DoctorDataBaseHelper";

	/**
	 * Package-private, so only classes in this package, such as BusinessDataBaseManager, can
	 * create it; the plain name is turned into a full file path before it reaches the parent
	 * helper.
	 */
	DoctorDataBaseHelper(Context context, String name, int version) {
		super(context, FileCache.getInstance().getDBFilePath(name), null,
				version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execCreateDBSql(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "DataBaseManagementHelper onUpgrade");
		execUpgradeDBSql(db, oldVersion, newVersion);
	}

	/**
	 * Static so it can run against any open database. Each statement uses IF NOT EXISTS, so on a
	 * database that already has these tables the existing tables and their rows are left as they
	 * are.
	 */
	public static void execCreateDBSql(SQLiteDatabase db) {
		Log.i(TAG, "db.getVersion()=" + db.getVersion());
		db
				.execSQL("CREATE TABLE IF NOT EXISTS [user]    ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "[entity_id] BIGINT NOT NULL DEFAULT 0, [entity] BLOB, "
						+ "[entity_ts] BIGINT NOT NULL DEFAULT 0, [state] TINYINT NOT NULL DEFAULT 1);");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS [patient] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "[entity_id] BIGINT NOT NULL DEFAULT 0, [entity] BLOB, "
						+ "[entity_ts] BIGINT NOT NULL DEFAULT 0, [state] TINYINT NOT NULL DEFAULT 1);");

		// The bloodpressure and prescription tables declare loc_patient_id NOT NULL with no
		// default, so inserts into them must supply a patient id or fail the constraint; the
		// tables further down default it to 0 instead.
		db.execSQL("CREATE TABLE IF NOT EXISTS [bloodpressure] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[loc_patient_id] BIGINT NOT NULL, "
				+ "[entity_id] BIGINT NOT NULL DEFAULT 0, [entity] BLOB, "
				+ "[entity_ts] BIGINT NOT NULL DEFAULT 0, [state] TINYINT NOT NULL DEFAULT 1);");
		db.execSQL("CREATE TABLE IF NOT EXISTS [prescription] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[loc_patient_id] BIGINT NOT NULL, "
				+ "[entity_id] BIGINT NOT NULL DEFAULT 0, [entity] BLOB, "
				+ "[entity_ts] BIGINT NOT NULL DEFAULT 0, [state] TINYINT NOT NULL DEFAULT 1);");
		// Shared tail of column definitions, ending with the closing parenthesis and semicolon,
		// appended to each following table that uses the common entity layout.
		String entityColumns = "[entity_id] BIGINT NOT NULL DEFAULT 0, [entity] BLOB, "
				+ "[entity_ts] BIGINT NOT NULL DEFAULT 0, [state] TINYINT NOT NULL DEFAULT 1);";
		db.execSQL("CREATE TABLE IF NOT EXISTS [DoctorPatient] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ entityColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS [Event] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ entityColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS [assessment] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ entityColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS [Record] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[loc_patient_id] BIGINT NOT NULL DEFAULT 0, " + entityColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS [Document] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[loc_patient_id] BIGINT NOT NULL DEFAULT 0, [loc_record_id] BIGINT NOT NULL DEFAULT 0, "
				+ "[file_path] TEXT, [thum_file_path] TEXT, " + entityColumns);
		db.execSQL("CREATE TABLE IF NOT EXISTS [InstantMessage] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[server_id] BIGINT NOT NULL DEFAULT 0, [createtime] BIGINT NOT NULL DEFAULT 0, "
				+ "[file_path] TEXT, [thum_file_path] TEXT, [to_user_id] BIGINT NOT NULL DEFAULT 0, " + entityColumns);
		// Alarm and DrugAlarm hold plain columns only, with no blob or sync state; this matches
		// AlarmDao, which reads and writes just id and AlarmTime.
		db.execSQL("CREATE TABLE IF NOT EXISTS [Alarm] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[AlarmTime] BIGINT NOT NULL DEFAULT 0);");
		db.execSQL("CREATE TABLE IF NOT EXISTS [DrugAlarm] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[DrugName] TEXT, [AlarmTime] BIGINT NOT NULL DEFAULT 0, [Amount] REAL, [Unit] TEXT);");
		// PrescriptionHistoryDao keeps its plain columns in the same table as PrescriptionHistoryDaos.
		db.execSQL("CREATE TABLE IF NOT EXISTS [prescriptionhistory] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[loc_patient_id] BIGINT NOT NULL DEFAULT 0, [DrugName] TEXT, [takeTime] BIGINT NOT NULL DEFAULT 0, "
				+ "[Amount] REAL, [Unit] TEXT, " + entityColumns);
		db.execSQL("create table if not exists prescriptionhistory ("
				+ "id integer PRIMARY KEY AUTOINCREMENT, "
				+ "entity blob, state integer NOT NULL DEFAULT 1, "
				+ "entity_id integer NOT NULL DEFAULT 0, "
				+ "entity_ts bitint NOT NULL DEFAULT 0, "
				+ "loc_patient_id integer NOT NULL DEFAULT 0)");
		Log.e(TAG, "create tables");

	}

	public void execUpgradeDBSql(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}
}
