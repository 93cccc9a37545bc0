/*
 * Record of one dose taken, carrying only the drug name. It is made Parcelable so it can be sent
 * between components, and its single string is written and read back in the same position.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次服药记录
 */
public class PrescriptionHistory extends BaseEntity implements Parcelable {
	private String drugName;

	public PrescriptionHistory() {
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public PrescriptionHistory(Parcel in) {
		// A null name written by writeToParcel comes back as null here.
		this.drugName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.drugName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PrescriptionHistory> CREATOR = new Creator<PrescriptionHistory>() {
		@Override
		public PrescriptionHistory createFromParcel(Parcel in) {
			return new PrescriptionHistory(in);
		}

		@Override
		public PrescriptionHistory[] newArray(int size) {
			return new PrescriptionHistory[size];
		}
	};
}
