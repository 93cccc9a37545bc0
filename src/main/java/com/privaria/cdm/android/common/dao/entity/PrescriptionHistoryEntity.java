/*
 * Pairs a PrescriptionHistory with the local patient id it belongs to, on top of the shared entity
 * fields.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.PrescriptionHistory;

public class PrescriptionHistoryEntity  extends BaseDataEntity {
	
	/**
	 * Although the accessor names say Prescription, they read and write the PrescriptionHistory
	 * field.
	 */
	public PrescriptionHistory getPrescription() {
		return prescriptionHistory;
	}

	public void setPrescription(PrescriptionHistory prescriptionHistory) {
		this.prescriptionHistory = prescriptionHistory;
	}

	private PrescriptionHistory prescriptionHistory;
	
	private int patientId;

	public int getLocalPatientId() {
		return patientId;
	}

	public void setLocalPatientId(int patientId) {
		this.patientId = patientId;
	}

	/**
	 * Uses the same argument order as PrescriptionEntity: patientId second and state fifth.
	 */
	public PrescriptionHistoryEntity(int id, int patientId, long entityTs, long entityId, int state, PrescriptionHistory prescriptionHistory) {
		super(id, state, entityTs, entityId);
		this.prescriptionHistory = prescriptionHistory;
		this.patientId = patientId;
	}
	
	public PrescriptionHistoryEntity() {
		super();
	}


}
