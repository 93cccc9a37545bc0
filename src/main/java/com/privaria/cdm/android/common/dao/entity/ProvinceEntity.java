/*
 * Immutable province code and name; only the name has a getter.
 */
package com.privaria.cdm.android.common.dao.entity;

/**
 * 省份
 */
public class ProvinceEntity {
	private int code;
	private String name;

	public ProvinceEntity(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
