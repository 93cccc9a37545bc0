/*
 * A prescription line made Parcelable. It holds the drug name and dose size as strings, then three
 * long time slots, all written and read in the same order.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条处方：药名、剂量和早中晚三个服药时间（-1表示不服）
 */
public class Prescription extends BaseEntity implements Parcelable {
	private String drugName;
	private String size;
	/**
	 * The time slots are plain longs with no range check, and only time_2 has a setter.
	 */
	private long time_1;
	private long time_2;
	private long time_3;

	public Prescription() {
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getSize() {
		return size;
	}

	public long getTime_1() {
		return time_1;
	}

	public long getTime_2() {
		return time_2;
	}

	public void setTime_2(long time_2) {
		this.time_2 = time_2;
	}

	public long getTime_3() {
		return time_3;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public Prescription(Parcel in) {
		// Strings come first and then the three longs, mirroring writeToParcel. Reordering one
		// side without the other corrupts every field read after the change.
		this.drugName = in.readString();
		this.size = in.readString();
		this.time_1 = in.readLong();
		this.time_2 = in.readLong();
		this.time_3 = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.drugName);
		dest.writeString(this.size);
		dest.writeLong(this.time_1);
		dest.writeLong(this.time_2);
		dest.writeLong(this.time_3);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Prescription> CREATOR = new Creator<Prescription>() {
		@Override
		public Prescription createFromParcel(Parcel in) {
			return new Prescription(in);
		}

		@Override
		public Prescription[] newArray(int size) {
			return new Prescription[size];
		}
	};
}
