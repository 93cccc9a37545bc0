/*
 * Holds one version record: a numeric version code, a display name and a URL, set through the
 * constructor or the setters.
 */
package com.privaria.cdm.android.common.entity;

public class AppVersion extends BaseEntity{
	/**
	 * The version as a number, kept apart from the display name in latest_version; the accessors
	 * expose it as versionCode.
	 */
	private int latest_version_code;
	private String latest_version;
	private String latest_url;
	
	public AppVersion(int versionCode,String versionName,String url){
		this.latest_version_code = versionCode;
		this.latest_version = versionName;
		this.latest_url = url;
	}
	
	public int getVersionCode(){
		return this.latest_version_code;
	}
	
	public void setVersionCode(int versionCode){
		this.latest_version_code = versionCode;
	}
	
	public String getVersionName(){
		return this.latest_version;
	}
	
	public void setVersionName(String versionName){
		this.latest_version = versionName;
	}
	
	public String getUrl(){
		return this.latest_url;
	}
	
	public void setUrl(String url){
		this.latest_url = url;
	}
}
