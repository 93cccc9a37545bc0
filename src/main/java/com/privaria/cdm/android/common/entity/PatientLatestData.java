/*
 * Response bundle for one patient's latest data: the profile plus lists of prescriptions and blood
 * pressures, exposed read-only through getters.
 */
package com.privaria.cdm.android.common.entity;

import java.util.List;

/**
 * 患者的最新数据：资料、处方和血压
 */
public class PatientLatestData extends BaseEntity {
	private PatientFull patientProfile;
	private List<Prescription> prescriptions;
	private List<BloodPressure> bloodPressures;

	public PatientFull getPatientProfile() {
		return patientProfile;
	}

	public List<Prescription> getPrescriptions() {
		return prescriptions;
	}

	public List<BloodPressure> getBloodPressures() {
		return bloodPressures;
	}
}
