/*
 * Carries one doctor's profile and moves it between Android components as a Parcelable: mostly
 * strings, plus a numeric id, two byte flags and a time string. writeToParcel and the Parcel
 * constructor are a pair that must handle the same fields in the same order. CREATOR is the entry
 * point Android and DoctorPatient use to rebuild an instance. Objects are built either empty and
 * filled by setters, or through the nine-argument constructor.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorInfo extends BaseEntity implements Parcelable{
	
	private long id = 0;
	
	private String firstName;
	
	private String organization;
	
	private String department;
	
	private String title;
	
	private String specialty;
	
	private String info;
	
	private String treateDisease;
	
	private String avatarUrl;
	
	/**
	 * Both byte flags start at 0 and change only through setters or the parcel; the nine-argument
	 * constructor leaves them, and physicianTime, at their defaults.
	 */
	private byte seeAuth = 0;
	
	private byte active = 0;
    
    private String physicianTime;
    
    public byte getSeeAuth() {
        return seeAuth;
    }

    public void setSeeAuth(byte seeAuth) {
        this.seeAuth = seeAuth;
    }

    public byte getActive() {
        return active;
    }

    public void setActive(byte active) {
        this.active = active;
    }

    public String getPhysicianTime() {
        return physicianTime;
    }

    public void setPhysicianTime(String physicianTime) {
        this.physicianTime = physicianTime;
    }

    public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * Empty instance for filling by setters; id stays 0 and every string stays null.
	 */
	public DoctorInfo(){
		
	}
	
	/**
	 * Parameter order differs from field order, with specialty before title, so positional callers
	 * must follow this list and not the field list.
	 */
	public DoctorInfo(long id,String firstName,String organization,String specialty,String title,String department,
							String info,String treateDisease,String avatarUrl){
		this.id = id;
		this.firstName = firstName;
		this.organization = organization;
		this.title = title;
		this.specialty = specialty;
		this.department = department;
		this.info = info;
		this.treateDisease = treateDisease;
		this.avatarUrl = avatarUrl;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}


	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTreateDisease() {
		return treateDisease;
	}

	public void setTreateDisease(String treateDisease) {
		this.treateDisease = treateDisease;
	}
	
	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes, with specialty before title and the two
	 * flags as single bytes; adding or moving a field on one side only shifts every later read.
	 */
	public DoctorInfo(Parcel in){
		this.id = in.readLong();
		this.firstName = in.readString();
		this.organization = in.readString();
		this.specialty = in.readString();
		this.title = in.readString();
		this.department = in.readString();
		this.info = in.readString();
		this.treateDisease = in.readString();
		this.avatarUrl = in.readString();
		this.seeAuth = in.readByte();
		this.active = in.readByte();
        this.physicianTime = in.readString();
	}

	/**
	 * Android finds this static field by name to unparcel; DoctorPatient reaches it through
	 * readParcelable with this class's loader.
	 */
	public static final Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>() {

		@Override
		public DoctorInfo[] newArray(int size) {
			return new DoctorInfo[size];
		}

		@Override
		public DoctorInfo createFromParcel(Parcel in) {
			return new DoctorInfo(in);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.firstName);
		dest.writeString(this.organization);
		dest.writeString(this.specialty);
		dest.writeString(this.title);
		dest.writeString(this.department);
		dest.writeString(this.info);
		dest.writeString(this.treateDisease);
		dest.writeString(this.avatarUrl);
		dest.writeByte(this.seeAuth);
		dest.writeByte(this.active);
        dest.writeString(this.physicianTime);
	}
	
}
