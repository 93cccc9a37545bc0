/*
 * Wraps a CalendarEvent with the shared entity fields and a boolean isFirstOfType.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.CalendarEvent;

public class EventEntity extends BaseDataEntity {
	
	private boolean isFirstOfType;
	public boolean isFirstOfType() {
		return isFirstOfType;
	}

	public void setFirstOfType(boolean isFirstOfType) {
		this.isFirstOfType = isFirstOfType;
	}

	/**
	 * Does not set isFirstOfType, so it stays false until setFirstOfType is called.
	 */
	public EventEntity(int id, int state, long entityTs, long entityId, CalendarEvent event) {
		super(id, state, entityTs, entityId);
		this.event = event;
	}
	
	public EventEntity() {
		super();
	}

	private CalendarEvent event;

	public CalendarEvent getEvent() {
		return event;
	}

	public void setEvent(CalendarEvent event) {
		this.event = event;
	}
	
}
