/*
 * Wraps a RiskAssess result with the shared entity fields; the no-argument constructor leaves it
 * null until setRiskAssessData is called.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.assessment.RiskAssess;

public class RiskAssessEntity extends BaseDataEntity  {
	
	private RiskAssess assessData;
	
	public RiskAssessEntity(int id, int state, long entityTs, long entityId, RiskAssess data) {
		super(id, state, entityTs, entityId);
		this.assessData = data;
	}
	
	public RiskAssessEntity() {
		super();
	}

	public  RiskAssess getRiskAssessData() {
		return assessData;
	}

	public void  setRiskAssessData(RiskAssess data) {
		this.assessData = data;
	}
	
}
