/*
 * Write-only request body for a qualification application. The setters fill the user id, type,
 * name, phone and uuid, and RestClient sends it as the audit part of a multipart request alongside
 * an image.
 */
package com.privaria.cdm.android.common.entity;

/**
 * 资格认证申请
 */
public class UserAudit extends BaseEntity {
	private long userId;
	private String userType;
	private String userName;
	private String phone;
	private String uuid;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
