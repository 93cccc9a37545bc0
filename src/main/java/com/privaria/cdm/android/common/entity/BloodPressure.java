/*
 * One blood-pressure reading that can move between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and the
 * platform uses CREATOR to rebuild the object.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次血压测量：收缩压、舒张压、脉搏和测量时间
 */
public class BloodPressure extends BaseEntity implements Parcelable {
	private int bps;
	private int bpd;
	/**
	 * Pulse has a getter but no setter; of the constructors shown, only the Parcel one fills it.
	 */
	private int pulse;
	private long createTime;

	public BloodPressure() {
	}

	public int getBps() {
		return bps;
	}

	public void setBps(int bps) {
		this.bps = bps;
	}

	public int getBpd() {
		return bpd;
	}

	public void setBpd(int bpd) {
		this.bpd = bpd;
	}

	public int getPulse() {
		return pulse;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public BloodPressure(Parcel in) {
		this.bps = in.readInt();
		this.bpd = in.readInt();
		this.pulse = in.readInt();
		this.createTime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is bps, bpd, pulse, then the long time. A new field has to be added at the
		// same position in both methods.
		dest.writeInt(this.bps);
		dest.writeInt(this.bpd);
		dest.writeInt(this.pulse);
		dest.writeLong(this.createTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BloodPressure> CREATOR = new Creator<BloodPressure>() {
		@Override
		public BloodPressure createFromParcel(Parcel in) {
			return new BloodPressure(in);
		}

		@Override
		public BloodPressure[] newArray(int size) {
			return new BloodPressure[size];
		}
	};
}
