package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次服药记录
 */
public class PrescriptionHistory extends BaseEntity implements Parcelable {
	private long id;
	private String drugName;
	private String amount;
	private long takeTime;

	public PrescriptionHistory() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public long getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(long takeTime) {
		this.takeTime = takeTime;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public PrescriptionHistory(Parcel in) {
		this.id = in.readLong();
		this.drugName = in.readString();
		this.amount = in.readString();
		this.takeTime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.drugName);
		dest.writeString(this.amount);
		dest.writeLong(this.takeTime);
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
