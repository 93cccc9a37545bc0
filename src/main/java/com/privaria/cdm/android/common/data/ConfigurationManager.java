/*
 * Reads and writes a few app-level values in one private SharedPreferences file, through a single
 * lazily created instance. Each setter commits synchronously, so the value is on disk when the
 * call returns.
 */
package com.privaria.cdm.android.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.privaria.cdm.android.common.entity.UserAuditResult;

/**
 * 保存在SharedPreferences中的应用配置：最后登录的用户名、首次登录时间和认证结果
 */
public class ConfigurationManager {
	private static ConfigurationManager instance = null;
	private SharedPreferences mPreferences;

	private ConfigurationManager(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("bkwpconfig", Context.MODE_PRIVATE);
	}

	public static ConfigurationManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigurationManager(context);
		}
		return instance;
	}

	public void SetLastLoginUserName(String userName) {
		mPreferences.edit().putString("last_login_user_name", userName).commit();
	}

	public void SetFirstLoginTime(long time) {
		mPreferences.edit().putLong("first_login_time", time).commit();
	}

	public UserAuditResult GetUserAuditResult() {
		UserAuditResult result = new UserAuditResult();
		// With nothing stored yet, the state falls back to UserAuditResult.AuditStateNotAudit and
		// the info to an empty string, so callers always get a filled-in result object.
		result.setAudit_state(mPreferences.getInt("audit_state", UserAuditResult.AuditStateNotAudit));
		result.setInfo(mPreferences.getString("audit_info", ""));
		return result;
	}

	public void SetUserAuditResult(UserAuditResult result) {
		// State and info share one editor and one commit, so they are written together.
		mPreferences.edit().putInt("audit_state", result.getAudit_state())
				.putString("audit_info", result.getInfo()).commit();
	}
}
