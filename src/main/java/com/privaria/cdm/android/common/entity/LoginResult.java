package com.privaria.cdm.android.common.entity;

/**
 * 登录的结果
 */
public class LoginResult extends BaseEntity {
	private long id;
	private String sessionId;

	public LoginResult() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	private boolean first_login;

	public boolean isFirst_login() {
		return first_login;
	}
}
