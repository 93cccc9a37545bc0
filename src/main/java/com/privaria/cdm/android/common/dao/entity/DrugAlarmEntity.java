/*
 * Immutable drug reminder built once through the constructor; every field has a getter and none
 * has a setter, so changing a reminder means building a new instance.
 */
package com.privaria.cdm.android.common.dao.entity;

/**
 * 一条服药提醒：药名、时间、剂量和单位
 */
public class DrugAlarmEntity {
	private int id;
	private String drugName;
	private long alarmTime;
	/**
	 * Dose as a float, so fractional amounts such as 0.5 are kept, with unit giving its measure.
	 */
	private float amount;
	private String unit;

	public DrugAlarmEntity(int id, String drugName, long alarmTime, float amount, String unit) {
		this.id = id;
		this.drugName = drugName;
		this.alarmTime = alarmTime;
		this.amount = amount;
		this.unit = unit;
	}

	public int getId() {
		return id;
	}

	public String getDrugName() {
		return drugName;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public float getAmount() {
		return amount;
	}

	public String getUnit() {
		return unit;
	}
}
