/*
 * Lazily created single instance wrapping a PatientDao that is built on the business database's
 * writable connection.
 */
package com.privaria.cdm.android.common.data;

import android.content.Context;

import com.privaria.cdm.android.common.dao.BusinessDataBaseManager;
import com.privaria.cdm.android.common.dao.PatientDao;
import com.privaria.cdm.android.common.dao.entity.PatientEntity;

import java.util.List;

/**
 * 本地保存的患者资料
 */
public class PatientDataManager {
	private static PatientDataManager instance = null;
	private PatientDao mPatientDao;

	/**
	 * Uses the application context so the singleton does not hold the caller's activity; the
	 * database connection is obtained once here and reused for every later call.
	 */
	private PatientDataManager(Context context) {
		mPatientDao = new PatientDao(BusinessDataBaseManager.getInstance(context.getApplicationContext())
				.getDatabaseHelper().getWritableDatabase());
	}

	public static PatientDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new PatientDataManager(context);
		}
		return instance;
	}

	/**
	 * Queries the DAO on every call, so nothing is cached here.
	 */
	public List<PatientEntity> getmPatientList() {
		return mPatientDao.FectchAllPatients();
	}
}
