/*
 * Immutable pair of a local id and an alarm time, fixed at construction with no setters.
 */
package com.privaria.cdm.android.common.dao.entity;

/**
 * 一条提醒：本地id和提醒时间
 */
public class AlarmEntity {
	private int id;
	private long alarmTime;

	public AlarmEntity(int id, long alarmTime) {
		this.id = id;
		this.alarmTime = alarmTime;
	}

	public int getId() {
		return id;
	}

	public long getAlarmTime() {
		return alarmTime;
	}
}
