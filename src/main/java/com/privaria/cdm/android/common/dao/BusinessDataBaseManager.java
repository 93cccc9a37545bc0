/*
 * Chooses and holds the SQLite open helper for the business database and shares it through a
 * lazily created static instance. The last user id from SessionManager names the database file.
 * BkwpConfiguration's client type picks either the doctor or the patient schema helper.
 */
package com.privaria.cdm.android.common.dao;

import android.content.Context;
import android.util.Log;

import com.privaria.cdm.android.common.BkwpConfiguration;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.util.SDSQLiteOpenHelper;

/**
 * 数据库操作的管理类
 * 
 */
public class BusinessDataBaseManager {
	protected static final String TAG = "BusinessDataBaseManager";
	private Context mContext = null;
	private SDSQLiteOpenHelper mDatabaseHelper = null;

	// 数据库名
	private static String mDBName = "bkwp_cdm_";
	// 数据库版本号
	private static int mPatientDBVersion = 1;
	// 数据库版本号
	private static int mDoctorDBVersion = 1;

	private static BusinessDataBaseManager instance = null;

	/**
	 * db管理
	 * 
	 * @param mContext
	 */
	public BusinessDataBaseManager(Context mContext) {
		this.mContext = mContext;

		// 获取最后登录的用户ID
		Long mLastUserId = SessionManager.getInstance(mContext).getSession()
				.getUserId();
		// 如果用户已经登录，则创建用户ID对应数据库，否则创建默认名称的数据库
		if (mLastUserId.longValue() != -1) {
			// For example, user id 42 gives the name bkwp_cdm_42. mDBName is static, so that name
			// stays set for any later construction as well.
			mDBName = "bkwp_cdm_" + mLastUserId;
		}
		if (BkwpConfiguration.getInstance().getClientType() == "doctor")
			mDatabaseHelper = new DoctorDataBaseHelper(mContext, mDBName,
					mDoctorDBVersion);
		else
			mDatabaseHelper = new PatientDataBaseHelper(mContext, mDBName,
					mPatientDBVersion);
		Log.i(TAG, "DataBaseManager construction!");
	}

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static BusinessDataBaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new BusinessDataBaseManager(context);
		}
		return instance;
	}

	public SDSQLiteOpenHelper getDatabaseHelper() {
		return mDatabaseHelper;
	}
}
