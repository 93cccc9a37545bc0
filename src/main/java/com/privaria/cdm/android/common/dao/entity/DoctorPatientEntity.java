/*
 * Wraps a DoctorPatient record with the shared entity fields plus two per-item values: a Boolean
 * selected that starts false and an int flag that starts at zero.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.DoctorPatient;

public class DoctorPatientEntity  extends BaseDataEntity{
	
	private Boolean selected = false;
	
	/**
	 * Leaves the DoctorPatient payload null; use the five-argument constructor or setDoctorPatient
	 * to attach one.
	 */
	public DoctorPatientEntity(int id, int state, long entityTs, long entityId) {
		super(id, state, entityTs, entityId);
	}
	
	public DoctorPatientEntity() {
		super();
	}

	public  Boolean isSelected() {
		return selected;
	}
	
	public void  setSelected(Boolean selected) {
		this.selected = selected;
	}

	private int flag = 0;
	
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	private DoctorPatient doctorPatient;

	public DoctorPatientEntity(int id, int state, long entityTs, long entityId, DoctorPatient entity) {
		super(id, state, entityTs, entityId);
		this.doctorPatient = entity;
	}

	public DoctorPatient getDoctorPatient() {
		return doctorPatient;
	}

	public void setDoctorPatient(DoctorPatient entity) {
		this.doctorPatient = entity;
	}
	
}
