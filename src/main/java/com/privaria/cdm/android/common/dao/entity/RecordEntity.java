/*
 * Pairs a Record with its local patient id, and can also carry a first image and a first audio,
 * each a DocumentEntity.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.Record;

public class RecordEntity  extends BaseDataEntity {
	
	public int getLocalPatientId() {
		return patientId;
	}

	public void setLocalPatientId(int patientId) {
		this.patientId = patientId;
	}

	private int patientId;
	private Record record;
	
	/**
	 * patientId comes second and state fifth; firstImage and firstAudio are left null.
	 */
	public RecordEntity(int id, int patientId, long entityTs, long entityId, int state, Record record) {
		super(id, state, entityTs, entityId);
		this.record = record;
		this.patientId = patientId;
	}
	
	public RecordEntity() {
		super();
	}
	
	public Record getRecord() {
		return record;
	}


	public void setRecord(Record record) {
		this.record = record;
	}

	
	/**
	 * Both stay null until their setters are called, since no constructor here takes them.
	 */
	private DocumentEntity firstImage;
	
	private DocumentEntity firstAudio;
	
	public DocumentEntity getFirstImage() {
		return firstImage;
	}

	public DocumentEntity getFirstAudio() {
		return firstAudio;
	}

	public void setFirstImage(DocumentEntity firstImage) {
		this.firstImage = firstImage;
	}

	public void setFirstAudio(DocumentEntity firstAudio) {
		this.firstAudio = firstAudio;
	}
}
