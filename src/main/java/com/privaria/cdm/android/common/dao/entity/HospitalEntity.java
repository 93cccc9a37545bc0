/*
 * Immutable hospital record; getCity followed by the city's getProvince walks up to the province.
 * The code and the other name are stored without getters.
 */
package com.privaria.cdm.android.common.dao.entity;

/**
 * 医院，带所在城市
 */
public class HospitalEntity {
	private int code;
	private String name;
	private String otherName;
	private CityEntity city;

	public HospitalEntity(int code, String name, String otherName, CityEntity city) {
		this.code = code;
		this.name = name;
		this.otherName = otherName;
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public CityEntity getCity() {
		return city;
	}
}
