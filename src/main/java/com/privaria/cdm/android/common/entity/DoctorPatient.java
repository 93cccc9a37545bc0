/*
 * Represents one link between a patient and a provider: who asked and when, an optional message,
 * encounter figures, a state code and the two embedded profiles. State holds the integer codes
 * kept in state, and getStateName turns them into display labels. REQUESTER names the two
 * requester strings. The object crosses component boundaries as a Parcelable whose write and read
 * paths must match field for field, with DoctorInfo and PatientInfo nested as their own
 * parcelables.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorPatient extends BaseEntity implements Parcelable {

    /**
     * Possible values for requester; the field itself is a free string and is not checked against
     * these.
     */
    public static class REQUESTER {
        public final static String DOCTOR = "doctor";
        public final static String PUBLIC = "public";
    }

    /**
     * Integer codes for state; a new instance holds 0, which matches none of them.
     */
    public static class State {
        public final static int REQUEST = 1;
        public final static int APPROVE = 2;
        public final static int REFUSE  = 3;
        public final static int DELETE  = 4;
    }

    private long id;
    
    private long patientId; 
    
    private long providerId; 
    
    private String requester; 

    private long requestTime;
    
    private String message; 
    
    private int encounterCount; 
    
    private long lastEncounter;
    
    private int state;
    
    private long confirmTime;
    
    private DoctorInfo doctorInfo;
    
    private PatientInfo patientInfo;
    
    public DoctorPatient(){
    	
    }
    
    public long getPatientId() {
		return patientId;
	}

	public void setPatientId(long patientId) {
		this.patientId = patientId;
	}

	public long getProviderId() {
		return providerId;
	}

	public void setProviderId(long providerId) {
		this.providerId = providerId;
	}

	public String getRequester() {
		return requester;
	}

	public void setRequester(String requester) {
		this.requester = requester;
	}

	public int getState() {
		return state;
	}
	
	/**
	 * Checks REQUEST, REFUSE and then APPROVE; every other value falls into the final else and
	 * gets the deleted label, including DELETE, 0 and any unknown code.
	 */
	public String getStateName(){
		String name;
		if(this.state == State.REQUEST){
			name = "待确认";
		}else if(this.state == State.REFUSE){
			name = "已拒绝";
		}else if(this.state == State.APPROVE){
			name = "已确认";
		}else{
			name = "已删除";
		}
		return name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getEncounterCount() {
		return encounterCount;
	}

	public void setEncounterCount(int encounterCount) {
		this.encounterCount = encounterCount;
	}

	public long getLastEncounter() {
		return lastEncounter;
	}

	public void setLastEncounter(long lastEncounter) {
		this.lastEncounter = lastEncounter;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public long getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(long confirmTime) {
		this.confirmTime = confirmTime;
	}

	public DoctorInfo getDoctorInfo() {
		return doctorInfo;
	}

	public void setDoctorInfo(DoctorInfo doctorInfo) {
		this.doctorInfo = doctorInfo;
	}

	public PatientInfo getPatientInfo() {
		return patientInfo;
	}

	public void setPatientInfo(PatientInfo patientInfo) {
		this.patientInfo = patientInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Must mirror writeToParcel: ten scalar fields in order, then the doctor and patient objects;
	 * each nested read passes its own class loader so the parcel can find that class's CREATOR.
	 */
	public DoctorPatient(Parcel in){
		this.id = in.readLong();
        this.patientId = in.readLong();
        this.providerId = in.readLong();
        this.requester = in.readString();
        this.requestTime = in.readLong();
        this.message = in.readString();
        this.encounterCount = in.readInt();
        this.lastEncounter = in.readLong();
        this.state = in.readInt();
        this.confirmTime = in.readLong();
        this.doctorInfo = (DoctorInfo)in.readParcelable(DoctorInfo.class.getClassLoader());
        this.patientInfo = (PatientInfo)in.readParcelable(PatientInfo.class.getClassLoader());
	}

	public static final Creator<DoctorPatient> CREATOR = new Creator<DoctorPatient>() {

		@Override
		public DoctorPatient[] newArray(int size) {
			return new DoctorPatient[size];
		}

		@Override
		public DoctorPatient createFromParcel(Parcel in) {
			return new DoctorPatient(in);
		}
	};

	/**
	 * flags are passed down to the nested parcelables; a null doctorInfo or patientInfo is written
	 * as a null marker and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
        dest.writeLong(this.patientId);
        dest.writeLong(this.providerId);
        dest.writeString(this.requester);
        dest.writeLong(this.requestTime);
        dest.writeString(this.message);
        dest.writeInt(this.encounterCount);
        dest.writeLong(this.lastEncounter);
        dest.writeInt(this.state);
        dest.writeLong(this.confirmTime);
        dest.writeParcelable(this.doctorInfo, flags);
        dest.writeParcelable(this.patientInfo, flags);
	}
}
