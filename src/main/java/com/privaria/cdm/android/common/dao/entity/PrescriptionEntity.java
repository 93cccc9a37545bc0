/*
 * Pairs a Prescription with the local patient id it belongs to, on top of the shared entity
 * fields.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.Prescription;

public class PrescriptionEntity  extends BaseDataEntity {
	
	public Prescription getPrescription() {
		return prescription;
	}

	public void setPrescription(Prescription prescription) {
		this.prescription = prescription;
	}

	private Prescription prescription;
	
	private int patientId;

	public int getLocalPatientId() {
		return patientId;
	}

	public void setLocalPatientId(int patientId) {
		this.patientId = patientId;
	}

	/**
	 * patientId comes second and state fifth, unlike the superclass order of id, state, timestamp
	 * and entity id.
	 */
	public PrescriptionEntity(int id, int patientId, long entityTs, long entityId, int state, Prescription prescription) {
		super(id, state, entityTs, entityId);
		this.prescription = prescription;
		this.patientId = patientId;
	}
	
	public PrescriptionEntity() {
		super();
	}


}
