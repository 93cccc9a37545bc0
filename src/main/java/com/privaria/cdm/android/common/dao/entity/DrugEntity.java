/*
 * Immutable drug record whose constructor takes all twenty fields in one fixed order. Only the id,
 * name and manufacturer have getters; the remaining fields are stored but cannot be read from this
 * class.
 */
package com.privaria.cdm.android.common.dao.entity;

/**
 * 系统数据库中的一种药品
 */
public class DrugEntity {
	private int id;
	private String name;
	private String code;
	private String manufacturer;
	private String category;
	private String indication;
	private String composition;
	private String pack;
	private String directionForUse;
	private String adverseReaction;
	private String warning;
	private String contraindication;
	private String pregnant;
	private String kid;
	private String oldPeople;
	private String drugInteraction;
	private long updateTime;
	private String uuid;
	/**
	 * Stored as an int exactly as passed; this class gives it no meaning and no getter.
	 */
	private int deleteFlag;
	private String unit;

	/**
	 * The parameters are positional and many are Strings, so swapping two of them still compiles;
	 * callers must pass them in exactly this order.
	 */
	public DrugEntity(int id, String name, String code, String manufacturer, String category, String indication,
			String composition, String pack, String directionForUse, String adverseReaction, String warning,
			String contraindication, String pregnant, String kid, String oldPeople, String drugInteraction,
			long updateTime, String uuid, int deleteFlag, String unit) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.manufacturer = manufacturer;
		this.category = category;
		this.indication = indication;
		this.composition = composition;
		this.pack = pack;
		this.directionForUse = directionForUse;
		this.adverseReaction = adverseReaction;
		this.warning = warning;
		this.contraindication = contraindication;
		this.pregnant = pregnant;
		this.kid = kid;
		this.oldPeople = oldPeople;
		this.drugInteraction = drugInteraction;
		this.updateTime = updateTime;
		this.uuid = uuid;
		this.deleteFlag = deleteFlag;
		this.unit = unit;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getManufacturer() {
		return manufacturer;
	}
}
