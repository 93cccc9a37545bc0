/*
 * Minimal Parcelable patient identity, an id and a first name, written and read in the same order.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医患关系中的患者信息
 */
public class PatientInfo extends BaseEntity implements Parcelable {
	/**
	 * There are no setters, so an instance from the no-arg constructor keeps id 0 and a null name
	 * unless it is filled from a Parcel.
	 */
	private long id;
	private String firstName;

	public PatientInfo() {
	}

	public long getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public PatientInfo(Parcel in) {
		this.id = in.readLong();
		this.firstName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.firstName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PatientInfo> CREATOR = new Creator<PatientInfo>() {
		@Override
		public PatientInfo createFromParcel(Parcel in) {
			return new PatientInfo(in);
		}

		@Override
		public PatientInfo[] newArray(int size) {
			return new PatientInfo[size];
		}
	};
}
