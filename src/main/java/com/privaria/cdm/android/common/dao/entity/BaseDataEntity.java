/*
 * Holds the values shared by the entity classes that extend it: an int id, an int state, a long
 * timestamp and a long entity id. Subclasses fill them through the four-argument constructor, and
 * the no-argument constructor leaves each at zero.
 */
package com.privaria.cdm.android.common.dao.entity;

public class BaseDataEntity {
	
	private int id;
	private int state;
	private long entity_ts;
	private long entity_id;
	
	public BaseDataEntity() {
		super();
	}
	
	/**
	 * The order here is id, state, timestamp, entity id; several subclasses take their own
	 * arguments in another order and rearrange them when calling this.
	 */
	public BaseDataEntity(int id, int state, long entityTs, long entityId) {
		super();
		this.id = id;
		this.state = state;
		this.entity_ts = entityTs;
		this.entity_id = entityId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getEntity_ts() {
		return entity_ts;
	}

	public void setEntity_ts(long entity_ts) {
		this.entity_ts = entity_ts;
	}

	public long getEntity_id() {
		return entity_id;
	}

	public void setEntity_id(long entity_id) {
		this.entity_id = entity_id;
	}
	

	@Override
	public String toString() {
		return "BaseDataEntity [id=" + id + ", state=" + state + ", entity_ts=" + entity_ts + ", entity_id=" + entity_id
				+ "]";
	}
}
