/*
 * Describes a stored Document with the local patient and record ids it belongs to and two path
 * strings, one for the file and one for its thumbnail. Only id, state, timestamp and entity id go
 * to the superclass.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.Document;

public class DocumentEntity  extends BaseDataEntity {
	
	private int patientId;
	
	private int recordId;
    
	private Document document;
	
	private String filePath;
	
	private String thumFilePath;
	
	
	/**
	 * The order is id, patientId, entityTs, entityId, recordId, state, filePath, thumFilePath,
	 * then document. The ints and the longs sit side by side, so a swap still compiles and callers
	 * must be kept in step.
	 */
	public DocumentEntity(int id, int patientId, long entityTs, long entityId, int recordId, int state, String filePath, String thumFilePath, Document document) {
		super(id, state, entityTs, entityId);
		
		this.patientId = patientId;
		this.recordId = recordId;
		this.document = document;
		this.filePath = filePath;
		this.thumFilePath = thumFilePath;
	}
	
	public DocumentEntity() {
		super();
	}
	

	public String getThumFilePath() {
		return thumFilePath;
	}

	public void setThumFilePath(String thumFilePath) {
		this.thumFilePath = thumFilePath;
	}

	public String getFilePath() {
		return filePath;
	}


	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getLocalPatientId() {
		return patientId;
	}

	public void setLocalPatientId(int localPatientId) {
		this.patientId = localPatientId;
	}

	public int getLocalRecordId() {
		return recordId;
	}

	public void setLocalRecordId(int localRecorrdId) {
		this.recordId = localRecorrdId;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
	
}
