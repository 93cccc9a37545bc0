/*
 * Opens the app's SQLite database at the file path FileCache gives for the chosen name and builds
 * its schema when the database is first created. onCreate runs execCreateDBSql, which creates the
 * user, patient, bloodpressure, prescription and prescriptionhistory tables; onUpgrade passes both
 * version numbers to execUpgradeDBSql.
 */
package com.privaria.cdm.android.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.SDSQLiteOpenHelper;

public class PatientDataBaseHelper extends SDSQLiteOpenHelper {	
	protected static String TAG = "PatientDataBaseHelper";	
	/**
	 * Package-private, so only code in this package can open the database through this helper.
	 */
	PatientDataBaseHelper(Context context, String dbname, int version) {			
		super(context, FileCache.getInstance().getDBFilePath(dbname), null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		PatientDataBaseHelper.execCreateDBSql(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "DataBaseManagementHelper onUpgrade");
		execUpgradeDBSql(db, oldVersion, newVersion);
	}

	private static void execCreateDBSql(SQLiteDatabase db) {
		Log.i(TAG, "db.getVersion()=" + db.getVersion());
		// IF NOT EXISTS turns each statement into a no-op when the table already exists, so
		// running the script again keeps existing data. Each table pairs a local autoincrement id
		// with an entity BLOB, a state that defaults to 1, and entity_id and entity_ts that
		// default to 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS [user]"
				+ "    ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[entity_id] BIGINT NOT NULL DEFAULT 0, "
				+ "[entity] BLOB, [entity_ts] BIGINT NOT NULL DEFAULT 0, "
				+ "[state] TINYINT NOT NULL DEFAULT 1);");
		db.execSQL("CREATE TABLE IF NOT EXISTS [patient]"
				+ " ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[entity_id] BIGINT NOT NULL DEFAULT 0, "
				+ "[entity] BLOB, [entity_ts] BIGINT NOT NULL DEFAULT 0, "
				+ "[state] TINYINT NOT NULL DEFAULT 1);");
		db.execSQL("CREATE TABLE IF NOT EXISTS [bloodpressure]"
				+ " ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[loc_patient_id] BIGINT NOT NULL, "
				+ "[entity_id] BIGINT NOT NULL DEFAULT 0, "
				+ "[entity] BLOB, [entity_ts] BIGINT NOT NULL DEFAULT 0, "
				+ "[state] TINYINT NOT NULL DEFAULT 1);");
		db.execSQL("CREATE TABLE IF NOT EXISTS [prescription]"
				+ " ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[loc_patient_id] BIGINT NOT NULL, "
				+ "[entity_id] BIGINT NOT NULL DEFAULT 0, "
				+ "[entity] BLOB, [entity_ts] BIGINT NOT NULL DEFAULT 0, "
				+ "[state] TINYINT NOT NULL DEFAULT 1);");
		// SQLite derives column affinity from the declared type name, and any name containing INT
		// gives INTEGER affinity.
		db.execSQL("create table if not exists prescriptionhistory (id integer PRIMARY KEY AUTOINCREMENT, "
				+ "entity blob, "
				+ "state integer NOT NULL DEFAULT 1, "
				+ "entity_id integer NOT NULL DEFAULT 0, "
				+ "entity_ts bitint NOT NULL DEFAULT 0, "
				+ "loc_patient_id integer NOT NULL DEFAULT 0)");
		Log.e(TAG, "create tables");
	}

	private void execUpgradeDBSql(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
