package com.privaria.cdm.android.common.entity;

/**
 * 按名字查找医生的条件
 */
public class DoctorFilter extends BaseEntity {
	private String name;
	private int offset;
	private int rows;

	public DoctorFilter() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
