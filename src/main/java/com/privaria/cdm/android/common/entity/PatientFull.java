/*
 * A patient's profile that can be passed between components as a Parcelable. The Parcel
 * constructor reads the id, first name, avatar URL, gender name and age in exactly the order
 * writeToParcel writes them.
 */
package com.privaria.cdm.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 患者的完整资料
 */
public class PatientFull extends BaseEntity implements Parcelable {
	private long id;
	private String firstName;
	/**
	 * Avatar URL and gender name have getters only, so the no-arg constructor leaves them null
	 * unless a Parcel fills them.
	 */
	private String avatarUrl;
	private String genderName;
	private int age;

	public PatientFull() {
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

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getGenderName() {
		return genderName;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * 与writeToParcel的顺序一致
	 */
	public PatientFull(Parcel in) {
		this.id = in.readLong();
		this.firstName = in.readString();
		this.avatarUrl = in.readString();
		this.genderName = in.readString();
		this.age = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id goes first as a long, then three strings, then age as an int. If the reader's
		// sequence differs, every later field is shifted.
		dest.writeLong(this.id);
		dest.writeString(this.firstName);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.genderName);
		dest.writeInt(this.age);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PatientFull> CREATOR = new Creator<PatientFull>() {
		@Override
		public PatientFull createFromParcel(Parcel in) {
			return new PatientFull(in);
		}

		@Override
		public PatientFull[] newArray(int size) {
			return new PatientFull[size];
		}
	};
}
