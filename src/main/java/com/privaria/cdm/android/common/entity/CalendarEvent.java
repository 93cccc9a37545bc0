package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日历中的一个事件
 */
public class CalendarEvent extends BaseEntity implements Parcelable {
	private long id;
	private String title;
	private long startTime;
	private long endTime;

	public CalendarEvent() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public CalendarEvent(Parcel in) {
		this.id = in.readLong();
		this.title = in.readString();
		this.startTime = in.readLong();
		this.endTime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.title);
		dest.writeLong(this.startTime);
		dest.writeLong(this.endTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CalendarEvent> CREATOR = new Creator<CalendarEvent>() {
		@Override
		public CalendarEvent createFromParcel(Parcel in) {
			return new CalendarEvent(in);
		}

		@Override
		public CalendarEvent[] newArray(int size) {
			return new CalendarEvent[size];
		}
	};
}
