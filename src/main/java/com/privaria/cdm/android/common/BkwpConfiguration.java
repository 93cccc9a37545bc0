/*
 * Holds process-wide settings in one lazily created instance. init stores the application context,
 * client type and server URL, and the getters return null until init has run.
 */
package com.privaria.cdm.android.common;

import android.content.Context;

/**
 * 库的配置：应用的Context、客户端类型和服务器地址，由应用启动时设置
 */
public class BkwpConfiguration {
	private static BkwpConfiguration instance = null;
	private String mClientType;
	private String mServerUrl;
	private Context mContext;

	public static BkwpConfiguration getInstance() {
		if (instance == null) {
			instance = new BkwpConfiguration();
		}
		return instance;
	}

	public void init(Context context, String clientType, String serverUrl) {
		// Keeping the application context rather than the caller's context means the stored
		// reference is not tied to an activity's lifetime.
		mContext = context.getApplicationContext();
		mClientType = clientType;
		mServerUrl = serverUrl;
	}

	public String getClientType() {
		return mClientType;
	}

	public Context getContext() {
		return mContext;
	}

	public String getServerUrl() {
		return mServerUrl;
	}
}
