/*
 * Login response holding the user id, session id and first-login flag; its fields can only be
 * read.
 */
package com.privaria.cdm.android.common.entity;

/**
 * 登录的结果
 */
public class LoginResult extends BaseEntity {
	private long id;
	private String sessionId;

	public long getId() {
		return id;
	}

	public String getSessionId() {
		return sessionId;
	}

	private boolean first_login;

	public boolean isFirst_login() {
		return first_login;
	}
}
