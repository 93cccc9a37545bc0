/*
 * Carries six int counts about patients and records and does not extend BaseDataEntity, so it has
 * no id, state or timestamp. Each count starts at zero and changes only through its setter;
 * nothing here computes or checks them, so a caller must fill each one it wants to show.
 */
package com.privaria.cdm.android.common.dao.entity;

public class SummaryEntity {

	/**
	 * The fields use an m prefix while the accessors drop it, so for example setNewRecordCount
	 * writes mNewRecordCount.
	 */
	private int mTotalPatientCount;
	private int mFavoritPatientCount;
	private int mNewPatientCount;
	private int mNewRecordCount;
	private int mAttendedPatientCount;
	private int mNewAttendedPatientCount;
	
	public int getTotalPatientCount() {
		return mTotalPatientCount;
	}
	
	public void setTotalPatientCount(int totalPatientCount) {
		this.mTotalPatientCount = totalPatientCount;
	}
	
	public int getFavoritPatientCount() {
		return mFavoritPatientCount;
	}
	
	public void setFavoritPatientCount(int favoritPatientCount) {
		this.mFavoritPatientCount = favoritPatientCount;
	}
	
	public int getNewPatientCount() {
		return mNewPatientCount;
	}
	
	public void setNewPatientCount(int newPatientCount) {
		this.mNewPatientCount = newPatientCount;
	}
	
	public int getNewRecordCount() {
		return mNewRecordCount;
	}
	
	public void setNewRecordCount(int newRecordCount) {
		this.mNewRecordCount = newRecordCount;
	}
	
	public int getAttendedPatientCount() {
		return mAttendedPatientCount;
	}
	
	public void setAttendedPatientCount(int attendedPatientCount) {
		this.mAttendedPatientCount = attendedPatientCount;
	}
	
	public int getNewAttendedPatientCount() {
		return mNewAttendedPatientCount;
	}
	

	public void setNewAttendedPatientCount(int newAttendedPatientCount) {
		this.mNewAttendedPatientCount = newAttendedPatientCount;
	}
}
