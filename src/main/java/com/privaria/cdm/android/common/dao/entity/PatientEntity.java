/*
 * Wraps a PatientFull record with the shared entity fields and an int flag that starts at zero; no
 * constructor sets flag.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.PatientFull;

public class PatientEntity  extends BaseDataEntity{
	
	private int flag = 0;
	
	private PatientFull patient;

	public PatientFull getPatient() {
		return patient;
	}

	public void setPatient(PatientFull patient) {
		this.patient = patient;
	}

	/**
	 * Leaves the patient payload null until setPatient is called.
	 */
	public PatientEntity(int id, int state, long entityTs, long entityId) {
		super(id, state, entityTs, entityId);
	}
	
	public PatientEntity(int id, int state, long entityTs, long entityId, PatientFull entity) {
		super(id, state, entityTs, entityId);
		this.patient = entity;
	}
	
	public PatientEntity() {
		super();
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	
}
