/*
 * Pairs a BloodPressure reading with the local patient id it belongs to, on top of the shared
 * entity fields, and the nested comparator sorts such entities by the reading's create time.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.BloodPressure;

import java.util.Comparator;

public class BloodPressureEntity  extends BaseDataEntity {
	
	private int patientId;
	private BloodPressure bloodPressure;

	public int getLocalPatientId() {
		return patientId;
	}

	public void setLocalPatientId(int patientId) {
		this.patientId = patientId;
	}

	public BloodPressure getBloodPressure() {
		return bloodPressure;
	}

	public void setBloodPressure(BloodPressure bloodPressure) {
		this.bloodPressure = bloodPressure;
	}

	/**
	 * The argument order differs from the superclass: patientId comes second and state fifth.
	 */
	public BloodPressureEntity(int id, int patientId, long entityTs, long entityId, int state, BloodPressure bloodPressure) {
		super(id, state, entityTs, entityId);
		this.bloodPressure = bloodPressure;
		this.patientId = patientId;
	}
	
	public BloodPressureEntity() {
		super();
	}
	
	// Orders newest first by create time
	public static class CreateDateComparator implements Comparator<BloodPressureEntity> {
		@Override
		public int compare(BloodPressureEntity arg0, BloodPressureEntity arg1) {
			
			BloodPressure bp1 = arg0.getBloodPressure();
			BloodPressure bp2 = arg1.getBloodPressure();
			
			int result = 0;
			// Later times sort first: create times 200 and 100 give -1, so the 200 reading comes
			// ahead, and equal times give 0. Both entities need a non-null reading, since its
			// getter is called on each.
			if ( bp1.getCreateTime() > bp2.getCreateTime() )
				result = -1;
			else if ( bp1.getCreateTime() < bp2.getCreateTime() ) {
				result = 1;
			}
			
			return result;
		}
	}

}
