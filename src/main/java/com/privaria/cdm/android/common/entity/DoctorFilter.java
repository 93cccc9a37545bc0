/*
 * Write-only search request holding a name plus an offset and row count for paging; it is sent as
 * the body of the doctor search call.
 */
package com.privaria.cdm.android.common.entity;

/**
 * 按名字查找医生的条件
 */
public class DoctorFilter extends BaseEntity {
	private String name;
	private int offset;
	private int rows;

	public void setName(String name) {
		this.name = name;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
