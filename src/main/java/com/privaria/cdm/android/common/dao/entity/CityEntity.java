/*
 * Immutable city record linking a code and name to its province; the code is stored but has no
 * getter here.
 */
package com.privaria.cdm.android.common.dao.entity;

/**
 * 城市，带所属省份
 */
public class CityEntity {
	private int code;
	private String name;
	private ProvinceEntity province;

	public CityEntity(int code, String name, ProvinceEntity province) {
		this.code = code;
		this.name = name;
		this.province = province;
	}

	public String getName() {
		return name;
	}

	public ProvinceEntity getProvince() {
		return province;
	}
}
