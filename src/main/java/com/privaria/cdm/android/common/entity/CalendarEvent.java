/*
 * Event carrying only a title, made Parcelable so it can be passed in Intents or Bundles. The
 * title is written and read back as a single string.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日历中的一个事件
 */
public class CalendarEvent extends BaseEntity implements Parcelable {
	private String title;

	public CalendarEvent() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public CalendarEvent(Parcel in) {
		// A null title written by writeToParcel reads back as null.
		this.title = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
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
