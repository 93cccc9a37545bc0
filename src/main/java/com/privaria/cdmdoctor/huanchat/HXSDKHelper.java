/*
 * Holder for chat credentials. Each constructed instance registers itself as the one getInstance
 * returns. onInit must run before the preference methods, because it opens the private "hxsdk"
 * preferences. setHXId and setPassword save the username and password that isLogined checks.
 * logout signs out of the chat SDK, removes both values, and then reports success to the callback
 * if one is given.
 */
package com.privaria.cdmdoctor.huanchat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天SDK的帮助类：保存聊天账号，登出
 */
public class HXSDKHelper {
	private static HXSDKHelper instance = null;
	protected Context appContext;
	private SharedPreferences mPreferences;

	protected HXSDKHelper() {
		// A later construction replaces the earlier instance.
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		appContext = context.getApplicationContext();
		mPreferences = appContext.getSharedPreferences("hxsdk", Context.MODE_PRIVATE);
	}

	public void setHXId(String hxId) {
		// commit writes synchronously, so the value is saved when the call returns.
		mPreferences.edit().putString("username", hxId).commit();
	}

	public void setPassword(String password) {
		mPreferences.edit().putString("password", password).commit();
	}

	/**
	 * 保存有聊天账号和密码时为已登录
	 */
	public boolean isLogined() {
		return mPreferences.getString("username", null) != null && mPreferences.getString("password", null) != null;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		mPreferences.edit().remove("username").remove("password").commit();
		if (callback != null) {
			// Success is reported right after the local values are removed.
			callback.onSuccess();
		}
	}
}
