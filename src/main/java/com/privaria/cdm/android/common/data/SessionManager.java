/*
 * Stores the login session in its own private SharedPreferences file, through a single lazily
 * created instance. getSession builds a fresh Session from the stored keys, and saveSession writes
 * all five fields back.
 */
package com.privaria.cdm.android.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.privaria.cdm.android.common.entity.Session;

/**
 * 保存在SharedPreferences中的登录会话；没有登录时用户ID为-1
 */
public class SessionManager {
	private static SessionManager instance = null;
	private SharedPreferences mPreferences;

	private SessionManager(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("bkwpsession", Context.MODE_PRIVATE);
	}

	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	public Session getSession() {
		// Missing keys fall back to -1 for the user id, null for the three strings and false for
		// the first-login flag, so before any save the session has no session id.
		return new Session(mPreferences.getLong("user_id", -1), mPreferences.getString("session_id", null),
				mPreferences.getString("client_type", null), mPreferences.getString("em_user_name", null),
				mPreferences.getBoolean("first_login_server", false));
	}

	public void saveSession(Session session) {
		// All five fields go through one editor and one synchronous commit.
		mPreferences.edit().putLong("user_id", session.getUserId())
				.putString("session_id", session.getSessionId())
				.putString("client_type", session.getClientType())
				.putString("em_user_name", session.getEMUserName())
				.putBoolean("first_login_server", session.isFistLoginServer()).commit();
	}
}
