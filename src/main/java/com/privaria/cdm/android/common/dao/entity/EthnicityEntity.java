/*
 * Immutable code and name pair; only the name is readable.
 */
package com.privaria.cdm.android.common.dao.entity;

/**
 * 民族
 */
public class EthnicityEntity {
	private String code;
	private String name;

	public EthnicityEntity(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
